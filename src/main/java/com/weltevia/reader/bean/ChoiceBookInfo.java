/*
 * Holds one picked-book item, created either from a type alone or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same nine fields in the same order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceBookInfo implements Parcelable {

    private int type;
    private String img;
    private String title;
    private String pushDate;
    private String content;
    private String url;
    private boolean isPay;
    private String bid;
    private String cid;

    /**
     * Sets only type; every other field stays null or false, and no setter in this class can fill
     * them later.
     */
    public ChoiceBookInfo(int type) {
        this.type = type;
    }

    /**
     * Order must match writeToParcel exactly: type, img, title, pushDate, content, url, isPay,
     * bid, cid. A mismatch shifts every later read.
     */
    protected ChoiceBookInfo(Parcel in) {
        type = in.readInt();
        img = in.readString();
        title = in.readString();
        pushDate = in.readString();
        content = in.readString();
        url = in.readString();
        // isPay travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads back
        // as true.
        isPay = in.readByte() != 0;
        bid = in.readString();
        cid = in.readString();
    }

    /**
     * Android uses this to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Creator<ChoiceBookInfo> CREATOR = new Creator<ChoiceBookInfo>() {
        @Override
        public ChoiceBookInfo createFromParcel(Parcel in) {
            return new ChoiceBookInfo(in);
        }

        @Override
        public ChoiceBookInfo[] newArray(int size) {
            return new ChoiceBookInfo[size];
        }
    };

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(pushDate);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeByte((byte) (isPay ? 1 : 0));
        dest.writeString(bid);
        dest.writeString(cid);
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getPushDate() {
        return pushDate;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPay() {
        return isPay;
    }

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }
}
