/*
 * Three argument-free callbacks, one for each way a share can end.
 */
package com.weltevia.reader.ui.listener;

/**
 * Result of a share (ShareUtils).
 */
public interface RedPlatformActionListener {

    void onComplete();

    void onError();

    void onCancel();
}
