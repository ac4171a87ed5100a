/*
 * Parcelable holder for one page of comments on a book, so it can be passed between Android
 * components. It carries the book id, title, sort type, total count, page number and the comment
 * list.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookCommentData implements Parcelable {

    private String bid;  //书籍id
    private String bookTitle;  //书名
    private String sortType;  //排序类型
    private int count;  //评论个数
    private int page;   //当前页
    private List<BookComment> list;  //评论列表

    public BookCommentData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected BookCommentData(Parcel in) {
        bid = in.readString();
        bookTitle = in.readString();
        sortType = in.readString();
        count = in.readInt();
        page = in.readInt();
        // Rebuilds the list with BookComment.CREATOR; a list written as null comes back as null,
        // not as an empty list.
        list = in.createTypedArrayList(BookComment.CREATOR);
    }

    /**
     * Used by Android to recreate instances from a Parcel and to allocate arrays of them.
     */
    public final static Creator<BookCommentData> CREATOR = new Creator<BookCommentData>() {
        @Override
        public BookCommentData createFromParcel(Parcel in) {
            return new BookCommentData(in);
        }

        @Override
        public BookCommentData[] newArray(int size) {
            return new BookCommentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(bookTitle);
        dest.writeString(sortType);
        dest.writeInt(count);
        dest.writeInt(page);
        // The list is written last, so any new field must be added to both this method and the
        // constructor in the same position.
        dest.writeTypedList(list);
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<BookComment> getList() {
        return list;
    }

    public void setList(List<BookComment> list) {
        this.list = list;
    }
}
