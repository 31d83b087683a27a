/*
 * Shows a fixed loading image that rotates continuously while the view is attached to a window.
 * The animation is built on attach and cleared on detach, so a view that is removed and added
 * again restarts from 0 degrees.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.talnelin.imkit.R;

/**
 * A spinning loading indicator, turning while visible.
 */
public class SpinView extends AppCompatImageView {

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.im_loading_spin);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pivot at 0.5 of the view's own width and height turns the image about its centre: one
        // full turn every 1000 ms at constant speed, repeated without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing before detaching stops the endless animation from running for a view that is no
        // longer shown.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
