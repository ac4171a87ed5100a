// Plain stand-in for the JPush client (cn.jpush.android.api; a push service, not rebuilt; the
// served io.github.jpush:jiguang-sdk is the server-side REST SDK and has no JPushInterface).
// It keeps the push on/off state (key "stopped") and a local registration id in preferences, and records the
// notifications reported as opened.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    /** Issued once per install, as the service would on first registration. */
    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            // Made locally from a random UUID with the dashes removed; JPush itself is handed the
            // id by its server when the device registers.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Records the opened message as "msgId:romType" under the key "opened". */
    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
        prefs(context).edit().putString("opened", msgId + ":" + romType).apply();
    }
}
