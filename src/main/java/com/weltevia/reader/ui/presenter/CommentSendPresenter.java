/*
 * Posts a new comment that the caller has built into params, showing loading first. The request
 * runs on the io scheduler. Back on the main thread, a success calls the argument-less showComment
 * while a failure flag toasts the server message.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.CommentSendContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentSendPresenter extends RxPresenter<CommentSendContract.View> implements CommentSendContract.Presenter {

    public CommentSendPresenter(CommentSendContract.View view) {
        super(view);
    }

    @Override
    public void sendComment(Map<String, String> params) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().sendComment(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        // Transport errors are handled entirely by SimpleMyCallBack; showComment
                        // is not called on that path.
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            // The response body is dropped; the view learns only that the post
                            // succeeded.
                            mView.showComment();
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
