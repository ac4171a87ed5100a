/*
 * Backs the prop reward screen with three BookApi calls. getUserInfo loads the user's details,
 * getRewardPropInfo loads the reward prop data, and rewardProp submits a reward. Each call runs on
 * the IO scheduler and handles its response on the main thread. Only the last two show the loading
 * state first. Successful data goes to the matching view method. Every subscription is passed to
 * addSubscribe, and none forwards completion to the view.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.RewardDataEntity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.RewardPropContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardPropPresenter extends RxPresenter<RewardPropContract.View> implements RewardPropContract.Presenter {

    public RewardPropPresenter(RewardPropContract.View view) {
        super(view);
    }

    @Override
    public void getUserInfo(Map<String, String> params) {

        // Unlike the other two requests, this one does not call showLoading first, so user info
        // loads without the loading state.
        Subscription subscription = BookApi.getInstance().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onNext(UserInfoEntity data) {
                        // An unsuccessful user info response toasts its message and leaves the
                        // view's user data unchanged.
                        if (data.isSuccess()) {
                            mView.showUserInfo(data.getData());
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
    public void getRewardPropInfo(Map<String, String> params) {

        // Loading is shown before the prop info request is subscribed.
        mView.showLoading();

        Subscription subscription = BookApi.getInstance().getRewardPropInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<RewardDataEntity>() {
                    @Override
                    public void onNext(RewardDataEntity data) {
                        if (data.isSuccess()) {
                            mView.showRewardPropInfo(data.getData());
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
    public void rewardProp(Map<String, String> params) {

        // Loading is shown before the reward submission is subscribed.
        mView.showLoading();

        Subscription subscription = BookApi.getInstance().rewardProp(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity data) {
                        // showRewardProp takes no data. The view is only told that the reward
                        // succeeded.
                        if (data.isSuccess()) {
                            mView.showRewardProp();
                        }
                        // This line is outside the if, so the server message is toasted on both
                        // success and failure. On success it follows showRewardProp.
                        ToastUtils.showSingleToast(data.getMessage());
                    }

                    @Override
                    public void onError(HttpExceptionEntity error) {
                        super.onError(error);
                    }
                }));
        addSubscribe(subscription);
    }

}
