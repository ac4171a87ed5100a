/*
 * An advert shown with a book's details: image, link, book id and pay flag, parcelled field by
 * field. The parcel constructor reads img, url, bid and isPay in the same order that writeToParcel
 * writes them. Changing one method without the other would shift every later field.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookDetailAdsInfo implements Parcelable {

    private String img;
    private String url;
    private String bid;
    private boolean isPay;

    /**
     * The class has no other constructor, so in this code an instance is created only from a
     * parcel.
     */
    protected BookDetailAdsInfo(Parcel in) {
        img = in.readString();
        url = in.readString();
        bid = in.readString();
        // Any non-zero byte reads as true.
        isPay = in.readByte() != 0;
    }

    public static final Creator<BookDetailAdsInfo> CREATOR = new Creator<BookDetailAdsInfo>() {
        @Override
        public BookDetailAdsInfo createFromParcel(Parcel in) {
            return new BookDetailAdsInfo(in);
        }

        @Override
        public BookDetailAdsInfo[] newArray(int size) {
            return new BookDetailAdsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(bid);
        // Writes isPay as one byte, 1 or 0, last, where the constructor expects it.
        dest.writeByte((byte) (isPay ? 1 : 0));
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getBid() {
        return bid;
    }

    public boolean isPay() {
        return isPay;
    }
}
