/*
 * Backend answer whose data field holds an ExchangeGrowthBean with level and info.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class ExchangeGrowthEntity extends BaseEntity {

    private ExchangeGrowthBean data;

    public ExchangeGrowthBean getData() {
        return data;
    }
}
