/*
 * An image view that owns one MaterialMenuDrawable and installs it as its image when constructed.
 * Reading or changing the state goes straight to that drawable, which redraws itself on each
 * change.
 */
package com.talnelin.workstation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button showing a MaterialMenuDrawable in a given state.
 */
public class MaterialMenuView extends AppCompatImageView {
    private final MaterialMenuDrawable mDrawable = new MaterialMenuDrawable();

    public MaterialMenuView(Context context) {
        // Delegates with null attributes so that both constructors install the drawable.
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(mDrawable);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
    }

    public MaterialMenuDrawable.IconState getState() {
        return mDrawable.getIconState();
    }
}
