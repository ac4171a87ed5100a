/*
 * Loads the index data for the book recommendation screen through BookApi. getIndex runs the
 * request on the IO scheduler and handles the response on the main thread. A successful response
 * goes to showIndex, and a failed one becomes a toast. Completion is forwarded to the view, and
 * the subscription goes to addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.RecommendEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.RecommendContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 书海
 */

public class RecommendPresenter extends RxPresenter<RecommendContract.View>
        implements RecommendContract.Presenter {
    public RecommendPresenter(RecommendContract.View view) {
        super(view);
    }

    @Override
    public void getIndex(Map<String, String> params) {

        // Subscribing starts the index request. observeOn lets the view calls inside the callback
        // run on the main thread.
        Subscription subscription = BookApi.getInstance().getIndex(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<RecommendEntity>() {
                    @Override
                    public void onNext(RecommendEntity data) {
                        // If the server reports failure, the index data is not shown and the
                        // message is toasted instead.
                        if (data.isSuccess()) {
                            mView.showIndex(data.getData());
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
                        // The view hears about completion after the base completion handling has
                        // run.
                        mView.onCompleted();
                    }
                }));
        addSubscribe(subscription);
    }
}
