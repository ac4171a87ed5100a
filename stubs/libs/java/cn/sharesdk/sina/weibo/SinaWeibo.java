// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
