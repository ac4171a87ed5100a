/*
 * Pairs a presenter that fetches a book's chapters with a view that receives them as one
 * CatalogData.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.CatalogData;

import java.util.Map;

/**
 * A book's chapter list, for the detail screen's catalog tab and the reader's catalog panel.
 */
public interface BookCatalogContract {

    interface View extends BaseContract.BaseView {
        void showChapters(CatalogData data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The caller builds the map that holds the request parameters.
         */
        void getChapters(Map<String, String> map);
    }

}
