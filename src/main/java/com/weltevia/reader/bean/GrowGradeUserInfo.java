/*
 * Plain data for a user's id, avatar and two membership fields; the monthly one is a boolean, but
 * isYear() returns an int.
 */
package com.weltevia.reader.bean;

public class GrowGradeUserInfo {

    private String uid;//用户id
    private boolean isMonthly;//是不是包月
    private int isYear;//包年
    private String avatar;//用户头像

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public int isYear() {
        return isYear;
    }

    public void setYear(int year) {
        isYear = year;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
