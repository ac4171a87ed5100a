/*
 * Backend answer listing categories, where data wraps the items list in the nested Categories
 * class rather than holding the list directly.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

import java.util.List;

public class CategoryEntity extends BaseEntity {

    private Categories data;

    public Categories getData() {
        return data;
    }

    public static class Categories {
        private List<CategoryInfo> items;

        public List<CategoryInfo> getItems() {
            return items;
        }
    }
}
