/*
 * Response wrapper around one BookDetailInfo. Nothing here assigns data, so it stays null unless
 * it is filled from outside.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class BookDetailEntity extends BaseEntity {

    private BookDetailInfo data;

    public BookDetailInfo getData() {
        return data;
    }
}
