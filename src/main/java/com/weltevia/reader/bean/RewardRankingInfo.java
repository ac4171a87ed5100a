/*
 * Holds one ranking row with avatar, name, amount and membership fields, and moves it through a
 * Parcel. No field has a setter, so values stay as built.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardRankingInfo implements Parcelable {

    private String userAvatar;
    private String userName;
    /**
     * vipMoney and userLevel are strings, while isYear is an int and isMonthly a boolean.
     */
    private String vipMoney;
    private int isYear;
    private boolean isMonthly;
    private String userLevel;

    /**
     * Order must match writeToParcel: userAvatar, userName, vipMoney, isYear, isMonthly,
     * userLevel. Reading isMonthly before isYear would misread both.
     */
    protected RewardRankingInfo(Parcel in) {
        userAvatar = in.readString();
        userName = in.readString();
        vipMoney = in.readString();
        isYear = in.readInt();
        // isMonthly travels as one byte: written as 1 or 0, and any non-zero byte reads back as
        // true.
        isMonthly = in.readByte() != 0;
        userLevel = in.readString();
    }

    public static final Creator<RewardRankingInfo> CREATOR = new Creator<RewardRankingInfo>() {
        @Override
        public RewardRankingInfo createFromParcel(Parcel in) {
            return new RewardRankingInfo(in);
        }

        @Override
        public RewardRankingInfo[] newArray(int size) {
            return new RewardRankingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAvatar);
        dest.writeString(userName);
        dest.writeString(vipMoney);
        dest.writeInt(isYear);
        dest.writeByte((byte) (isMonthly ? 1 : 0));
        dest.writeString(userLevel);
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public int getIsYear() {
        return isYear;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public String getUserLevel() {
        return userLevel;
    }
}
