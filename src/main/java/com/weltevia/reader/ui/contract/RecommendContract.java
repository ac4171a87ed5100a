/*
 * Pairs a BaseView with a BasePresenter for the home index. The request takes its parameters as a
 * string map, and the whole index arrives as one RecommendData.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.RecommendData;

import java.util.Map;

/**
 * Home index: getIndex asks for the banner and the recommendation sections, showIndex receives
 * them and onCompleted ends the refresh.
 */
public interface RecommendContract {

    interface View extends BaseContract.BaseView {
        void showIndex(RecommendData data);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getIndex(Map<String, String> map);
    }

}
