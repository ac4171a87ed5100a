/*
 * Connects paged comment loading and comment praising between a presenter and its view.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.BookCommentData;

import java.util.Map;

/**
 * A book's comments: one page of them, and praising one comment.
 */
public interface CommentContract {

    interface View extends BaseContract.BaseView {

        void showComments(BookCommentData bookCommentData);

        /**
         * Receives only a comment id, so the view must find the matching row itself.
         */
        void showCommentPraise(int commentId);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {

        void getComments(Map<String, String> params);

        void commentPraise(int commentId, Map<String, String> params);
    }

}
