/*
 * Base presenter that keeps a view and one shared CompositeSubscription, so every Rx request a
 * subclass registers through addSubscribe can be cancelled together by unSubscribe.
 * newMySubscriber turns a SimpleMyCallBack into an Rx Subscriber. On each event that subscriber
 * hides the view's loading indicator and forwards results to the callback. It maps errors to toast
 * messages by exception type and reacts to two result codes by clearing stored user info. The view
 * is null with the no-argument constructor, and each view call checks for that.
 */
package com.weltevia.reader.base;

import android.content.Intent;
import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.service.ResultException;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.ToastUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter<T extends BaseContract.BaseView> {

    /**
     * Set by the one-argument constructor and left null by the no-argument one, so every use below
     * checks it first.
     */
    protected T mView;
    /**
     * Created eagerly. unSubscribe cancels it but keeps the same instance, so under RxJava 1
     * anything added to it afterwards is unsubscribed at once.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public RxPresenter() {
    }

    public RxPresenter(T view) {
        this.mView = view;
    }

    /**
     * Cancels every subscription registered through addSubscribe; after this, onNext below stops
     * forwarding results to callbacks.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 包装底层的subscriber
     */
    protected <E> Subscriber newMySubscriber(final SimpleMyCallBack callBack) {
        // The subscriber reads mView and mCompositeSubscription when events arrive, not when it is
        // built, so a later unSubscribe still affects it.
        return new Subscriber<E>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.hideLoading();
                }
                callBack.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The checks run in order and the first match picks the message; the connectivity
                // check is reached only by exception types not matched earlier.
                e.printStackTrace();
                try {
                    if (e instanceof HttpException) {
                        int code = ((HttpException) e).code();
                        // 401 and 403 show the permission message; any other HTTP status, for
                        // example 500, shows the generic network message.
                        if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                            ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.permission_error));
                        } else {
                            ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.network_error));
                        }
                    } else if (e instanceof ResultException) {
                        // The server's error body is parsed as JSON into HttpExceptionEntity. Only
                        // when it has a result type is that text shown and callBack.onError
                        // called, which makes this the only branch that reaches the callback's
                        // error handler. A failed read is only logged.
                        try {
                            //服务器返回的错误信息
                            String responseError = ((ResultException) e).response().errorBody().string();
                            HttpExceptionEntity expEntity = new Gson().fromJson(responseError, HttpExceptionEntity.class);
                            if (expEntity != null && expEntity.getResultType() != null) {
                                ToastUtils.showToast(expEntity.getResultType());
                                callBack.onError(expEntity);
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                        ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.data_parse_error));
                    } else if (e instanceof SocketTimeoutException) {
                        ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.network_error_1));
                    } else if (!NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                        ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.network_not_connect));
                    } else {
                        ToastUtils.showSingleToast(AppUtils.getAppContext().getString(R.string.un_know_error));
                    }
                    if (mView != null) {
                        mView.hideLoading();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(E t) {
                // Delivery to the callback is skipped once unSubscribe has run, but the
                // result-code handling below still runs.
                if (!mCompositeSubscription.isUnsubscribed()) {
                    if (mView != null) {
                        mView.hideLoading();
                    }
                    callBack.onNext(t);
                }
                // Every non-null result is cast to BaseEntity, so E must be BaseEntity or a
                // subclass for this subscriber to work.
                if (t != null) {
                    BaseEntity result = (BaseEntity) t;
                    if (result != null) {
                        // Code 1005 only clears the stored user info. 1006 also clears it and
                        // starts LoginActivity with FLAG_ACTIVITY_NEW_TASK, which Android requires
                        // when starting an activity from the application context.
                        if (result.getCode() == 1005) {
                            //清除数据
                            UserInfoManager.getInstance().clearUserInfo();
                        } else if (result.getCode() == 1006) {
                            UserInfoManager.getInstance().clearUserInfo();
                            Intent toLogin = new Intent(AppUtils.getAppContext(), LoginActivity.class);
                            toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtils.getAppContext().startActivity(toLogin);
                        }
                    }
                }
            }
        };
    }

    /**
     * Recreates the composite only when it is null; an already-unsubscribed one is kept and not
     * replaced.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
}
