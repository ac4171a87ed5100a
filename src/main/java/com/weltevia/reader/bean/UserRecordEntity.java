/*
 * Backend answer whose data field holds a UserRecordBean page of records.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class UserRecordEntity extends BaseEntity {

    private UserRecordBean data;

    public UserRecordBean getData() {
        return data;
    }
}
