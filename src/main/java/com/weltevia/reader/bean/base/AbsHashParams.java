/*
 * Builds the common parameters sent with every API request. Each call reads them fresh from the
 * channel, version, user and device managers. getMap returns plain strings for form or query use.
 * getPartMap wraps a partly different set as text/plain RequestBody parts for multipart requests.
 * No state is kept between calls, so each result has a new timestamp and the current token.
 */
package com.weltevia.reader.bean.base;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.manager.ChannelConfigManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.DeviceUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求公共参数
 */
public class AbsHashParams {
    /**
     * 获取参数
     */
    public static Map<String, String> getMap() {
        // A new map is built on each call, so a caller can add its own keys without touching any
        // other request's parameters.
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", ChannelConfigManager.getInstance().getChannelId());//渠道id
        map.put("app_version", ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));//版本号
        // Milliseconds since the epoch, written as a decimal string.
        map.put("timestamp", System.currentTimeMillis() + "");//当前时间戳
        map.put("platform", "Android");//平台名
        map.put("token", UserInfoManager.getInstance().getToken());//用户密钥
        map.put("uid", UserInfoManager.getInstance().getUid());
        map.put("ref", UserInfoManager.getInstance().getRef());//推广参数
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("device_id", DeviceUtils.getDeviceId());//android device_id

        // These identifiers are read from SharedPreferences, not queried from the device here. A
        // missing imei or imei2 becomes an empty string, while android_id uses the one-argument
        // getString, whose default is decided there.
        String imei = SharedPreferencesUtil.getInstance().getString("imei", "");
        String imei2 = SharedPreferencesUtil.getInstance().getString("imei2", "");
        String android_id = SharedPreferencesUtil.getInstance().getString("android_id");
        map.put("imei", imei);//imei
        map.put("imei2", imei2);
        map.put("android_id", android_id);
        return map;
    }

    /**
     * Unlike getMap, this set has no mac, imei, imei2 or android_id, builds device_id differently
     * and adds debugCode.
     */
    public static Map<String, RequestBody> getPartMap() {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("channel_id", convertToRequestBody(ChannelConfigManager.getInstance().getChannelId()));//渠道id
        params.put("app_version", convertToRequestBody(ApkManager.getInstance().getVersionName(AppUtils.getAppContext())));//版本号
        params.put("timestamp", convertToRequestBody(System.currentTimeMillis() + ""));//当前时间戳
        params.put("platform", convertToRequestBody("Android"));//平台名
        params.put("token", convertToRequestBody(UserInfoManager.getInstance().getToken()));//用户密钥
        // device_id here is the MD5 of the application's stored MAC, or of the literal "Android"
        // when that MAC is null, so the hash never gets a null input.
        params.put("device_id", convertToRequestBody(MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android")));

        params.put("uid", convertToRequestBody(UserInfoManager.getInstance().getUid()));
        params.put("ref", convertToRequestBody(UserInfoManager.getInstance().getRef()));
        params.put("debugCode", convertToRequestBody("lZ1krPSr"));

        return params;
    }

    /**
     * Every value becomes a text/plain part, whatever its content.
     */
    private static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }
}
