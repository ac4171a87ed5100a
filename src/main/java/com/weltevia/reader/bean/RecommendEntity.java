/*
 * Backend answer whose data field holds the RecommendData payload.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class RecommendEntity extends BaseEntity {

    private RecommendData data;

    public RecommendData getData() {
        return data;
    }
}
