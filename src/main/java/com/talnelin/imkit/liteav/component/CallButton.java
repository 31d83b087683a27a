/*
 * An image button for one call control that keeps its own on/off flag and shows it two ways: as
 * the selected state, which drawable selectors can follow, and as full or half opacity.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round call control (microphone, speaker, camera) that is on or off.
 */
public class CallButton extends AppCompatImageView {
    private boolean mActivated;

    public CallButton(Context context) {
        super(context);
    }

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlActivated(boolean activated) {
        mActivated = activated;
        setSelected(activated);
        setAlpha(activated ? 1f : 0.5f);
    }

    public boolean isControlActivated() {
        return mActivated;
    }
}
