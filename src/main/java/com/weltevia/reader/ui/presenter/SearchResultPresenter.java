/*
 * Runs three network requests for the search screen, each built from a caller-supplied parameter
 * map: getSearch, getSearchNone and collection. Every request follows the same pipeline. The call
 * runs on Rx's IO scheduler, its result is delivered on the Android main thread, and the
 * subscription is handed to addSubscribe. A response that reports success passes its data to the
 * matching view method, and one that reports failure shows its message as a single toast.
 * Transport errors go to the base callback's onError.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.OtherRecommendEntity;
import com.weltevia.reader.bean.SearchResultEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.SearchResultContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultPresenter extends RxPresenter<SearchResultContract.View> implements SearchResultContract.Presenter {

    /**
     * The view given here is what every callback below reaches through the inherited mView.
     */
    public SearchResultPresenter(SearchResultContract.View view) {
        super(view);
    }

    @Override
    public void getSearch(Map<String, String> map) {
        // subscribeOn moves the request off the main thread, and observeOn brings the callbacks
        // back to it so the view calls below can touch the UI. Without observeOn, onNext would run
        // on an IO thread.
        addSubscribe(BookApi.getInstance()
                .getSearch(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SearchResultEntity>() {

                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(SearchResultEntity entity) {
                        // isSuccess tells a response the server rejected apart from an HTTP
                        // failure. A rejected response never reaches the view; only its message is
                        // shown.
                        if (entity.isSuccess()) {
                            mView.showSearchResult(entity.getData());
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Only the search request tells the view that it finished. getSearchNone
                        // and collection leave onCompleted to the base callback, so the view gets
                        // no completion signal from them.
                        mView.onCompleted();
                    }
                })));
    }

    @Override
    public void getSearchNone(Map<String, String> map) {
        addSubscribe(BookApi.getInstance()
                .getSearchNone(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<OtherRecommendEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(OtherRecommendEntity entity) {
                        if (entity.isSuccess()) {
                            mView.showSearchNone(entity.getData());
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void collection(Map<String, String> map) {
        addSubscribe(BookApi.getInstance()
                .collection(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectionEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity entity) {
                        super.onError(entity);
                    }

                    @Override
                    public void onNext(CollectionEntity entity) {
                        if (entity.isSuccess()) {
                            mView.showCollection(entity.getData());
                        } else {
                            ToastUtils.showSingleToast(entity.getMessage());
                        }
                    }
                })));
    }
}
