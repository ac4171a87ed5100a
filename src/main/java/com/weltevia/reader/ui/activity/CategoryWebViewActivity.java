/*
 * Shows a server-hosted ranking page in a WebView under a native title bar, with pull-to-refresh,
 * an offline error view and a popup that reloads the page with a different type query. initData
 * takes the title and start address from the intent, writes identifying cookies for that address
 * and loads it. Every later load goes through setLoadUrl, which records the address so that
 * refresh and the retry button reload the same page. Page script reaches the activity through the
 * object registered as "android", which can close the screen, sign parameters and open native
 * screens. All WebView cookies are cleared when the activity is destroyed.
 */
package com.weltevia.reader.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.manager.ChannelConfigManager;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.utils.UrlUtil;
import com.weltevia.reader.view.popupwindow.OnPopupWindowClickListener;
import com.weltevia.reader.view.popupwindow.PopupWindowModel;
import com.weltevia.reader.view.popupwindow.PopupWindowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryWebViewActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.tv_title)
    TextView    tvTitle;
    @BindView(R.id.btn_back)
    TextView    btnBack;
    @BindView(R.id.btn_category)
    TextView    btnCategory;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    WebView mWebView;
    @BindView(R.id.error_view)
    View errorView;

    /**
     * Root of every filter query built in the popup handler. It is replaced by the intent's
     * category_url and never changed by setLoadUrl, so picking one filter after another replaces
     * the query instead of stacking it.
     */
    private String baseUrl = "http://client.api.reader.example/api/h5/hots";
    /**
     * Last address passed to setLoadUrl. Pull-to-refresh and the error view's retry reload this,
     * so they repeat the current filter.
     */
    private String url = baseUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_webview);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when leaving the screen so it is not still turning on return; a load
        // already in flight is not cancelled here.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }


    @Override
    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void configViews() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // JavaScript has to be on for the page to call the bridge added at the end of this method.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page ends a pull-to-refresh; loads not started by a pull leave the
                // spinner alone because it is not refreshing.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own pages load here, beside the bridge; other sites open in the browser.
                if (BookApi.isAppUrl(url, baseUrl)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches means the WebView never navigates on its own:
                // app pages are reloaded through loadUrl and other links are handed off. If no app
                // can open a link, the exception is only logged and the tap does nothing.
                return true;
            }

            // Both overloads only defer to the default, so every resource is fetched normally; the
            // request-object form is the one called on Lollipop and later.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        // Page script sees this object as window.android and calls the methods marked
        // @JavascriptInterface on it.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
    }

    @Override
    public void initData() {
        // Without a category extra the title keeps its layout text.
        if (getIntent().hasExtra("category")) {
            tvTitle.setText(getIntent().getStringExtra("category"));
        }
        if (getIntent().hasExtra("category_url")) {
            // Cookies are written before the first load so that this request already carries them.
            // Without category_url nothing loads here, and the default baseUrl is used only once
            // the user refreshes or retries.
            baseUrl = getIntent().getStringExtra("category_url");
            url = baseUrl;
            setHeadParams(url);
            setLoadUrl(url);
        }

        // The filter button shows unless the caller passes category_none as false.
        btnCategory.setVisibility(getIntent().getBooleanExtra("category_none", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnCategory.setOnClickListener(onClickListener);
        TextView submitTv = errorView.findViewById(R.id.errorView_tv);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the last address; setLoadUrl then shows or hides this error view again
                // from the current network state.
                setLoadUrl(url);
            }
        });
    }

    @Override
    public void onRefresh() {
        setLoadUrl(url);
    }

    public void setLoadUrl(String url) {
        // The assignment inside the call records the address before loading, so refresh and retry
        // repeat exactly this page, filter query included.
        mWebView.loadUrl(this.url = url);
        // Network availability is checked after loadUrl is issued, so an offline load still starts
        // while the error view covers the content.
        errorView.setVisibility(NetworkUtils.isAvailable(mContext) ? View.GONE : View.VISIBLE);
        swipeToLoadLayout.setVisibility(NetworkUtils.isAvailable(mContext) ? View.VISIBLE : View.GONE);

        // 超时处理
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field may be null here because the view binding's unbind sets it to null.
                // After 5000 ms a spinner that is still running is stopped, even if the page has
                // not finished.
                if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        }, 5000);

    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_category:
                    showPopupWindow(v);
                    break;

            }
        }
    };


    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Drawables passed to setCompoundDrawables are drawn at their bounds, so the bounds
            // are set to the minimum size first; with empty bounds the icon would not be drawn.
            Drawable viewOrder = getResources().getDrawable(R.mipmap.xl_dh_phb_icon_2);
            viewOrder.setBounds(0, 0, viewOrder.getMinimumWidth(), viewOrder.getMinimumHeight());
            btnCategory.setCompoundDrawables(null, null, viewOrder, null);
        }
    };

    public void showPopupWindow(View v) {
        // Swaps the button's right-hand icon while the popup is open; onDismissListener swaps it
        // back when the popup closes.
        Drawable viewOrder = getResources().getDrawable(R.mipmap.xl_dh_phb_icon);
        viewOrder.setBounds(0, 0, viewOrder.getMinimumWidth(), viewOrder.getMinimumHeight());
        btnCategory.setCompoundDrawables(null, null, viewOrder, null);

        // The numeric keys serve only to pick the query in the click handler below: 8 and 9 select
        // the first two types, and any other key, here 16, selects the last.
        List<PopupWindowModel> list = new ArrayList<>();
        list.add(new PopupWindowModel(R.string.text_category_week, 8));
        list.add(new PopupWindowModel(R.string.text_category_month, 9));
        list.add(new PopupWindowModel(R.string.text_category_total, 16));

        PopupWindowView popupWindowView = new PopupWindowView(mContext);

        popupWindowView.initView(UIHelper.dip2px(mContext, 86), UIHelper.dip2px(mContext, 165),
                UIHelper.dip2px(mContext, 9), R.drawable.category_popup_window_bg, list, onDismissListener);
        popupWindowView.setPopupWindowFontColor(getResources().getColor(R.color.font_gray_black));
        popupWindowView.setPopupWindowFontSize(15);
        popupWindowView.showPopupWindow(v);
        popupWindowView.setOnPopupWindowClickListener(new OnPopupWindowClickListener() {
            @Override
            public void onPopWindowClick(int position, PopupWindowModel popupWindowModel) {

                // From then on the button shows the chosen filter's title.
                btnCategory.setText(popupWindowModel.getModelTitle());

                // The query name depends on whether baseUrl contains "hots". For example, key 9
                // with a baseUrl ending in /hots loads baseUrl + "?type=mhits", while any other
                // baseUrl loads baseUrl + "?type=mfollow".
                if(popupWindowModel.getModelKey() == 8){
                    setLoadUrl(baseUrl + "?type=" + (baseUrl.contains("hots") ? "whits" : "wfollow"));
                }else if(popupWindowModel.getModelKey() == 9){
                    setLoadUrl(baseUrl + "?type=" + (baseUrl.contains("hots") ? "mhits" : "mfollow"));
                }else {
                    setLoadUrl(baseUrl + "?type="  + (baseUrl.contains("hots") ? "hits" : "follow"));
                }
            }
        });
    }

    /**
     * Bridge object registered as "android". Page script calls its methods on a WebView background
     * thread, not on the main thread.
     */
    public class JavaScriptInterface {


        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void back(String param) {
            finish();
        }

        @JavascriptInterface
        public void success(String param) {

        }


        @JavascriptInterface
        public String signParam(String param) {
            // Appends the key parameter to the page's query string, URL-decodes the whole text and
            // hashes it with MD5, then hashes that digest again. For "a=1", the decoded "a=1&key="
            // followed by the key is hashed twice and returned.
            String md5Str = MD5Utils.getMD5String(UrlUtil.getURLDecoderString(param + "&key=" + "YOUR_SIGN_KEY"));
            md5Str = MD5Utils.getMD5String(md5Str);
            return md5Str;
        }

        @JavascriptInterface
        public void open(String param) {
            try {
                // Expects a JSON object whose "path" names the target. Unknown paths do nothing,
                // and malformed JSON is only logged.
                JSONObject jsonObject = new JSONObject(param);
                String path = jsonObject.optString("path");
                if ("/book/cartoon-info".equals(path)) {
                    // optInt yields 0 when bid is missing or not numeric, so the detail screen
                    // then gets BookId "0".
                    int bid = jsonObject.optInt("bid");
                    Bundle bundle = new Bundle();
                    bundle.putString("BookId", String.valueOf(bid));
                    baseStartActivity(BookDetailActivity.class, bundle, false);
                } else if ("/webview".equals(path)) {
                    String URLString = jsonObject.optString("URLString");
                    String navTitle = jsonObject.optString("navTitle");
                    boolean showNavigationBar = jsonObject.optBoolean("showNavigationBar");
                    // An empty or missing URLString opens nothing. When absent, navTitle defaults
                    // to an empty string and showNavigationBar to false.
                    if (!TextUtils.isEmpty(URLString)) {
                        Intent intent = new Intent(mContext, WebH5Activity.class);
                        intent.putExtra("url", URLString);
                        intent.putExtra("navTitle", navTitle);
                        intent.putExtra("showNavigationBar", showNavigationBar);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            // 返回上一页面
            if (mWebView.getUrl().equals(mWebView)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            // With no history, the back key falls through to the default handling, which closes
            // the screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears every cookie in the app's WebView cookie store, not only those
        // that setHeadParams wrote for this page.
        removeCookie(CategoryWebViewActivity.this);
    }


    public void setHeadParams(String url) {
        // Each value is written as its own cookie on the start address. The timestamp is taken
        // once here and is not renewed by later loads.
        synCookies(CategoryWebViewActivity.this, url, "channel_id=" + ChannelConfigManager.getInstance().getChannelId());
        synCookies(CategoryWebViewActivity.this, url, "app_version=" + ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));
        synCookies(CategoryWebViewActivity.this, url, "timestamp=" + System.currentTimeMillis());
        synCookies(CategoryWebViewActivity.this, url, "platform=" + "Android");
        synCookies(CategoryWebViewActivity.this, url, "token=" + SharedPreferencesUtil.getInstance().getString("token", ""));
        // device_id is the MD5 of the MAC from the application object, or of "test" when that is
        // null. The token falls back to "" and uid to "0" when not stored.
        synCookies(CategoryWebViewActivity.this, url, "device_id=" + MD5Utils.getMD5String((CartoonApplication.getsInstance().getMac() != null ? CartoonApplication.getsInstance().getMac() : "test")));
        synCookies(CategoryWebViewActivity.this, url, "uid=" + SharedPreferencesUtil.getInstance().getString("uid", "0"));
    }

    public void synCookies(Context context, String url, String cookie) {
        // CookieSyncManager has to be created before its getInstance is called; sync then flushes
        // the new cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setCookie takes a single name=value cookie per call, which is why setHeadParams calls
        // this once for each value.
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Static so it needs no activity instance; it follows the same create-then-sync order as
     * synCookies.
     */
    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
