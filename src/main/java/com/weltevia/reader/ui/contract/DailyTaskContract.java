/*
 * Pairs the daily-task screen with its presenter: getDailyTask takes the request parameters as a
 * string map, and the view gets showDailyTask and onCompleted back.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.DailyTaskData;

import java.util.Map;

/**
 * Daily task list.
 */
public interface DailyTaskContract {

    interface View extends BaseContract.BaseView {
        void showDailyTask(DailyTaskData dailyTaskData);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getDailyTask(Map<String, String> params);
    }
}
