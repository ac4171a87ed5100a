// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** No platform web page is ever opened here, so there are no cookies to clear. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
