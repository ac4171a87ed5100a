/*
 * Delivered to MyCallBack.onError, with resultType as its only field.
 */
package com.weltevia.reader.bean;

/**
 * Error body that the backend sends with a failed HTTP status.
 */
public class HttpExceptionEntity {

    private String resultType;

    public String getResultType() {
        return resultType;
    }
}
