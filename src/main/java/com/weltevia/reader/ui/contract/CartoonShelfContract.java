/*
 * Routes all four shelf requests back through one generic view callback instead of one method per
 * result.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;

import java.util.Map;

/**
 * The bookshelf's collect and history pages. Every result comes back through onSuccess with a
 * type: 0 collect list, 1 editCollect, 2 history list, 3 editHistory.
 */
public interface CartoonShelfContract {

    /**
     * The interface does not fix the class of the result passed to onSuccess, so the implementer
     * casts it according to its type number.
     */
    interface View extends BaseContract.BaseView {
        <T> void onSuccess(T t, int type);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getCollectList(Map<String, String> map);

        void editCollect(Map<String, String> map);

        void getHistoryList(Map<String, String> map);

        void editHistory(Map<String, String> map);
    }

}
