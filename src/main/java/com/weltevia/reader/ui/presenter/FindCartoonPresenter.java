/*
 * Requests the category list through BookApi and shows its items in the category view. getCategory
 * runs the call on the IO scheduler and delivers the result on the main thread. A successful
 * response with a non-null data block passes its item list to showCategory. A failed response
 * shows the server message as a toast. Completion is forwarded to the view, and the subscription
 * is registered through addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CategoryEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.FindCartoonContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分类
 */

public class FindCartoonPresenter extends RxPresenter<FindCartoonContract.View>
        implements FindCartoonContract.Presenter {
    public FindCartoonPresenter(FindCartoonContract.View view) {
        super(view);
    }

    @Override
    public void getCategory(Map<String, String> params) {

        // The request starts when subscribed. The callbacks run on the main thread because of
        // observeOn, so they can touch the view directly.
        Subscription subscription = BookApi.getInstance().getCategory(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CategoryEntity>() {
                    @Override
                    public void onNext(CategoryEntity data) {
                        if (data.isSuccess()) {
                            // A success flag with a null data block would make getItems throw. In
                            // that case nothing is shown, and no toast appears either, because the
                            // toast belongs only to the failure branch.
                            if (data.getData() != null) {
                                mView.showCategory(data.getData().getItems());
                            }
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
                        // This runs after the base completion handling, so the view hears about
                        // the end of the request in that order.
                        mView.onCompleted();
                    }
                }));
        addSubscribe(subscription);
    }
}
