/*
 * A presenter-only contract: userTask sends the task's parameters, and no view gets anything back.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;

import java.util.Map;

/**
 * Reports a finished task; it has no view.
 */
public interface TaskContract {

    interface Presenter extends BaseContract.BasePresenter {
        void userTask(Map<String, String> params);
    }
}
