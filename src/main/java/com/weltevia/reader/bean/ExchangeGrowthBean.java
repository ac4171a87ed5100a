/*
 * Payload of two read-only strings; level is text, not a number.
 */
package com.weltevia.reader.bean;

public class ExchangeGrowthBean {

    private String level;
    private String info;

    public String getLevel() {
        return level;
    }

    public String getInfo() {
        return info;
    }
}
