/*
 * Serves every API call of the reader app from in-memory state built once from the bundled
 * reader-seed.json, so nothing survives a restart. The constructor expands each seeded book into
 * numbered chapters whose ids are the book id times 100 plus the chapter number, for example book
 * 7, chapter 3 gives 703. It also gives each seed comment a freshly created author and marks the
 * tasks of daily groups. Each handler resolves the caller through the token-to-user sessions map.
 * It then answers with an ok(...) map or throws Fail with a code and message.
 */
package com.weltevia.stub.server;

import com.google.gson.Gson;
import com.weltevia.stub.server.ReaderServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: the state (seed catalogue plus the users and all they do, in
 * memory) and one handler per API call. Each handler answers with the JSON names of the app's
 * beans, computed from this state. Billing stays unpaid: nothing here gives paid coins or VIP; the
 * one gift is 50 reading coins (gift money) for binding a first phone.
 */
final class Backend {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Seed seed;
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Chapter> chapters = new HashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, Object>> rewards = new ArrayList<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    /** The newest release of the app; a test may publish a newer one (ReaderServer.release). */
    String version;
    private int nextId = 1;

    Backend() {
        seed = new Gson().fromJson(new InputStreamReader(Backend.class.getResourceAsStream("/reader-seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        for (Book b : seed.books) {
            books.put(b.bid, b);
            for (int n = 1; n <= b.chapters; n++) {
                Chapter c = new Chapter();
                c.book = b;
                c.cid = String.valueOf(Integer.parseInt(b.bid) * 100 + n);
                c.title = "第" + n + "话";
                c.price = b.paidFrom > 0 && n >= b.paidFrom ? b.price : 0;
                b.list.add(c);
                chapters.put(c.cid, c);
            }
        }
        for (Comment c : seed.comments) {
            User author = newUser("", "", "");
            author.nickName = c.userName;
            c.id = nextId++;
            c.uid = author.uid;
            c.time = now() - c.minutesAgo * 60L;
            for (int i = 0; i < c.praise; i++) {
                c.praisedBy.add("seed" + i);
            }
            comments.add(c);
        }
        for (TaskGroup g : seed.tasks) {
            for (Task t : g.items) {
                t.daily = "1".equals(g.isDailyTask);
                tasks.put(t.code, t);
            }
        }
        version = seed.version;
    }

    // ---- shared helpers ----

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("success", true, "code", 0, "message", "成功", "data", data);
    }

    /** One page of a list, by page (or pageIndex) and pageSize, with totalPage and count. */
    static Map<String, Object> page(Req r, List<?> all, String key, Object... more) {
        int size = Math.max(1, r.i("pageSize", 20));
        int page = Math.max(1, r.i("page", r.i("pageIndex", 1)));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> map = m(more);
        map.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        map.put("totalPage", (all.size() + size - 1) / size);
        map.put("count", all.size());
        map.put("page", page);
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String time(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDateTime().format(TIME);
    }

    /** The signed-in user, or a 1006 (no token: log in) / 1005 (token not valid: cleared) answer. */
    private User need(Req r) {
        if (r.s("token").isEmpty()) {
            throw new Fail(1006, "请先登录");
        }
        User u = sessions.get(r.s("token"));
        if (u == null) {
            throw new Fail(1005, "登录已失效，请重新登录");
        }
        return u;
    }

    private User opt(Req r) {
        return sessions.get(r.s("token"));
    }

    private Book book(Req r) {
        Book b = books.get(r.s("bid"));
        if (b == null) {
            throw fail("漫画不存在");
        }
        return b;
    }

    private List<String> bids(Req r) {
        List<String> list = new ArrayList<>();
        for (String bid : r.s("bids").split(",")) {
            if (!bid.trim().isEmpty()) {
                list.add(bid.trim());
            }
        }
        if (list.isEmpty()) {
            throw fail("请选择漫画");
        }
        return list;
    }

    // ---- system ----

    Object sysInit(Req r) {
        return ok(m("channelId", r.s("channel_id").isEmpty() ? "1" : r.s("channel_id")));
    }

    Object activeDev(Req r) {
        return ok(null);
    }

    Object checkVersion(Req r) {
        Map<String, Object> answer = ok(m("downloadLink", r.base + "download/reader.apk"));
        answer.put("version", version);
        return answer;
    }

    /** The package of the newest release (GET download/reader.apk): its name and version, padded to 64 KB. */
    byte[] apk(String path) {
        if (!path.equals("download/reader.apk")) {
            return null;
        }
        byte[] apk = new byte[64 * 1024];
        byte[] label = ("reader " + version).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(label, 0, apk, 0, label.length);
        return apk;
    }

    /** The start advert: the first book's banner, 3 seconds; a tap opens the book (type "1"). */
    Object advert(Req r) {
        String bid = seed.books.get(0).bid;
        return ok(m("url", r.base + "img/banner/" + bid + ".jpg", "time", 3, "type", "1", "data", bid, "isPay", false));
    }

    // ---- accounts ----

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User user(String uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return u;
    }

    /** An account from before phone sign-up: an id and a password, no phone. */
    String account(String pwd) {
        return newUser("", pwd, "用户").uid;
    }

    String registerId(String uid) {
        return user(uid).registerId;
    }

    private User newUser(String phone, String pwd, String nickName) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.pwd = pwd;
        u.nickName = nickName + u.uid;
        users.put(u.uid, u);
        return u;
    }

    private Object session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        Map<String, Object> answer = ok(info(u));
        answer.put("token", token);
        return answer;
    }

