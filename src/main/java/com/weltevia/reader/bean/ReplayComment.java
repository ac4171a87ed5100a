/*
 * A serializable reply: a username and its contents text, both read-only through getters.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;

public class ReplayComment implements Serializable {

    private String username;
    private String contents;

    public String getUsername() {
        return username;
    }

    public String getContents() {
        return contents;
    }
}
