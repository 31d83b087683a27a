/*
 * Opens a web-based office editor in a WebView and hands it the file and login values from the
 * launching Intent. The page address is NetDiskManager.officeEditUrl, and the activity closes
 * without loading if it is empty. Page scripts reach the app through JsObject, registered as
 * YzNetDiskAndroidApp. Its getDocData returns the Intent values as a JSON string only while the
 * shown page has the editor's scheme and host. Its close goes back as though Back were pressed.
 */
package com.talnelin.netdisk.activity;

import com.talnelin.netdisk.util.NetDiskManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnelin.netdisk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.FutureTask;

public class EditOfficeActivity extends BaseActivity {
    private WebView mWebView;
    private String mUrl = NetDiskManager.officeEditUrl;
    private String fileId;
    private String fileName;
    private String accessToken;
    private String refreshToken;
    private String defaultDriveId;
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
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * configWebView runs before loadUrl, so the bridge and settings are in place before the page's
     * scripts start. Extras missing from the Intent are stored as null.
     */
    public void initValue(){
        configWebView();
        Intent intent = getIntent();
        accessToken = intent.getStringExtra("accessToken");
        refreshToken = intent.getStringExtra("refreshToken");
        defaultDriveId = intent.getStringExtra("defaultDriveId");
        fileId = intent.getStringExtra("fileId");
        fileName = intent.getStringExtra("fileName");
        parentName = intent.getStringExtra("parentName");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    private void configWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("utf-8");
        //  https 页面中仅允许加载 http 的图片等被动内容
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The bridge is available to any page this WebView loads, which is why getDocData checks
        // the origin first.
        mWebView.addJavascriptInterface(new JsObject(), "YzNetDiskAndroidApp");

    }

    /** Whether the page now shown has the editor page's origin; read on the UI thread, as the bridge runs off it. */
    private boolean isEditorPage() {
        // The FutureTask wraps getUrl, which belongs on the UI thread. runOnUiThread runs it at
        // once when already on that thread and queues it otherwise, and get blocks the calling
        // thread until it has run.
        FutureTask<String> page = new FutureTask<>(mWebView::getUrl);
        runOnUiThread(page);
        try {
            // Only the scheme and the authority (host plus port) are compared, ignoring case, so
            // any path on the editor's site matches. A null URL, scheme or authority, or an
            // interrupted wait, throws and yields false.
            Uri shown = Uri.parse(page.get()), editor = Uri.parse(mUrl);
            return shown.getScheme().equalsIgnoreCase(editor.getScheme()) && shown.getAuthority().equalsIgnoreCase(editor.getAuthority());
        } catch (Exception e) {
            return false;
        }
    }

    class  JsObject {

        //H5调用方法获取APP端返回的数据
        @JavascriptInterface
        public String getDocData() {
            JSONObject result = new JSONObject();
            // A page from another origin gets an empty object, {}.
            if (!isEditorPage()) {
                return result.toString();
            }
                try {
                    // JSONObject.put with a null value removes the key, so values missing from the
                    // Intent are absent from the result.
                    result.put("accessToken",accessToken);
                    result.put("refreshToken",refreshToken);
                    result.put("defaultDriveId",defaultDriveId);
                    result.put("fileId",fileId);
                    result.put("fileName",fileName);
                    result.put("parentName",parentName);

                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        // code -1 marks a failed build, and keys put before the failure stay in
                        // the object.
                        result.put("code",-1);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            return result.toString();
        }

        //在H5调用方法关闭Activity
        @JavascriptInterface
        public void close() {
            // Bridge calls arrive off the UI thread, so the back action is posted to it, and
            // exceptions are printed rather than passed back to the page.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


}
