/*
 * Holds one chapter as the backend answer describes it: ids for the book, the chapter, preId and
 * nextId, the pages in contents, and the price, membership, ad and visitor-login fields. Only
 * state, tclassId and colloctioned have setters; everything else keeps the value it was built
 * with.
 */
package com.weltevia.reader.bean;

import java.util.List;

/**
 * One chapter: its image pages, or the price fields when it is locked. state is set by the reader.
 */
public class Chapters {

    private String bid;
    private String cid;
    private String title;
    private String preId;
    private String nextId;
    /**
     * isVip and isBuy are int flags rather than booleans.
     */
    private int isVip;
    private int isBuy;
    /**
     * getContents returns this list itself, not a copy, so changes made to it change this chapter.
     */
    private List<ChapterContents> contents;
    /**
     * An int here, while ChapterContents stores chapterPrice as a String.
     */
    private int chapterPrice;
    private int originalChapterPrice;
    private boolean bookIsMonthly;
    private boolean userIsMonthly;
    private int userLevel;
    private String userLevelPriceInfo;
    private int freeReadTickets;
    private BookDetailAdsInfo ads;
    private String minDiscountInfo;
    /**
     * needVistorLogin has only a getter, so it keeps whatever value the object was built with.
     */
    private boolean needVistorLogin;
    private int state;
    private int tclassId;
    private int colloctioned;

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getPreId() {
        return preId;
    }

    public String getNextId() {
        return nextId;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public List<ChapterContents> getContents() {
        return contents;
    }

    public int getChapterPrice() {
        return chapterPrice;
    }

    public int getOriginalChapterPrice() {
        return originalChapterPrice;
    }

    public boolean isBookIsMonthly() {
        return bookIsMonthly;
    }

    public boolean isUserIsMonthly() {
        return userIsMonthly;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserLevelPriceInfo() {
        return userLevelPriceInfo;
    }

    public int getFreeReadTickets() {
        return freeReadTickets;
    }

    public BookDetailAdsInfo getAds() {
        return ads;
    }

    public String getMinDiscountInfo() {
        return minDiscountInfo;
    }

    public boolean isNeedVistorLogin() {
        return needVistorLogin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTclassId() {
        return tclassId;
    }

    public void setTclassId(int tclassId) {
        this.tclassId = tclassId;
    }

    public int getColloctioned() {
        return colloctioned;
    }

    public void setColloctioned(int colloctioned) {
        this.colloctioned = colloctioned;
    }
}
