/*
 * Backend answer carrying a CatalogData payload alongside the inherited result fields.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class CatalogDataEntity extends BaseEntity {

    private CatalogData data;

    public CatalogData getData() {
        return data;
    }
}
