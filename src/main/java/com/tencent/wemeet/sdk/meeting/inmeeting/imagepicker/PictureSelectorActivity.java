/*
 * Runs one picture pick from start to end. onCreate takes the request and listener from the static
 * fields, then launches either the camera capture or a multi-select content picker.
 * onActivityResult gathers what came back into LocalMedia items. Gallery items are copied into the
 * cache picture_selector folder and checked against the size limit. deliver then compresses if
 * asked, calls the listener exactly once for this activity, and finishes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.entity.LocalMedia;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener.OnResultCallbackListener;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.CompressUtils;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.SdkVersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that runs one pick: it asks the system gallery or camera, copies what comes
 * back into the app's cache (the path the chat sends), applies the size limit and compression, and
 * hands the pictures to the listener; backing out calls onCancel.
 */
public class PictureSelectorActivity extends Activity {
    /**
     * Both static fields are filled by whoever starts this activity. onCreate reads them, and
     * deliver clears them when the pick ends, but only if they still belong to this pick.
     */
    static PictureSelectionModel sPending;
    static OnResultCallbackListener<LocalMedia> sListener;
    private static final int REQUEST_GALLERY = 188;
    private static final int REQUEST_CAMERA = 909;
    private PictureSelectionModel mModel;
    private OnResultCallbackListener<LocalMedia> mListener;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = sPending;
        mListener = sListener;
        // If either static field is null, nothing was requested, so the activity closes without
        // calling any listener.
        if (mModel == null || mListener == null) {
            finish();
            return;
        }
        // On recreation the earlier request is still outstanding. Only the camera file path is
        // restored, no second intent is launched, and the answer still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_file");
            if (cameraPath != null) {
                mCameraFile = new File(cameraPath);
            }
            return;
        }
        if (mModel.camera) {
            // The camera app writes into this timestamped cache file. It reaches that app through
            // the FileProvider uri with write permission granted.
            mCameraFile = new File(pickDir(), "CAM_" + System.currentTimeMillis() + ".jpg");
            Uri out = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", mCameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString("camera_file", mCameraFile.getAbsolutePath());
        }
    }

    /**
     * When no app handles the intent, startActivityForResult throws (ActivityNotFoundException is
     * a RuntimeException), and the pick ends as a cancel.
     */
    private void startForResult(Intent intent, int request) {
        try {
            startActivityForResult(intent, request);
        } catch (RuntimeException e) {
            deliver(null);
        }
    }

    private File pickDir() {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK counts as a cancel, including backing out of the
        // picker.
        if (resultCode != RESULT_OK) {
            deliver(null);
            return;
        }
        List<LocalMedia> result = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // An absent or empty camera file gives an empty list. That list is delivered through
            // onResult, not as a cancel.
            if (mCameraFile != null && mCameraFile.length() > 0) {
                result.add(new LocalMedia(mCameraFile.getAbsolutePath(), "image/jpeg"));
            }
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            // Several picks arrive in ClipData, while a single pick may only set getData, so both
            // are checked.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                LocalMedia media = copyIn(uri);
                if (media != null) {
                    result.add(media);
                }
            }
        }
        deliver(result);
    }

    private LocalMedia copyIn(Uri uri) {
        String mime = getContentResolver().getType(uri);
        File target = new File(pickDir(), "PIC_" + System.nanoTime());
        long size = 0;
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                size += n;
            }
        } catch (IOException e) {
            return null;
        }
        // The limit is in megabytes: maxFileSizeMb 5 rejects copies over 5242880 bytes, and a
        // value of 0 or less turns the check off. Rejected or unreadable items are dropped
        // silently, so the list can be shorter than the selection.
        if (mModel.maxFileSizeMb > 0 && size > mModel.maxFileSizeMb * 1024 * 1024) {
            target.delete();
            return null;
        }
        // The source uri stays as the item's identity, and a missing mime type falls back to
        // image/jpeg. The local copy's path goes to androidQToPath when checkedAndroid_Q() is
        // true, otherwise to path.
        LocalMedia media = new LocalMedia(uri.toString(), mime == null ? "image/jpeg" : mime);
        if (SdkVersionUtils.checkedAndroid_Q()) {
            media.setAndroidQToPath(target.getAbsolutePath());
        } else {
            media.setPath(target.getAbsolutePath());
        }
        return media;
    }

    /**
     * Clearing mListener first makes any later call just finish. The statics are reset only if
     * they still hold this pick's listener, so a newer pick registered meanwhile keeps its own.
     */
    private void deliver(List<LocalMedia> result) {
        OnResultCallbackListener<LocalMedia> listener = mListener;
        mListener = null;
        if (listener != null) {
            if (sListener == listener) {
                sPending = null;
                sListener = null;
            }
            if (result == null) {
                listener.onCancel();
            } else {
                // Each item is compressed synchronously on this thread before onResult is called,
                // and only when a save path is set.
                if (mModel.compress && mModel.compressSavePath != null) {
                    for (LocalMedia media : result) {
                        CompressUtils.compressSync(this, media, mModel.compressSavePath);
                    }
                }
                listener.onResult(result);
            }
        }
        finish();
        // Passing zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }
}
