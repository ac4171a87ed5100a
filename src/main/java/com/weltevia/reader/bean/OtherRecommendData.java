/*
 * List payload of BookInfo entries, held in items with no setter.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class OtherRecommendData {

    private List<BookInfo> items;

    public List<BookInfo> getItems() {
        return items;
    }
}
