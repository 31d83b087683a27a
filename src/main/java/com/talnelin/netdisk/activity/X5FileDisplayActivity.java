/*
 * actionStart chooses the screen from the name's extension, ignoring case. Here processUI sets the
 * title from the name, shows the loading state and downloads the file into the document download
 * folder under that name. On success the local copy is opened in the web view by file URI and its
 * path kept; on failure loading ends and a toast reports it.
 */
package com.talnelin.netdisk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;

/**
 * Shows a document from its address: a PDF in RemotePDFActivity, anything else downloaded and
 * shown in the X5 web view.
 */
public class X5FileDisplayActivity extends BaseActivity {

    private WebView mWebView;
    private String path;

    public static void actionStart(Context context, String url, String name) {
        // Example: "Report.PDF" goes to RemotePDFActivity, while a null name becomes the empty
        // string and opens here.
        boolean pdf = StringUtils.getString(name).toLowerCase().endsWith(".pdf");
        Intent intent = new Intent(context, pdf ? RemotePDFActivity.class : X5FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_x5_file_display;
    }

    @Override
    public void processUI() {
        String name = getIntent().getStringExtra("name");
        CommonTitleBar titleBar = findViewById(R.id.titleBar_x5_file);
        ((TextView) titleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center)).setText(StringUtils.getString(name));
        View back = titleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.webView_x5_file);

        showLoading();
        // Callbacks are not taken to run on the UI thread, so view work below is posted with
        // runOnUiThread, and hiddenLoading posts its own.
        EasyHttp.downLoad(getIntent().getStringExtra("url"))
                .savePath(RxFileTool.DOCUMENT_ROOT_DOWNLOAD + "/")
                .saveName(StringUtils.getString(name))
                .execute(new DownloadProgressCallBack<String>() {
                    // No progress is shown; the loading state covers the whole download.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onComplete(String path) {
                        hiddenLoading();
                        runOnUiThread(() -> {
                            X5FileDisplayActivity.this.path = path;
                            mWebView.loadUrl(Uri.fromFile(new File(path)).toString());
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        hiddenLoading();
                        Log.e("X5FileDisplayActivity", "document download failed", e);
                        runOnUiThread(() -> ToastUtils.showShort("下载失败"));
                    }
                });
    }

}
