/*
 * Backend answer whose data field is directly a list of SearchKeywords, not a wrapper object.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

import java.util.List;

public class SearchKeywordsEntity extends BaseEntity {

    private List<SearchKeywords> data;

    public List<SearchKeywords> getData() {
        return data;
    }
}
