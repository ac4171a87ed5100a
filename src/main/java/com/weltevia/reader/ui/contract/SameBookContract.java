/*
 * Contract for same-category recommendations: getRecommend sends the map to the endpoint its type
 * names, and the view receives a single OtherRecommendData through showRecommend.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.OtherRecommendData;

import java.util.Map;

/**
 * Books of the same category. The type picks the endpoint: "recommend_detail", "recommend_sign"
 * or "recommend_vip".
 */
public interface SameBookContract {

    interface View extends BaseContract.BaseView {
        void showRecommend(OtherRecommendData data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void getRecommend(String type, Map<String, String> map);
    }

}
