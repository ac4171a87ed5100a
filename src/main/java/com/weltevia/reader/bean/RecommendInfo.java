/*
 * Holds one recommendation section, its text fields and its list of books, and moves it through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same six fields in the same
 * order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendInfo implements Parcelable {

    private String title;
    private String desc;
    private String type;
    private String sectionName;
    private String icon;
    private List<BookInfo> items;

    /**
     * Protected, so instances come from CREATOR or a subclass; there is no public constructor.
     */
    protected RecommendInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        type = in.readString();
        sectionName = in.readString();
        icon = in.readString();
        // readArrayList needs a class loader to rebuild the BookInfo elements that writeList
        // wrote. A null items list is written as null and reads back as null.
        items = in.readArrayList(BookInfo.class.getClassLoader());
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(type);
        dest.writeString(sectionName);
        dest.writeString(icon);
        // writeList writes each element by its own runtime type, so every entry in items must be a
        // value a Parcel can write.
        dest.writeList(items);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getIcon() {
        return icon;
    }

    public List<BookInfo> getItems() {
        return items;
    }
}
