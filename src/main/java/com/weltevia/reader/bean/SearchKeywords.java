/*
 * Parcelable wrapper around a single search keyword string. writeToParcel writes only that string
 * and the Parcel constructor reads it back, so a copy made through CREATOR carries the keyword and
 * nothing else. A new field must be added to both places in the same order.
 */
package com.weltevia.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchKeywords implements Parcelable {

    private String keywords;//具体搜索词

    protected SearchKeywords(Parcel in) {
        keywords = in.readString();
    }

    public static final Creator<SearchKeywords> CREATOR = new Creator<SearchKeywords>() {
        @Override
        public SearchKeywords createFromParcel(Parcel in) {
            return new SearchKeywords(in);
        }

        @Override
        public SearchKeywords[] newArray(int size) {
            return new SearchKeywords[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keywords);
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
