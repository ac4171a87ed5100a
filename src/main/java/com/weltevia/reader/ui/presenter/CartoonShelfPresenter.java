/*
 * Backs a shelf screen that lists collected books and reading history and edits both, through four
 * BookApi calls. All results come back through the single view method onSuccess, tagged with an
 * int that names the request: 0 for the collect list, 1 for the collect edit, 2 for the history
 * list and 3 for the history edit. The list calls pass data.getData() while the edit calls pass
 * the whole BaseEntity, so the type of the payload depends on the tag. Each call shows loading
 * first, runs on the io scheduler, reports on the main thread and toasts the server message when
 * isSuccess is false.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CollectBookEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.CartoonShelfContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartoonShelfPresenter extends RxPresenter<CartoonShelfContract.View> implements CartoonShelfContract.Presenter {

    public CartoonShelfPresenter(CartoonShelfContract.View view) {
        super(view);
    }

    @Override
    public void getCollectList(Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getCollectList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectBookEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(CollectBookEntity data) {
                        if (data.isSuccess()) {
                            // Tag 0; getHistoryList answers with the same CollectBookEntity type
                            // and is told apart only by its tag 2.
                            mView.onSuccess(data.getData(), 0);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void editCollect(Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().editCollect(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            // Tag 1; the whole BaseEntity is passed, not a getData() payload.
                            mView.onSuccess(data, 1);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void getHistoryList(Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().getHistoryList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectBookEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(CollectBookEntity data) {
                        if (data.isSuccess()) {
                            // Tag 2 marks history, whose payload has the same type as the collect
                            // list under tag 0.
                            mView.onSuccess(data.getData(), 2);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void editHistory(Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().editHistory(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            // Tag 3; like tag 1, the whole BaseEntity goes to the view.
                            mView.onSuccess(data, 3);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
