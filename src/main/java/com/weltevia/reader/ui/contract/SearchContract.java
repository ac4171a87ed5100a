/*
 * Contract between the search box and its presenter, each extending its BaseContract counterpart;
 * the request takes its parameters as a string map.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.SearchKeywords;

import java.util.List;
import java.util.Map;

/**
 * Search box: getSearchKeywords asks for the hot keywords and showSearchKeywords receives them.
 */
public interface SearchContract {

    interface View extends BaseContract.BaseView {
        /**
         * Gets the whole keyword list at once; this contract has no paging or completion callback.
         */
        void showSearchKeywords(List<SearchKeywords> keywords);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getSearchKeywords(Map<String, String> map);
    }

}
