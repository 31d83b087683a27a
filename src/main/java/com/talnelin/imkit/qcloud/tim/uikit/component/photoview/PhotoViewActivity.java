/*
 * Picks one size of an image message and shows it full screen: the file cached on the device if
 * present, otherwise a download to that same path, falling back to the remote URL when the
 * download fails. The chosen IMImage travels in the intent as a Serializable extra under
 * KEY_IMAGE.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;

/**
 * Shows an image message full screen: the original if there is one, else the large, else the
 * thumbnail, downloaded first when not on the device. A tap closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {
    public static final String KEY_IMAGE = "image";

    /** origin, large and thumb may each be null. */
    public static void showMessageImage(Context context, boolean self, IMImage origin, IMImage large, IMImage thumb) {
        // Origin first, then large, then thumb: origin null with large set gives large, and all
        // three null opens nothing.
        IMImage image = origin != null ? origin : large != null ? large : thumb;
        if (image == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_IMAGE, image);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_photo_view);
        final ImageView view = findViewById(R.id.photo_view_image);
        view.setOnClickListener(v -> finish());
        // Read back as Serializable, as showMessageImage stored it; a missing extra closes the
        // screen.
        IMImage image = (IMImage) getIntent().getSerializableExtra(KEY_IMAGE);
        if (image == null) {
            finish();
            return;
        }
        // The path depends only on uuid and type, so a later view of the same image finds the
        // downloaded file and skips the network.
        final String path = ImageUtil.generateImagePath(image.getUuid(), image.getType());
        if (FileUtil.exists(path)) {
            Glide.with(this).load(path).into(view);
            return;
        }
        image.download(path, new IMDownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                // The download may end after the screen has closed; Glide rejects loads for a
                // destroyed activity, so the result is dropped then.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(PhotoViewActivity.this).load(path).into(view);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(PhotoViewActivity.this).load(image.getUrl()).into(view);
                }
            }
        });
    }
}
