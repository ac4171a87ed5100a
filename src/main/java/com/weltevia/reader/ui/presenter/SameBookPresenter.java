/*
 * Fetches related book recommendations from one of three BookApi endpoints and shows them in the
 * view. getRecommend picks the endpoint from requestType, then runs the chosen call on the IO
 * scheduler and handles the response on the main thread. A successful response goes to
 * showRecommend, and a failed one is toasted. The subscription is passed to addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.OtherRecommendEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.SameBookContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 喜欢该书 相关推荐
 */

public class SameBookPresenter extends RxPresenter<SameBookContract.View>
        implements SameBookContract.Presenter {
    public SameBookPresenter(SameBookContract.View view) {
        super(view);
    }

    @Override
    public void getRecommend(String requestType, Map<String, String> params) {
        // Each of the three endpoints returns the same OtherRecommendEntity type, so one pipeline
        // below serves whichever endpoint is chosen.
        Observable<OtherRecommendEntity> mObserve;
        // The literal is the receiver of equals, so a null requestType does not throw. It simply
        // matches none of the branches.
        if ("recommend_detail".equals(requestType)) {
            mObserve = BookApi.getInstance().getDetailRecommend(params);
        } else if ("recommend_sign".equals(requestType)) {
            mObserve = BookApi.getInstance().getSignRecommend(params);
        } else if ("recommend_vip".equals(requestType)) {
            mObserve = BookApi.getInstance().getVipRecommend(params);
        } else {
            // Any other value falls back to the detail endpoint, including null. For example,
            // "recommend_vip" uses getVipRecommend, while "abc" uses getDetailRecommend.
            mObserve = BookApi.getInstance().getDetailRecommend(params);
        }

        // The observable is only built by the branches above. The request actually starts here,
        // when it is subscribed.
        Subscription subscription = mObserve
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<OtherRecommendEntity>() {
                    @Override
                    public void onNext(OtherRecommendEntity data) {
                        if (data.isSuccess()) {
                            mView.showRecommend(data.getData());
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
