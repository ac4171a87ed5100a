/*
 * Loads the category listing and a collection section for the category screen, each through one
 * BookApi call. Each result is observed on the main thread and forwarded to the view when
 * isSuccess is true, or the server message is toasted otherwise. Neither method calls showLoading.
 * Only the category request reports the end of its stream through the view's onCompleted.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CategoryDataEntity;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.CategoryListContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryListPresenter extends RxPresenter<CategoryListContract.View> implements CategoryListContract.Presenter {

    public CategoryListPresenter(CategoryListContract.View view) {
        super(view);
    }

    @Override
    public void getCategoryList(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getCateList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CategoryDataEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(CategoryDataEntity data) {
                        if (data.isSuccess()) {
                            mView.showCategoryList(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }

                    // Base completion handling runs first, then the view hears that the category
                    // stream ended. This is independent of the isSuccess branch in onNext, so when
                    // completion is reported the view is told even if the server flagged failure.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onCompleted();
                    }
                })));
    }

    @Override
    public void collection(Map<String, String> params) {
        // Same collection endpoint as BookReadPresenter.collection, but without showLoading and
        // without an onCompleted hook.
        addSubscribe(BookApi.getInstance().collection(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectionEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(CollectionEntity data) {
                        if (data.isSuccess()) {
                            mView.showCollection(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
