package com.weltevia.reader.ui.listener;

/**
 * Told when a pull on the home page's refresh header starts (onPrepare) and when the header is
 * back at rest (onReset).
 */
public interface OnTwitterRefreshHeaderListener {
    void onPrepare();

    void onReset();
}
