/*
 * Hosts a web editor page in a WebView and gives that page the document and login parameters from
 * the launching intent through a JavaScript bridge. onInitValue configures the WebView and
 * registers the bridge, reads six intent extras, then loads mUrl. The page calls getDocData to get
 * those values as a JSON string, which is filled only when the page shown has the same scheme and
 * authority as mUrl. The page calls close to leave the screen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnelin.api.open.ApiClient;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.FutureTask;

public class EditOfficeActivity extends BaseActivity{
    private WebView mWebView;
    /** The online editor page: system property "imkit.officeEditUrl", by default the app server's office/. */
    private String mUrl = System.getProperty("imkit.officeEditUrl", ApiClient.getApiConfig().getHostName() + "office/");
    /**
     * Each comes from an intent extra and is null when missing. JSONObject.put with a null value
     * removes the key, so missing extras are simply absent from the JSON.
     */
    private String accessToken,refreshToken,defaultDriveId,fileId,fileName,parentName;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_open_office;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mWebView = findViewById(R.id.web_view);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Runs before loadUrl, because a WebView exposes an interface added with
        // addJavascriptInterface only to pages loaded after the call.
        configWebView();
        accessToken = getIntent().getStringExtra("accessToken");
        refreshToken = getIntent().getStringExtra("refreshToken");
        defaultDriveId = getIntent().getStringExtra("defaultDriveId");
        fileId = getIntent().getStringExtra("fileId");
        fileName = getIntent().getStringExtra("fileName");
        parentName = getIntent().getStringExtra("parentName");
        if(TextUtils.isEmpty(mUrl)) finish();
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
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); //支持插件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setGeolocationEnabled(true);// 开启 Geolocation API 功能
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The page reaches getDocData and close through this name.
        mWebView.addJavascriptInterface(new JsObject(), "YzNetDiskAndroidApp");
    }

    /** Whether the page now shown has the editor page's origin; read on the UI thread, as the bridge runs off it. */
    private boolean isEditorPage() {
        // page.get() blocks the bridge thread until the UI thread returns the URL. A null URL,
        // scheme or authority throws, which gives false.
        FutureTask<String> page = new FutureTask<>(mWebView::getUrl);
        runOnUiThread(page);
        try {
            Uri shown = Uri.parse(page.get()), editor = Uri.parse(mUrl);
            // Scheme and authority are compared, and authority includes the port. The path is
            // ignored, so any page on the same host and port passes.
            return shown.getScheme().equalsIgnoreCase(editor.getScheme()) && shown.getAuthority().equalsIgnoreCase(editor.getAuthority());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 与js交互
     **/
    class JsObject {
        /**
         * 以 JSON 形式返回文档参数
         **/
        @JavascriptInterface
        public String  getDocData(){
            JSONObject jsonObject = new JSONObject();
            // Any other page gets an empty JSON object.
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
                // If a put fails, "code" -1 is added next to whatever keys were already put.
                try{
                    jsonObject.put("code", -1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void close() {
            try {
                // Lets the page leave the screen the same way as the back key.
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        if(mWebView != null) {
            // Frees the WebView before the base class's teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try{
            // If the base back handling throws, the screen is simply finished.
            super.onBackPressed();
        } catch(Exception e){
            finish();
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
