/*
 * Supplies no-op onError and onCompleted, so a subclass of MyCallBack only has to implement the
 * remaining callbacks.
 */
package com.weltevia.reader.callback;

import com.weltevia.reader.bean.HttpExceptionEntity;

/**
 * 添加了默认的实现接口。开发者可以根据不同的业务需求选择对应的回调函数进行处理
 */

public abstract class SimpleMyCallBack<T> implements MyCallBack<T> {


    @Override
    public void onError(HttpExceptionEntity e) {
    }

    @Override
    public void onCompleted() {
    }
}
