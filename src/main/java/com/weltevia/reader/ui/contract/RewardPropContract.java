/*
 * Contract for the reward dialog with three requests: getUserInfo answers through showUserInfo,
 * getRewardPropInfo through showRewardPropInfo, and rewardProp through showRewardProp.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.UserInfo;

import java.util.Map;

/**
 * The reward dialog: the user's balance, the book's props and sending a prop.
 */
public interface RewardPropContract {

    interface View extends BaseContract.BaseView {

        void showUserInfo(UserInfo userInfo);

        void showRewardPropInfo(RewardData data);

        /**
         * Carries no data; it only signals that the prop was sent.
         */
        void showRewardProp();
    }

    interface Presenter extends BaseContract.BasePresenter {

        void getUserInfo(Map<String, String> params);

        void getRewardPropInfo(Map<String, String> params);

        void rewardProp(Map<String, String> params);
    }

}
