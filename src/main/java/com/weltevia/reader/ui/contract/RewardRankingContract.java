/*
 * Contract for a book's reward ranking: rewardRanking answers through showRewardRanking and
 * getRewardPropInfo through showRewardPropInfo. Both take their parameters as a string map.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.RewardRankingData;

import java.util.Map;

/**
 * A book's reward ranking, plus its props to pre-fill the reward dialog.
 */
public interface RewardRankingContract {

    interface View extends BaseContract.BaseView {

        void showRewardRanking(RewardRankingData result);

        void showRewardPropInfo(RewardData result);

        /**
         * Ends the ranking request, so the view can stop refreshing.
         */
        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {

        void rewardRanking(Map<String, String> params);

        void getRewardPropInfo(Map<String, String> params);
    }

}
