/*
 * Backend answer whose data field holds a GrowGradeBean with level and growth values.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class GrowGradeEntity extends BaseEntity {

    private GrowGradeBean data;

    public GrowGradeBean getData() {
        return data;
    }
}
