/*
 * Passes the tapped book's bid rather than its row position.
 */
package com.weltevia.reader.ui.listener;

/**
 * A tap on a book's collect button.
 */
public interface OnCollectionClickListener {

    void onCollectionClick(int bid);
}
