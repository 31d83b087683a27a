/*
 * Hosts a web-based office editor in a WebView and hands it the user's session through a
 * JavaScript bridge. initValue configures the WebView and stores the tokens, drive id, file id and
 * names from the Intent. It then loads DocumentManager.officeEditUrl. Page script calls getDocData
 * on the bridge object "YzNetDiskAndroidApp" to read those values, and calls close to leave the
 * screen. getDocData answers only while the shown page has the same scheme and host as the editor
 * URL.
 */
package com.talnelin.document.activity;

import com.talnelin.document.util.DocumentManager;
import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnelin.document.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.FutureTask;

public class EditOfficeActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Taken from DocumentManager when the activity object is created; it is both the page to load
     * and the reference origin for isEditorPage.
     */
    private String mUrl = DocumentManager.officeEditUrl;
    private String accessToken;
    private String refreshToken;
    private String defaultDriveId;
    private String fileId;
    private String fileName;
    private String parentName;
    @Override
    public int getLayoutId() {
        return R.layout.activity_open_office;
    }

    @Override
    public void processUI() {
        initView();
        initValue();
    }


    public void initView() {
        mWebView = findViewById(R.id.web_view);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);    // 禁止过度滚动效果
    }

    public void initValue() {
        // configWebView runs before loadUrl, so the bridge object is registered before the page's
        // script can call it.
        configWebView();
        accessToken = getIntent().getStringExtra("accessToken");
        refreshToken = getIntent().getStringExtra("refreshToken");
        defaultDriveId = getIntent().getStringExtra("defaultDriveId");
        fileId = getIntent().getStringExtra("fileId");
        fileName = getIntent().getStringExtra("fileName");
        parentName = getIntent().getStringExtra("parentName");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }
        mWebView.loadUrl(mUrl);
    }

    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 开启DOM（document object model）存储
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 支持javascript调用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局算法
        webSettings.setSupportZoom(true);// 是否可以缩放（展示webview缩放按钮）
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件,若为false则不可缩放
        webSettings.setDisplayZoomControls(false);// 是否显示默认的缩放按钮
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setSupportMultipleWindows(true);//多窗口
        // 设置缓存
        webSettings.setAppCacheEnabled(true);// 开启应用程序缓存
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);// 设置应用缓存大小限制
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A fixed 100% text zoom keeps the system font-size setting from scaling the page text.
        webSettings.setTextZoom(100);//防止文本在大字体模式下不兼容的问题
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);//地理位置
        // An https page may not load any http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Page script reaches this object under the given name; only its methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new JsObject(), "YzNetDiskAndroidApp");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Whether the page now shown has the editor page's origin; read on the UI thread, as the bridge runs off it. */
    private boolean isEditorPage() {
        // WebView methods must run on the UI thread, but bridge calls arrive on a background
        // thread, so the URL read is posted as a FutureTask and get() blocks until it has run.
        FutureTask<String> page = new FutureTask<>(mWebView::getUrl);
        runOnUiThread(page);
        try {
            Uri shown = Uri.parse(page.get()), editor = Uri.parse(mUrl);
            return shown.getScheme().equalsIgnoreCase(editor.getScheme()) && shown.getAuthority().equalsIgnoreCase(editor.getAuthority());
        } catch (Exception e) {
            return false;
        }
    }

    class JsObject {
        @JavascriptInterface
        public String getDocData() {
            JSONObject jsonObject = new JSONObject();
            // Off the editor's origin the method returns an empty JSON object with no session
            // fields.
            if (!isEditorPage()) {
                return jsonObject.toString();
            }
            try {
                jsonObject.put("accessToken", accessToken);
                jsonObject.put("refreshToken", refreshToken);
                jsonObject.put("defaultDriveId", defaultDriveId);
                jsonObject.put("fileId", fileId);
                jsonObject.put("fileName", fileName);
                jsonObject.put("parentName", parentName);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    jsonObject.put("code", -1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void close() {
            // onBackPressed must run on the UI thread, so it is posted there; its exceptions are
            // printed and not passed back to the page.
            runOnUiThread(() -> {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its resources are released while
        // the activity is still being torn down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
