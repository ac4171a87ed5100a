/*
 * Pairs four presenter requests with four view callbacks for the book detail screen. Each request
 * takes its parameters as a string map.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.base.BaseEntity;

import java.util.Map;

/**
 * The book detail screen: the book's facts, its reward props, and collecting or uncollecting it.
 */
public interface BookDetailContract {

    interface View extends BaseContract.BaseView {
        void showCartoonInfo(BookDetailInfo bookDetailInfo);

        void showRewardPropInfo(RewardData rewardData);

        void showCollection(CollectionInfo collectionInfo);

        /**
         * This callback receives a plain BaseEntity, unlike the typed results of the callbacks
         * above.
         */
        void showDeleteCollect(BaseEntity baseEntity);
    }

    /**
     * Every request takes a string map of parameters that the caller builds.
     */
    interface Presenter extends BaseContract.BasePresenter {
        void getCartoonInfo(Map<String, String> map);

        void getRewardPropInfo(Map<String, String> map);

        void collection(Map<String, String> map);

        void deleteCollect(Map<String, String> map);
    }

}
