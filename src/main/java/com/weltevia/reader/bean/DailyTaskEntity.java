/*
 * Backend answer whose data field holds the DailyTaskData payload.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class DailyTaskEntity extends BaseEntity {

    private DailyTaskData data;

    public DailyTaskData getData() {
        return data;
    }
}
