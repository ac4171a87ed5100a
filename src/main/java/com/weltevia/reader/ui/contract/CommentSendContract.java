/*
 * Defines one presenter request, sendComment, and one view callback, showComment, which carries no
 * data.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;

import java.util.Map;

/**
 * Sending one comment on a book.
 */
public interface CommentSendContract {

    interface View extends BaseContract.BaseView {

        void showComment();
    }

    interface Presenter extends BaseContract.BasePresenter {

        void sendComment(Map<String, String> params);
    }

}
