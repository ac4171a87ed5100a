/*
 * Parcelable record of one book's detail data, so it can travel between Android components. It
 * holds ids, category, title, author, state fields, cover, latest update, introduction, counters,
 * a monthly flag and nested ad info. Its only constructor reads a Parcel, and writeToParcel writes
 * the same fields in the same order, so the two must change together.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookDetailInfo implements Parcelable {

    /**
     * Held as a String, while tclassId and lastUpdateId below are ints; each field uses the Parcel
     * call that matches its type, writeString or writeInt.
     */
    private String bid;
    private String cid;
    private String firstCid;
    private int tclassId;
    private String tclass;
    private String bookTitle;
    private String authorId;
    private String author;
    private String state;
    /**
     * These three int fields pass through the Parcel as plain ints; this class places no range on
     * them.
     */
    private int isFirst;
    private int isCheck;
    private int isDisplay;
    private String roles;
    private String cover;
    private int lastUpdateId;
    private String lastUpdateTitle;
    private String lastUpdateTime;
    private String introduction;
    private String keywords;
    /**
     * Counters carried as ints; this class neither computes nor checks them.
     */
    private int comments;
    private int colloctions;
    private int hot;
    private int thumb;
    private int colloctioned;
    /**
     * Crosses the Parcel as a single byte: 1 for true and 0 for false.
     */
    private boolean bookIsMonthly;
    /**
     * Nested Parcelable, written with writeParcelable and read back with its own class loader; it
     * may be null.
     */
    private BookDetailAdsInfo ads;

    /**
     * The only declared constructor, called by CREATOR; it reads fields in the order writeToParcel
     * writes them.
     */
    protected BookDetailInfo(Parcel in) {
        bid = in.readString();
        cid = in.readString();
        firstCid = in.readString();
        tclassId = in.readInt();
        tclass = in.readString();
        bookTitle = in.readString();
        authorId = in.readString();
        author = in.readString();
        state = in.readString();
        isFirst = in.readInt();
        isCheck = in.readInt();
        isDisplay = in.readInt();
        roles = in.readString();
        cover = in.readString();
        lastUpdateId = in.readInt();
        lastUpdateTitle = in.readString();
        lastUpdateTime = in.readString();
        introduction = in.readString();
        keywords = in.readString();
        comments = in.readInt();
        colloctions = in.readInt();
        hot = in.readInt();
        thumb = in.readInt();
        colloctioned = in.readInt();
        // Any nonzero byte reads as true, so the 1 written by writeToParcel restores true and the
        // 0 restores false.
        bookIsMonthly = in.readByte() != 0;
        // BookDetailAdsInfo's class loader lets the Parcel resolve the nested type; a null written
        // by writeParcelable reads back as null.
        ads = in.readParcelable(BookDetailAdsInfo.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<BookDetailInfo> CREATOR = new Creator<BookDetailInfo>() {
        @Override
        public BookDetailInfo createFromParcel(Parcel in) {
            return new BookDetailInfo(in);
        }

        @Override
        public BookDetailInfo[] newArray(int size) {
            return new BookDetailInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the constructor's read order. If two adjacent int writes such as isCheck and
     * isDisplay were swapped, each value would silently land in the other field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(cid);
        dest.writeString(firstCid);
        dest.writeInt(tclassId);
        dest.writeString(tclass);
        dest.writeString(bookTitle);
        dest.writeString(authorId);
        dest.writeString(author);
        dest.writeString(state);
        dest.writeInt(isFirst);
        dest.writeInt(isCheck);
        dest.writeInt(isDisplay);
        dest.writeString(roles);
        dest.writeString(cover);
        dest.writeInt(lastUpdateId);
        dest.writeString(lastUpdateTitle);
        dest.writeString(lastUpdateTime);
        dest.writeString(introduction);
        dest.writeString(keywords);
        dest.writeInt(comments);
        dest.writeInt(colloctions);
        dest.writeInt(hot);
        dest.writeInt(thumb);
        dest.writeInt(colloctioned);
        dest.writeByte((byte) (bookIsMonthly ? 1 : 0));
        // The incoming flags are passed on so the nested ads object is written with the same flags
        // as this one.
        dest.writeParcelable(ads, flags);
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFirstCid() {
        return firstCid;
    }

    public void setFirstCid(String firstCid) {
        this.firstCid = firstCid;
    }

    public int getTclassId() {
        return tclassId;
    }

    public void setTclassId(int tclassId) {
        this.tclassId = tclassId;
    }

    public String getTclass() {
        return tclass;
    }

    public void setTclass(String tclass) {
        this.tclass = tclass;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLastUpdateId() {
        return lastUpdateId;
    }

    public void setLastUpdateId(int lastUpdateId) {
        this.lastUpdateId = lastUpdateId;
    }

    public String getLastUpdateTitle() {
        return lastUpdateTitle;
    }

    public void setLastUpdateTitle(String lastUpdateTitle) {
        this.lastUpdateTitle = lastUpdateTitle;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getColloctions() {
        return colloctions;
    }

    public void setColloctions(int colloctions) {
        this.colloctions = colloctions;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public int getColloctioned() {
        return colloctioned;
    }

    public void setColloctioned(int colloctioned) {
        this.colloctioned = colloctioned;
    }

    /**
     * Bean-style boolean getter named from the field bookIsMonthly.
     */
    public boolean isBookIsMonthly() {
        return bookIsMonthly;
    }

    public void setBookIsMonthly(boolean bookIsMonthly) {
        this.bookIsMonthly = bookIsMonthly;
    }

    public BookDetailAdsInfo getAds() {
        return ads;
    }

    public void setAds(BookDetailAdsInfo ads) {
        this.ads = ads;
    }
}
