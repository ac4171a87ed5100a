/*
 * One comment with its list of replies, which can be sent as a Parcelable. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them, type first and reply last. A
 * new field has to be added at the same position in both methods. Only isPraise and praise have
 * setters; every other field is fixed once the object is built.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookComment implements Parcelable {

    private int type;
    private int id;
    private String userPic;
    private String userName;
    private String postTime;
    private String contents;
    private int isPraise;
    private int praise;
    private int isYear;
    private boolean isMonthly;
    private String userLevel;
    private int replyCount;
    private List<ReplayComment> reply;

    /**
     * Leaves every field at its default: numbers 0, isMonthly false, strings and reply null.
     */
    public BookComment() {
    }

    /**
     * Sets only type and leaves the rest at defaults. For example, new BookComment(2) has no id,
     * text or replies.
     */
    public BookComment(int type) {
        this.type = type;
    }

    protected BookComment(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        userPic = in.readString();
        userName = in.readString();
        postTime = in.readString();
        contents = in.readString();
        isPraise = in.readInt();
        praise = in.readInt();
        isYear = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isMonthly = in.readByte() != 0;
        userLevel = in.readString();
        replyCount = in.readInt();
        // readArrayList needs ReplayComment's class loader to rebuild the items. A null list
        // written by writeList comes back as null.
        reply = in.readArrayList(ReplayComment.class.getClassLoader());
    }

    public static final Creator<BookComment> CREATOR = new Creator<BookComment>() {
        @Override
        public BookComment createFromParcel(Parcel in) {
            return new BookComment(in);
        }

        @Override
        public BookComment[] newArray(int size) {
            return new BookComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(userPic);
        dest.writeString(userName);
        dest.writeString(postTime);
        dest.writeString(contents);
        dest.writeInt(isPraise);
        dest.writeInt(praise);
        dest.writeInt(isYear);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isMonthly ? 1 : 0));
        dest.writeString(userLevel);
        dest.writeInt(replyCount);
        dest.writeList(reply);
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getContents() {
        return contents;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsYear() {
        return isYear;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<ReplayComment> getReply() {
        return reply;
    }
}
