/*
 * Sends a user task request with the caller's parameters and reports only failures. The call runs
 * on the IO scheduler, its result arrives on the main thread, and no response body reaches a view.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.TaskContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxPresenter is used raw, and there is no constructor taking a view, so no view is passed to the
 * base.
 */
public class TaskPresenter extends RxPresenter implements TaskContract.Presenter {
    @Override
    public void userTask(Map<String, String> map) {
        addSubscribe(BookApi.getInstance().userTask(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
            @Override
            public void onError(HttpExceptionEntity entity) {
                super.onError(entity);
            }

            @Override
            public void onNext(BaseEntity entity) {
                // Successful responses are dropped. Only a failure reported by the server
                // surfaces, as a single toast.
                if (!entity.isSuccess()){
                    ToastUtils.showSingleToast(entity.getMessage());
                }
            }
        })));
    }
}
