/*
 * Contract for daily sign-in. Three requests share the single onSuccess callback, and the view
 * tells them apart by the type number, getting a SignInfoEntity in each case.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.SignInfoEntity;

import java.util.Map;

/**
 * Daily sign-in on the sign host. type: 0 sign list, 1 doSign, 2 today's sign.
 */
public interface SignContract {

    interface View extends BaseContract.BaseView {
        void onSuccess(SignInfoEntity data, int type);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getSignList(Map<String, String> map);

        void doSign(Map<String, String> map);

        void getTodaySign(Map<String, String> map);
    }
}
