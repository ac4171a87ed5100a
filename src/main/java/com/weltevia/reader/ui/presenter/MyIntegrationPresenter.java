/*
 * Fetches the user's integration data through BookApi for the integration view. getMyIntegration
 * shows loading, runs the call on the IO scheduler, and handles the response on the main thread.
 * On success the data goes to showMyIntegration; on failure the message is toasted. The
 * subscription is passed to addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.IntegrationEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.MyIntegrationContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyIntegrationPresenter extends RxPresenter<MyIntegrationContract.View> implements MyIntegrationContract.Presenter {

    public MyIntegrationPresenter(MyIntegrationContract.View view) {
        super(view);
    }

    @Override
    public void getMyIntegration(Map<String, String> params) {

        // This happens before the subscription exists, so loading is shown even if the request
        // fails immediately.
        mView.showLoading();

        // The callbacks run on the main thread because of observeOn. Completion is not forwarded
        // to the view here.
        Subscription subscription = BookApi.getInstance().getMyIntegration(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<IntegrationEntity>() {
                    @Override
                    public void onNext(IntegrationEntity data) {
                        // An unsuccessful response shows its message and leaves the view without
                        // new data.
                        if (data.isSuccess()) {
                            mView.showMyIntegration(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(HttpExceptionEntity error) {
                        super.onError(error);
                    }
                }));
        addSubscribe(subscription);
    }
}
