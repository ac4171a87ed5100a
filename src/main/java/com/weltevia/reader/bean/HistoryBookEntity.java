/*
 * Wraps a list of CollectBook records under items; unlike the entities, it does not extend
 * BaseEntity.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class HistoryBookEntity {

    private List<CollectBook> items;

    public List<CollectBook> getItems() {
        return items;
    }
}
