/*
 * Generic over the data type T; errors arrive as a parsed HttpExceptionEntity body rather than as
 * an exception.
 */
package com.weltevia.reader.callback;

import com.weltevia.reader.bean.HttpExceptionEntity;

/**
 * Result of a request: the data, a server error, and the end.
 */
public interface MyCallBack<T> {

    void onNext(T t);

    void onError(HttpExceptionEntity e);

    void onCompleted();
}
