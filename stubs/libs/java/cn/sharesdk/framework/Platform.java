// Plain stand-in for ShareSDK (third-party sign-in and share; the service is not rebuilt). No
// platform's client is installed and nothing is ever authorised: showUser reports an error.
package cn.sharesdk.framework;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        db = new PlatformDb(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return false;
    }

    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        if (listener != null) {
            // Always fails here; ShareSDK would sign in if needed and pass the user's profile to
            // onComplete.
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(db.getPlatformNname() + ": sign-in is not available"));
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
