/*
 * Declares callbacks for requesting chapter content and reporting clicks, finishing, error clicks
 * and scroll position.
 */
package com.weltevia.reader.ui.listener;

public interface OnReadStateChangeListener {
    void onLoadChapterContent(String bid, String cid, boolean isLoadMore);

    void onClick();

    void onFinishView();

    void onErrorClick();

    void onScroll(String cid, int order);
}
