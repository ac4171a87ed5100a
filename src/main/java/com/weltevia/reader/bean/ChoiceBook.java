/*
 * Parcelable page of editor-picked books carrying the total page count, an item count and the
 * ChoiceBookInfo list. The Parcel constructor reads these three in the order writeToParcel writes
 * them.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 编辑精选书籍时所需要的分页信息
 */

public class ChoiceBook implements Parcelable {

    private int totalPage;
    private int count;
    private List<ChoiceBookInfo> items;

    protected ChoiceBook(Parcel in) {
        totalPage = in.readInt();
        count = in.readInt();
        // ChoiceBookInfo.CREATOR rebuilds each item; a list written as null comes back as null.
        items = in.createTypedArrayList(ChoiceBookInfo.CREATOR);
    }

    public static final Creator<ChoiceBook> CREATOR = new Creator<ChoiceBook>() {
        @Override
        public ChoiceBook createFromParcel(Parcel in) {
            return new ChoiceBook(in);
        }

        @Override
        public ChoiceBook[] newArray(int size) {
            return new ChoiceBook[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor: totalPage, count, then items.
        dest.writeInt(totalPage);
        dest.writeInt(count);
        dest.writeTypedList(items);
    }

    public List<ChoiceBookInfo> getItems() {
        return items;
    }

    public void setItems(List<ChoiceBookInfo> items) {
        this.items = items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
