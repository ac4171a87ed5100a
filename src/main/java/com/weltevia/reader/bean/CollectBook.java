/*
 * Stores one book on the shelf or in read history: book and chapter ids, display text, category,
 * and the last update and read times, all as plain String or int fields with getters and setters.
 * It is Serializable, so it can be written with Java serialization.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A shelf or read-history record. Two records are the same book when their bid is equal.
 */
public class CollectBook implements Serializable {

    /**
     * bid is the identity used by equals and hashCode; changing it on an object already held in a
     * HashSet, or used as a HashMap key, leaves that entry unreachable.
     */
    private String bid;
    private String cid;
    private String bookTitle;
    private String title;
    private String author;
    private String cover;
    private String keywords;
    private String state;
    private String tclass;
    private int tclassId;
    private String lastUpdateTitle;
    private String lastUpdateTime;
    /**
     * titleAndUpdateTitle is stored on its own; nothing here builds it from title or
     * lastUpdateTitle, so it must be set separately.
     */
    private String titleAndUpdateTitle;
    private String readTime;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTclass() {
        return tclass;
    }

    public void setTclass(String tclass) {
        this.tclass = tclass;
    }

    public int getTclassId() {
        return tclassId;
    }

    public void setTclassId(int tclassId) {
        this.tclassId = tclassId;
    }

    public String getLastUpdateTitle() {
        return lastUpdateTitle;
    }

    public void setLastUpdateTitle(String lastUpdateTitle) {
        this.lastUpdateTitle = lastUpdateTitle;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getTitleAndUpdateTitle() {
        return titleAndUpdateTitle;
    }

    public void setTitleAndUpdateTitle(String titleAndUpdateTitle) {
        this.titleAndUpdateTitle = titleAndUpdateTitle;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    @Override
    public boolean equals(Object o) {
        // Every other field is ignored, so two records for the same book with different cid or
        // readTime are equal. Two records with a null bid are also equal, since
        // Objects.equals(null, null) is true, and subclass instances match too because the test is
        // instanceof.
        return o instanceof CollectBook && Objects.equals(bid, ((CollectBook) o).bid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal bids give equal hashes, and a null bid hashes to 0.
        return Objects.hashCode(bid);
    }
}
