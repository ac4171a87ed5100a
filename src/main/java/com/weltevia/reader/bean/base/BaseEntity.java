/*
 * The Entity classes here extend this, so every answer shares code, success and message, and each
 * subclass adds only its own data field.
 */
package com.weltevia.reader.bean.base;

/**
 * Common part of every backend answer: success, the result code and a message to show.
 */
public class BaseEntity {

    private int code;
    private boolean success;
    private String message;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
