/*
 * Loads a user's record data for one view. Each method shows the view's loading state, sends one
 * BookApi request with the caller's parameters, and hands the result to mView.onSuccess under an
 * integer tag from 0 to 5. Requests run on the io scheduler, results are observed on the Android
 * main thread, and each subscription goes to addSubscribe from RxPresenter. Query methods pass
 * data.getData() to the view, while delAutoSubRecord passes the whole BaseEntity. Any reply whose
 * isSuccess() is false only produces a toast of its message.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.UserRecordEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.UserRecordContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All six methods share one pattern and differ only in the BookApi call, the tag, and whether the
 * payload is unwrapped. The tags run 0 through 5 in declaration order.
 */
public class UserRecordPresenter extends RxPresenter<UserRecordContract.View> implements UserRecordContract.Presenter {

    /**
     * The view passed here becomes mView, which every method below calls for loading state and
     * results.
     */
    public UserRecordPresenter(UserRecordContract.View view) {
        super(view);
    }

    @Override
    public void getPayRecord(Map<String, String> stringMap) {
        mView.showLoading();
        // The request runs and is unsubscribed on io, and results come back on the main thread,
        // where onNext may update mView and show toasts.
        addSubscribe(BookApi.getInstance().getPayRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserRecordEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserRecordEntity data) {
                        // On success the view gets only the inner payload. For example, a
                        // successful reply here arrives as onSuccess(data.getData(), 0), while a
                        // rejected one produces a toast and no view callback.
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 0);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Same flow as getPayRecord; the unwrapped payload is reported under tag 1.
     */
    @Override
    public void getSubRecord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getSubRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserRecordEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserRecordEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 1);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Same flow; the unwrapped payload is reported under tag 2.
     */
    @Override
    public void getAutoSubRecord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getAutoSubRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserRecordEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserRecordEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 2);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Unlike the other five methods, this one forwards the whole BaseEntity with tag 3 instead of
     * an unwrapped payload, so the view's tag 3 handler receives the envelope type.
     */
    @Override
    public void delAutoSubRecord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().delAutoSubRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 3);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Same flow as the other queries; data.getData() is reported under tag 4.
     */
    @Override
    public void getRewardRecord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getRewardRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserRecordEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserRecordEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 4);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * The last method; data.getData() is reported under tag 5, and a rejection shows only the
     * server message.
     */
    @Override
    public void getWorkRecord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getWorkRecord(stringMap)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserRecordEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserRecordEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 5);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