    private String mob(Req r) {
        if (!r.s("mob").matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return r.s("mob");
    }

    private String pwd(Req r, String key) {
        if (r.s(key).length() < 6) {
            throw fail("密码至少6位");
        }
        return r.s(key);
    }

    /** Checks the verify code issued for this phone and purpose, and uses it up. */
    private void checkCode(Req r, String type) {
        if (!r.s("mobKey").equals(codes.get(r.s("mob") + "#" + type))) {
            throw fail("验证码错误");
        }
        codes.remove(r.s("mob") + "#" + type);
    }

    /** type 1 register, 2 bind phone, 3 reset password. The code is printed in place of an SMS. */
    Object getVerifyCode(Req r) {
        String mob = mob(r);
        String type = r.s("type");
        boolean known = byPhone(mob) != null;
        if (!type.matches("[123]")) {
            throw fail("验证码类型错误");
        } else if (known && !"3".equals(type)) {
            throw fail("该手机号已被注册");
        } else if (!known && "3".equals(type)) {
            throw fail("该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mob + "#" + type, code);
        lastCodes.put(mob, code);
        System.out.println("[reader-stub] SMS verify code for " + mob + " (type " + type + "): " + code);
        return ok(null);
    }

    Object register(Req r) {
        String mob = mob(r);
        String pwd = pwd(r, "pwd");
        if (byPhone(mob) != null) {
            throw fail("该手机号已被注册");
        }
        checkCode(r, "1");
        return session(newUser(mob, pwd, "用户"));
    }

    /** The account is the phone, or the user id (an account from before phone sign-up has only that). */
    Object login(Req r) {
        User u = byPhone(r.s("account")) != null ? byPhone(r.s("account")) : users.get(r.s("account"));
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(r.s("pwd"))) {
            throw fail("账号或密码错误");
        }
        return session(u);
    }

    /** A visitor account per device, so a guest can buy a chapter before registering. */
    Object autoLogin(Req r) {
        for (User u : users.values()) {
            if (u.phone.isEmpty() && !r.s("device_id").isEmpty() && r.s("device_id").equals(u.deviceId)) {
                return session(u);
            }
        }
        User u = newUser("", "", "游客");
        u.deviceId = r.s("device_id");
        return session(u);
    }

    /** Third-party accounts: the platform's token can't be verified here, so none is accepted. */
    private void oauth(Req r) {
        if (!r.s("oType").matches("[123]") || r.s("openId").isEmpty() || r.s("accessToken").isEmpty()) {
            throw fail("授权信息不完整");
        }
        throw fail("第三方授权校验失败");
    }

    Object thirdLogin(Req r) {
        oauth(r);
        return null;
    }

    Object bindAccount(Req r) {
        need(r);
        oauth(r);
        return null;
    }

    Object unBindAccount(Req r) {
        need(r);
        if (!r.s("oType").matches("[123]")) {
            throw fail("账号类型错误");
        }
        throw fail("未绑定该账号");
    }

    Object checkBind(Req r) {
        User u = need(r);
        return ok(m("phone", u.phone, "weChat", "0", "sina", "0", "qq", "0"));
    }

    Object findPassWord(Req r) {
        User u = byPhone(mob(r));
        String pwd = pwd(r, "pwd");
        if (u == null) {
            throw fail("该手机号尚未注册");
        }
        checkCode(r, "3");
        u.pwd = pwd;
        return ok(null);
    }

    /** A first phone (not a change of phone) brings 50 reading coins, as linked accounts promise. */
    Object bindPhone(Req r) {
        User u = need(r);
        String mob = mob(r);
        String pwd = u.pwd.isEmpty() ? pwd(r, "pwd") : u.pwd;
        if (byPhone(mob) != null) {
            throw fail("该手机号已被绑定");
        }
        checkCode(r, "2");
        if (u.phone.isEmpty()) {
            u.giftMoney += 50;
            u.rewardLog.add(0, m("activityName", "绑定手机", "rewordMoney", 50, "rewordType", "阅读币", "confirmTime", String.valueOf(now())));
        }
        u.phone = mob;
        u.pwd = pwd;
        did(u, "bindPhone");
        return ok(null);
    }

    Object getUserInfo(Req r) {
        return ok(info(need(r)));
    }

    Object editUserInfo(Req r) {
        User u = need(r);
        if (r.p.containsKey("gender")) {
            if (!r.s("gender").matches("[013]")) {
                throw fail("性别错误");
            }
            u.gender = r.s("gender");
        }
        if (r.p.containsKey("birthday")) {
            try {
                u.birthday = LocalDate.parse(r.s("birthday")).toString();
            } catch (RuntimeException e) {
                throw fail("生日格式错误");
            }
        }
        if (r.p.containsKey("nickName")) {
            if (r.s("nickName").length() < 2 || r.s("nickName").length() > 20) {
                throw fail("昵称长度为2到20个字");
            }
            u.nickName = r.s("nickName");
        }
        if (!u.gender.equals("3") && !u.birthday.isEmpty()) {
            did(u, "editInfo");
        }
        return ok(info(u));
    }

    Object uploadAvatar(Req r) {
        User u = need(r);
        if (r.file == null || r.file.length == 0) {
            throw fail("请选择头像");
        }
        u.avatarBytes = r.file;
        u.avatar = r.base + "avatar/" + u.uid + ".jpg?v=" + (nextId++);
        return ok(info(u));
    }

    /**
     * The art of the catalogue (covers, pages, banners, icons under img/), which the stand-in has
     * none of: a placeholder of one solid colour per picture, pages at their 800x1200 size.
     */
    static byte[] image(String path) {
        boolean page = path.matches("img/book/\\d+/\\d+/\\d+\\.jpg");
        BufferedImage image = new BufferedImage(page ? 800 : 300, page ? 1200 : 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.35f, 0.85f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    byte[] avatar(String path) {
        User u = users.get(path.replaceAll("^avatar/(\\d+)\\.jpg$", "$1"));
        return u == null ? null : u.avatarBytes;
    }

    Object exitLogin(Req r) {
        need(r);
        sessions.remove(r.s("token"));
        return ok(null);
    }

    Object sendRegisterId(Req r) {
        User u = need(r);
        if (r.s("register_id").isEmpty()) {
            throw fail("设备标识为空");
        }
        u.registerId = r.s("register_id");
        return ok(null);
    }

    Object changePassword(Req r) {
        User u = need(r);
        if (u.pwd.isEmpty() || !u.pwd.equals(r.s("pwd"))) {
            throw fail("原密码错误");
        }
        u.pwd = pwd(r, "newPwd");
        return ok(null);
    }

    private int memberLevel(User u) {
        int level = 0;
        for (MemberLevel l : seed.memberLevels) {
            level += u.chargeTotal >= l.charge ? 1 : 0;
        }
        return Math.max(1, level);
    }

    private boolean vip(User u) {
        return u.vipUntil > now();
    }

    private Map<String, Object> info(User u) {
        int done = 0;
        for (Task t : tasks.values()) {
            done += t.daily && done(u, t) ? 1 : 0;
        }
        long dailyCount = tasks.values().stream().filter(t -> t.daily).count();
        return m("uid", u.uid, "userName", u.phone.isEmpty() ? u.nickName : u.phone, "nickName", u.nickName,
                "avatar", u.avatar, "mob", u.phone, "phone", u.phone, "gender", u.gender, "birthday", u.birthday,
                "pwdEmpty", u.pwd.isEmpty() ? "0" : "1", "isMobCheck", u.phone.isEmpty() ? "0" : "1",
                "vipMoney", String.valueOf(u.vipMoney), "giftMoney", String.valueOf(u.giftMoney),
                "chargeTotal", String.valueOf(u.chargeTotal), "userLevel", String.valueOf(memberLevel(u)),
                "currentLevelName", seed.memberLevels.get(memberLevel(u) - 1).levelName,
                "bonusPoints", String.valueOf(u.points), "growthGrade", String.valueOf(growLevel(u)), "isYear", "0",
                "isMonthly", vip(u), "isAutoPay", vip(u) && u.autoPay,
                "expiryDate", u.vipUntil == 0 ? null : vip(u) ? time(u.vipUntil).substring(0, 10) : "已过期",
                "adMsg", !vip(u) ? "" : u.autoPay ? "将于" + time(u.vipUntil - 24 * 3600).substring(0, 10) + "自动续费1个月" : "到期后不再自动续费",
                "dailyTasksDesc", "已完成" + done + "/" + dailyCount,
                "bindPhoneDesc", u.phone.isEmpty() ? "绑定手机送成长值" : "", "weChat", "0", "sina", "0", "qq", "0");
    }

    Object getUserLevel(Req r) {
        User u = need(r);
        Map<String, Object> info = info(u);
        List<Map<String, Object>> items = new ArrayList<>();
        for (MemberLevel l : seed.memberLevels) {
            items.add(m("levelName", l.levelName, "desc", l.desc, "conditions", l.conditions, "state", u.chargeTotal >= l.charge));
        }
        info.put("items", items);
        return ok(info);
    }

    Object cancelMonthlyPay(Req r) {
        User u = need(r);
        if (!r.s("orderType").matches("101|105")) {
            throw fail("支付方式错误");
        } else if (!vip(u) || !u.autoPay) {
            throw fail("您没有开通自动续费");
        }
        u.autoPay = false;
        return ok(null);
    }

    void fund(String uid, int amount) {
        User u = user(uid);
        u.vipMoney += amount;
        u.chargeTotal += amount;
        u.payLog.add(0, m("pType", "测试充值", "orderNumber", "T" + now() + (nextId++), "addTime", String.valueOf(now()),
                "isSuccess", "1", "payAmount", amount));
    }

    void setVip(String uid, boolean vip) {
        User u = user(uid);
        u.vipUntil = vip ? now() + 30L * 24 * 3600 : 0;
        u.autoPay = vip;
    }

    /** Takes the price from gift money first, then from the user's coins; null if they fall short. */
    private int[] pay(User u, int price) {
        if (u.giftMoney + u.vipMoney < price) {
            return null;
        }
        int gift = Math.min(u.giftMoney, price);
        u.giftMoney -= gift;
        u.vipMoney -= price - gift;
        return new int[]{price - gift, gift};
    }

    // ---- tasks, growth, points, sign-in ----

    private String taskKey(Task t) {
        return t.daily ? t.code + "@" + today() : t.code;
    }

    private boolean done(User u, Task t) {
        return u.progress.getOrDefault(taskKey(t), 0) >= t.target;
    }

    /** The user did what task code asks; at its target the task pays its points and growth once. */
    private void did(User u, String code) {
        Task t = tasks.get(code);
        if (t != null && !done(u, t) && u.progress.merge(taskKey(t), 1, Integer::sum) >= t.target) {
            award(u, t.content, t.points, t.growth);
        }
    }

    private void award(User u, String title, int points, int growth) {
        u.points += points;
        u.pointLog.add(0, m("title", title, "createTime", String.valueOf(now()), "points", "+" + points));
        int gained = vip(u) ? growth * 2 : growth;
        u.growth += gained;
        u.growthByDay.merge(today(), gained, Integer::sum);
    }

    Object dailyTask(Req r) {
        User u = need(r);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (TaskGroup g : seed.tasks) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Task t : g.items) {
                items.add(m("taskID", t.code, "taskImg", r.base + "img/task/" + t.code + ".png", "taskContent", t.content,
                        "taskReward", "+" + t.points + "积分", "taskCompletionStatues", done(u, t),
                        "taskCompletionProgress", "(" + Math.min(t.target, u.progress.getOrDefault(taskKey(t), 0)) + "/" + t.target + ")",
                        "jumpScheme", m("path", t.path)));
            }
            groups.add(m("taskName", g.taskName, "isDailyTask", g.isDailyTask, "items", items));
        }
        return ok(m("dailyGrowth", String.valueOf(u.growthByDay.getOrDefault(today(), 0)), "point", String.valueOf(u.points),
                "tasks", groups));
    }

    /** The app reports the tasks only it can see done (such as rating it), by their code. */
    Object userTask(Req r) {
        User u = need(r);
        Task t = tasks.get(r.s("code"));
        if (t == null || !t.report) {
            throw fail("任务不存在");
        } else if (done(u, t)) {
            throw fail("任务已完成");
        }
        did(u, t.code);
        return ok(null);
    }

    private int growLevel(User u) {
        int level = 0;
        for (Level l : seed.levels) {
            level = u.growth >= l.growthValue ? l.level : level;
        }
        return level;
    }

    Object getGrowGradeList(Req r) {
        User u = need(r);
        int current = growLevel(u);
        List<Level> levels = seed.levels;
        int next = current + 1 < levels.size() ? levels.get(current + 1).growthValue : levels.get(levels.size() - 1).growthValue;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Level l : levels) {
            boolean complete = u.growth >= l.growthValue;
            boolean received = u.received.contains(l.level);
            items.add(m("level", l.level, "growthValue", l.growthValue, "rewardDesc", m("reward1", l.reward1, "reward2", l.reward2),
                    "isComplete", complete ? 1 : 0, "received", received ? 1 : 0,
                    "buttonTxt", received ? "已领取" : complete ? "领取" : "未达成"));
        }
        return ok(m("userInfo", m("uid", u.uid, "avatar", u.avatar, "isMonthly", vip(u), "isYear", 0),
                "currentLevel", current, "nextLevelValue", next, "maxLevel", levels.get(levels.size() - 1).level,
                "currentGrowth", u.growth, "isSpeedUp", vip(u) ? 1 : 0, "items", items));
    }

    Object exchangeGrowthReward(Req r) {
        User u = need(r);
        Level level = null;
        for (Level l : seed.levels) {
            level = String.valueOf(l.level).equals(r.s("level")) ? l : level;
        }
        if (level == null || level.points == 0) {
            throw fail("等级不存在");
        } else if (u.growth < level.growthValue) {
            throw fail("成长值不足");
        } else if (!u.received.add(level.level)) {
            throw fail("奖励已领取");
        }
        u.points += level.points;
        u.pointLog.add(0, m("title", "LV" + level.level + "成长奖励", "createTime", String.valueOf(now()), "points", "+" + level.points));
        return ok(m("level", String.valueOf(level.level), "info", level.points + "积分," + "当前积分" + u.points));
    }

    /** type 1: points gained, 2: points spent, anything else: all. */
    Object getMyIntegration(Req r) {
        User u = need(r);
        String type = r.s("type");
        List<Map<String, Object>> list = u.pointLog.stream().filter(p -> !type.matches("[12]")
                || String.valueOf(p.get("points")).startsWith("+") == "1".equals(type)).collect(Collectors.toList());
        return ok(page(r, list, "items", "bonusPoints", u.points));
    }

    private Map<String, Object> signInfo(User u) {
        LocalDate day = u.signDays.contains(today()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int streak = 0;
        for (; u.signDays.contains(day.toString()); day = day.minusDays(1)) {
            streak++;
        }
        String month = today().substring(0, 8);
        List<Integer> days = new ArrayList<>();
        for (String signed : u.signDays) {
            if (signed.startsWith(month)) {
                days.add(Integer.parseInt(signed.substring(8)));
            }
        }
        return m("todayIsSign", u.signDays.contains(today()), "signDays", streak, "days", days);
    }

    Object getTodaySign(Req r) {
        return ok(m("todayIsSign", need(r).signDays.contains(today())));
    }

    Object doSign(Req r) {
        User u = need(r);
        if (!u.signDays.add(today())) {
            throw fail("今天已经签到过了");
        }
        did(u, "sign");
        Map<String, Object> answer = ok(signInfo(u));
        answer.put("message", "签到成功");
        return answer;
    }

    Object getSignList(Req r) {
        return ok(signInfo(need(r)));
    }

    // ---- user records ----

    Object getPayRecord(Req r) {
        return ok(page(r, need(r).payLog, "items"));
    }

    /** Bonus coins: the one promotion here gives them for binding a first phone. */
    Object getRewardRecord(Req r) {
        return ok(page(r, need(r).rewardLog, "items"));
    }

    Object getSubRecord(Req r) {
        return ok(page(r, need(r).buyLog, "items"));
    }

    Object getWorkRecord(Req r) {
        User u = need(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reward : rewards) {
            if (u.uid.equals(reward.get("uid"))) {
                list.add(0, m("bookname", books.get(reward.get("bid")).bookTitle, "createTime", String.valueOf(reward.get("time")),
                        "vipMoney", String.valueOf(reward.get("vip")), "giftMoney", String.valueOf(reward.get("gift")), "bid", reward.get("bid")));
            }
        }
        return ok(page(r, list, "items"));
    }

    Object getAutoSubRecord(Req r) {
        User u = need(r);
        List<Map<String, Object>> items = new ArrayList<>();
        u.autoBuy.forEach((bid, time) -> items.add(m("bookTitle", books.get(bid).bookTitle, "addtime", String.valueOf(time), "bid", bid)));
        return ok(m("items", items, "totalPage", 1));
    }

    Object delAutoSubRecord(Req r) {
        User u = need(r);
        u.autoBuy.keySet().removeAll(bids(r));
        return ok(null);
    }

    // ---- catalogue ----

    private int hot(Book b) {
        int collectors = 0;
        for (User u : users.values()) {
            collectors += u.collects.containsKey(b.bid) ? 1 : 0;
        }
        return b.hits + collectors * 100 + bookRewards(b.bid) / 10;
    }

    private Category category(Book b) {
        return seed.categories.stream().filter(c -> c.classId == b.classId).findFirst().orElse(new Category());
    }

    private Chapter last(Book b) {
        return b.list.get(b.list.size() - 1);
    }

    private Map<String, Object> bookInfo(Req r, Book b) {
        User u = opt(r);
        return m("type", 0, "bid", b.bid, "bookTitle", b.bookTitle, "cover", cover(r, b), "author", b.author,
                "keywords", b.keywords, "state", b.state, "lastUpdateTitle", last(b).title, "hits", b.hits, "hot", hot(b),
                "colloctioned", u != null && u.collects.containsKey(b.bid) ? 1 : 0);
    }

    private String cover(Req r, Book b) {
        return r.base + "img/book/" + b.bid + "/cover.jpg";
    }

    private List<Map<String, Object>> infos(Req r, List<Book> list) {
        return list.stream().map(b -> bookInfo(r, b)).collect(Collectors.toList());
    }

    /** Books of a ranking or home section, best first. Unknown types rank by popularity. */
    private List<Book> rank(String type) {
        List<Book> list = new ArrayList<>(books.values());
        if ("newOnline".equals(type)) {
            list.sort(Comparator.comparing((Book b) -> b.updated).reversed());
            return list;
        }
        list.removeIf(b -> "over".equals(type) && !"完结".equals(b.state) || "free".equals(type) && b.paidFrom > 0
                || "monthly".equals(type) && !b.monthly);
        list.sort(Comparator.comparingInt((Book b) -> hot(b)).reversed());
        return list;
    }

    Object getCategory(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Category c : seed.categories) {
            items.add(m("classId", c.classId, "className", c.className, "image", r.base + "img/category/" + c.classId + ".png"));
        }
        return ok(m("items", items));
    }

    Object getCateList(Req r) {
        List<Book> list = rank("popu".equals(r.s("sortType")) ? "hot" : "newOnline");
        list.removeIf(b -> !String.valueOf(b.classId).equals(r.s("classId")));
        return ok(page(r, infos(r, list), "items"));
    }

    Object getRanking(Req r) {
        return ok(page(r, infos(r, rank(r.s("rankType"))), "items"));
    }

    /** Matches the keyword in title, author or keywords; searches that find books become hot keywords. */
    Object getSearch(Req r) {
        String keyword = r.s("keyword").toLowerCase();
        if (keyword.isEmpty()) {
            throw fail("请输入搜索内容");
        }
        List<Book> list = rank("hot");
        list.removeIf(b -> !(b.bookTitle + "|" + b.author + "|" + b.keywords).toLowerCase().contains(keyword));
        if (!list.isEmpty() && r.i("page", 1) == 1) {
            searches.merge(r.s("keyword"), 1, Integer::sum);
        }
        return ok(page(r, infos(r, list), "result"));
    }

    Object getSearchKeywords(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        seed.hotKeywords.forEach(k -> counts.put(k, 0));
        counts.putAll(searches);
        return ok(counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> m("keywords", e.getKey())).collect(Collectors.toList()));
    }

