/*
 * Shows a PDF that is downloaded from the "url" Intent extra, with the "name" extra as the title.
 * processUI reads both extras, binds the title bar and PDF view, and then starts the download. The
 * download callback dismisses the loading indicator and loads the saved file into the PDF view on
 * the UI thread. The left title-bar image closes the activity.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.StringUtils;

import java.io.File;

public class DocumentPDFActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    private PDFView pdfView;
    private String name;
    /**
     * Read once from the Intent in processUI before dowmlodPdf uses it as the download source.
     */
    private String url;
    @Override
    public int getLayoutId() {
        return R.layout.activity_document_pdf;
    }

    @Override
    public void processUI() {
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        mTitleBar = findViewById(R.id.titleBar_document_pdf);
        TextView mCenterTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mCenterTv.setText(StringUtils.getString(name));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);

        pdfView = findViewById( R.id.pdfView_document );
        dowmlodPdf();
        mLeftImgV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

    }

    /**
     * Saves into DOCUMENT_ROOT_PDF under the fixed name "custom_name", so every PDF opened here is
     * written to the same path.
     */
    private void dowmlodPdf() {
        showLoading();
        EasyHttp.downLoad(url)
                .savePath(RxFileTool.DOCUMENT_ROOT_PDF+"/")
                .saveName("custom_name")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        long progress = contentLength > 0 ? (bytesRead * 100) / contentLength : 0;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(String path) {
                        // Returns without touching the views if they were never bound.
                        if (pdfView == null || mLeftImgV == null) return;
                        // Only a non-null saved path is opened in the viewer.
                        if(path!=null){
                            hiddenLoading();
                            // The download callback is not guaranteed to arrive on the main
                            // thread, so the PDFView is built and loaded inside runOnUiThread.
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    // Builds the viewer for vertical scrolling from page 0, with
                                    // pages scaled to the view width, no gap between pages and no
                                    // annotations, and opens it with no password; load() starts
                                    // the rendering.
                                    pdfView.fromFile( new File( path ) )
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
                            } );

                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (pdfView == null || mLeftImgV == null) return;
                        // On failure only the loading indicator is dismissed, so the viewer stays
                        // empty and no message is shown.
                        hiddenLoading();
                    }
                });
    }



}
