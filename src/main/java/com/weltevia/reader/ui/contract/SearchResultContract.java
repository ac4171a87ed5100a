/*
 * Contract for the search results screen: pages reach showSearchResult, the fallback
 * recommendations reach showSearchNone, collecting answers through showCollection, and onCompleted
 * ends each refresh.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.SearchResult;

import java.util.Map;

/**
 * Search results: one page per getSearch, the recommendations shown when nothing is found
 * (getSearchNone), and collecting a book.
 */
public interface SearchResultContract {

    interface View extends BaseContract.BaseView {
        void showSearchResult(SearchResult searchResult);

        void showSearchNone(OtherRecommendData otherRecommendData);

        void showCollection(CollectionInfo collectionInfo);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getSearch(Map<String, String> map);

        /**
         * Requested when a search finds nothing, so the empty screen can still offer books.
         */
        void getSearchNone(Map<String, String> map);

        void collection(Map<String, String> map);
    }

}
