package com.weltevia.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had: it answers every call of api/BookApiService
 * (the reader API and the sign host) from the in-memory state of {@link Backend}. Billing stays
 * unpaid: only a test's own call of {@link #fund} or {@link #setVip} gives a user balance or VIP.
 * Start: {@code new ReaderServer(0).start()}, or {@code main} with a port.
 */
public class ReaderServer {

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Backend backend = new Backend();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    public ReaderServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Backend b = backend;
        route("api/sys/getChannelId", b::sysInit);
        route("api/sys/activate-dev", b::activeDev);
        route("api/sys/check-app-version", b::checkVersion);
        route("api/recom/get-adv", b::advert);
        route("api/recom/home-adv", b::advert);
        route("api/user/mob-verifi-code", b::getVerifyCode);
        route("api/user/mobile-register", b::register);
        route("api/user/user-login", b::login);
        route("api/user/visitors-login", b::autoLogin);
        route("api/user/oauth-login", b::thirdLogin);
        route("api/user/oauth-bind", b::bindAccount);
        route("api/user/oauth-un-bind", b::unBindAccount);
        route("api/user/oauth-check", b::checkBind);
        route("api/user/retrieve-pwd", b::findPassWord);
        route("api/user/bind-mobile", b::bindPhone);
        route("api/user/user-info", b::getUserInfo);
        route("api/PersonalCenter/UserStatus", b::getUserInfo);
        route("api/user/user-info-edit", b::editUserInfo);
        route("api/user/upload-avatar", b::uploadAvatar);
        route("api/user/log-out", b::exitLogin);
        route("api/user/register-push-device", b::sendRegisterId);
        route("api/PersonalCenter/ModifyPwd", b::changePassword);
        route("api/user/user-level", b::getUserLevel);
        route("api/user/cancel-monthly-pay", b::cancelMonthlyPay);
        route("api/user/user-task-list", b::dailyTask);
        route("api/user/user-task", b::userTask);
        route("api/user/growth-level", b::getGrowGradeList);
        route("api/user/exchange-growth-reward", b::exchangeGrowthReward);
        route("api/user/my-integral", b::getMyIntegration);
        route("api/user/pay-records", b::getPayRecord);
        route("api/user/reward-records", b::getRewardRecord);
        route("api/user/buy-records", b::getSubRecord);
        route("api/user/user-rewards-list", b::getWorkRecord);
        route("api/user/auto-buy-list", b::getAutoSubRecord);
        route("api/user/edit-auto-buy-list", b::delAutoSubRecord);
        route("Sign/getToday", b::getTodaySign);
        route("Sign/doSign2", b::doSign);
        route("Sign/list2", b::getSignList);
        route("api/book/category", b::getCategory);
        route("api/book/cate-detail", b::getCateList);
        route("api/book/ranking", b::getRanking);
        route("api/book/search", b::getSearch);
        route("api/book/search-keywords", b::getSearchKeywords);
        route("api/recom/search-none", b::getSearchNone);
        route("api/recom/book-info-recom", b::getDetailRecommend);
        route("api/recom/sign-in", b::getSignRecommend);
        route("api/recom/vip-home", b::getVipRecommend);
        route("api/recom/recom", b::recommend);
        route("api/recom/index", b::getIndex);
        route("api/book/cartoon-info", b::cartoonInfo);
        route("api/book/chapters", b::getChapters);
        route("api/book/contents", b::chapterContents);
        route("api/book/chapter-buy", b::chapterBuy);
        route("api/user/push-read-history", b::pushReadHistory);
        route("api/book/read-history", b::getHistoryList);
        route("api/book/del-read-history", b::editHistory);
        route("api/user/collect-list", b::getCollectList);
        route("api/book/colloction", b::collection);
        route("api/user/edit-collect", b::editCollect);
        route("api/book/comments", b::getComments);
        route("api/book/comment-thumb", b::commentPraise);
        route("api/book/commit-comment", b::sendComment);
        route("api/book/book-rewards-prop", b::getRewardPropInfo);
        route("api/user/app-rewards", b::rewardProp);
        route("api/user/book-rewards-list", b::rewardRanking);
    }

    private void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    public ReaderServer start() {
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook (no HTTP endpoint): a recharge of amount coins for the user. */
    public void fund(String uid, int amount) {
        synchronized (backend) {
            backend.fund(uid, amount);
        }
    }

    /** Test hook (no HTTP endpoint): a month of VIP with auto-renewal, or none. */
    public void setVip(String uid, boolean vip) {
        synchronized (backend) {
            backend.setVip(uid, vip);
        }
    }

    /** Test hook (no HTTP endpoint): an account from before phone sign-up (id and password, no phone); its id. */
    public String account(String pwd) {
        synchronized (backend) {
            return backend.account(pwd);
        }
    }

    /** Test hook (no HTTP endpoint): publishes a release of the app with this version. */
    public void release(String version) {
        synchronized (backend) {
            backend.version = version;
        }
    }

    /** The push registration id the user's device sent last. */
    public String registerId(String uid) {
        synchronized (backend) {
            return backend.registerId(uid);
        }
    }

    /** The last verify code sent to this phone, as printed on the console. */
    public String verifyCode(String mob) {
        synchronized (backend) {
            return backend.lastCodes.get(mob);
        }
    }

    public static void main(String[] args) throws IOException {
        ReaderServer server = new ReaderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("[reader-stub] backend stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Function<Req, Object> handler = routes.get(path);
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            synchronized (backend) {
                if ("GET".equals(ex.getRequestMethod()) && path.startsWith("download/")) {
                    out = backend.apk(path);
                    type = "application/vnd.android.package-archive";
                } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/")) {
                    out = Backend.image(path);
                    type = "image/png";
                } else if ("GET".equals(ex.getRequestMethod())) {
                    out = backend.avatar(path);
                    type = "image/jpeg";
                } else {
                    Object result;
                    try {
                        result = handler == null ? null : handler.apply(req);
                    } catch (Backend.Fail f) {
                        result = Backend.m("success", false, "code", f.code, "message", f.getMessage());
                    }
                    out = result == null ? null : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query parameters, then the form body or the parts of a multipart body. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        form(req, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (contentType.startsWith("multipart/") && boundary.find()) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find() || part.length() < split + 6) {
                    continue;
                }
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    req.file = value;
                } else {
                    req.p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void form(Req req, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** One request: its parameters, an uploaded file if any, and the base URL it came in on. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String base;

        String s(String key) {
            String value = p.get(key);
            return value == null ? "" : value.trim();
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }
}
