/*
 * Banner list that can travel in an Intent or a Bundle as a Parcelable. The parcel holds only the
 * list: writeList stores it and readArrayList reads it back with BannerInfo's class loader. Each
 * BannerInfo therefore goes through Serializable.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BannerData implements Parcelable {

    private List<BannerInfo> items;

    protected BannerData(Parcel in) {
        items = in.readArrayList(BannerInfo.class.getClassLoader());
    }

    public static final Creator<BannerData> CREATOR = new Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel in) {
            return new BannerData(in);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    public List<BannerInfo> getItems() {
        return items;
    }
}
