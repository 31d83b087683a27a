/*
 * Opens a URL in a WebView on a screen that is always started from the application context as a
 * new task. Each static start method fills a different mix of extras and passes them to start.
 * isShowTitleBar, onInitView, onInitValue and onBackPressed then read those same extras back. The
 * title extra does two jobs: any non-null value shows the title bar, and an empty one lets the
 * page's own title fill it.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

/**
 * Shows a web page: extras "url", optionally "title" (shown in the title bar), "user_agent"
 * (appended to the browser's) and "no_back" (the back key does not leave the page history).
 */
public class WebActivity extends BaseActivity {
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_NO_BACK = "no_back";
    private WebView mWebView;

    /**
     * Callers need no context because the kit's application context is used, and NEW_TASK is
     * required since that context is not an activity.
     */
    private static void start(Intent intent) {
        Context context = TUIKit.getAppContext();
        intent.setClass(context, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWebView(String url) {
        start(new Intent().putExtra(KEY_URL, url));
    }

    public static void startWebView(String url, String userAgent, boolean showTitle) {
        // showTitle true stores an empty title, which shows the bar and lets the page title fill
        // it. False stores null, which hides the bar.
        start(new Intent().putExtra(KEY_URL, url).putExtra(KEY_USER_AGENT, userAgent).putExtra(KEY_TITLE, showTitle ? "" : null));
    }

    public static void startWebViewWithTitle(String url, String title) {
        start(new Intent().putExtra(KEY_URL, url).putExtra(KEY_TITLE, title));
    }

    public static void startWebViewWithNoBack(String url) {
        start(new Intent().putExtra(KEY_URL, url).putExtra(KEY_NO_BACK, true));
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_web;
    }

    @Override
    public boolean isShowTitleBar() {
        // Only the presence of the title extra counts, so startWebView(url) and
        // startWebViewWithNoBack leave it unset and get no title bar.
        return getIntent().getStringExtra(KEY_TITLE) != null;
    }

    @Override
    public void onInitView() throws Exception {
        mWebView = findViewById(R.id.im_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String ua = getIntent().getStringExtra(KEY_USER_AGENT);
        if (!TextUtils.isEmpty(ua)) {
            // The extra is appended after a space, keeping the WebView's default agent string in
            // front of it.
            settings.setUserAgentString(settings.getUserAgentString() + " " + ua);
        }
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles replace the bar text only when no fixed title was passed in.
                if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_TITLE))) {
                    setTitleName(title);
                }
            }
        });
    }

    @Override
    public void onInitValue() throws Exception {
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitleName(title);
        }
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history. With no_back set, or nothing to go back to, it leaves
        // the screen.
        if (!getIntent().getBooleanExtra(KEY_NO_BACK, false) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
