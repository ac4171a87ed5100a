/*
 * Shows an in-app web page for payment, VIP and other H5 flows in a WebView, and connects it to
 * native login, payment apps, sharing and app navigation. initData picks the page to load. With an
 * intent action ("monthly" or "pay") it first requires login through request code 19, then appends
 * user and device query parameters to the URL; without an action it loads the "url" extra
 * unchanged. Before each load of an app URL, setHeadParams writes the same identity data as
 * cookies, and onDestroy clears every cookie. Page scripts call back through the object registered
 * as "android", while shouldOverrideUrlLoading sends Alipay, WeChat pay and payIndex links out of
 * the page.
 */
package com.weltevia.reader.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.manager.ChannelConfigManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.listener.RedPlatformActionListener;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.DeviceUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.ShareUtils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.utils.UrlUtil;
import com.weltevia.reader.view.TitleLayout;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * configViews must run before initData, because initData reads the intent and action fields that
 * configViews fills in.
 */
public class WebH5Activity extends BaseActivity {
    /**
     * Cached from getIntent() in configViews and read by initData; it is null until configViews
     * has run.
     */
    private Intent intent;
    /**
     * Base page URL set by initData. Later links and back navigation are checked against it with
     * BookApi.isAppUrl to decide whether cookies are refreshed.
     */
    private String url;
    /**
     * Intent action that selects the pay flow in initData and the analytics page names in onResume
     * and onPause; it is null or empty for a plain page.
     */
    private String action;
    /**
     * Name of a page function waiting for a login result. It is set by open("/user/login") and
     * cleared once it has been answered.
     */
    private String callbackFunctionName = null;
    /**
     * Created with the activity, so runnables posted to it run on the main thread; the bridge uses
     * it to leave the WebView's JavaScript thread.
     */
    private Handler mHandler = new Handler();

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 19 is LoginActivity, started both by initData's login check and by
        // open("/user/login").
        switch (requestCode) {
            case 19:
                // A stored callback means the page itself asked for login, so the result goes back
                // to the page instead of reloading it.
                if (!TextUtils.isEmpty(callbackFunctionName)) {
                    if (resultCode == Activity.RESULT_OK) {
                        // getUserInfo supplies already quoted JSON, giving for example
                        // {"success":true, "data":{"uid":"123",...}, "code":0}.
                        String strUserInfo = "{\"success\":true, \"data\":" + getUserInfo() + ", \"code\":0}";
                        // Backslashes are doubled first and single quotes escaped second, so the
                        // JSON fits inside a single-quoted JavaScript string. Escaping in the
                        // other order would double the backslashes that were just added before
                        // quotes.
                        String url = "javascript:" + callbackFunctionName + "('" + strUserInfo.replace("\\", "\\\\").replace("'", "\\'") + "')";
                        // Cleared before the call so the next login result falls through to the
                        // initData branch. A cancelled login leaves the name stored.
                        callbackFunctionName = null;
                        mWebView.loadUrl(url);
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        // The login was started by initData's check, so initData runs again now
                        // that the user is logged in, and the caller receives RESULT_OK.
                        initData();
                        setResult(Activity.RESULT_OK);
                    } else {
                        // The action page cannot load without login, so a declined login closes
                        // the activity.
                        finish();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindEvent() {
        // Closes the activity at once and skips the web history, unlike the system back key in
        // onBackPressed.
        titleLayout.getLeftLayoutBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebH5Activity.this.finish();
            }
        });

        // Opens the pay tips page in a new instance with no action, so it loads unchanged under a
        // visible bar titled text_pay_tips.
        titleLayout.getRightLayoutBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String navTitle = mContext.getResources().getString(R.string.text_pay_tips);
                String url = "http://client.api.bookapp.example/api/Pay/tips?";
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("navTitle", navTitle);
                    intent.putExtra("showNavigationBar", true);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void configViews() {
        // The bar stays hidden until the page reports a title or initData shows it.
        titleLayout.setVisibility(View.GONE);

        intent = getIntent();
        action = intent.getAction();
        // File URLs may be loaded, but the next two settings stop them from reading other files or
        // reaching other origins.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // JavaScript is needed for the "android" bridge and for the javascript: callbacks this
        // activity loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // On API 21 and later, a secure page may not load any http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.x or greater: no plain HTTP content in a secure page
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every navigation returns true below, so the WebView never loads a URL by itself; plain
        // links are reloaded through view.loadUrl in the last branch.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL containing the Alipay app scheme anywhere is treated as an Alipay payment
                // link.
                if (parseScheme(url)) {
                    if (checkAliPayInstalled(mContext)) {
                        try {
                            //用intent启动拦截到的支付宝的url
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // The BROWSABLE category and the null component limit the parsed
                            // intent to activities that accept browser links, whatever component
                            // the URI names.
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showSingleToast(R.string.text_alipay_tips);
                        }
                    } else {
                        // With no Alipay app installed, the route token is taken from the decoded
                        // link so payment can continue on Alipay's H5 page.
                        String redirectUrl = UrlUtil.getURLDecoderString(url);
                        if (redirectUrl.contains("h5_route_token=\"")) {
                            // The token must be followed by "&is_h5_route=" in the decoded URL.
                            // For ...h5_route_token="abc"&is_h5_route="true", tradeNo is abc.
                            String tradeNo = redirectUrl.substring(redirectUrl.indexOf("h5_route_token=\"") + "h5_route_token=\"".length(), redirectUrl.indexOf("\"&is_h5_route=\""));
                            String payUrl = "https://mclient.alipay.com/h5Continue.htm?h5_route_token=" + tradeNo + "&is_h5_route=true";
                            Bundle bundle = new Bundle();
                            // The current bar title is passed on as the title for the payment
                            // page.
                            bundle.putString("title", titleLayout.getTitleTv().getText().toString());
                            bundle.putString("url", payUrl);
                            baseStartActivity(AlipaysWebActivity.class, bundle);
                        } else {
                            ToastUtils.showSingleToast(R.string.text_alipay_tips);
                        }
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showSingleToast(R.string.text_weixin_tips);
                    }
                } else if (url.contains("index/payIndex") && BookApi.isAppUrl(url, WebH5Activity.this.url)) {
                    String versionName = ApkManager.getInstance().getVersionName(AppUtils.getAppContext());
                    // A version name of 2.3.1 becomes 2_3_1, which is sent as
                    // client_ver=ANDROID_2_3_1.
                    versionName = versionName.replace(".", "_");
                    // Each parameter below starts with "&", so a URL with no query ends up as
                    // ...payIndex?&uid=....
                    if (!url.contains("?")) {
                        url += "?";
                    }
                    //devId
                    String devId = DeviceUtils.getDeviceId();
                    //Mac
                    String mac = DeviceUtils.getMacAddress();
                    //imei
                    String imei = SharedPreferencesUtil.getInstance().getString("imei", "");
                    //imei2
                    String imei2 = SharedPreferencesUtil.getInstance().getString("imei2", "");
                    //andriodId
                    String andriodId = SharedPreferencesUtil.getInstance().getString("android_id");

                    url += "&uid=" + UserInfoManager.getInstance().getUid()
                            + "&username=" + UserInfoManager.getInstance().getNickName()
                            + "&avatar=" + UserInfoManager.getInstance().getAvatar()
                            + "&client_ver=ANDROID_" + versionName
                            + "&device_id=" + devId
                            + "&mac=" + mac
                            + "&imei=" + imei
                            + "&imei2=" + imei2
                            + "&android_id=" + andriodId
                            + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId()
                            + "&app_scheme=weltevia"
                            + "&token=" + UserInfoManager.getInstance().getToken();

                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("showNavigationBar", true);
                    startActivity(intent);

                } else if (url.contains("clawloginout")) {
                    finish();
                } else {
                    // Cookies are refreshed only for URLs that BookApi.isAppUrl accepts against
                    // the base page.
                    if (BookApi.isAppUrl(url, WebH5Activity.this.url)) {
                        setHeadParams(url);
                    }
                    view.loadUrl(url);
                }
                return true;
            }

            // Both request hooks pass straight to the default client and leave every request
            // unchanged.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Any non-empty page title makes the bar and its title visible and replaces the text,
        // including a title set by initData.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.getTitleTv().setVisibility(View.VISIBLE);
                    titleLayout.getTitleTv().setText(title);
                }
            }
        });

        // Page scripts reach JavaScriptInterface as window.android; only its @JavascriptInterface
        // methods can be called.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");

    }

    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Substring test, so the scheme may appear anywhere in the URL, including inside a redirect
     * parameter.
     */
    public boolean parseScheme(String url) {
        if (url.contains("alipays://platformapi")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the TalkingData page timer named for the action; pages with no action are not
        // tracked.
        if (!TextUtils.isEmpty(action)) {
            if ("monthly".equals(action)) {
                TCAgent.onPageStart(this, "开通vip");
            } else if ("pay".equals(action)) {
                TCAgent.onPageStart(this, "充值");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Uses the same page names as onResume, so each start is paired with its end.
        if (!TextUtils.isEmpty(action)) {
            if ("monthly".equals(action)) {
                TCAgent.onPageEnd(this, "开通vip");
            } else if ("pay".equals(action)) {
                TCAgent.onPageEnd(this, "充值");
            }
        }
    }

    @Override
    public void initData() {
        // Action pages show the bar with the title hidden; only the "pay" branch below turns the
        // title back on.
        if (!TextUtils.isEmpty(action)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.getTitleTv().setVisibility(View.GONE);

            // Stops here without loading. onActivityResult for code 19 calls initData again after
            // a successful login or closes the activity.
            if (!UserInfoManager.getInstance().getLoginStatus()) {
                startActivityForResult(new Intent(this, LoginActivity.class), 19);
                return;
            }
            // Both actions use the same pay URL; "pay" also sets the title and the tips text on
            // the right of the bar.
            if ("monthly".equals(action)) {
                url = "https://client.api.bookapp.example/api/Pay/pay";
            } else if ("pay".equals(action)) {
                url = "https://client.api.bookapp.example/api/Pay/pay";

                titleLayout.getTitleTv().setVisibility(View.VISIBLE);
                titleLayout.getTitleTv().setText(R.string.text_pay);

                titleLayout.getRightTextTv().setVisibility(View.VISIBLE);
                titleLayout.getRightTextTv().setText(R.string.text_pay_tips);
            }

            // A non-empty url extra, as sent by openWebView for isPay links, replaces the default
            // pay URL but still receives the parameters below.
            if (intent.hasExtra("url") && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
                url = intent.getStringExtra("url");
            }

            //devId
            String devId = DeviceUtils.getDeviceId();
            //Mac
            String mac = DeviceUtils.getMacAddress();
            //imei
            String imei = SharedPreferencesUtil.getInstance().getString("imei", "");
            //imei2
            String imei2 = SharedPreferencesUtil.getInstance().getString("imei2", "");
            //andriodId
            String andriodId = SharedPreferencesUtil.getInstance().getString("android_id");

            // The separator follows the existing query: .../Pay/pay becomes .../Pay/pay?uid=...,
            // and a URL that already has a query gets &uid=.... The channel id is sent as both
            // channel_id and pn_id, and the token comes from shared preferences.
            url += (url.contains("?") ? "&" : "?") + "uid=" + UserInfoManager.getInstance().getUid()
                    + "&username=" + UserInfoManager.getInstance().getUserName()
                    + "&client_version=" + "ANDROID" + "_" + AppUtils.getVersionName(mContext)
                    + "&device_id=" + devId
                    + "&mac=" + mac
                    + "&imei=" + imei
                    + "&imei2=" + imei2
                    + "&android_id=" + andriodId
                    + "&channel_id=" + ChannelConfigManager.getInstance().getChannelId()
                    + "&pn_id=" + ChannelConfigManager.getInstance().getChannelId()
                    + "&app_scheme=weltevia"
                    + "&token=" + SharedPreferencesUtil.getInstance().getString("token", "");
        } else {
            // Without an action the url extra is loaded unchanged; a missing extra leaves url
            // null.
            url = intent.getStringExtra("url");

            // The bar stays hidden unless the caller asks for it, and navTitle is used only when
            // the bar is shown.
            boolean showNavigationBar = intent.getBooleanExtra("showNavigationBar", false);
            if (showNavigationBar) {
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.getTitleTv().setVisibility(View.VISIBLE);

                if (intent.hasExtra("navTitle")) {
                    String navTitle = intent.getStringExtra("navTitle");
                    titleLayout.getTitleTv().setText(navTitle);
                }
            }
        }
        // Cookies are written before loading so the first request already carries them.
        setHeadParams(url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the activity only when there is no page to
        // return to.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(mWebView)) {
                super.onBackPressed();
            } else {
                // Cookies are written again before returning to an app page so it gets current
                // values.
                if (BookApi.isAppUrl(mWebView.getUrl(), url)) {
                    setHeadParams(mWebView.getUrl());
                }
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears the whole WebView cookie store, including cookies set by pages.
        removeCookie(this);
    }

    /**
     * Methods called from page scripts. WebView calls them on its own JavaScript thread, which is
     * why some branches post work to the UI thread.
     */
    public class JavaScriptInterface {
        /**
         * Both overloads close the page, so scripts may call back with or without an argument.
         */
        @JavascriptInterface
        public void back(String params) {
            WebH5Activity.this.finish();
        }

        @JavascriptInterface
        public void back() {
            WebH5Activity.this.finish();
        }

        /**
         * params is JSON with a "path" that selects the action. Unknown paths do nothing, and
         * malformed JSON is only logged.
         */
        @JavascriptInterface
        public void open(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String path = jsonObject.optString("path");

                if ("/book/search".equals(path)) {
                    // no action for the search path
                } else if ("/book/cartoon-info".equals(path)) {
                    // optInt returns 0 when bid is missing, so the detail page then receives
                    // BookId "0".
                    int bid = jsonObject.optInt("bid");

                    Bundle bundle = new Bundle();
                    bundle.putString("BookId", String.valueOf(bid));
                    baseStartActivity(BookDetailActivity.class, bundle, false);
                } else if ("/pay/vip".equals(path)) {
                    Intent intent = new Intent(WebH5Activity.this, WebH5Activity.class);
                    intent.putExtra("showNavigationBar", true);
                    intent.setAction("monthly");
                    startActivity(intent);
                } else if ("/pay/charge".equals(path)) {
                    Intent intent = new Intent(WebH5Activity.this, WebH5Activity.class);
                    intent.setAction("pay");
                    startActivity(intent);
                } else if ("/user/login".equals(path)) {
                    // With no callback name a successful login runs initData again, which reloads
                    // this page and sets RESULT_OK.
                    if (jsonObject.has("callbackFunctionName")) {
                        callbackFunctionName = jsonObject.optString("callbackFunctionName");
                    }
                    baseStartActivityForResult(LoginActivity.class, 19);
                } else if ("/main/recommend".equals(path)) {
                    // Posted to the main thread. Tab 1 is selected if MainActivity exists, and
                    // CLEAR_TOP then brings an existing MainActivity in this task forward and
                    // closes the activities above it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().setCurrentItem(1);
                            }
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                } else if ("/webview".equals(path)) {
                    openWebView(params);
                } else if ("/share".equals(path)) {
                    // The share callback receives code 0 on success, -1 on error and -2 on cancel,
                    // each as a JSON string argument.
                    JSONObject share = jsonObject.optJSONObject("param");
                    final String callback = jsonObject.optString("callbackFunctionName");
                    String title = share.optString("title");
                    String content = share.optString("text");
                    String url = share.optString("url");
                    String imgUrl = share.optString("image");
                    ShareUtils.showShare(WebH5Activity.this, url, title, content, imgUrl, new RedPlatformActionListener() {

                        @Override
                        public void onComplete() {
                            String url = "javascript:" + callback + "('{\"success\":true, \"code\":0}')";
                            mWebView.loadUrl(url);
                        }

                        @Override
                        public void onError() {
                            String url = "javascript:" + callback + "('{\"success\":false, \"code\":-1}')";
                            mWebView.loadUrl(url);
                        }

                        @Override
                        public void onCancel() {
                            String url = "javascript:" + callback + "('{\"success\":false, \"code\":-2}')";
                            mWebView.loadUrl(url);
                        }
                    });
                } else if ("/openApp".equals(path)) {
                    // The words are copied to the clipboard before openApp, and openApp waits one
                    // second before opening the target.
                    String appOpenScheme = jsonObject.optString("openAppscheme");
                    String copyWords = jsonObject.optString("words");
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(copyWords);
                    openApp(appOpenScheme);
                } else if ("/pay/wxMonthly".equals(path)) {
                    // The URL opens inside WeChat through an OpenWebview request; an empty URL
                    // does nothing.
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = url;
                        api.sendReq(req);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String signParam(String params) {
            String sParam = params + "&key=" + "YOUR_SIGN_KEY";
            String sign = MD5Utils.getMD5String(MD5Utils.getMD5String(UrlUtil.getURLDecoderString(sParam)));
            return sign;
        }

        @JavascriptInterface
        public void success(String params) {
            EventBus.getDefault().post(new MessageEvent("RechargeSuccess"));
            try {
                JSONObject jsonObject = new JSONObject(params);
                String orderNumber = jsonObject.optString("orderNumber");
                String payAmount = jsonObject.optString("payAmount");
                String pType = jsonObject.optString("pType");
                String uid = jsonObject.optString("uid");
                int rechargeType = jsonObject.optInt("rechargeType");
                if (rechargeType == 0) {
                    EventBus.getDefault().post(new MessageEvent("PersonInfo"));
                } else {
                    EventBus.getDefault().post(new MessageEvent("PersonInfo"));
                }
                // The amount is rounded after scaling, so "19.9" gives 1990 even though 19.9 * 100
                // is slightly below 1990 in floating point. An empty or non-numeric amount throws
                // NumberFormatException, which is caught.
                TalkingDataAppCpa.onPay(uid, orderNumber, (int) Math.round(Double.parseDouble(payAmount) * 100), "CNY", pType);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the caller always receives RESULT_OK and the
            // page closes.
            WebH5Activity.this.setResult(RESULT_OK);
            WebH5Activity.this.finish();
        }
    }

    /*
             * 同步webview的cookie
             */
    public void setHeadParams(String url) {
        synCookies(this, url, "channel_id=" + ChannelConfigManager.getInstance().getChannelId());
        synCookies(this, url, "app_version=" + ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));
        synCookies(this, url, "timestamp=" + System.currentTimeMillis());
        synCookies(this, url, "platform=Android");
        synCookies(this, url, "token=" + SharedPreferencesUtil.getInstance().getString("token", ""));
        synCookies(this, url, "uid=" + SharedPreferencesUtil.getInstance().getString("uid", "0"));
        synCookies(this, url, "ref=" + UserInfoManager.getInstance().getRef());
        synCookies(this, url, "from=" + ApkManager.getInstance().getPackageName(AppUtils.getAppContext()));
        synCookies(this, url, "mac=" + DeviceUtils.getMacAddress());
        synCookies(this, url, "device_id=" + DeviceUtils.getDeviceId());
        String imei = SharedPreferencesUtil.getInstance().getString("imei");
        String imei2 = SharedPreferencesUtil.getInstance().getString("imei2");
        String androidId = SharedPreferencesUtil.getInstance().getString("android_id");
        synCookies(this, url, "imei=" + imei);
        synCookies(this, url, "imei2=" + imei2);
        synCookies(this, url, "android_id=" + androidId);
    }

    /**
     * createInstance must come before CookieSyncManager.getInstance, which throws if no instance
     * exists; sync then writes the stored cookies to disk.
     */
    public void synCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    /*
     * 清理缓存中cookie
     */
    public static void removeCookie(Context context) {
        // Uses the same createInstance, change, sync order as synCookies.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Reads either a nested "param" object or the flat JSON. url falls back to "URLString". With
     * isPay, a URL containing "monthly" gets the "monthly" action and any other gets "pay", so
     * .../vip/monthly?x opens through initData's login check. An empty URL opens nothing.
     */
    public void openWebView(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The two branches read the same keys; only the object they read from differs.
            if (jsonObject.has("param")) {
                JSONObject param = jsonObject.optJSONObject("param");
                String url = param.optString("url");
                if (TextUtils.isEmpty(url)) {
                    url = param.optString("URLString");
                }
                boolean isPay = param.optBoolean("isPay", false);
                String navTitle = param.optString("navTitle");
                // optBoolean returns false when the key is missing, so the bar stays hidden by
                // default.
                boolean showNavigationBar = param.optBoolean("showNavigationBar");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("navTitle", navTitle);
                    intent.putExtra("showNavigationBar", showNavigationBar);
                    if (isPay) {
                        String action;
                        if (url.contains("monthly")) {
                            action = "monthly";
                        } else {
                            action = "pay";
                        }
                        intent.setAction(action);
                    }
                    startActivity(intent);
                }
            } else {
                String url = jsonObject.optString("url");
                if (TextUtils.isEmpty(url)) {
                    url = jsonObject.optString("URLString");
                }
                boolean isPay = jsonObject.optBoolean("isPay", false);
                String navTitle = jsonObject.optString("navTitle");
                boolean showNavigationBar = jsonObject.optBoolean("showNavigationBar");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, WebH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("navTitle", navTitle);
                    intent.putExtra("showNavigationBar", showNavigationBar);
                    if (isPay) {
                        String action;
                        if (url.contains("monthly")) {
                            action = "monthly";
                        } else {
                            action = "pay";
                        }
                        intent.setAction(action);
                    }
                    startActivity(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mWebView.postDelayed runs the body on the UI thread after 1000 ms. Links starting with http
     * load in this WebView, and any other scheme is opened as ACTION_VIEW.
     */
    public void openApp(final String appOpenScheme) {
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(appOpenScheme)) {
                    if (appOpenScheme.startsWith("http") || appOpenScheme.startsWith("https")) {
                        if (mWebView != null) {
                            mWebView.loadUrl(appOpenScheme);
                        }
                    } else {
                        if (mWebView != null && mContext != null) {
                            if (!TextUtils.isEmpty(appOpenScheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appOpenScheme));
                                ComponentName cn = intent.resolveActivity(getPackageManager());
                                // When no installed activity handles the scheme, a short "not
                                // installed" toast is shown instead of launching.
                                if (cn == null) {
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, "应用未安装", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // NEW_TASK with RESET_TASK_IF_NEEDED opens the target app in
                                    // its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Builds the login JSON by hand. JSONObject.quote adds the quotes and escapes each value, so
     * uid 123 becomes "123". An empty user name becomes "", and String.valueOf turns a null object
     * into the text "null".
     */
    public String getUserInfo() {
        return "{\"uid\":" + JSONObject.quote(String.valueOf(UserInfoManager.getInstance().getUid())) +
                ",\"userName\":" + JSONObject.quote(TextUtils.isEmpty(UserInfoManager.getInstance().getUserName()) ? "" : UserInfoManager.getInstance().getUserName()) +
                ",\"nickName\":" + JSONObject.quote(String.valueOf(UserInfoManager.getInstance().getNickName())) +
                ",\"avatar\":" + JSONObject.quote(String.valueOf(UserInfoManager.getInstance().getAvatar())) +
                ",\"phone\":" + JSONObject.quote(String.valueOf(UserInfoManager.getInstance().getPhone())) +
                ",\"token\":" + JSONObject.quote(String.valueOf(UserInfoManager.getInstance().getToken())) +
                "}";
    }
}
