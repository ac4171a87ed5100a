/*
 * A book id paired with a state string; neither has a setter.
 */
package com.weltevia.reader.bean;

public class CollectionInfo {

    private String bid;
    private String state;

    public String getBid() {
        return bid;
    }

    public String getState() {
        return state;
    }
}
