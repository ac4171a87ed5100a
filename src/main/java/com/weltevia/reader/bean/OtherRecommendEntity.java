/*
 * Backend answer whose data field holds an OtherRecommendData list of books.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class OtherRecommendEntity extends BaseEntity {

    private OtherRecommendData data;

    public OtherRecommendData getData() {
        return data;
    }
}
