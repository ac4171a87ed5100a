/*
 * Turns the distribution channel name from AnalyticsConfig into the numeric channel id sent with
 * requests. The Channel enum pairs each channel name with its id, and getChannelId checks those
 * pairs in order. An unknown name falls back to a stored channel_id, and a missing name gives the
 * YMBL id. One lazily created instance is shared, and it holds no state of its own.
 */
package com.weltevia.reader.manager;

import android.text.TextUtils;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.umeng.analytics.AnalyticsConfig;

public class ChannelConfigManager {

    /**
     * Created lazily by getInstance, without locking.
     */
    private static ChannelConfigManager manager;

    /**
     * Each constant pairs a channel name with the id returned for it; the name is matched exactly
     * and case-sensitively against the configured channel. Several channels share the id "1", the
     * same as YMBL, so an id does not identify a single channel.
     */
    public enum Channel {
        YMBL("ymbl", "1"),
        OPPO("oppo", "0001"),//oppo
        LENOVO("lenovo", "0002"),//联想
        SOGOU("sogou", "0003"),//搜狗
        VIVO("vivo", "0005"),//vivo
        C360("c360", "0008"),//360
        HUAWEI("huawei", "0013"),//华为
        YINGYONGBAO("yingyongbao", "0015"),//应用宝
        BAIDU("baidu", "0020"),//百度
        XIAOMI("xiaomi", "0022"),//小米
        MUMAYI("mumayi", "0004"),//木蚂蚁
        EOEMARKET("eoemarket", "0006"),//易安卓
        JIFENG("jifeng", "1"),//机锋
        /**
         * The name is "leTv" with a capital T, so a channel configured as "letv" does not match
         * and falls through to the stored id.
         */
        LETV("leTv", "0007"),//乐视
        LIQUCN("liqucn", "0009"),//历趣
        APPFUN("appfun", "0010"),//应用玩
        CRSKY("crsky", "0011"),//Crsky
        ANZHUOYUAN("anzhuoyuan", "1"),//安卓源
        COOLAPK("coolapk", "0012"),//酷安
        PUGONGYING("pugongying", "0014"),
        WANDOUJIA("wandoujia", "0016"),//豌豆荚
        PP("pp", "0018"),//PP
        PCHOME("pchome", "1"),//PC Home
        PCONLINE("pconline", "0019"),
        TT("tt", "0021"),//tt
        MEIZU("meizu", "1"),//meizu
        ALI("ali", "0017"),//应用市场
        WEIBO("weibo", "5157"),
        GIONEE("gionee", "5267"),//gionee金立
        FENSITONG("fensitong", "5817"),//fensitong粉丝通
        PUFEI("pufei", "6192"),;

        private String name;
        private String id;

        Channel(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        /**
         * These setters change the enum constant for the whole process, and getChannelId reads
         * whatever values they leave behind.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static ChannelConfigManager getInstance() {
        if (manager == null) {
            manager = new ChannelConfigManager();
        }
        return manager;
    }

    /**
     * Returns the id for the configured channel name; for example, "vivo" gives "0005". The chain
     * tests the names in declaration order and returns at the first equal one.
     */
    public String getChannelId() {
        // The channel name is read again on every call, not cached.
        String channelId = AnalyticsConfig.getChannel(CartoonApplication.getsInstance());
        if (!TextUtils.isEmpty(channelId)) {
            if (Channel.YMBL.getName().equals(channelId)) {
                return Channel.YMBL.getId();
            } else if (Channel.OPPO.getName().equals(channelId)) {
                return Channel.OPPO.getId();
            } else if (Channel.LENOVO.getName().equals(channelId)) {
                return Channel.LENOVO.getId();
            } else if (Channel.SOGOU.getName().equals(channelId)) {
                return Channel.SOGOU.getId();
            } else if (Channel.VIVO.getName().equals(channelId)) {
                return Channel.VIVO.getId();
            } else if (Channel.C360.getName().equals(channelId)) {
                return Channel.C360.getId();
            } else if (Channel.HUAWEI.getName().equals(channelId)) {
                return Channel.HUAWEI.getId();
            } else if (Channel.YINGYONGBAO.getName().equals(channelId)) {
                return Channel.YINGYONGBAO.getId();
            } else if (Channel.BAIDU.getName().equals(channelId)) {
                return Channel.BAIDU.getId();
            } else if (Channel.XIAOMI.getName().equals(channelId)) {
                return Channel.XIAOMI.getId();
            } else if (Channel.MUMAYI.getName().equals(channelId)) {
                return Channel.MUMAYI.getId();
            } else if (Channel.EOEMARKET.getName().equals(channelId)) {
                return Channel.EOEMARKET.getId();
            } else if (Channel.JIFENG.getName().equals(channelId)) {
                return Channel.JIFENG.getId();
            } else if (Channel.LETV.getName().equals(channelId)) {
                return Channel.LETV.getId();
            } else if (Channel.LIQUCN.getName().equals(channelId)) {
                return Channel.LIQUCN.getId();
            } else if (Channel.APPFUN.getName().equals(channelId)) {
                return Channel.APPFUN.getId();
            } else if (Channel.CRSKY.getName().equals(channelId)) {
                return Channel.CRSKY.getId();
            } else if (Channel.ANZHUOYUAN.getName().equals(channelId)) {
                return Channel.ANZHUOYUAN.getId();
            } else if (Channel.COOLAPK.getName().equals(channelId)) {
                return Channel.COOLAPK.getId();
            } else if (Channel.PUGONGYING.getName().equals(channelId)) {
                return Channel.PUGONGYING.getId();
            } else if (Channel.WANDOUJIA.getName().equals(channelId)) {
                return Channel.WANDOUJIA.getId();
            } else if (Channel.PP.getName().equals(channelId)) {
                return Channel.PP.getId();
            } else if (Channel.PCHOME.getName().equals(channelId)) {
                return Channel.PCHOME.getId();
            } else if (Channel.PCONLINE.getName().equals(channelId)) {
                return Channel.PCONLINE.getId();
            } else if (Channel.TT.getName().equals(channelId)) {
                return Channel.TT.getId();
            } else if (Channel.MEIZU.getName().equals(channelId)) {
                return Channel.MEIZU.getId();
            } else if (Channel.ALI.getName().equals(channelId)) {
                return Channel.ALI.getId();
            } else if (Channel.WEIBO.getName().equals(channelId)) {
                return Channel.WEIBO.getId();
            } else if (Channel.GIONEE.getName().equals(channelId)) {
                return Channel.GIONEE.getId();
            } else if (Channel.FENSITONG.getName().equals(channelId)) {
                return Channel.FENSITONG.getId();
            } else if (Channel.PUFEI.getName().equals(channelId)) {
                return Channel.PUFEI.getId();
            } else {
                // A non-empty name that matches no constant, such as "foo", returns the channel_id
                // saved in SharedPreferences. If none is saved, the default comes from the
                // one-argument getString.
                return SharedPreferencesUtil.getInstance().getString("channel_id");
            }
        } else {
            // A null or empty channel name gives the YMBL id "1".
            return Channel.YMBL.getId();
        }
    }


}
