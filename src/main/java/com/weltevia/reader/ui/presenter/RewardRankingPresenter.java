/*
 * Drives the reward ranking screen with two BookApi calls: one fetches the ranking and one fetches
 * the reward prop info. Each shows loading, runs on the IO scheduler, and handles the response on
 * the main thread. On success, data goes to showRewardRanking or showRewardPropInfo; on failure,
 * the message is toasted. Only the ranking request forwards completion to the view. Both
 * subscriptions are registered through addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.RewardDataEntity;
import com.weltevia.reader.bean.RewardRankingEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.RewardRankingContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardRankingPresenter extends RxPresenter<RewardRankingContract.View> implements RewardRankingContract.Presenter {

    public RewardRankingPresenter(RewardRankingContract.View view) {
        super(view);
    }

    @Override
    public void rewardRanking(Map<String, String> params) {

        // Loading is requested before the ranking request starts.
        mView.showLoading();

        // The ranking data reaches showRewardRanking on the main thread because of observeOn.
        Subscription subscription = BookApi.getInstance().rewardRanking(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<RewardRankingEntity>() {
                    @Override
                    public void onNext(RewardRankingEntity data) {
                        if (data.isSuccess()) {
                            mView.showRewardRanking(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                    @Override
                    public void onError(HttpExceptionEntity error) {
                        super.onError(error);
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion is forwarded only for the ranking request, after the base
                        // completion handling.
                        mView.onCompleted();
                    }
                }));
        addSubscribe(subscription);
    }

    @Override
    public void getRewardPropInfo(Map<String, String> params) {

        // The prop info request also shows loading first, but it has no onCompleted override, so
        // the view gets no completion signal from it.
        mView.showLoading();

        Subscription subscription = BookApi.getInstance().getRewardPropInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<RewardDataEntity>() {
                    @Override
                    public void onNext(RewardDataEntity data) {
                        // Prop info is shown only when the server marks the response as
                        // successful. Otherwise just the message appears.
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
}
