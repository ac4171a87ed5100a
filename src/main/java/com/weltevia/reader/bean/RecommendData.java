/*
 * Parcelable pair of a BannerData and a list of RecommendInfo. They are written and read in that
 * order so the two halves stay aligned across a parcel round trip.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendData implements Parcelable {
    private BannerData banner;
    private List<RecommendInfo> data;

    protected RecommendData(Parcel in) {
        // Read with BannerData's class loader so its own CREATOR can be found; it must come first
        // because writeToParcel writes it before the list.
        banner = in.readParcelable(BannerData.class.getClassLoader());
        data = in.createTypedArrayList(RecommendInfo.CREATOR);
    }

    public static final Creator<RecommendData> CREATOR = new Creator<RecommendData>() {
        @Override
        public RecommendData createFromParcel(Parcel in) {
            return new RecommendData(in);
        }

        @Override
        public RecommendData[] newArray(int size) {
            return new RecommendData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(banner, flags);
        dest.writeTypedList(data);
    }

    public BannerData getBanner() {
        return banner;
    }

    public void setBanner(BannerData banner) {
        this.banner = banner;
    }

    public List<RecommendInfo> getData() {
        return data;
    }

    public void setData(List<RecommendInfo> data) {
        this.data = data;
    }
}
