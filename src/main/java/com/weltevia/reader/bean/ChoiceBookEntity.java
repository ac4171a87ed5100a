/*
 * Backend answer whose data field holds a ChoiceBook payload.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class ChoiceBookEntity extends BaseEntity {

    private ChoiceBook data;

    public ChoiceBook getData() {
        return data;
    }
}
