/*
 * Parcelable page of the monthly reward ranking: total pages, participant count, the current
 * user's rank, amount, level, membership flags, avatar and name, plus the ranking list. Most
 * numbers are held as strings, so any arithmetic or comparison on them is left to callers.
 * writeToParcel and the Parcel constructor handle all ten fields in one fixed order, with the
 * boolean carried as a single byte.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RewardRankingData implements Parcelable {

    private String totalPage;//总页数
    private String count;//当月打赏总人数
    private String currentUserRank;//当月用户当前排行
    private String currentUserRewardsMoney;//当月用户当前打赏的数量
    private String currentUserLevel;//当月用户当前的等级
    private boolean currentUserIsMonthly;//当月用户是否包月
    private int currentUserIsYear;//当月用户是否包年
    private String currentUserAvatar;//当月用户头像
    private String currentUserName;//当月用户昵称
    private List<RewardRankingInfo> items;//排行榜列表

    /**
     * Reads the ten values in exactly the order writeToParcel writes them; a new field must be
     * inserted at the same position in both methods.
     */
    protected RewardRankingData(Parcel in) {
        totalPage = in.readString();
        count = in.readString();
        currentUserRank = in.readString();
        currentUserRewardsMoney = in.readString();
        currentUserLevel = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so true round-trips as
        // 1 and false as 0.
        currentUserIsMonthly = in.readByte() != 0;
        // An int rather than a boolean like the monthly flag, so it is read with readInt to match
        // writeInt below.
        currentUserIsYear = in.readInt();
        currentUserAvatar = in.readString();
        currentUserName = in.readString();
        // Read last, after the user fields, with RewardRankingInfo.CREATOR building each entry.
        items = in.createTypedArrayList(RewardRankingInfo.CREATOR);
    }

    public static final Creator<RewardRankingData> CREATOR = new Creator<RewardRankingData>() {
        @Override
        public RewardRankingData createFromParcel(Parcel in) {
            return new RewardRankingData(in);
        }

        @Override
        public RewardRankingData[] newArray(int size) {
            return new RewardRankingData[size];
        }
    };

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCurrentUserRank() {
        return currentUserRank;
    }

    public void setCurrentUserRank(String currentUserRank) {
        this.currentUserRank = currentUserRank;
    }

    public String getCurrentUserRewardsMoney() {
        return currentUserRewardsMoney;
    }

    public void setCurrentUserRewardsMoney(String currentUserRewardsMoney) {
        this.currentUserRewardsMoney = currentUserRewardsMoney;
    }

    public String getCurrentUserLevel() {
        return currentUserLevel;
    }

    public void setCurrentUserLevel(String currentUserLevel) {
        this.currentUserLevel = currentUserLevel;
    }

    /**
     * The monthly and yearly getters differ in type: this one returns the raw int, and the monthly
     * one returns a boolean.
     */
    public int getCurrentUserIsYear() {
        return currentUserIsYear;
    }

    public void setCurrentUserIsYear(int currentUserIsYear) {
        this.currentUserIsYear = currentUserIsYear;
    }

    public boolean isCurrentUserIsMonthly() {
        return currentUserIsMonthly;
    }

    public void setCurrentUserIsMonthly(boolean currentUserIsMonthly) {
        this.currentUserIsMonthly = currentUserIsMonthly;
    }

    public String getCurrentUserAvatar() {
        return currentUserAvatar;
    }

    public void setCurrentUserAvatar(String currentUserAvatar) {
        this.currentUserAvatar = currentUserAvatar;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public List<RewardRankingInfo> getItems() {
        return items;
    }

    public void setItems(List<RewardRankingInfo> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalPage);
        dest.writeString(count);
        dest.writeString(currentUserRank);
        dest.writeString(currentUserRewardsMoney);
        dest.writeString(currentUserLevel);
        // Example: a currentUserIsMonthly of true is written as byte 1, which the constructor
        // turns back into true.
        dest.writeByte((byte) (currentUserIsMonthly ? 1 : 0));
        dest.writeInt(currentUserIsYear);
        dest.writeString(currentUserAvatar);
        dest.writeString(currentUserName);
        dest.writeTypedList(items);
    }
}
