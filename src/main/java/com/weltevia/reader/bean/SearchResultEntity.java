/*
 * Backend answer whose data field holds a SearchResult list of books.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class SearchResultEntity extends BaseEntity {

    private SearchResult data;

    public SearchResult getData() {
        return data;
    }
}
