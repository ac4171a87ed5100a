// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt): the
// stored account of a platform, which stays empty because nothing is ever authorised.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        // Every getter gives null here, where ShareSDK gives the values that a sign-in stored.
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
