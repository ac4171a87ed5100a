// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
