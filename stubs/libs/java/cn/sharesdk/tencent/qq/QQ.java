// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
