/*
 * Two argument-free callbacks, one for each header state change.
 */
package com.weltevia.reader.ui.listener;

/**
 * State changes of the pull-to-refresh header.
 */
public interface OnTwitterRefreshHeaderListener {

    void onPrepare();

    void onReset();
}
