/*
 * One page of UserRecord items together with totalPage, the page count for paging.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class UserRecordBean {

    private int totalPage;
    private List<UserRecord> items;

    public int getTotalPage() {
        return totalPage;
    }

    public List<UserRecord> getItems() {
        return items;
    }
}
