/*
 * Starts a picture pick from an activity. create wraps the activity, and openGallery or openCamera
 * each return a new PictureSelectionModel built on this selector. The two calls differ only in the
 * final flag they pass: false for the gallery, true for the camera.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Entry of the image picker: {@code create(activity).openGallery(...)} or {@code .openCamera(...)},
 * then the options and {@code forResult(listener)}.
 */
public final class PictureSelector {
    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /**
     * Returns null once the activity has been garbage-collected, since only a weak reference is
     * held.
     */
    Activity getActivity() {
        return mActivity.get();
    }
}
