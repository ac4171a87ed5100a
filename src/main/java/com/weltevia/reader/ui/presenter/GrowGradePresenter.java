/*
 * Drives the growth grade screen with two BookApi calls: one loads the grade list and one
 * exchanges a growth reward. Each method first asks the view to show its loading state. It then
 * runs the request on the IO scheduler and handles the result on the main thread. On success, the
 * data goes to showGrowGrade or exchangeSuccess. On failure, the server message is toasted.
 * Neither method forwards completion to the view. Both hand their subscription to addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.ExchangeGrowthEntity;
import com.weltevia.reader.bean.GrowGradeEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.GrowGradeContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowGradePresenter extends RxPresenter<GrowGradeContract.View> implements GrowGradeContract.Presenter {

    public GrowGradePresenter(GrowGradeContract.View view) {
        super(view);
    }

    @Override
    public void getGrowGradeList(Map<String, String> params) {

        // This is called on the caller's thread before subscribing, so the loading state is
        // visible before the request begins.
        mView.showLoading();

        // The request runs on the IO scheduler, and onNext is delivered on the main thread, where
        // showGrowGrade updates the view.
        Subscription subscription = BookApi.getInstance().getGrowGradeList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<GrowGradeEntity>() {
                    @Override
                    public void onNext(GrowGradeEntity data) {
                        // A response flagged as unsuccessful shows only its message. The view gets
                        // no grade data for that call.
                        if (data.isSuccess()) {
                            mView.showGrowGrade(data.getData());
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

    @Override
    public void exchangeGrowthReward(Map<String, String> params) {

        // As with the grade list, the loading state is requested before the exchange request is
        // subscribed.
        mView.showLoading();

        Subscription subscription = BookApi.getInstance().exchangeGrowthReward(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<ExchangeGrowthEntity>() {
                    @Override
                    public void onNext(ExchangeGrowthEntity data) {
                        // exchangeSuccess receives the response's data block only when the server
                        // marks the exchange as successful. Otherwise the message is toasted and
                        // the view is left as it was.
                        if (data.isSuccess()) {
                            mView.exchangeSuccess(data.getData());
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
