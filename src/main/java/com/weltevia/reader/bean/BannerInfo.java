/*
 * One banner entry: image, link, book id and pay flag. It is Serializable so that BannerData's
 * writeList can store it in a parcel, and nothing here changes it after creation.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    private String img;
    private String url;
    private String bid;
    private boolean isPay;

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
