package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.engine;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener.OnImageCompleteCallback;
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the picker's pictures; the app supplies one backed by its image library.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                   OnImageCompleteCallback callback);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
