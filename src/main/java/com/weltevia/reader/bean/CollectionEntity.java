/*
 * Backend answer whose data field holds one CollectionInfo with bid and state.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class CollectionEntity extends BaseEntity {

    private CollectionInfo data;

    public CollectionInfo getData() {
        return data;
    }
}
