/*
 * Shows a local file's name and size and lets the user open it in another app. openX5File passes
 * the path and display name as extras. onInitView checks that the file exists, and the button
 * builds a content URI through the kit's FileProvider, looks up a MIME type from the extension and
 * offers a chooser.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.util.ToastUtil;

import java.io.File;

/**
 * A downloaded file: its name and size, and a button that opens it with an app of the device.
 */
public class X5FileOpenActivity extends BaseActivity {
    private static final String KEY_PATH = "file_path";
    private static final String KEY_NAME = "file_name";

    public static void openX5File(Context context, String path, String fileName) {
        Intent intent = new Intent(context, X5FileOpenActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_NAME, fileName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_file_open;
    }

    @Override
    public void onInitView() throws Exception {
        final String path = getIntent().getStringExtra(KEY_PATH);
        String name = getIntent().getStringExtra(KEY_NAME);
        setTitleName(name == null ? "" : name);
        TextView info = findViewById(R.id.file_open_info);
        Button open = findViewById(R.id.file_open_button);
        File file = path == null ? null : new File(path);
        // A missing path or file shows a notice and leaves the button disabled with no listener.
        if (file == null || !file.exists()) {
            info.setText(R.string.im_file_missing);
            open.setEnabled(false);
            return;
        }
        info.setText(FileUtil.FormetFileSize(file.length()));
        open.setOnClickListener(v -> {
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".imkit.fileprovider" and must match a
            // FileProvider declared for the app whose paths cover this file, or getUriForFile
            // throws.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".imkit.fileprovider", file), type == null ? "*/*" : type);
            // Gives the app the user picks temporary read access to this one URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.im_open_with)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.error(this, R.string.im_no_app_to_open);
            }
        });
    }
}
