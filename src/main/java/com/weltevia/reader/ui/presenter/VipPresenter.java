/*
 * Loads the user's account details through BookApi.getUserInfo and hands them to a
 * VipContract.View. The request runs on the io scheduler and the result is delivered on the
 * Android main thread.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.VipContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipPresenter extends RxPresenter<VipContract.View> implements VipContract.Presenter {
    public VipPresenter(VipContract.View view) {
        super(view);
    }


    @Override
    public void getUserInfo(Map<String, String> parms) {
        // No loading indicator is shown for this request, and the Subscription is registered with
        // addSubscribe so the base presenter holds it.
        Subscription rxSubscription = BookApi.getInstance().getUserInfo(parms)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            // Only the inner data object is passed, and it is forwarded even if
                            // null. On failure the server message is toasted and showUserInfo is
                            // not called.
                            mView.showUserInfo(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }

                    }
                }));
        addSubscribe(rxSubscription);
    }
}
