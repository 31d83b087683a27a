/*
 * Binds the shared one-axis drag logic to the x axis; from returns a view's behavior and throws
 * unless it is this class.
 */
package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.view.View;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * Sheet that slides in from the right edge.
 */
@WemeetModule(name = "app")
public class HorizontalBottomSheetBehavior<V extends View> extends AxisBottomSheetBehavior<V> {

    public HorizontalBottomSheetBehavior() {
        // True makes the sheet move its left edge, read x velocities and use the parent's width.
        super(true);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> HorizontalBottomSheetBehavior<V> from(V view) {
        return from(view, HorizontalBottomSheetBehavior.class);
    }
}
