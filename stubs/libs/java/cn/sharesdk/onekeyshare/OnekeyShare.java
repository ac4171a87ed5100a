// Plain stand-in for ShareSDK's one-key share sheet (the service is not rebuilt): no platform can
// be shared to, so showing it reports an error to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing here, and the setters above keep nothing; ShareSDK opens its share sheet.
     */
    public void show(Context context) {
        if (callback != null) callback.onError(null, 9, new IllegalStateException("sharing is not available"));
    }
}
