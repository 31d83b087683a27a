/*
 * Shows a file carried by a CustomFileMessage and downloads or opens it. downloadFile puts the
 * message in the intent as a Serializable, and onInitView reads it back. onInitView gives the
 * message a local path if it has none, then picks the button's action by whether a file already
 * exists at that path. download fetches the file through IMDownloader with percentage updates,
 * rebinds the button to open and opens the file at once. open hands the path and name to
 * X5FileOpenActivity.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;

/**
 * A file sent through the cloud store: name and size, a download button with progress, then
 * opening the downloaded file.
 */
public class OSSFileActivity extends BaseActivity {
    private static final String KEY_FILE = "file_message";
    /**
     * download and open only run after onInitView has read this from the intent and found it
     * non-null.
     */
    private CustomFileMessage mFile;
    private TextView mProgress;
    private Button mButton;

    public static void downloadFile(Context context, CustomFileMessage file) {
        Intent intent = new Intent(context, OSSFileActivity.class);
        intent.putExtra(KEY_FILE, file);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_oss_file;
    }

    @Override
    public void onInitView() throws Exception {
        mFile = (CustomFileMessage) getIntent().getSerializableExtra(KEY_FILE);
        // Without the extra there is nothing to show, so the screen closes, and the return keeps
        // the rest from dereferencing a null message.
        if (mFile == null) {
            finish();
            return;
        }
        setTitleName(mFile.getFileName() == null ? "" : mFile.getFileName());
        TextView size = findViewById(R.id.oss_file_size);
        mProgress = findViewById(R.id.oss_file_progress);
        mButton = findViewById(R.id.oss_file_button);
        size.setText(FileUtil.FormetFileSize(mFile.getFileSize()));
        // A message without a local path gets one built from its file name, so the existence check
        // and the download below have a target.
        if (TextUtils.isEmpty(mFile.getFilePath())) {
            mFile.setFilePath(FileUtil.generateFilePath(mFile.getFileName()));
        }
        if (FileUtil.exists(mFile.getFilePath())) {
            mButton.setText(R.string.im_open);
            mButton.setOnClickListener(v -> open());
        } else {
            mButton.setText(R.string.im_download);
            mButton.setOnClickListener(v -> download());
        }
    }

    private void download() {
        // Disabled while downloading so a second tap cannot start another download to the same
        // path; both outcomes enable it again.
        mButton.setEnabled(false);
        IMDownloader.download(mFile.getUrl(), mFile.getFilePath(), new IMDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                // The label shows the value with a percent sign, e.g. 42 as 42%.
                mProgress.setText(progress + "%");
            }

            @Override
            public void onSuccess() {
                mButton.setEnabled(true);
                mButton.setText(R.string.im_open);
                mButton.setOnClickListener(v -> open());
                // The rebinding above makes later taps open the file instead of downloading it
                // again, and this call opens it right away.
                open();
            }

            @Override
            public void onError(int code, String desc) {
                mButton.setEnabled(true);
                // On failure the progress label shows the error text, and the button keeps its
                // download action so a tap retries.
                mProgress.setText(desc);
            }
        });
    }

    private void open() {
        X5FileOpenActivity.openX5File(this, mFile.getFilePath(), mFile.getFileName());
    }
}
