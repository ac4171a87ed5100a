/*
 * Backend answer whose data field holds an IntegrationBean page of records.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class IntegrationEntity extends BaseEntity {

    private IntegrationBean data;

    public IntegrationBean getData() {
        return data;
    }
}
