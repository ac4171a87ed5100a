/*
 * Sizes and progress are int values, limited to Integer.MAX_VALUE.
 */
package com.weltevia.reader.callback;

/**
 * Progress of a download.
 */
public interface HttpResponseCallback {

    void onStart(int totalSize);

    void onProgress(int current, int total);

    void onFinish();
}
