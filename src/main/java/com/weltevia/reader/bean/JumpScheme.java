/*
 * Serializable holder for a single path string, with no setter.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;

public class JumpScheme implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }
}
