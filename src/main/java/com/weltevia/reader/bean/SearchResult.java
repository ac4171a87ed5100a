/*
 * Search payload holding the found books in a list named result.
 */
package com.weltevia.reader.bean;

import java.util.List;

public class SearchResult {

    private List<BookInfo> result;

    public List<BookInfo> getResult() {
        return result;
    }
}
