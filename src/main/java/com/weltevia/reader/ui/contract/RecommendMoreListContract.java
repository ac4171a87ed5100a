/*
 * Contract for a ranking list and collecting from it: each getCategoryMoreList call brings one
 * page to showCategoryMoreList, and collection answers through showCollection.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.CategoryData;
import com.weltevia.reader.bean.CollectionInfo;

import java.util.Map;

/**
 * Ranking ("more") list of one rank type, one page per getCategoryMoreList, and collecting a book.
 */
public interface RecommendMoreListContract {

    interface View extends BaseContract.BaseView {
        void showCategoryMoreList(CategoryData data);

        void showCollection(CollectionInfo collectionInfo);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getCategoryMoreList(Map<String, String> map);

        /**
         * The map carries the book to collect, and the result comes back as a CollectionInfo.
         */
        void collection(Map<String, String> map);
    }

}
