/*
 * Serializable record of a user's account history, with fields for books, chapters, orders,
 * rewards, bonuses and timestamps, each moved by a plain getter and setter. Only the two money
 * getters add behaviour: vipMoney and giftMoney start as "0", and their getters also return "0"
 * when the stored value is null or empty. Every other getter returns its field unchanged.
 */
package com.weltevia.reader.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserRecord implements Serializable {


    /**
     * Separate from bookname and title; each has its own accessor pair.
     */
    private String bookTitle;
    private String bookname;//书名
    private String bid;
    private String cid;
    private int chapterMoney;//花费金额
    private String uid;
    private int payAmount;
    private int confirmAmount;
    /**
     * An int amount, unlike vipMoney and giftMoney, which are Strings with a "0" fallback.
     */
    private int rewordMoney;
    private String createTime;
    private String rewordType;
    private String orderNumber;
    private String readTime;
    private String title;
    /**
     * The field name starts with a capital B; it is reached through getBonusMoney and
     * setBonusMoney.
     */
    private int BonusMoney;
    private String activityName;
    private String buyTime;
    private String confirmTime;
    /**
     * The "0" default covers objects whose setter was never called; the getters cover a later null
     * or empty value.
     */
    private String vipMoney="0";
    private String giftMoney="0";
    private String addTime;
    private String isSuccess;
    /**
     * Distinct from addTime above despite the similar name: getAddtime and setAddtime use this
     * field, while getAddTime and setAddTime use the other, so the wrong accessor reads a
     * different value.
     */
    private String addtime;
    private String pType;
    private int id;

    private boolean isAuto;

    public String getVipMoney() {
        // TextUtils.isEmpty is true for both null and "", so setVipMoney(null) or setVipMoney("")
        // makes this return "0", while "12" returns "12".
        return TextUtils.isEmpty(vipMoney) ? "0" : vipMoney;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public String getGiftMoney() {
        return TextUtils.isEmpty(giftMoney) ? "0" : giftMoney;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getRewordMoney() {
        return rewordMoney;
    }

    public void setRewordMoney(int rewordMoney) {
        this.rewordMoney = rewordMoney;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getRewordType() {
        return rewordType;
    }

    public void setRewordType(String rewordType) {
        this.rewordType = rewordType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBonusMoney() {
        return BonusMoney;
    }

    public void setBonusMoney(int bonusMoney) {
        BonusMoney = bonusMoney;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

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

    public int getChapterMoney() {
        return chapterMoney;
    }

    public void setChapterMoney(int chapterMoney) {
        this.chapterMoney = chapterMoney;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A boolean field exposed as isAuto() and setAuto(), with the setter name dropping the is.
     */
    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Widens the stored int to double, so 5 is returned as 5.0, while the setter still takes an
     * int.
     */
    public double getConfirmAmount() {
        return confirmAmount;
    }

    public void setConfirmAmount(int confirmAmount) {
        this.confirmAmount = confirmAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * The accessor names keep the field's lowercase p: getpType and setpType.
     */
    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }
}
