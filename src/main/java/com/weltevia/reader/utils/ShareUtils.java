/*
 * Builds a ShareSDK OnekeyShare sheet from one link, a title, a text and an image URL, shows it,
 * and turns ShareSDK's three outcome callbacks into calls on an optional
 * RedPlatformActionListener. The short overload is the long one with no listener. A failed share
 * always shows a toast, whatever the listener.
 */
package com.weltevia.reader.utils;

import android.content.Context;

import com.weltevia.reader.ui.listener.RedPlatformActionListener;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a link through ShareSDK's share sheet.
 */
public class ShareUtils {

    public static void showShare(Context context, String url, String title, String text, String imageUrl) {
        // Passes null, so with this overload an outcome is seen only through the error toast.
        showShare(context, url, title, text, imageUrl, null);
    }

    /** As above; listener (may be null) hears how the share ended. */
    public static void showShare(Context context, String url, String title, String text, String imageUrl,
                                 final RedPlatformActionListener listener) {
        OnekeyShare share = new OnekeyShare();
        share.setTitle(title);
        // The same url is both the title's link and the shared link.
        share.setTitleUrl(url);
        share.setText(text);
        share.setImageUrl(imageUrl);
        share.setUrl(url);
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // The toast comes first and does not depend on the listener. As a single toast, it
                // replaces one still on screen.
                ToastUtils.showSingleToast("分享失败");
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        share.show(context);
    }
}
