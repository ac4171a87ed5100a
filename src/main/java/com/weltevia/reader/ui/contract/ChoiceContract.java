/*
 * Defines the single request and the two view callbacks of the picks feed.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.ChoiceBook;

import java.util.Map;

/**
 * Editor's picks feed: getRecommend asks for one page, showRecommend receives it and onCompleted
 * ends the refresh or load-more.
 */
public interface ChoiceContract {

    interface View extends BaseContract.BaseView {
        void showRecommend(ChoiceBook choiceBook);

        /**
         * Takes no data; the feed's content arrives only through showRecommend.
         */
        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getRecommend(Map<String, String> map);
    }

}
