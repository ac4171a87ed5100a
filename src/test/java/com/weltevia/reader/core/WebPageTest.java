/*
 * Drives WebH5Activity, AlipaysWebActivity and CategoryWebViewActivity by building them from
 * intents, calling their WebViewClient's shouldOverrideUrlLoading directly, and calling the
 * JavaScriptInterface registered as "android" as a page script would. Results are read back from
 * Robolectric shadows: the WebView's last loaded URL, the next started activity or
 * activity-for-result, cookies, toasts, the clipboard and EventBus posts. Small helpers build the
 * intents and seed a fixed user (uid 7, reader7, tok7), so expected URLs and callbacks can be
 * written out in full.
 */
package com.weltevia.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.AlipaysWebActivity;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.GuideActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.utils.MD5Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Web pages: plain and pay pages, the links inside them and the "android" JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    @After
    public void freshInstall() throws Exception {
        LaunchFlowTest.fresh();
    }

    private static WebH5Activity open(Intent intent) {
        // setup runs create, start, resume and visible, so the page's first load or login request
        // has happened on return.
        return Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    /**
     * Null when the WebView never loaded anything, which shows a pay page waiting for login.
     */
    private static String loaded(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /**
     * Consumes one intent from the queue, so successive calls read successive starts in order.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The login screen the page asked for, with request code 19. */
    private static Intent loginFor(Activity page) {
        // receiveResult later matches a result to this intent, which is why it is returned.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(19, login.requestCode);
        return login.intent;
    }

    /**
     * No action is set, so the page is neither a pay nor a monthly page; "Help" is the title later
     * expected on the pages it opens.
     */
    private static Intent plain(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).putExtra("url", url)
                .putExtra("navTitle", "Help").putExtra("showNavigationBar", true);
    }

    private static void logIn() {
        UserInfoManager.getInstance().setUid("7");
        UserInfoManager.getInstance().setUserName("reader7");
        UserInfoManager.getInstance().setToken("tok7");
        UserInfoManager.getInstance().setLoginStatus(true);
    }

    private static WebH5Activity.JavaScriptInterface bridge(WebH5Activity page) {
        // The object the activity registered under "android", the name page scripts call.
        return (WebH5Activity.JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("android");
    }

    @Test
    public void theGuideAgreementOpensAPlainPageWithTheAppCookiesClearedOnClose() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.user_agreement_tv1).performClick();
        // Nobody is logged in, so the page's cookies must carry uid=0 besides the platform and the
        // package name.
        String url = "http://client.api.app.example/api/h5/privateContract";

        ActivityController<WebH5Activity> page = Robolectric.buildActivity(WebH5Activity.class, started(guide, WebH5Activity.class)).setup();
        assertEquals(url, loaded(page.get()));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.title_layout).getVisibility());
        assertEquals(guide.getString(R.string.text_cartoon_agreement1), ((TextView) page.get().findViewById(R.id.title_tv)).getText().toString());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("platform=Android") && cookies.contains("from=com.weltevia.reader") && cookies.contains("uid=0"));

        // Destroying the page must remove the cookies it set for that URL.
        page.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void aPayPageSendsALoggedOutUserToLoginThenLoadsThePayUrl() {
        // With action "pay" and no session, the page asks for login (request code 19) and loads
        // nothing yet.
        WebH5Activity pay = open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).setAction("pay"));
        Intent login = loginFor(pay);
        assertNull(loaded(pay));

        logIn();
        // After a successful login the pay URL is built from the session: uid, username and client
        // version first, the token last; the page also sets its own result to OK.
        shadowOf(pay).receiveResult(login, Activity.RESULT_OK, null);
        String url = loaded(pay);
        assertTrue(url, url.startsWith("https://client.api.bookapp.example/api/Pay/pay?uid=7&username=reader7&client_version=ANDROID_1.0.0&"));
        assertTrue(url, url.endsWith("&app_scheme=weltevia&token=tok7"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // The right title button opens the pay tips as another plain page.
        pay.findViewById(R.id.right_layout_btn).performClick();
        assertEquals("http://client.api.bookapp.example/api/Pay/tips?", started(pay, WebH5Activity.class).getStringExtra("url"));
    }

    @Test
    public void cancellingTheLoginClosesThePayPage() {
        WebH5Activity pay = open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).setAction("monthly"));
        // "monthly" needs a login too, and a cancelled login finishes the page.
        shadowOf(pay).receiveResult(loginFor(pay), Activity.RESULT_CANCELED, null);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void linksInAPageGoToAlipayWeChatThePayIndexOrLoadWithTheCookies() {
        WebH5Activity page = open(plain("http://client.api.reader.example/api/h5/help"));
        WebView view = web(page);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String alipay = "alipays://platformapi/startApp?appId=20000125&h5_route_token=%22RZ42%22&is_h5_route=%22true%22";

        // While no app handles alipays links, the page opens AlipaysWebActivity, which turns the
        // route token and flag into an https continuation URL with the quotes stripped and keeps
        // the "Help" title.
        client.shouldOverrideUrlLoading(view, alipay);
        AlipaysWebActivity alipayPage = Robolectric.buildActivity(AlipaysWebActivity.class, started(page, AlipaysWebActivity.class)).setup().get();
        assertEquals("https://mclient.alipay.com/h5Continue.htm?h5_route_token=RZ42&is_h5_route=true", loaded(alipayPage));
        assertEquals("Help", ((TextView) alipayPage.findViewById(R.id.title_tv)).getText().toString());

        ComponentName alipayApp = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a VIEW filter for the alipays scheme makes the same link resolve, so it now
        // goes out unchanged with CATEGORY_BROWSABLE.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(alipayApp);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(alipayApp, filter);
        client.shouldOverrideUrlLoading(view, alipay);
        Intent app = shadowOf(page).getNextStartedActivity();
        assertEquals(alipay, app.getDataString());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));

        // weixin links are started as ACTION_VIEW even though no app was registered for them.
        client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=9");
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=9", wechat.getDataString());

        // The app's own payIndex opens a new page with uid and the other identifiers appended
        // after "?&", navigation bar shown.
        client.shouldOverrideUrlLoading(view, "http://client.api.reader.example/index/payIndex");
        Intent payIndex = started(page, WebH5Activity.class);
        assertTrue(payIndex.getStringExtra("url"), payIndex.getStringExtra("url").startsWith("http://client.api.reader.example/index/payIndex?&uid=0&"));
        assertTrue(payIndex.getBooleanExtra("showNavigationBar", false));

        // Another site's pay index or page gets neither the identifiers nor the cookies.
        client.shouldOverrideUrlLoading(view, "http://other.example/index/payIndex");
        assertNull(shadowOf(page).getNextStartedActivity());
        // Another site's page loads in the same WebView with no cookies set for it, and the page
        // stays open.
        client.shouldOverrideUrlLoading(view, "http://other.example/page");
        assertEquals("http://other.example/page", loaded(page));
        assertNull(CookieManager.getInstance().getCookie("http://other.example/page"));
        assertFalse(page.isFinishing());

        // The clawloginout path finishes the page.
        client.shouldOverrideUrlLoading(view, "http://client.api.reader.example/clawloginout");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeOpensBooksPayPagesAndOtherPages() {
        WebH5Activity page = open(plain("http://client.api.reader.example/api/h5/help"));
        WebH5Activity.JavaScriptInterface android = bridge(page);

        android.open("{\"path\":\"/book/cartoon-info\",\"bid\":12}");
        // The numeric bid 12 is passed on as the string extra BookId "12".
        assertEquals("12", started(page, BookDetailActivity.class).getStringExtra("BookId"));
        // /pay/vip maps to action "monthly" and /pay/charge to "pay".
        android.open("{\"path\":\"/pay/vip\"}");
        assertEquals("monthly", started(page, WebH5Activity.class).getAction());
        android.open("{\"path\":\"/pay/charge\"}");
        assertEquals("pay", started(page, WebH5Activity.class).getAction());
        // /webview reads its fields from "param"; isPay true gives action "monthly".
        android.open("{\"path\":\"/webview\",\"param\":{\"url\":\"http://e.example/monthly\",\"navTitle\":\"VIP\",\"isPay\":true,\"showNavigationBar\":true}}");
        Intent other = started(page, WebH5Activity.class);
        assertEquals("http://e.example/monthly", other.getStringExtra("url"));
        assertEquals("VIP", other.getStringExtra("navTitle"));
        assertEquals("monthly", other.getAction());
        assertTrue(other.getBooleanExtra("showNavigationBar", false));
    }

    @Test
    public void theBridgeTurnsMainToTheRecommendTab() throws Exception {
        // MainActivity must exist first so the bridge can switch its tab; idling the main looper
        // runs the posted tab change before the check.
        MainActivity main = (MainActivity) LaunchFlowTest.launch();
        WebH5Activity page = open(plain("http://client.api.reader.example/api/h5/help"));
        bridge(page).open("{\"path\":\"/main/recommend\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.main_tab_recommend, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        // The flags must be exactly CLEAR_TOP, bringing the existing MainActivity forward.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(page, MainActivity.class).getFlags());
    }

    @Test
    public void theBridgeLogsInAndAnswersTheCallback() {
        WebH5Activity page = open(plain("http://client.api.reader.example/api/h5/help"));
        // With a callbackFunctionName, /user/login starts login for result and, on RESULT_OK,
        // loads a javascript: URL calling that function with the user's JSON.
        bridge(page).open("{\"path\":\"/user/login\",\"callbackFunctionName\":\"onLogin\"}");
        Intent login = loginFor(page);
        logIn();
        // The JSON sits inside single quotes in the JS call, so this apostrophe must arrive as \'
        // or it would end the string.
        UserInfoManager.getInstance().setNickName("Ann's");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        String js = loaded(page);
        assertTrue(js, js.contains("\"nickName\":\"Ann\\'s\""));
        assertTrue(js, js.startsWith("javascript:onLogin('{\"success\":true, \"data\":{\"uid\":\"7\",\"userName\":\"reader7\","));
        assertTrue(js, js.endsWith("\"token\":\"tok7\"}, \"code\":0}')"));
        // Unlike a pay page, answering the callback leaves this page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void theBridgeSharesCopiesOpensAppsAndSigns() {
        WebH5Activity page = open(plain("http://client.api.reader.example/api/h5/help"));
        WebH5Activity.JavaScriptInterface android = bridge(page);

        android.open("{\"path\":\"/share\",\"callbackFunctionName\":\"onShare\",\"param\":{\"title\":\"t\",\"url\":\"http://s.example\"}}");
        // Share answers its callback with success false and code -1.
        assertEquals("javascript:onShare('{\"success\":false, \"code\":-1}')", loaded(page));

        android.open("{\"path\":\"/openApp\",\"openAppscheme\":\"nosuchapp://open\",\"words\":\"code 42\"}");
        // openApp copies "words" to the clipboard at once; the attempt to open the scheme runs
        // after a delay, which idleFor lets pass before the not-installed toast is checked.
        assertEquals("code 42", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        // An http scheme is loaded into the WebView instead, also after the delay.
        android.open("{\"path\":\"/openApp\",\"openAppscheme\":\"http://app.example/open\",\"words\":\"\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://app.example/open", loaded(page));

        android.open("{\"path\":\"/pay/wxMonthly\",\"url\":\"http://wx.example/monthly\"}");
        // No WeChat here: the SDK is asked and refuses.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));

        // signParam URL-decodes the query (x%20y becomes x y), appends &key= and the signing key,
        // and hashes the result with MD5 twice.
        assertEquals(MD5Utils.getMD5String(MD5Utils.getMD5String("a=1&b=x y&key=YOUR_SIGN_KEY")), android.signParam("a=1&b=x%20y"));
        // back finishes the page.
        android.back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRankingPageOpensOtherSitesInTheBrowser() {
        // On a ranking page, links under its own URL load in place; another site goes to an
        // ACTION_VIEW intent while the WebView keeps its last URL.
        String url = "http://client.api.comicreader.example/api/h5/hots";
        CategoryWebViewActivity page = Robolectric.buildActivity(CategoryWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryWebViewActivity.class).putExtra("category_url", url)).setup().get();
        WebView view = page.findViewById(R.id.swipe_target);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "?type=hits");
        assertEquals(url + "?type=hits", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page");
        assertEquals(url + "?type=hits", shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page", browser.getDataString());
    }

    public static class Events {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            posted.add(event.getMessage());
        }
    }

    @Test
    public void aPaymentReportedByThePageRefreshesTheAccountAndCloses() {
        logIn();
        WebH5Activity pay = open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).setAction("pay"));
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        try {
            // A reported payment must post RechargeSuccess then PersonInfo, in that order, set
            // RESULT_OK and finish; unregistering in finally keeps later posts from reaching this
            // listener.
            bridge(pay).success("{\"orderNumber\":\"o1\",\"payAmount\":\"6.5\",\"pType\":\"alipay\",\"uid\":\"7\",\"rechargeType\":0}");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(Arrays.asList("RechargeSuccess", "PersonInfo"), listener.posted);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }
}
