/*
 * Holds one boolean, todayIsSign, read through isTodayIsSign with no setter.
 */
package com.weltevia.reader.bean;

public class SignInfo {

    private boolean todayIsSign;

    public boolean isTodayIsSign() {
        return todayIsSign;
    }
}
