/*
 * Downloads a PDF from the "url" extra into the netdisk PDF folder and shows it in a PDFView, with
 * the "name" extra as the title. showLoading runs before the request, and hiddenLoading runs when
 * a non-null path arrives or on error. Rendering is posted to the UI thread.
 */
package com.talnelin.netdisk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.netdisk.R;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.StringUtils;

import java.io.File;

public class RemotePDFActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    /**
     * Both values come from intent extras; url goes straight to the downloader without checks
     * here.
     */
    private String name, url;
    private PDFView pdfView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void processUI() {
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");

        mTitleBar = findViewById(R.id.titleBar_webview);
        ((TextView) mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center)).setText(StringUtils.getString(name));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        pdfView = findViewById(R.id.pdfView);

        // Started only after pdfView and mLeftImgV are bound, because the download callbacks check
        // those fields.
        dowmlodPdf();

        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void dowmlodPdf() {
        showLoading();
        // Saved under the fixed name "custom_name" inside the NETDISK_ROOT_PDF folder.
        EasyHttp.downLoad(url)
                .savePath(RxFileTool.NETDISK_ROOT_PDF + "/")
                .saveName("custom_name")
                .execute(new DownloadProgressCallBack<String>() {

                    // Left empty because showLoading already ran before the request was made.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Percentage done, e.g. 512 of 2048 bytes gives 512*100/2048 = 25; a
                        // contentLength of zero or less yields 0 instead of dividing by it.
                        long currentProgress = contentLength > 0 ? bytesRead * 100 / contentLength : 0;
                    }

                    @Override
                    public void onComplete(String path) {
                        // Rendering only proceeds when both views are set and a path was returned.
                        if (pdfView != null && mLeftImgV != null) {
                            if (path != null) {
                                hiddenLoading();
                                // Loading is posted to the main thread so the view is touched from
                                // the UI thread whatever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fitting to width with no spacing gives one continuous vertical scroll.
                                        pdfView.fromFile(new File(path))
                                                .enableSwipe(true)
                                                .swipeHorizontal(false)
                                                .enableDoubletap(true)
                                                .defaultPage(0)
                                                .enableAnnotationRendering(false)
                                                .password(null)
                                                .scrollHandle(null)
                                                .enableAntialiasing(true)
                                                .spacing(0)
                                                .autoSpacing(false)
                                                .pageFitPolicy(FitPolicy.WIDTH)
                                                .fitEachPage(false)
                                                .pageSnap(false)
                                                .pageFling(false)
                                                .nightMode(false)
                                                .load();
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure only the loading indicator is removed; nothing is loaded into
                        // the viewer.
                        if (pdfView != null && mLeftImgV != null) {
                            hiddenLoading();
                        }
                    }
                });
    }

}
