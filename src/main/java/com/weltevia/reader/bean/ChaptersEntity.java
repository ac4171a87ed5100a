/*
 * Backend answer whose data field holds a single Chapters value.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class ChaptersEntity extends BaseEntity {

    private Chapters data;

    public Chapters getData() {
        return data;
    }
}
