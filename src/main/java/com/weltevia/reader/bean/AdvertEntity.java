/*
 * Response wrapper for the advert request. Gson fills the private fields by name from the JSON, so
 * they need no setters. data stays null when the response carries no advert, which
 * MainActivity.onAdvert treats as none.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

/**
 * An advert: its image (url), how many seconds it shows (time), what a tap opens (type "0" a web
 * page, "1" a book; data is the page URL or the book id) and whether that page is a pay page.
 */
public class AdvertEntity extends BaseEntity {

    private Advert data;

    public Advert getData() {
        return data;
    }

    public static class Advert {
        private String url;
        /**
         * Stays 0 when the JSON has no time field.
         */
        private int time;
        private String type;
        private String data;
        private boolean isPay;

        public String getUrl() {
            return url;
        }

        public int getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public boolean isPay() {
            return isPay;
        }
    }
}
