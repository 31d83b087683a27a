/*
 * An image view for avatars that crops to fill, starts with the default head image, and loads URLs
 * through GlideEngine with the current corner radius.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

/**
 * A user's avatar with rounded corners; the default head when there is no URL.
 */
public class UserIconView extends AppCompatImageView {
    /**
     * The radius handed to GlideEngine. A change through setRadius only affects later
     * setRoundedIcon calls, not an image already shown.
     */
    private int radiusDp = 4;

    public UserIconView(Context context) {
        super(context);
        init();
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setImageResource(R.drawable.default_head);
    }

    public void setRadius(int radius) {
        this.radiusDp = radius;
    }

    public void setRoundedIcon(String url) {
        if (url == null || url.isEmpty()) {
            // A null or empty URL shows the bundled default head instead of starting a load, which
            // also replaces any earlier image in a reused view.
            setImageResource(R.drawable.default_head);
            return;
        }
        GlideEngine.loadRoundSquareAvatar(this, url, radiusDp);
    }
}
