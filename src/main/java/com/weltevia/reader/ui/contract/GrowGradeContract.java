/*
 * Contract for the growth-level screen: getGrowGradeList answers through showGrowGrade, and
 * exchangeGrowthReward through exchangeSuccess with the exchange result.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.ExchangeGrowthBean;
import com.weltevia.reader.bean.GrowGradeBean;

import java.util.Map;

/**
 * Growth levels and claiming a level's reward.
 */
public interface GrowGradeContract {

    interface View extends BaseContract.BaseView {
        void showGrowGrade(GrowGradeBean growGradeBean);

        /**
         * Only a successful exchange has its own callback in this contract.
         */
        void exchangeSuccess(ExchangeGrowthBean growthBean);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getGrowGradeList(Map<String, String> params);

        void exchangeGrowthReward(Map<String, String> params);
    }
}
