/*
 * Collects the options for one picture pick through chained setters; forResult then hands the
 * whole model and the result listener to PictureSelectorActivity through its static fields and
 * starts it. The choose mode and camera flag are fixed by the package-private constructor, while
 * the other options stay off, zero or null until set.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.engine.ImageEngine;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.entity.LocalMedia;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener.OnResultCallbackListener;

/**
 * The options of one pick. {@link #forResult} opens the system gallery (several pictures) or camera
 * through {@link PictureSelectorActivity}.
 */
public class PictureSelectionModel {
    final PictureSelector selector;
    final int chooseMode;
    final boolean camera;
    ImageEngine imageEngine;
    boolean compress;
    String compressSavePath;
    int themeStyleId;
    float maxFileSizeMb;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel isCompress(boolean isCompress) {
        compress = isCompress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    public PictureSelectionModel theme(int styleId) {
        themeStyleId = styleId;
        return this;
    }

    /** Pictures larger than this many megabytes are left out of the result (0: no limit). */
    public PictureSelectionModel queryMaxFileSize(float megabytes) {
        maxFileSizeMb = megabytes;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.getActivity();
        // Without a live activity nothing is started and the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both static fields are set before the activity starts so it can read them when created;
        // a second forResult replaces them.
        PictureSelectorActivity.sPending = this;
        PictureSelectorActivity.sListener = listener;
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class));
        // Zero animations make the helper activity open without a transition.
        activity.overridePendingTransition(0, 0);
    }
}
