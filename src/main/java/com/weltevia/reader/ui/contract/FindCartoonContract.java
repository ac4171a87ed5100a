/*
 * Declares the view and presenter halves of the categories screen, each extending its BaseContract
 * counterpart. The presenter's only request takes its parameters as a string map.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.CategoryInfo;

import java.util.List;
import java.util.Map;

/**
 * Categories tab: getCategory asks for the categories, showCategory receives them and onCompleted
 * ends the refresh.
 */
public interface FindCartoonContract {

    interface View extends BaseContract.BaseView {
        void showCategory(List<CategoryInfo> categoryInfos);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getCategory(Map<String, String> map);
    }

}
