package com.weltevia.reader.bean;

public class JumpScheme {

    private String path;

    public String getPath() {
        return path;
    }
}