    Object getSearchNone(Req r) {
        return ok(m("items", infos(r, rank("hot").subList(0, Math.min(6, books.size())))));
    }

    Object getDetailRecommend(Req r) {
        List<Book> list = rank("hot");
        list.removeIf(b -> b.bid.equals(r.s("bid")) || !String.valueOf(b.classId).equals(r.s("classId")));
        return ok(m("items", infos(r, list)));
    }

    Object getSignRecommend(Req r) {
        return ok(m("items", infos(r, rank("free"))));
    }

    Object getVipRecommend(Req r) {
        return ok(m("items", infos(r, rank("monthly"))));
    }

    /** The editor's picks: the six latest updated books, each opening at its first chapter. */
    Object recommend(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Book b : rank("newOnline").subList(0, Math.min(6, books.size()))) {
            items.add(m("type", 0, "img", cover(r, b), "title", b.bookTitle, "pushDate", b.updated.substring(0, 10),
                    "content", b.intro, "isPay", false, "bid", b.bid, "cid", b.list.get(0).cid));
        }
        return ok(page(r, items, "items"));
    }

    Object getIndex(Req r) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Map<String, String> banner : seed.banners) {
            banners.add(m("img", r.base + "img/banner/" + banner.get("bid") + ".jpg", "bid", banner.get("bid"), "isPay", false));
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Section s : seed.sections) {
            List<Book> list = rank(s.sectionName);
            sections.add(m("title", s.title, "desc", s.desc, "type", s.type, "sectionName", s.sectionName,
                    "icon", r.base + "img/section/" + s.sectionName + ".png", "items", infos(r, list.subList(0, Math.min(s.size, list.size())))));
        }
        return ok(m("banner", m("items", banners), "data", sections));
    }

    Object cartoonInfo(Req r) {
        Book b = book(r);
        User u = opt(r);
        b.hits++;
        String[] read = u == null ? null : u.history.get(b.bid);
        int comments = (int) this.comments.stream().filter(c -> c.bid.equals(b.bid)).count();
        int collectors = (int) users.values().stream().filter(x -> x.collects.containsKey(b.bid)).count();
        Category category = category(b);
        return ok(m("bid", b.bid, "cid", read == null ? "0" : read[0], "firstCid", b.list.get(0).cid, "tclassId", b.classId,
                "tclass", category.className, "bookTitle", b.bookTitle, "author", b.author, "state", b.state, "cover", cover(r, b),
                "lastUpdateId", Integer.parseInt(last(b).cid), "lastUpdateTitle", last(b).title,
                "lastUpdateTime", String.valueOf(seconds(b.updated)), "introduction", b.intro, "keywords", b.keywords,
                "comments", comments, "colloctions", collectors, "hot", hot(b),
                "colloctioned", u != null && u.collects.containsKey(b.bid) ? 1 : 0, "bookIsMonthly", b.monthly, "ads", ads(r, b)));
    }

    /** A monthly book's banner: the VIP page (paid). */
    private Map<String, Object> ads(Req r, Book b) {
        return b.monthly ? m("img", r.base + "img/banner/vip.jpg", "url", r.base + "h5/monthly", "isPay", true) : null;
    }

    Object getChapters(Req r) {
        Book b = book(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chapter c : b.list) {
            list.add(m("bid", b.bid, "cid", c.cid, "title", c.title, "isVip", c.price > 0 ? 1 : 0, "orders", b.list.indexOf(c) + 1));
        }
        if ("DESC".equalsIgnoreCase(r.s("sortType"))) {
            Collections.reverse(list);
        }
        return ok(m("count", list.size(), "lastUpdateTime", b.updated, "sortType", r.s("sortType"), "list", list,
                "bookIsMonthly", b.monthly));
    }

    private Chapter chapter(Req r) {
        Chapter c = chapters.get(r.s("cid"));
        if (c == null || !c.book.bid.equals(r.s("bid"))) {
            throw fail("章节不存在");
        }
        return c;
    }

    /**
     * A chapter's pages, with the previous and next chapter ids ("0" for none). A paid chapter is
     * open if bought (an auto-buy book buys it here when the balance allows) or, for a monthly
     * book, to a VIP; otherwise it comes back locked with its price (the user's price line: what
     * chapterBuy takes, the same at every level) and no pages.
     */
    Object chapterContents(Req r) {
        Chapter c = chapter(r);
        Book b = c.book;
        User u = opt(r);
        if (c.price > 0 && u != null && !u.bought.contains(c.cid) && u.autoBuy.containsKey(b.bid) && !(b.monthly && vip(u))) {
            buy(u, c);
        }
        boolean bought = u != null && u.bought.contains(c.cid);
        boolean open = c.price == 0 || bought || b.monthly && u != null && vip(u);
        int index = b.list.indexOf(c);
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int n = 1; open && n <= b.pages; n++) {
            pages.add(m("img", r.base + "img/book/" + b.bid + "/" + c.cid + "/" + n + ".jpg", "width", 800, "height", 1200, "order", n));
        }
        return ok(m("bid", b.bid, "cid", c.cid, "title", c.title,
                "preId", index > 0 ? b.list.get(index - 1).cid : "0",
                "nextId", index < b.list.size() - 1 ? b.list.get(index + 1).cid : "0",
                "isVip", c.price > 0 ? 1 : 0, "isBuy", bought ? 1 : 0, "contents", open ? pages : null,
                "chapterPrice", c.price, "originalChapterPrice", c.price, "bookIsMonthly", b.monthly,
                "userIsMonthly", u != null && vip(u), "userLevel", u == null ? 0 : memberLevel(u),
                "userLevelPriceInfo", c.price == 0 ? "" : (u == null ? "价格：" : seed.memberLevels.get(memberLevel(u) - 1).levelName + "会员价：") + c.price + "阅币",
                "freeReadTickets", 0, "needVistorLogin", !open && u == null, "ads", ads(r, b)));
    }

    private boolean buy(User u, Chapter c) {
        int[] paid = pay(u, c.price);
        if (paid != null) {
            u.bought.add(c.cid);
            u.buyLog.add(0, m("bookTitle", c.book.bookTitle, "title", c.title, "buyTime", String.valueOf(now()),
                    "chapterMoney", paid[0], "BonusMoney", paid[1], "bid", c.book.bid, "cid", c.cid));
        }
        return paid != null;
    }

    Object chapterBuy(Req r) {
        User u = need(r);
        Chapter c = chapter(r);
        if (c.price == 0) {
            throw fail("本章免费，无需购买");
        } else if (u.bought.contains(c.cid)) {
            throw fail("本章已购买");
        } else if ("1".equals(r.s("byTicket"))) {
            throw fail("阅读券不足");
        } else if (!buy(u, c)) {
            throw new Fail(2, "余额不足，请先充值");
        }
        if ("1".equals(r.s("autoBuy"))) {
            u.autoBuy.putIfAbsent(c.book.bid, now());
        }
        return ok(null);
    }

    // ---- shelf and history ----

    private Map<String, Object> shelfBook(Req r, Book b, String[] read, Long added) {
        Chapter c = read == null ? b.list.get(0) : chapters.get(read[0]);
        return m("bid", b.bid, "cid", c.cid, "title", c.title, "bookTitle", b.bookTitle, "cover", cover(r, b), "author", b.author,
                "keywords", b.keywords, "state", b.state, "tclassId", b.classId, "tclass", category(b).className, "lastUpdateTitle", last(b).title,
                "titleAndUpdateTitle", (read == null ? "未读" : "读到" + c.title) + " / 更新至" + last(b).title,
                "lastUpdateTime", String.valueOf(seconds(b.updated)),
                "readTime", read == null ? String.valueOf(added) : read[1]);
    }

    private static <V> List<Map.Entry<String, V>> newestFirst(Map<String, V> map) {
        List<Map.Entry<String, V>> list = new ArrayList<>(map.entrySet());
        Collections.reverse(list);
        return list;
    }

    /** readRecords "bid;cid;seconds" (comma-joined): where the user is in each book. */
    private void record(User u, String records, Map<String, String[]> into) {
        for (String record : records.split(",")) {
            String[] f = record.split(";");
            Chapter c = f.length == 3 ? chapters.get(f[1]) : null;
            if (c != null && c.book.bid.equals(f[0]) && f[2].matches("\\d+")) {
                String[] old = into.remove(f[0]);
                into.put(f[0], old != null && Long.parseLong(old[1]) > Long.parseLong(f[2]) ? old : new String[]{f[1], f[2]});
                if (u != null) {
                    did(u, "read");
                }
            }
        }
    }

    Object pushReadHistory(Req r) {
        User u = need(r);
        record(u, r.s("readRecords"), u.history);
        return ok(null);
    }

    /** requests: the app's local records; a signed-in user's are merged into the account. */
    Object getHistoryList(Req r) {
        User u = opt(r);
        Map<String, String[]> history = u == null ? new LinkedHashMap<>() : u.history;
        record(null, r.s("requests"), history);
        List<Map.Entry<String, String[]>> list = newestFirst(history);
        list.sort(Comparator.comparingLong((Map.Entry<String, String[]> e) -> Long.parseLong(e.getValue()[1])).reversed());
        return ok(page(r, list.stream().map(e -> shelfBook(r, books.get(e.getKey()), e.getValue(), null)).collect(Collectors.toList()), "items"));
    }

    Object editHistory(Req r) {
        need(r).history.keySet().removeAll(bids(r));
        return ok(null);
    }

    Object getCollectList(Req r) {
        User u = need(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : newestFirst(u.collects)) {
            items.add(shelfBook(r, books.get(e.getKey()), u.history.get(e.getKey()), e.getValue()));
        }
        return ok(m("items", items, "totalPage", 1));
    }

    Object collection(Req r) {
        User u = need(r);
        Book b = book(r);
        if (u.collects.containsKey(b.bid)) {
            return ok(m("bid", b.bid, "state", "已在书架"));
        }
        u.collects.put(b.bid, now());
        did(u, "collect");
        return ok(m("bid", b.bid, "state", "收藏成功"));
    }

    Object editCollect(Req r) {
        need(r).collects.keySet().removeAll(bids(r));
        return ok(null);
    }

    // ---- comments and rewards ----

    /** sortType hot: most praised first, then newest; new: newest first. */
    Object getComments(Req r) {
        Book b = book(r);
        User u = opt(r);
        List<Comment> list = comments.stream().filter(c -> c.bid.equals(b.bid)).collect(Collectors.toList());
        Collections.reverse(list);
        if ("hot".equals(r.s("sortType"))) {
            list.sort(Comparator.comparingInt((Comment c) -> c.praisedBy.size()).reversed());
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Comment c : list) {
            User a = users.get(c.uid);
            items.add(m("id", c.id, "userPic", a.avatar, "userName", a.nickName, "isYear", 0, "isMonthly", vip(a),
                    "userLevel", String.valueOf(memberLevel(a)), "postTime", time(c.time), "contents", c.contents,
                    "praise", c.praisedBy.size(), "isPraise", u != null && c.praisedBy.contains(u.uid) ? 1 : 0,
                    "replyCount", c.reply.size(), "reply", c.reply));
        }
        return ok(page(r, items, "list", "bid", b.bid, "bookTitle", b.bookTitle, "sortType", r.s("sortType")));
    }

    Object commentPraise(Req r) {
        User u = need(r);
        Comment comment = comments.stream().filter(c -> String.valueOf(c.id).equals(r.s("tid")) && c.bid.equals(r.s("bid")))
                .findFirst().orElseThrow(() -> fail("评论不存在"));
        if (!comment.praisedBy.add(u.uid)) {
            throw fail("您已经赞过了");
        }
        return ok(null);
    }

    Object sendComment(Req r) {
        User u = need(r);
        Book b = book(r);
        String text = r.s("contents");
        if (text.isEmpty() || text.length() > 200) {
            throw fail("评论内容为1到200个字");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.bid = b.bid;
        c.uid = u.uid;
        c.contents = text;
        c.time = now();
        comments.add(c);
        did(u, "comment");
        return ok(null);
    }

    private int bookRewards(String bid) {
        return rewards.stream().filter(x -> bid.equals(x.get("bid"))).mapToInt(x -> (int) x.get("vip") + (int) x.get("gift")).sum();
    }

    Object getRewardPropInfo(Req r) {
        Book b = book(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Prop p : seed.props) {
            items.add(m("name", p.name, "img", r.base + "img/prop/" + p.money + ".png", "money", p.money));
        }
        return ok(m("rewardsMoney", bookRewards(b.bid), "items", items));
    }

    /** rewardsMoney is the price of one of the props; it is paid and adds to the book's ranking. */
    Object rewardProp(Req r) {
        User u = need(r);
        Book b = book(r);
        int money = r.i("rewardsMoney", 0);
        if (seed.props.stream().noneMatch(p -> p.money == money)) {
            throw fail("道具不存在");
        }
        int[] paid = pay(u, money);
        if (paid == null) {
            throw new Fail(2, "余额不足，请先充值");
        }
        rewards.add(m("uid", u.uid, "bid", b.bid, "vip", paid[0], "gift", paid[1], "time", now(), "month", today().substring(0, 7)));
        did(u, "reward");
        return ok(m("rewardsMoney", bookRewards(b.bid)));
    }

    /** This month's tippers of a book, by the total they gave; plus the caller's own place. */
    Object rewardRanking(Req r) {
        Book b = book(r);
        User me = opt(r);
        Map<String, Integer> totals = new HashMap<>();
        for (Map<String, Object> x : rewards) {
            if (b.bid.equals(x.get("bid")) && today().startsWith((String) x.get("month"))) {
                totals.merge((String) x.get("uid"), (int) x.get("vip") + (int) x.get("gift"), Integer::sum);
            }
        }
        List<String> order = totals.keySet().stream().sorted(Comparator.comparing(totals::get).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> items = new ArrayList<>();
        for (String uid : order) {
            User a = users.get(uid);
            items.add(m("userAvatar", a.avatar, "userName", a.nickName, "vipMoney", String.valueOf(totals.get(uid)),
                    "isYear", 0, "isMonthly", vip(a), "userLevel", String.valueOf(memberLevel(a))));
        }
        Map<String, Object> data = page(r, items, "items");
        if (me != null) {
            data.putAll(m("currentUserRank", String.valueOf(order.indexOf(me.uid) + 1),
                    "currentUserRewardsMoney", String.valueOf(totals.getOrDefault(me.uid, 0)),
                    "currentUserLevel", String.valueOf(memberLevel(me)), "currentUserIsMonthly", vip(me), "currentUserIsYear", 0,
                    "currentUserAvatar", me.avatar, "currentUserName", me.nickName));
        }
        return ok(data);
    }

    // ---- state types ----

    static final class Seed {
        String version;
        List<Category> categories;
        List<Book> books;
        List<String> hotKeywords;
        List<Map<String, String>> banners;
        List<Section> sections;
        List<Prop> props;
        List<TaskGroup> tasks;
        List<Level> levels;
        List<MemberLevel> memberLevels;
        List<Comment> comments;
    }

    static final class Category {
        int classId;
        String className;
    }

    static final class Book {
        String bid, bookTitle, author, keywords, state, updated, intro;
        int classId, hits, chapters, pages, paidFrom, price;
        boolean monthly;
        final transient List<Chapter> list = new ArrayList<>();
    }

    static final class Chapter {
        Book book;
        String cid, title;
        int price;
    }

    static final class Section {
        String title, desc, type, sectionName;
        int size;
    }

    static final class Prop {
        String name;
        int money;
    }

    static final class TaskGroup {
        String taskName, isDailyTask;
        List<Task> items;
    }

    static final class Task {
        String code, content, path;
        int points, growth, target = 1;
        boolean report;
        transient boolean daily;
    }

    static final class Level {
        int level, growthValue, points;
        String reward1, reward2;
    }

    static final class MemberLevel {
        String levelName, desc, conditions;
        int charge;
    }

    /** A comment; seed comments also give their author's name, age, praise count and replies. */
    static final class Comment {
        int id, minutesAgo, praise;
        String bid, uid, contents, userName;
        long time;
        final Set<String> praisedBy = new HashSet<>();
        List<Map<String, String>> reply = new ArrayList<>();
    }

    static final class User {
        String uid, phone, pwd, nickName, avatar = "", gender = "3", birthday = "", deviceId = "", registerId = "";
        int vipMoney, giftMoney, chargeTotal, points, growth;
        long vipUntil;
        boolean autoPay;
        byte[] avatarBytes;
        final Map<String, Long> collects = new LinkedHashMap<>();
        final Map<String, String[]> history = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        final Map<String, Long> autoBuy = new LinkedHashMap<>();
        final Map<String, Integer> progress = new HashMap<>();
        final Map<String, Integer> growthByDay = new HashMap<>();
        final Set<String> signDays = new TreeSet<>();
        final Set<Integer> received = new HashSet<>();
        final List<Map<String, Object>> pointLog = new ArrayList<>();
        final List<Map<String, Object>> payLog = new ArrayList<>();
        final List<Map<String, Object>> buyLog = new ArrayList<>();
        final List<Map<String, Object>> rewardLog = new ArrayList<>();
    }
}
