/*
 * Holds one page of a chapter: its image, the image width and height, and its order, alongside the
 * same navigation, price, membership and ad fields that Chapters carries. Most fields have
 * setters, so a page can be filled in or updated after it is built, while img, width, height and
 * order have only getters.
 */
package com.weltevia.reader.bean;

public class ChapterContents {

    private String bid;
    private String cid;
    private String title;
    private String preId;
    private String nextId;
    private String img;
    /**
     * width and height are ints with no setters, so nothing in this class changes them once the
     * object exists.
     */
    private int width;
    private int height;
    private int order;
    private int state;
    private int tclassId;
    private int colloctioned;
    /**
     * chapterPrice is a String here but an int in Chapters, so copying a price between the two
     * needs a conversion; originalChapterPrice is an int in both.
     */
    private String chapterPrice;
    private int originalChapterPrice;
    /**
     * Two independent flags, one for the book and one for the user; setting one never changes the
     * other.
     */
    private boolean bookIsMonthly;
    private boolean userIsMonthly;
    private int userLevel;
    /**
     * userLevelPriceInfo is free text kept beside the int userLevel; nothing here derives one from
     * the other.
     */
    private String userLevelPriceInfo;
    private int freeReadTickets;
    /**
     * ads has the same BookDetailAdsInfo type that Chapters.getAds returns, so a chapter's value
     * can be handed straight to setAds.
     */
    private BookDetailAdsInfo ads;
    private String minDiscountInfo;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrder() {
        return order;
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

    public String getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(String chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public int getOriginalChapterPrice() {
        return originalChapterPrice;
    }

    public void setOriginalChapterPrice(int originalChapterPrice) {
        this.originalChapterPrice = originalChapterPrice;
    }

    public boolean isBookIsMonthly() {
        return bookIsMonthly;
    }

    public void setBookIsMonthly(boolean bookIsMonthly) {
        this.bookIsMonthly = bookIsMonthly;
    }

    public boolean isUserIsMonthly() {
        return userIsMonthly;
    }

    public void setUserIsMonthly(boolean userIsMonthly) {
        this.userIsMonthly = userIsMonthly;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelPriceInfo() {
        return userLevelPriceInfo;
    }

    public void setUserLevelPriceInfo(String userLevelPriceInfo) {
        this.userLevelPriceInfo = userLevelPriceInfo;
    }

    public int getFreeReadTickets() {
        return freeReadTickets;
    }

    public void setFreeReadTickets(int freeReadTickets) {
        this.freeReadTickets = freeReadTickets;
    }

    public BookDetailAdsInfo getAds() {
        return ads;
    }

    public void setAds(BookDetailAdsInfo ads) {
        this.ads = ads;
    }

    public void setMinDiscountInfo(String minDiscountInfo) {
        this.minDiscountInfo = minDiscountInfo;
    }
}
