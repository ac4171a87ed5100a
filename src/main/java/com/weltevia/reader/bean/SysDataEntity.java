/*
 * Extends BaseEntity with one SysData payload, exposed through a plain getter and setter.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class SysDataEntity extends BaseEntity {
    private SysData data;

    public SysData getData() {
        return data;
    }

    public void setData(SysData data) {
        this.data = data;
    }
}
