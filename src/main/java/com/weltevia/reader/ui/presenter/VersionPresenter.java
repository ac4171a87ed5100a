/*
 * Sends four requests through BookApi (version check, two kinds of advert, device activation) and
 * passes the results to a VersionContract.View. Each method builds an Observable from the request
 * map and runs the network work on the io scheduler. It delivers results on the Android main
 * thread, wraps the callback with newMySubscriber and registers the Subscription through
 * RxPresenter's addSubscribe. A response whose isSuccess is false shows its message in a single
 * toast instead of reaching the view. Errors fall through to SimpleMyCallBack's own onError.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.AdvertEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.VersionInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.VersionContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionPresenter extends RxPresenter<VersionContract.View> implements VersionContract.Presenter {

    public VersionPresenter(VersionContract.View view) {
        super(view);
    }

    @Override
    public void checkVersion(Map<String, String> parms) {
        mView.showLoading();
        // observeOn(mainThread) makes onNext and onError run on the UI thread, which the view and
        // toast calls below need.
        Subscription rxSubscription = BookApi.getInstance().checkVersion(parms)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<VersionInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(VersionInfoEntity data) {
                        // A successful response whose getData is null reaches neither the view nor
                        // a toast, so onSuccess only ever receives an entity with non-null data.
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                mView.onSuccess(data);
                            }
                        } else {
                            // Failure case: the server's message is toasted and the view is not
                            // called.
                            ToastUtils.showSingleToast(data.getMessage());
                        }

                    }
                }));
        // The Subscription is handed to RxPresenter's addSubscribe, so the base class holds it.
        addSubscribe(rxSubscription);
    }




    @Override
    public void getAdvertUrl(Map<String, String> parms) {
        mView.showLoading();
        Subscription rxSubscription = BookApi.getInstance().getAdvertUrl(parms)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<AdvertEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AdvertEntity data) {
                        if (data.isSuccess()) {
                            // The second argument tells the view which request produced the
                            // advert: 0 here for getAdvertUrl, 1 in getHomeAdvertUrl. Unlike
                            // checkVersion, success is forwarded without checking getData.
                            mView.onAdvert(data, 0);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }

                    }
                }));
        addSubscribe(rxSubscription);
    }


    @Override
    public void getHomeAdvertUrl(Map<String, String> parms) {
        mView.showLoading();
        Subscription rxSubscription = BookApi.getInstance().getHomeAdvertUrl(parms)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<AdvertEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AdvertEntity data) {
                        if (data.isSuccess()) {
                            // 1 marks the getHomeAdvertUrl response, so onAdvert must branch on
                            // this flag to tell the two advert requests apart.
                            mView.onAdvert(data, 1);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                }));
        addSubscribe(rxSubscription);
    }

    @Override
    public void activeDev(Map<String, String> parms) {
        // Unlike the other three requests, no loading indicator is shown and the response body
        // goes nowhere. Only errors get handling, through SimpleMyCallBack's onError.
        Subscription rxSubscription = BookApi.getInstance().activeDev(parms)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseEntity data) {

                    }
                }));
        addSubscribe(rxSubscription);
    }
}
