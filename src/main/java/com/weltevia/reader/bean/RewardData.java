/*
 * Parcelable bundle of a cumulative reward total and a list of RewardPropInfo items. The int goes
 * into the parcel before the typed list, and the constructor reads them back in the same order, so
 * these two methods must change together.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RewardData implements Parcelable {

    private int rewardsMoney;//累计打赏
    private List<RewardPropInfo> items;//道具列表

    protected RewardData(Parcel in) {
        rewardsMoney = in.readInt();
        // Built with RewardPropInfo.CREATOR, so each element must itself be Parcelable in the
        // matching format.
        items = in.createTypedArrayList(RewardPropInfo.CREATOR);
    }

    public static final Creator<RewardData> CREATOR = new Creator<RewardData>() {
        @Override
        public RewardData createFromParcel(Parcel in) {
            return new RewardData(in);
        }

        @Override
        public RewardData[] newArray(int size) {
            return new RewardData[size];
        }
    };

    public int getRewardsMoney() {
        return rewardsMoney;
    }

    public void setRewardsMoney(int rewardsMoney) {
        this.rewardsMoney = rewardsMoney;
    }

    public List<RewardPropInfo> getItems() {
        return items;
    }

    public void setItems(List<RewardPropInfo> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rewardsMoney);
        dest.writeTypedList(items);
    }
}
