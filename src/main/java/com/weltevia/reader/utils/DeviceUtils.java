/*
 * Every reader here falls back instead of throwing: the IMEI and Android ID become empty strings
 * and the MAC becomes a fixed placeholder, so callers always get a non-null string. getDeviceId
 * runs the MAC text through MD5Utils and returns 32 hex characters.
 */
package com.weltevia.reader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers sent with each request. getImei and getAndroidId read them once (after the
 * permission is granted) and keep them in the settings under "imei", "imei2" and "android_id".
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = "";
        String imei2 = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slots 0 and 1 are read separately. A null from either becomes an empty string, so
            // putString never stores null, and the first failure leaves both slots at their empty
            // defaults.
            imei = nonNull(tm.getImei(0));
            imei2 = nonNull(tm.getImei(1));
        } catch (RuntimeException e) {
            // no permission, no telephony, or an Android version that keeps it from apps
        }
        // Both values are stored even when empty, overwriting what an earlier call saved.
        SharedPreferencesUtil.getInstance().putString("imei", imei);
        SharedPreferencesUtil.getInstance().putString("imei2", imei2);
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        SharedPreferencesUtil.getInstance().putString("android_id", id);
        return id;
    }

    /** The hardware address of wlan0, or the address Android hands apps that may not read it. */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 with a readable hardware address counts; all other
            // interfaces are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (nif.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // A colon goes before every byte except the first, so six bytes give 17
                        // characters. %02X prints a negative byte as its unsigned two-digit hex.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no network interfaces to read
        }
        // Reached when there is no such interface, when it hides its address, or when the
        // interfaces can't be listed.
        return "02:00:00:00:00:00";
    }

    /** A stable id of this device: the MD5 of its MAC address. */
    public static String getDeviceId() {
        return MD5Utils.getMD5String(getMacAddress());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
