package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable holder for a book's chapter catalog: chapter count, last update time, sort type, the
 * CatalogInfo list and the monthly flag described in the comment below. The Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
public class CatalogData implements Parcelable {

    /**
     * count : 章节个数
     * lastUpdateTime : 最后一次更新时间
     * sortType : 排序
     * list : 章节列表
     * bookIsMonthly : 当前书籍是否包金
     */

    private int count;
    private String lastUpdateTime;
    private String sortType;
    private List<CatalogInfo> list;
    private boolean bookIsMonthly;

    /**
     * Reads in write order: count, update time, sort type, list, then the flag byte.
     */
    protected CatalogData(Parcel in) {
        count = in.readInt();
        lastUpdateTime = in.readString();
        sortType = in.readString();
        // CatalogInfo.CREATOR rebuilds each entry; a list written as null reads back as null.
        list = in.createTypedArrayList(CatalogInfo.CREATOR);
        bookIsMonthly = in.readByte() != 0;
    }

    public static final Creator<CatalogData> CREATOR = new Creator<CatalogData>() {
        @Override
        public CatalogData createFromParcel(Parcel in) {
            return new CatalogData(in);
        }

        @Override
        public CatalogData[] newArray(int size) {
            return new CatalogData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(lastUpdateTime);
        dest.writeString(sortType);
        dest.writeTypedList(list);
        // The boolean is sent as a byte, 1 or 0, and the constructor reads any nonzero value back
        // as true.
        dest.writeByte((byte) (bookIsMonthly ? 1 : 0));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public List<CatalogInfo> getList() {
        return list;
    }

    public void setList(List<CatalogInfo> list) {
        this.list = list;
    }

    public boolean isBookIsMonthly() {
        return bookIsMonthly;
    }

    public void setBookIsMonthly(boolean bookIsMonthly) {
        this.bookIsMonthly = bookIsMonthly;
    }
}
