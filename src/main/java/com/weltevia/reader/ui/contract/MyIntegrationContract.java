/*
 * Points-history contract: getMyIntegration sends the query map, showMyIntegration receives a
 * single IntegrationBean, and onCompleted ends the refresh.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.IntegrationBean;

import java.util.Map;

/**
 * Points history.
 */
public interface MyIntegrationContract {

    interface View extends BaseContract.BaseView {
        void showMyIntegration(IntegrationBean bean);

        void onCompleted();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getMyIntegration(Map<String, String> params);
    }
}
