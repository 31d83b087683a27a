/*
 * Binds the shared one-axis drag logic to the y axis; from returns a view's behavior and throws
 * unless it is this class.
 */
package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.view.View;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * Sheet that slides up from the bottom edge.
 */
@WemeetModule(name = "app")
public class VerticalBottomSheetBehavior<V extends View> extends AxisBottomSheetBehavior<V> {

    public VerticalBottomSheetBehavior() {
        // False makes the sheet move its top edge, read y velocities and use the parent's height.
        super(false);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> VerticalBottomSheetBehavior<V> from(V view) {
        return from(view, VerticalBottomSheetBehavior.class);
    }
}
