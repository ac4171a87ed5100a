/*
 * Java-serializable snapshot of a user account: identity, contact and social bindings, balances,
 * growth and membership data, and a list of MemberLevel entries. Almost every field is a String,
 * including flags and amounts such as isLock, isYear, pwdEmpty and chargeTotal. Nothing here
 * parses or validates them, so callers decide how to read each value. Only isMonthly and isAutoPay
 * are booleans, and the nested MemberLevel class describes one entry of the items list.
 */
package com.weltevia.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Uses java.io.Serializable rather than Parcelable, so the whole object, including the items list
 * and its MemberLevel entries, goes through default Java serialization. The concrete list stored
 * in items must itself be Serializable for that to succeed.
 */
public class UserInfo implements Serializable {
    private String uid;
    private String groupId;
    private String userName;
    private String gender;
    private String phone;
    private String postId;
    private String discountInfo;
    /**
     * Counts and amounts such as payCount, vipMoney and giftMoney are Strings here, unlike
     * UserRecord, where several amounts are ints.
     */
    private String payCount;
    private String expiryDate;
    private String channelId;
    private String qq;
    private String adMsg;
    private String birthday;
    /**
     * Kept as a String; no code here turns it into a boolean or number, so checks against it must
     * compare the text.
     */
    private String vipLevel;//是否是vip
    private String vipMoney;
    private String giftMoney;
    private String isLock;//是否被封锁
    private String isMobCheck;//是否绑定了手机
    private String isYear;//是否为包年
    private String bonusPoints;//成长积分
    private String growthGrade;//成长等级
    private String dailyTasksDesc;//每日任务描述
    private String bindPhoneDesc;//绑定手机描述
    private String userLevel;//等级
    private String chargeTotal;//充值总额
    private String currentLevelName;
    /**
     * Entries are instances of the inner MemberLevel class below; this stays null until setItems
     * is called, since no default list is created.
     */
    private List<MemberLevel> items;
    private String avatar;
    private String nickName;
    /**
     * Stored apart from sinaId, which has its own accessors; weChat and weChatId are split the
     * same way.
     */
    private String sina;//新浪微博
    private String weChat;//微信
    private String pwdEmpty;//密码是否为空
    private String sinaId;
    private String weChatId;
    //续费处理
    private boolean isMonthly;//当前用户是否包月
    /**
     * A boolean like isMonthly, unlike the string flags above; it is false until set.
     */
    private boolean isAutoPay;//是否自动续费
    /**
     * A separate field from phone with its own getMob and setMob, so setting one leaves the other
     * unchanged.
     */
    private String mob;//用户手机号

    /**
     * Returns the raw String, which may be null; no default is applied here.
     */
    public String getIsYear() {
        return isYear;
    }

    public void setIsYear(String isYear) {
        this.isYear = isYear;
    }

    public String getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(String bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public String getGrowthGrade() {
        return growthGrade;
    }

    public void setGrowthGrade(String growthGrade) {
        this.growthGrade = growthGrade;
    }

    public String getDailyTasksDesc() {
        return dailyTasksDesc;
    }

    public void setDailyTasksDesc(String dailyTasksDesc) {
        this.dailyTasksDesc = dailyTasksDesc;
    }

    public String getBindPhoneDesc() {
        return bindPhoneDesc;
    }

    public void setBindPhoneDesc(String bindPhoneDesc) {
        this.bindPhoneDesc = bindPhoneDesc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getCurrentLevelName() {
        return currentLevelName;
    }

    public void setCurrentLevelName(String currentLevelName) {
        this.currentLevelName = currentLevelName;
    }

    public List<MemberLevel> getItems() {
        return items;
    }

    public void setItems(List<MemberLevel> items) {
        this.items = items;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getAdMsg() {
        return adMsg;
    }

    public void setAdMsg(String adMsg) {
        this.adMsg = adMsg;
    }

    /**
     * Accessors for the boolean fields drop the is from the setter name: isMonthly() and
     * setMonthly() map to the isMonthly field, and isAutoPay() and setAutoPay() map to isAutoPay.
     */
    public boolean isMonthly() {
        return isMonthly;
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public boolean isAutoPay() {
        return isAutoPay;
    }

    public void setAutoPay(boolean autoPay) {
        isAutoPay = autoPay;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwdEmpty() {
        return pwdEmpty;
    }

    public void setPwdEmpty(String pwdEmpty) {
        this.pwdEmpty = pwdEmpty;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getSinaId() {
        return sinaId;
    }

    public void setSinaId(String sinaId) {
        this.sinaId = sinaId;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getChargeTotal() {
        return chargeTotal;
    }

    public void setChargeTotal(String chargeTotal) {
        this.chargeTotal = chargeTotal;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getIsMobCheck() {
        return isMobCheck;
    }

    public void setIsMobCheck(String isMobCheck) {
        this.isMobCheck = isMobCheck;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    /**
     * A non-static inner class, so each MemberLevel holds a hidden reference to the UserInfo that
     * created it, and serializing a MemberLevel also writes out that enclosing UserInfo. Creating
     * one outside UserInfo needs an outer instance, as in outer.new MemberLevel().
     */
    public class MemberLevel implements Serializable {
        private String desc;
        private String levelName;
        private String conditions;
        /**
         * A boolean read through isState(); the other three fields are Strings returned as stored.
         */
        private boolean state;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getConditions() {
            return conditions;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

    }
}
