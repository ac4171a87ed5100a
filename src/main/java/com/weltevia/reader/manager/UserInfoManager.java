/*
 * Keeps the signed-in user's token, profile, balances and a few app-wide ids as separate
 * SharedPreferences keys behind a lazily created singleton. Each setter writes one key and each
 * getter reads it back, some with a fallback default. saveUserInfo copies a server response into
 * these keys and then posts EventBus messages so other screens reload. clearUserInfo writes
 * logged-out values and posts the same messages except LoginRefresh. Setters are synchronized on
 * the instance but getters are not, so a read can land between the one-key-at-a-time writes of
 * saveUserInfo or clearUserInfo.
 */
package com.weltevia.reader.manager;

import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：用户信息管理器
 */
public class UserInfoManager {

    /**
     * Private, so the only instance is the one created by UserInfoManagerHolder.
     */
    private UserInfoManager() {

    }

    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the instance, on the first
     * getInstance call, and class initialisation is thread-safe without an explicit lock.
     */
    private static class UserInfoManagerHolder {
        private static final UserInfoManager instance = new UserInfoManager();
    }

    /**
     * 保存登录状态
     *
     * @param isLogin
     */
    public synchronized void setLoginStatus(boolean isLogin) {
        SharedPreferencesUtil.getInstance().putBoolean("is_login", isLogin);
    }

    /**
     * 获取登录状态
     */
    public boolean getLoginStatus() {
        // No default is passed, so an unwritten key yields whatever the one-argument getBoolean of
        // SharedPreferencesUtil returns.
        return SharedPreferencesUtil.getInstance().getBoolean("is_login");
    }

    /**
     * 保存用户uid
     *
     * @param uid
     */
    public synchronized void setUid(String uid) {
        SharedPreferencesUtil.getInstance().putString("uid", uid);
    }

    /**
     * 获取用户uid
     */
    public String getUid() {
        // Falls back to "0", the same value clearUserInfo writes, so a logged-out user and a user
        // who never logged in read alike.
        return SharedPreferencesUtil.getInstance().getString("uid", "0");
    }

    /**
     * 保存用户姓名
     */
    public synchronized void setUserName(String userName) {
        SharedPreferencesUtil.getInstance().putString("user_name", userName);
    }

    /**
     * 获取用户姓名
     */
    public String getUserName() {
        return SharedPreferencesUtil.getInstance().getString("user_name");
    }

