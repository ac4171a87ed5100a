/*
 * Lists a book's comments and sends likes for single comments. getComments forwards the payload to
 * showComments and signals the end of the stream through the view's onCompleted. commentPraise
 * shows loading, posts params, and on success hands back the id it was given, so the view learns
 * which comment the answer belongs to.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.BookCommentEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.CommentContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenter extends RxPresenter<CommentContract.View> implements CommentContract.Presenter {

    public CommentPresenter(CommentContract.View view) {
        super(view);
    }

    @Override
    public void getComments(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getComments(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BookCommentEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BookCommentEntity data) {
                        if (data.isSuccess()) {
                            mView.showComments(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }

                    // Runs after the base completion handling whether or not onNext took the
                    // success branch, so any list refresh state in the view is ended either way
                    // once completion is reported.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onCompleted();
                    }
                })));
    }

    @Override
    public void commentPraise(final int id, Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().commentPraise(params)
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
                            // Only the echoed id reaches the view; the BaseEntity body is dropped.
                            mView.showCommentPraise(id);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
