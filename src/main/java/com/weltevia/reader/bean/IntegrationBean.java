/*
 * A page of IntegrationRecord items plus totalPage and bonusPoints; bonusPoints is a long, while
 * each record's points is a String.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class IntegrationBean {

    private int totalPage;
    private long bonusPoints;
    private List<IntegrationRecord> items;

    public int getTotalPage() {
        return totalPage;
    }

    public long getBonusPoints() {
        return bonusPoints;
    }

    public List<IntegrationRecord> getItems() {
        return items;
    }
}
