/*
 * Gives empty bodies for the download start, progress and finish callbacks, so a subclass
 * overrides only the events it needs.
 */
package com.weltevia.reader.callback;

/**
 * 下载详细回调
 */

public class DownloadHttpResponseCallback implements HttpResponseCallback {

    @Override
    public void onStart(int totalSize) {

    }

    @Override
    public void onProgress(int currentProgress, int totalSize) {

    }

    @Override
    public void onFinish() {

    }

}
