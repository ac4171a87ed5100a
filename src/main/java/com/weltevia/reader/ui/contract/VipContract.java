/*
 * Contract for the VIP screen: getUserInfo sends the request map, and showUserInfo returns the
 * UserInfo that the screen reads the monthly state from.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.UserInfo;

import java.util.Map;

/**
 * My VIP screen: the user's monthly state.
 */
public interface VipContract {

    interface View extends BaseContract.BaseView {
        void showUserInfo(UserInfo userInfo);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getUserInfo(Map<String, String> params);
    }
}
