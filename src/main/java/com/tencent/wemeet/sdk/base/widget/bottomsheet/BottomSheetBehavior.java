package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract so the dialog can swap in an orientation-specific subclass. The abstract methods are
 * package-private, so only classes in this package can implement them.
 */
@WemeetModule(name = "app")
public abstract class BottomSheetBehavior<V extends View> extends
        CoordinatorLayout.Behavior<V> {

    /**
     * Callback for monitoring events about bottom sheets.
     */
    @WemeetModule(name = "app")
    public static abstract class BottomSheetCallback {

        /**
         * Called when the bottom sheet changes its state.
         *
         * @param bottomSheet The bottom sheet view.
         * @param newState    The new state. This will be one of {@link #STATE_DRAGGING},
         *                    {@link #STATE_SETTLING}, {@link #STATE_EXPANDED},
         *                    {@link #STATE_COLLAPSED}, {@link #STATE_HIDDEN} or
         *                    {@link #STATE_HALF_EXPANDED}.
         */
        public abstract void onStateChanged(@NonNull View bottomSheet, @State int newState, boolean bScrollingChild);

        /**
         * Called when the bottom sheet is being dragged.
         *
         * @param bottomSheet The bottom sheet view.
         * @param slideOffset The new offset of this bottom sheet.
         */
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);

        /**
         * Called when a drag is released. The dialog responds by requesting a fresh layout of the
         * sheet.
         */
        public abstract void onDragRelease();
    }

    /**
     * The bottom sheet is dragging.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * The bottom sheet is settling.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * The bottom sheet is expanded.
     */
    public static final int STATE_EXPANDED = 3;

    /**
     * The bottom sheet is collapsed.
     */
    public static final int STATE_COLLAPSED = 4;

    /**
     * The bottom sheet is hidden.
     */
    public static final int STATE_HIDDEN = 5;

    /**
     * The bottom sheet is half-expanded.
     */
    public static final int STATE_HALF_EXPANDED = 6;

    /**
     * Source retention only: lint checks the values at compile time, and callers still receive
     * plain ints at runtime.
     */
    @WemeetModule(name = "app")
    @IntDef({STATE_EXPANDED, STATE_COLLAPSED, STATE_DRAGGING, STATE_SETTLING, STATE_HIDDEN,
            STATE_HALF_EXPANDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Used when the behavior is attached in code through LayoutParams.setBehavior.
     */
    public BottomSheetBehavior() {
    }

    /**
     * The two-argument form lets CoordinatorLayout create the behavior from a layout attribute.
     */
    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the offset of the bottom sheet when it is collapsed.
     *
     * @param peekHeight The collapsed offset in pixels.
     */
    abstract void setCollapsedOffset(int peekHeight);

    /**
     * Sets the state of the bottom sheet.
     *
     * @param state One of {@link #STATE_COLLAPSED}, {@link #STATE_EXPANDED}, or
     *              {@link #STATE_HIDDEN}.
     */
    abstract void setState(@State int state);

    /**
     * Sets whether this bottom sheet can hide when it is swiped down.
     *
     * @param hideable {@code true} to make this bottom sheet hideable.
     */
    abstract void setHideable(boolean hideable);

    /**
     * Sets a callback to be notified of bottom sheet events.
     */
    abstract void setBottomSheetCallback(BottomSheetCallback callback);

}