    /**
     * 保存用户昵称
     *
     * @param nick
     */
    public synchronized void setNickName(String nick) {
        SharedPreferencesUtil.getInstance().putString("nick_name", nick);
    }

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        return SharedPreferencesUtil.getInstance().getString("nick_name");
    }

    /**
     * 保存用户头像
     *
     * @param avatar
     */
    public synchronized void setAvatar(String avatar) {
        SharedPreferencesUtil.getInstance().putString("avatar", avatar);
    }

    /**
     * 获取用户头像
     */
    public String getAvatar() {
        return SharedPreferencesUtil.getInstance().getString("avatar");
    }

    /**
     * 保存用户性别
     */
    public synchronized void setGender(String gender) {
        SharedPreferencesUtil.getInstance().putString("gender", gender);
    }

    /**
     * 获取用户性别
     */
    public String getGender() {
        return SharedPreferencesUtil.getInstance().getString("gender");
    }

    /**
     * 保存用户生日
     */
    public synchronized void setBirthday(String birthday) {
        SharedPreferencesUtil.getInstance().putString("birthday", birthday);
    }

    /**
     * 获取用户生日
     */
    public String getBirthday() {
        return SharedPreferencesUtil.getInstance().getString("birthday");
    }

    /**
     * 保存用户手机号
     *
     * @param phone
     */
    public synchronized void setPhone(String phone) {
        SharedPreferencesUtil.getInstance().putString("phone", phone);
    }

    /**
     * 获取用户手机号
     */
    public String getPhone() {
        return SharedPreferencesUtil.getInstance().getString("phone");
    }

    /**
     * 保存用户手机号是否绑定
     *
     * @param checkPhone
     */
    public synchronized void setCheckPhone(String checkPhone) {
        // The key is "is_check", not a name derived from the method, so code reading the
        // preferences directly must use that key.
        SharedPreferencesUtil.getInstance().putString("is_check", checkPhone);
    }

    /**
     * 获取用户手机号是否绑定
     */
    public String getCheckPhone() {
        return SharedPreferencesUtil.getInstance().getString("is_check");
    }

    /**
     * 保存用户授权Token
     */
    public synchronized void setToken(String token) {
        SharedPreferencesUtil.getInstance().putString("token", token);
    }

    /**
     * 获取用户授权Token
     */
    public String getToken() {
        return SharedPreferencesUtil.getInstance().getString("token");
    }

    /**
     * 保存用户密码是否设置
     */
    public synchronized void setPwd(String pwd) {
        // saveUserInfo fills this key from UserInfo.getPwdEmpty().
        SharedPreferencesUtil.getInstance().putString("pwd", pwd);
    }
    /**
     * 获取用户密码是否设置
     */
    public String isPwd() {
        // Despite the "is" prefix this returns the stored string, not a boolean; it is empty after
        // clearUserInfo.
        return SharedPreferencesUtil.getInstance().getString("pwd");
    }

    /**
     * 保存用户当天是否签到
     */
    public synchronized void setTodaySign(boolean todaySign) {
        // clearUserInfo does not reset this key, so the sign-in flag outlives a logout.
        SharedPreferencesUtil.getInstance().putBoolean("is_sign", todaySign);
    }

    /**
     * 获取用户当天是否签到
     */
    public boolean isTodaySign() {
        return SharedPreferencesUtil.getInstance().getBoolean("is_sign");
    }

    /**
     * 保存用户VIP金额
     */
    public synchronized void setVipMoney(String vipMoney) {
        SharedPreferencesUtil.getInstance().putString("vip_money", vipMoney);
    }

    /**
     * 获取用户VIP金额
     */
    public String getVipMoney() {
        // Defaults to "0", matching what clearUserInfo writes; getGiftMoney uses the same default.
        return SharedPreferencesUtil.getInstance().getString("vip_money", "0");
    }

    /**
     * 保存用户普通金额
     */
    public synchronized void setGiftMoney(String giftMoney) {
        SharedPreferencesUtil.getInstance().putString("gift_money", giftMoney);
    }

    /**
     * 获取用户普通金额
     */
    public String getGiftMoney() {
        return SharedPreferencesUtil.getInstance().getString("gift_money", "0");
    }

    /**
     * 保存用户等级
     */
    public synchronized void setLevel(String level) {
        SharedPreferencesUtil.getInstance().putString("level", level);
    }

    /**
     * 获取用户等级
     */
    public String getLevel() {
        return SharedPreferencesUtil.getInstance().getString("level");
    }

    /**
     * 保存推荐人ID
     */
    public synchronized void setRef(String ref) {
        SharedPreferencesUtil.getInstance().putString("ref", ref);
    }

    /**
     * 获取推荐人ID
     */
    public String getRef() {
        // Like channel_id and register_id, this key is left untouched by clearUserInfo.
        return SharedPreferencesUtil.getInstance().getString("ref", "");
    }

    /**
     * 保存渠道包ID
     */
    public synchronized void setChannelID(String channelID) {
        SharedPreferencesUtil.getInstance().putString("channel_id", channelID);
    }

    /**
     * 获取渠道包ID
     */
    public String getChannelID() {
        // Defaults to "1" when no channel id has been stored.
        return SharedPreferencesUtil.getInstance().getString("channel_id", "1");
    }

    /**
     * 保存推送RegisterID
     */
    public synchronized void setRegisterID(String registerId) {
        SharedPreferencesUtil.getInstance().putString("register_id", registerId);
    }

    /**
     * 获取推送RegisterID
     */
    public String getRegisterID() {
        return SharedPreferencesUtil.getInstance().getString("register_id", "");
    }

    /**
     * 保存用户信息数据到SharedPreferences
     */
    public void saveUserInfo(UserInfoEntity entity) {
        // The token is written before the null check, so a response without user data still
        // replaces the stored token while the login flag and profile keys keep their old values.
        setToken(entity.getToken());
        //用户信息
        UserInfo userInfo = entity.getData();
        // Only a non-null payload sets the login flag, writes the profile and posts refresh
        // events.
        if (null != userInfo) {
            setLoginStatus(true);
            setUid(userInfo.getUid());
            setAvatar(userInfo.getAvatar());
            setNickName(userInfo.getNickName());
            setPhone(userInfo.getMob());
            setPwd(userInfo.getPwdEmpty());
            setUserName(userInfo.getUserName());
            setCheckPhone(userInfo.getIsMobCheck());
            setVipMoney(userInfo.getVipMoney());
            setGiftMoney(userInfo.getGiftMoney());
            setGender(userInfo.getGender());
            setBirthday(userInfo.getBirthday());
            setLevel(userInfo.getUserLevel());
            // Posted only after every key above is written, so a subscriber that reads this
            // manager on receipt sees the new values; LoginRefresh is sent only from here.
            EventBus.getDefault().post(new MessageEvent("LoginRefresh"));//更新UI数据
            EventBus.getDefault().post(new MessageEvent("BookShelf"));//更新书架数据
            EventBus.getDefault().post(new MessageEvent("BookHistory"));//更新历史数据
            EventBus.getDefault().post(new MessageEvent("SIGN"));//更新签到数据
            EventBus.getDefault().post(new MessageEvent("PersonInfo")); // 更新个人信息页数据
        }
    }

    /**
     * 清除用户数据
     */
    public void clearUserInfo() {
        // Resets each key to its logged-out value: uid and both balances get "0", the same as
        // their getter defaults, and gender gets "1" rather than empty.
        setToken("");
        setLoginStatus(false);
        setUid("0");
        setAvatar("");
        setNickName("");
        setPhone("");
        setPwd("");
        setUserName("");
        setCheckPhone("");
        setVipMoney("0");
        setGiftMoney("0");
        setGender("1");
        setBirthday("");
        setLevel("");
        //离线登录置0
        SharedPreferencesUtil.getInstance().putString("day_time", "0");
        EventBus.getDefault().post(new MessageEvent("BookShelf"));//更新书架数据
        EventBus.getDefault().post(new MessageEvent("BookHistory"));//更新历史数据
        EventBus.getDefault().post(new MessageEvent("SIGN"));//更新签到数据
        EventBus.getDefault().post(new MessageEvent("PersonInfo")); // 更新个人信息页数据
    }
}
