/*
 * Runs three sign requests, getSignList, doSign and getTodaySign, against a base address passed to
 * BookApi.getInstance rather than the default instance the other presenters use. Each method puts
 * the view into its loading state first. It then runs the request on the IO scheduler and delivers
 * the result on the main thread. All three report success through the one onSuccess callback,
 * tagged 0, 1 or 2 so the view can tell which request answered. A failure reported by the server
 * becomes a toast.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.SignInfoEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.SignContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInfoPresenter extends RxPresenter<SignContract.View> implements SignContract.Presenter {

    public SignInfoPresenter(SignContract.View view) {
        super(view);
    }

    @Override
    public void getSignList(Map<String, String> map) {
        // The loading state is shown before any network work starts, so it appears even when the
        // request later fails.
        mView.showLoading();
        addSubscribe(BookApi.getInstance("https://sign.api.booksite.example/")
                .getSignList(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SignInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(SignInfoEntity entity) {
                        if (entity.isSuccess()) {
                            // Tag 0 marks the getSignList response, while doSign sends 1 and
                            // getTodaySign sends 2. All three carry the same SignInfoEntity type,
                            // so the view has to branch on the tag rather than on the payload
                            // type.
                            mView.onSuccess(entity, 0);
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void doSign(Map<String, String> map) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance("https://sign.api.booksite.example/")
                .doSign(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SignInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(SignInfoEntity entity) {
                        if (entity.isSuccess()) {
                            // Tag 1: the view receives the whole entity, not getData() as the
                            // other presenters pass, and reads the fields it needs itself.
                            mView.onSuccess(entity, 1);
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void getTodaySign(Map<String, String> map) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance("https://sign.api.booksite.example/")
                .getTodaySign(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SignInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(SignInfoEntity entity) {
                        if (entity.isSuccess()) {
                            mView.onSuccess(entity, 2);
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }
                })));
    }
}
