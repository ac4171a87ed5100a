/*
 * Loads a page in an in-app WebView, under a title bar whose left button closes the screen.
 * configViews prepares the two views, and initData then fills them from the intent extras.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.view.TitleLayout;

/**
 * Alipay's web pay page, for phones without the Alipay app: WebH5Activity opens it with the
 * "title" of its own page and the page's "url".
 */
public class AlipaysWebActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void configViews() {
        titleLayout = findViewById(R.id.title_layout);
        webView = findViewById(R.id.webview);
        // WebView turns JavaScript off by default, so scripts on the loaded page run only with
        // this switch on.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        titleLayout.getTitleTv().setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
