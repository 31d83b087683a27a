/*
 * Shows a ride-hailing web page in a WebView and connects it to the device. The static launcher
 * puts the URL and auth data into the intent. onInitValue reads them, sets up the WebView, and
 * loads the page only after a permission request emits. While the screen is resumed it listens to
 * AMapManager and keeps the latest coordinates, which the JavaScript object registered as "mobile"
 * returns to the page. Links with weixin, alipays, tel and sms schemes go to other apps instead of
 * the WebView. Bridge calls that return the device id or auth data first check that the shown page
 * has the launch URL's scheme and authority.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.helper.AMapManager;
import com.talnelin.imkit.qcloud.tim.uikit.utils.AppUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.FutureTask;

/**
 * The screen is a location listener only between onResume and onPause, so mLat and mLong keep the
 * last fix received while it was in the foreground.
 */
public class TaxiWebNaviActivity extends BaseActivity implements AMapManager.OnAmapLocationChangeListener {
    /**
     * Request code for the picker opened by onShowFileChooser. onActivityResult matches it so that
     * this result is not passed on to super.
     */
    private static final int REQUEST_CODE_FILE = 101;
    private WebView mWebView;
    private AMapManager mAMapManager;
    /**
     * Both stay 0.0 until the first fix arrives. getCurrentLocation reads them on the bridge
     * thread.
     */
    private double mLat, mLong;
    private String mUrl;
    /**
     * Returned to the page only through getAuthData, and only while isTaxiPage holds.
     */
    private String mAuthData;

