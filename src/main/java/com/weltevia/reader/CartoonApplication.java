/*
 * Runs once per process before any screen opens. It stores itself as the static instance and
 * initialises AppUtils with itself. It then builds the collect folder inside the app's private
 * files folder and hands the push registration id to UserInfoManager. The getters read the display
 * size in pixels from the resources and the MAC address through DeviceUtils.
 */
package com.weltevia.reader;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.weltevia.reader.base.Constant;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.DeviceUtils;

/**
 * The application: sets up the app-wide context and paths at start, and keeps the push
 * registration id that sign-in sends.
 */
public class CartoonApplication extends Application {

    private static CartoonApplication sInstance;

    public static CartoonApplication getsInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppUtils.init(this);
        Constant.PATH_COLLECT = getFilesDir() + "/collect";
        UserInfoManager.getInstance().setRegisterID(JPushInterface.getRegistrationID(this));
    }

    public String getMac() {
        return DeviceUtils.getMacAddress();
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
