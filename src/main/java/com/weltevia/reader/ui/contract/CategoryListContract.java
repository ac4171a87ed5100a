/*
 * Pairs paged category-list loading and a collect request with the view callbacks that receive
 * their results.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.CategoryData;
import com.weltevia.reader.bean.CollectionInfo;

import java.util.Map;

/**
 * Books of one category, one page per getCategoryList, and collecting one of them.
 */
public interface CategoryListContract {

    interface View extends BaseContract.BaseView {
        void showCategoryList(CategoryData categoryData);

        void showCollection(CollectionInfo collectionInfo);

        /**
         * onCompleted has no argument, so the view learns only that a request finished, not which
         * one.
         */
        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getCategoryList(Map<String, String> map);

        void collection(Map<String, String> map);
    }

}
