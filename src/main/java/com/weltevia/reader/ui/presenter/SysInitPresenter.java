/*
 * Loads system data in one request. It shows the view's loading state, runs the call on the IO
 * scheduler and delivers the result on the main thread. There, a successful response's data goes
 * to showInit, and a rejected response's message is shown as a toast.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.SysDataEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.SysinitContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SysInitPresenter extends RxPresenter<SysinitContract.View> implements SysinitContract.Presenter {

    public SysInitPresenter(SysinitContract.View view) {
        super(view);
    }

    @Override
    public void sysInit(Map<String, String> map) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance()
                .sysInit(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SysDataEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(SysDataEntity entity) {
                        if (entity.isSuccess()) {
                            mView.showInit(entity.getData());
                        } else {
                            // This uses showToast rather than the showSingleToast the other
                            // presenters call, and showInit is not reached.
                            ToastUtils.showToast(entity.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // This only defers to the base callback, so completion triggers no view
                        // call.
                        super.onCompleted();
                    }

                })));
    }
}
