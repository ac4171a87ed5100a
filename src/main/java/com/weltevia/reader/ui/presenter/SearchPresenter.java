/*
 * Looks up search keywords through BookApi for the search box. getSearchKeywords runs the request
 * on the IO scheduler and handles the response on the main thread. A successful response goes to
 * showSearchKeywords, and a failed one is toasted. The subscription is passed to addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.SearchKeywordsEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.SearchContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索框内关键词搜索
 */

public class SearchPresenter extends RxPresenter<SearchContract.View>
        implements SearchContract.Presenter {
    public SearchPresenter(SearchContract.View view) {
        super(view);
    }

    @Override
    public void getSearchKeywords(Map<String, String> params) {

        // No loading state is shown, and no completion is forwarded. The view is only updated with
        // keyword data.
        Subscription subscription = BookApi.getInstance().getSearchKeywords(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<SearchKeywordsEntity>() {
                    @Override
                    public void onNext(SearchKeywordsEntity data) {
                        // An unsuccessful response shows the server message and leaves the current
                        // keywords on screen unchanged.
                        if (data.isSuccess()) {
                            mView.showSearchKeywords(data.getData());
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
