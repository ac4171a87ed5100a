/*
 * One book entry, Serializable so the whole object can travel in an Intent or a Bundle. Only the
 * BookInfo(int) constructor sets type. Apart from the setter for colloctioned, every field is
 * read-only from code, so any other value must come from outside.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;

public class BookInfo implements Serializable {

    private int type;
    private String bid;
    private String bookTitle;
    private String cover;
    private String author;
    private String keywords;
    private String state;
    private String lastUpdateTitle;
    private int hits;
    private int hot;
    private String url;
    private boolean isPay;
    private int colloctioned;
    private int collectState;

    /**
     * Leaves all fields at defaults: strings null, numbers 0, isPay false.
     */
    public BookInfo() {
    }

    /**
     * Builds an entry carrying only a type; every other field keeps its default.
     */
    public BookInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getBid() {
        return bid;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getState() {
        return state;
    }

    public String getLastUpdateTitle() {
        return lastUpdateTitle;
    }

    public int getHits() {
        return hits;
    }

    public int getHot() {
        return hot;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPay() {
        return isPay;
    }

    public int getColloctioned() {
        return colloctioned;
    }

    /**
     * The only setter here. It changes colloctioned alone; collectState keeps its value.
     */
    public void setColloctioned(int colloctioned) {
        this.colloctioned = colloctioned;
    }

    public int getCollectState() {
        return collectState;
    }
}
