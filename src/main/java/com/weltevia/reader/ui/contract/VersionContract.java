/*
 * Pairs a presenter for version checks, advert URL lookups and device activation with a view that
 * gets the version result through onSuccess and advert data through the generic onAdvert, together
 * with a position.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.VersionInfoEntity;

import java.util.Map;

public interface VersionContract {

    interface View extends BaseContract.BaseView {

        void onSuccess(VersionInfoEntity data);

        <T> void onAdvert(T t, int pos);
    }

    interface Presenter extends BaseContract.BasePresenter {

        void checkVersion(Map<String, String> map);

        void getHomeAdvertUrl(Map<String, String> params);
        void getAdvertUrl(Map<String, String> params);
        void activeDev(Map<String, String> params);
    }

}
