/*
 * Backend answer whose data holds a HistoryBookEntity list of CollectBook records.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class CollectBookEntity extends BaseEntity {

    private HistoryBookEntity data;

    public HistoryBookEntity getData() {
        return data;
    }
}
