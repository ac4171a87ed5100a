/*
 * Holds one reward item with name, image, money and a selected flag, and moves it through a
 * Parcel. selected is the only field callers can change.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardPropInfo implements Parcelable {

    private String name;
    private String img;
    private int money;
    private boolean selected;

    /**
     * Reads in the same order writeToParcel writes: name, img, money, selected.
     */
    protected RewardPropInfo(Parcel in) {
        name = in.readString();
        img = in.readString();
        money = in.readInt();
        // selected travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<RewardPropInfo> CREATOR = new Creator<RewardPropInfo>() {
        @Override
        public RewardPropInfo createFromParcel(Parcel in) {
            return new RewardPropInfo(in);
        }

        @Override
        public RewardPropInfo[] newArray(int size) {
            return new RewardPropInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(img);
        dest.writeInt(money);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getMoney() {
        return money;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object; the new flag is carried along the next time it is parcelled.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
