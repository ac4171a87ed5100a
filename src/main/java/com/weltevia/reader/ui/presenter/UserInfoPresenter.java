/*
 * Runs the account operations for one view. Each public method shows the view's loading state,
 * sends one BookApi request with the caller's parameters, and reports the result back to the view.
 * Requests are subscribed on Schedulers.io() and observed on the Android main thread, so the
 * callbacks can call mView and show toasts directly. A successful response reaches mView.onSuccess
 * with an integer tag for the operation, from 0 for register up to 17 for unBindAccount. A
 * response whose isSuccess() is false is shown as a toast of its message, and every subscription
 * is handed to addSubscribe from the RxPresenter base.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter side of UserInfoContract. mView is inherited from RxPresenter, and the view tells the
 * operations apart only by the integer tag passed with each onSuccess call.
 */
public class UserInfoPresenter extends RxPresenter<UserInfoContract.View> implements UserInfoContract.Presenter {
    /**
     * The view passed here becomes mView, which the request methods below call for loading state
     * and results.
     */
    public UserInfoPresenter(UserInfoContract.View view) {
        super(view);
    }

    /**
     * Sends the registration fields exactly as given in stringMap. The whole UserInfoEntity
     * envelope, not its getData() payload, goes to the view under tag 0.
     */
    @Override
    public void register(Map<String, String> stringMap) {
        mView.showLoading();
        // The network call runs on io and is unsubscribed there, and onNext runs on the main
        // thread because it touches mView and shows toasts. Every method in this class repeats
        // this chain with only the BookApi call and the tag changed.
        addSubscribe(BookApi.getInstance().register(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        // Failure handling is left entirely to SimpleMyCallBack; every onError
                        // override in this class only delegates to it.
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        // A reply that arrives but is not marked successful goes to the else
                        // branch. For register, that branch gives the view no callback, only the
                        // toast.
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 0);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Unlike register, a rejected reply also reaches the view through onFailStatus with the server
     * code and tag 1. For example, a reply with code c and message m produces onFailStatus(c, 1)
     * and then a toast of m.
     */
    @Override
    public void getVerifyCode(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getVerifyCode(stringMap)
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
                            mView.onSuccess(data, 1);
                        } else {
                            // Called before the toast, so the view can react to the specific code
                            // while the message is being shown.
                            mView.onFailStatus(data.getCode(), 1);
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * On success, the full UserInfoEntity goes to the view with tag 2. On rejection,
     * onFailStatus(code, 2) is called before the toast. This method and getVerifyCode are the only
     * ones here that pass failure codes to the view.
     */
    @Override
    public void login(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().login(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 2);
                        } else {
                            mView.onFailStatus(data.getCode(), 2);
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Here the view receives data.getData() rather than the envelope, under tag 3. The methods
     * using tags 3, 9, 11, 12 and 13 all unwrap this way, so the view's handlers for those tags
     * must expect the inner payload type, not UserInfoEntity.
     */
    @Override
    public void getUserInfo(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getUserInfo(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 3);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * The BaseEntity envelope is forwarded as-is with tag 4. Nothing in this class clears local
     * state, so any cleanup after logout depends on how the view handles tag 4.
     */
    @Override
    public void exitLogin(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().exitLogin(stringMap)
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
                            mView.onSuccess(data, 4);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Calls BookApi.thirdLogin with stringMap unchanged. The full UserInfoEntity goes to the view
     * with tag 5, and unlike login, a rejection produces only a toast with no onFailStatus call.
     */
    @Override
    public void thirdLogin(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().thirdLogin(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 5);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Forwards the BaseEntity envelope with tag 6; a rejection shows only the server message.
     */
    @Override
    public void findPassWord(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().findPassWord(stringMap)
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
                            mView.onSuccess(data, 6);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Forwards the BaseEntity envelope with tag 7; a rejection shows only the server message.
     */
    @Override
    public void changePassword(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().changePassword(stringMap)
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
                            mView.onSuccess(data, 7);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Forwards the BaseEntity envelope with tag 8; the view gets no callback when isSuccess() is
     * false.
     */
    @Override
    public void bindPhone(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().bindPhone(stringMap)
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
                            mView.onSuccess(data, 8);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Unwraps data.getData() for tag 9, while bindAccount forwards the whole UserInfoEntity under
     * tag 10. The two tags therefore carry different object types even though both calls return
     * UserInfoEntity.
     */
    @Override
    public void checkBind(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().checkBind(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 9);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Passes the full UserInfoEntity with tag 10; a rejection shows a toast and nothing else.
     */
    @Override
    public void bindAccount(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().bindAccount(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 10);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Sends the edited fields in stringMap and passes the unwrapped data.getData() to the view
     * under tag 11.
     */
    @Override
    public void editUserInfo(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().editUserInfo(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 11);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Passes the unwrapped data.getData() under tag 12. Like every other method except
     * sendRegisterId, it shows the loading state first.
     */
    @Override
    public void getActivityStatus(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getActivityStatus(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 12);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * This is the only method taking multipart input. Text fields come as RequestBody values in
     * params and the file as the single part in files, and both go straight to
     * BookApi.uploadAvatar. On success, data.getData() arrives at the view under tag 13.
     */
    @Override
    public void uploadAvatar(Map<String, RequestBody> params, MultipartBody.Part files) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().uploadAvatar(params, files)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data.getData(), 13);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Forwards the BaseEntity with tag 15. No method here uses tag 14, so a view switching on tags
     * sees 15 directly after 13.
     */
    @Override
    public void cancelMonthlyPay(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().cancelMonthlyPay(stringMap)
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
                            mView.onSuccess(data, 15);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Passes the whole UserInfoEntity, not its getData() payload, under tag 16.
     */
    @Override
    public void getUserLevel(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getUserLevel(stringMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity data) {
                        super.onError(data);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.onSuccess(data, 16);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * Forwards the BaseEntity with tag 17, the highest tag used in this class.
     */
    @Override
    public void unBindAccount(Map<String, String> stringMap) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().unBindAccount(stringMap)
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
                            mView.onSuccess(data, 17);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * This method skips showLoading, and neither branch of onNext calls the view or shows a toast.
     * The caller therefore gets no signal of the outcome beyond whatever SimpleMyCallBack.onError
     * does on failure.
     */
    @Override
    public void sendRegisterId(Map<String, String> stringMap) {
        //隐式请求
        addSubscribe(BookApi.getInstance().sendRegisterId(stringMap)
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

                        }
                    }
                })));
    }
}
