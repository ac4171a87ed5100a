package com.weltevia.reader.ui.view;

public interface OnReadStateChangeListener {
    void onLoadChapterContent(int chapterIndex, int progress, boolean finished);

    void onClick();

    void onFinishView();

    void onErrorClick();

    void onScroll(int scrollY, int offsetY);
}
