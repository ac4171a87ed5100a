/*
 * Holds one catalog entry and moves it between Android components through a Parcel. The Parcel
 * constructor and writeToParcel must read and write the same five fields in the same order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CatalogInfo implements Parcelable {

    private String bid;
    private String cid;
    private String title;
    private int isVip;
    private int orders;

    /**
     * Reads in exactly the order writeToParcel writes: bid, cid, title, isVip, orders. Adding a
     * field means changing both places, or every later read shifts.
     */
    protected CatalogInfo(Parcel in) {
        bid = in.readString();
        cid = in.readString();
        title = in.readString();
        isVip = in.readInt();
        orders = in.readInt();
    }

    /**
     * Android uses this to rebuild single entries, and arrays of them, from a Parcel.
     */
    public static final Creator<CatalogInfo> CREATOR = new Creator<CatalogInfo>() {
        @Override
        public CatalogInfo createFromParcel(Parcel in) {
            return new CatalogInfo(in);
        }

        @Override
        public CatalogInfo[] newArray(int size) {
            return new CatalogInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeInt(isVip);
        dest.writeInt(orders);
    }

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getOrders() {
        return orders;
    }

    /**
     * orders is the only field with a setter, so it is the only value callers can change after
     * construction.
     */
    public void setOrders(int orders) {
        this.orders = orders;
    }
}