    /**
     * 启动Web界面
     *
     * @param url 待访问的URL
     */
    public static void startWebView(String url, final String authData) {
        Intent intent = new Intent(TUIKit.getAppContext(), TaxiWebNaviActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("auth_data", authData);
        intent.putExtras(bundle);
        // The activity is started from the application context, not from an activity, so NEW_TASK
        // is required; without it startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TUIKit.getAppContext().startActivity(intent);
    }

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_taxi_web_navi;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mWebView = findViewById(R.id.web_view);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mAMapManager = AMapManager.getInstance(this);
        // configWebView uses mWebView, which onInitView sets, so onInitView must already have run.
        configWebView();
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mAuthData = intent.getStringExtra("auth_data");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }
        checkLocationPermission();
        // The screen starts with the resource title. onWebTitleChange falls back to a fixed text
        // if that string is empty.
        onWebTitleChange(getResources().getString(R.string.web_taxi));
    }


    private void checkLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions requests all four permissions together and emits one Boolean, which is
        // true only if every one is granted.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The URL loads whatever the Boolean is. If location is denied, no fix
                        // arrives and the bridge keeps returning the initial 0.0 coordinates.
                        mWebView.loadUrl(mUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On this path the page is never loaded. The user sees only the log entry
                        // and the toast.
                        YzLogger.e(e, "用户获取定位权限出错：");
                        ToastUtil.toastLongMessage("无法获取您当前得定位");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        // Undoes onResume's registration, so no location updates are delivered while the screen is
        // in the background.
        mAMapManager.onStop();
        mAMapManager.removeOnAmapLocationChangeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered before updates start, mirroring the order in onPause.
        mAMapManager.addOnAmapLocationChangeListener(this);
        mAMapManager.onStart();
    }

    private void configWebView() {

        WebSettings settings = mWebView.getSettings();
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // 打开 JavaScriptEnabled
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The page reaches these methods through the global name, e.g.
        // window.mobile.getCurrentLocation(). WebView calls them on a background thread, not the
        // UI thread.
        mWebView.addJavascriptInterface(new JsObject(), "mobile");


        // Both shouldOverrideUrlLoading overloads are overridden: the String one serves older API
        // levels and the WebResourceRequest one serves newer ones. Both route through handleUrl,
        // so the result is the same on every version.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            /**
             * @return true 表示阻止WebView加载该URL, false 则允许WebView选择合适的方式处理URL
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleUrl(Uri.parse(url))) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load, so a page with a certificate error
                // does not display.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (handleUrl(request.getUrl())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Returns true when the link was consumed here, which stops the WebView from loading it. For
     * example, "tel:123" goes to callPhone, while an https link returns false and loads normally.
     */
    private boolean handleUrl(Uri uri) {
        String strUrl = uri.toString();
        if (strUrl.startsWith("weixin://") || strUrl.contains("alipays://platformapi")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even when no app handles the scheme. The launch exception is only
            // printed, so the WebView never tries to render the link.
            return true;
        }
        // tel: and sms: are matched anywhere in the URL, and tel: is checked first.
        if (strUrl.contains("tel:")) {
            callPhone(uri);
            return true;
        }
        if (strUrl.contains("sms:")) {
            sendSms(uri);
            return true;
        }
        return false;
    }


    /**
     * Asks for CALL_PHONE on every tel link. ACTION_CALL dials straight away, so it needs that
     * permission.
     */
    private void callPhone(final Uri uri) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // If the permission is denied, nothing happens and the user gets no message.
                if (!aBoolean) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                YzLogger.e(e, "用户获取拨打电话权限出错：");
                ToastUtil.toastLongMessage("无法获取拨打电话权限");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendSms(Uri uri) {
        // SENDTO with the sms URI opens a messaging app with the recipient filled in. No extra
        // permission is requested for this.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        startActivity(intent);
    }

    public void onLoadResource(String url) {

    }

    public void onLoadFinal() {

    }

    public void onWebTitleChange(String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitleName(title);
        } else {
            setTitleName("打车");
        }
    }

    public void onReceivedError() {
        ToastUtil.toastLongMessage("数据加载失败");
    }

    /**
     * Opens a system picker that accepts any MIME type, limited to content that can be opened as a
     * stream.
     */
    public void onShowFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @Override
    public void onBackPressed() {
        // The back button steps through the page's history first and closes the screen only when
        // there is none left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before the location teardown, which repeats what onPause
            // does.
            mWebView.destroy();
        }
        mAMapManager.onStop();
        mAMapManager.removeOnAmapLocationChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChange(AMapLocation location) {
        // Keeps only the most recent fix; earlier ones are overwritten.
        mLat = location.getLatitude();
        mLong = location.getLongitude();
    }

    @Override
    public void onLocationError(AMapLocation location) {

    }

    /** Whether the page now shown has the origin of the page this screen was opened for; read on the UI thread, as the bridge runs off it. */
    private boolean isTaxiPage() {
        // WebView methods must run on the UI thread, so getUrl is wrapped in a task and get()
        // blocks the bridge thread until it finishes. If this runs on the UI thread, runOnUiThread
        // executes the task immediately.
        FutureTask<String> page = new FutureTask<>(mWebView::getUrl);
        runOnUiThread(page);
        try {
            Uri shown = Uri.parse(page.get()), taxi = Uri.parse(mUrl);
            return shown.getScheme().equalsIgnoreCase(taxi.getScheme()) && shown.getAuthority().equalsIgnoreCase(taxi.getAuthority());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A non-static inner class, so every method reads the activity's current fields.
     */
    class JsObject {

        /**
         * {"error":"","longitude":经度,"latitude":纬度}
         *
         * @return
         */
        @JavascriptInterface
        public String getCurrentLocation() {
            // Returns, e.g., {"error":"","longitude":116.4,"latitude":39.9}. put rejects NaN or
            // infinite doubles with JSONException, and then "code":-1 is added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("error", "");
                jsonObject.put("longitude", mLong);
                jsonObject.put("latitude", mLat);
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
        public String getDeviceId() {
            // Returns an empty string unless the shown page has the launch URL's origin.
            return isTaxiPage() ? AppUtil.getUUID() : "";
        }

        @JavascriptInterface
        public String getSystemInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("model", AppUtil.getSystemModel());
                jsonObject.put("version", AppUtil.getVersionName());
                jsonObject.put("brand", AppUtil.getDeviceBrand());
                jsonObject.put("system", AppUtil.getSystemVersion());
                jsonObject.put("deviceId", isTaxiPage() ? AppUtil.getUUID() : "");
            } catch (JSONException e) {

            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void popWindow() {
            // Posted to the UI thread because onBackPressed touches the WebView. The page either
            // goes back in its history or the screen closes.
            runOnUiThread(() -> {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * {"title":"ddd"}
         *
         * @param data
         */
        @JavascriptInterface
        public void setTitle(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                final String title = obj.optString("title");
                if (!TextUtils.isEmpty(title)) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void pushWindow(String data) {
            // url stays null only when data is not valid JSON. A missing key makes optString
            // return an empty string, which passes the null check.
            String url = null;
            try {
                JSONObject object = new JSONObject(data);
                url = object.optString("url");
            } catch (Exception e) {
            }
            if (url != null) {
                // The URL both opens a new WebActivity and loads in this WebView.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                TaxiWebNaviActivity.this.startActivity(intent);
                mWebView.loadUrl(url);
            }
        }

        @JavascriptInterface
        public String getAuthData() {
            JSONObject jsonObject = new JSONObject();
            try {
                // org.json's put with a null value removes the key. Off the launch origin the page
                // therefore gets {} instead of {"authData":...}.
                jsonObject.put("authData", isTaxiPage() ? mAuthData : null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }


        @JavascriptInterface
        public void setClipboard(String data) {
        }
    }
}
