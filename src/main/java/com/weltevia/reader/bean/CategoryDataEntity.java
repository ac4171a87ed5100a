/*
 * Backend answer whose data field holds a category's book list.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class CategoryDataEntity extends BaseEntity {

    private CategoryData data;

    public CategoryData getData() {
        return data;
    }
}
