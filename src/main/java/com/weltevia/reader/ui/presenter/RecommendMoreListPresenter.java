/*
 * Serves the "more" list screen for recommendations with two BookApi calls. getCategoryMoreList
 * fetches the list through the getRanking endpoint, and collection submits a collection request.
 * Both run on the IO scheduler and handle their responses on the main thread. Successful data goes
 * to the matching view method, and failures become toasts. Only the list request forwards
 * completion to the view. Both subscriptions go through addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CategoryDataEntity;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.RecommendMoreListContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推荐 更多列表
 */

public class RecommendMoreListPresenter extends RxPresenter<RecommendMoreListContract.View>
        implements RecommendMoreListContract.Presenter {
    public RecommendMoreListPresenter(RecommendMoreListContract.View view) {
        super(view);
    }

    @Override
    public void getCategoryMoreList(Map<String, String> params) {

        // Although the method is named for a category list, the data comes from getRanking and
        // arrives as a CategoryDataEntity.
        Subscription subscription = BookApi.getInstance().getRanking(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CategoryDataEntity>() {
                    @Override
                    public void onNext(CategoryDataEntity data) {
                        // On success the whole data block is passed to showCategoryMoreList. On
                        // failure the view is not updated and only the message is toasted.
                        if (data.isSuccess()) {
                            mView.showCategoryMoreList(data.getData());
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
                        // Completion reaches the view only for the list request, after the base
                        // completion handling.
                        mView.onCompleted();
                    }
                }));
        addSubscribe(subscription);
    }

    @Override
    public void collection(Map<String, String> params) {

        // The collection request has no onCompleted override, so the view gets no completion
        // signal from it.
        Subscription subscription = BookApi.getInstance().collection(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectionEntity>() {
                    @Override
                    public void onNext(CollectionEntity data) {
                        // showCollection receives the server's data block only when the collection
                        // call succeeds.
                        if (data.isSuccess()) {
                            mView.showCollection(data.getData());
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
