/*
 * Contract for the user's record lists. All six requests answer through one generic onSuccess, and
 * the code names which request the data belongs to.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;

import java.util.Map;

/**
 * The user's records. code: 0 pay, 1 purchase, 2 auto-subscribe, 3 delete auto-subscribe,
 * 4 reward, 5 tips.
 */
public interface UserRecordContract {

    interface View extends BaseContract.BaseView {
        <T> void onSuccess(T data, int code);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getPayRecord(Map<String, String> stringMap);

        void getSubRecord(Map<String, String> stringMap);

        void getAutoSubRecord(Map<String, String> stringMap);

        /**
         * Deletes an auto-subscribe entry; its answer arrives with code 3, apart from the list
         * that getAutoSubRecord brings with code 2.
         */
        void delAutoSubRecord(Map<String, String> stringMap);

        void getRewardRecord(Map<String, String> stringMap);

        void getWorkRecord(Map<String, String> stringMap);
    }
}
