/*
 * Pairs a presenter that sends a system init request, built from a parameter map, with a view that
 * receives the resulting SysData.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.SysData;

import java.util.Map;

public interface SysinitContract {

    interface View extends BaseContract.BaseView {
        void showInit(SysData sysData);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void sysInit(Map<String, String> map);
    }

}
