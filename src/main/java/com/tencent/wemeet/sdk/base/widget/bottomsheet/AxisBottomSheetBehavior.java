/*
 * Implements a CoordinatorLayout behavior that drags a sheet along one axis with a ViewDragHelper
 * and settles it into one of three states. Each layout lets the parent place the child, records
 * that edge as the expanded position and the parent's size, then offsets the child to mPosition.
 * Dragging updates mPosition and reports a slide offset; on release releaseState picks a target
 * and startSettling animates there frame by frame through SettleRunnable, reporting SETTLING and
 * then the target. setState before the first layout only stores the state, which the next layout
 * applies.
 */
package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

import java.lang.ref.WeakReference;

/**
 * Drag logic shared by the vertical and the horizontal sheet. The sheet moves along one axis:
 * expanded is where the parent lays it out, collapsed is the collapsed offset (a position in the
 * parent), hidden is the parent's far edge (reachable only when hideable).
 */
@WemeetModule(name = "app")
public abstract class AxisBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Release speed, in the pixels per second ViewDragHelper reports, above which the fling's
     * direction picks the target instead of the nearest anchor.
     */
    private static final float FLING_VELOCITY = 1000f;

    /**
     * True moves the left edge along x; false moves the top edge along y.
     */
    private final boolean mHorizontal;
    private int mCollapsedOffset;
    private int mState = STATE_COLLAPSED;
    private boolean mHideable;
    private BottomSheetCallback mCallback;
    private ViewDragHelper mDragHelper;
    private WeakReference<V> mViewRef;
    /**
     * Parent width or height from the last layout; also the hidden position.
     */
    private int mParentSize;
    /**
     * Edge where the parent placed the child before this behavior offset it.
     */
    private int mExpandedPosition;
    /** Current position of the sheet's top (vertical) or left (horizontal) edge in the parent. */
    private int mPosition = -1;

    AxisBottomSheetBehavior(boolean horizontal) {
        mHorizontal = horizontal;
    }

    public int getCollapsedOffset() {
        return mCollapsedOffset;
    }

    @Override
    public void setCollapsedOffset(int collapsedOffset) {
        mCollapsedOffset = collapsedOffset;
        V view = mViewRef == null ? null : mViewRef.get();
        // Only the collapsed position depends on this offset; in other states the new value counts
        // at the next settle or layout.
        if (view != null && mState == STATE_COLLAPSED) {
            view.requestLayout();
        }
    }

    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        V view = mViewRef == null ? null : mViewRef.get();
        if (view == null || mDragHelper == null) {
            // Applied at the next layout.
            mState = state;
        } else {
            // Once laid out, the change is animated rather than jumped to.
            startSettling(view, state);
        }
    }

    @Override
    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    @Override
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }

    /**
     * The collapsed position is kept inside [expanded, parentSize]; e.g. expanded 300 and parent
     * 1000 turn an offset of 1200 into 1000 and one of 100 into 300.
     */
    private int positionOf(int state) {
        if (state == STATE_EXPANDED) {
            return mExpandedPosition;
        } else if (state == STATE_HIDDEN) {
            return mParentSize;
        }
        return Math.max(mExpandedPosition, Math.min(mCollapsedOffset, mParentSize));
    }

    private int edge(View view) {
        return mHorizontal ? view.getLeft() : view.getTop();
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The parent lays the child out first so that edge(child) reads the expanded position
        // before any offset.
        parent.onLayoutChild(child, layoutDirection);
        mParentSize = mHorizontal ? parent.getWidth() : parent.getHeight();
        mExpandedPosition = edge(child);
        mViewRef = new WeakReference<>(child);
        if (mDragHelper == null) {
            mDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        // A sheet that is being dragged or settles keeps its place across layouts.
        if (mPosition < 0 || (mState != STATE_DRAGGING && mState != STATE_SETTLING)) {
            // Here a state stored by setState before layout takes effect, and a changed offset or
            // parent size is followed.
            mPosition = positionOf(mState);
        }
        // E.g. expanded at 200 and mPosition 800 shift the child 600 pixels toward the far edge.
        int delta = mPosition - mExpandedPosition;
        if (mHorizontal) {
            ViewCompat.offsetLeftAndRight(child, delta);
        } else {
            ViewCompat.offsetTopAndBottom(child, delta);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        // A hidden sheet never steals touches.
        return child.isShown() && mDragHelper != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (!child.isShown() || mDragHelper == null) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        // Claims the gesture while dragging or when the touch falls inside the sheet; touches
        // elsewhere pass on to the parent.
        return mState == STATE_DRAGGING || parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY());
    }

    private void startSettling(View view, int state) {
        int target = positionOf(state);
        // Only the moving axis changes; the other coordinate is passed back unchanged. False means
        // the view is already at the target, so the state is set at once.
        boolean moving = mHorizontal
                ? mDragHelper.smoothSlideViewTo(view, target, view.getTop())
                : mDragHelper.smoothSlideViewTo(view, view.getLeft(), target);
        if (moving) {
            setStateInternal(STATE_SETTLING);
            // SettleRunnable advances the animation once per frame until it stops.
            ViewCompat.postOnAnimation(view, new SettleRunnable(view, state));
        } else {
            setStateInternal(state);
        }
    }

    /**
     * Callbacks fire only on a real change.
     */
    private void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        V view = mViewRef == null ? null : mViewRef.get();
        if (view != null && mCallback != null) {
            mCallback.onStateChanged(view, state, false);
        }
    }

    /** 1 when expanded, 0 when collapsed, -1 when hidden. */
    private float slideOffset() {
        int collapsed = positionOf(STATE_COLLAPSED);
        if (mPosition <= collapsed) {
            int range = collapsed - mExpandedPosition;
            return range == 0 ? 1f : (float) (collapsed - mPosition) / range;
        }
        int range = mParentSize - collapsed;
        return range == 0 ? -1f : (float) (collapsed - mPosition) / range;
    }

    /**
     * A fast fling toward the expanded side expands, or collapses if the sheet is past collapsed;
     * a fast fling away collapses, or hides when past collapsed and hideable. Slower releases go
     * to the nearest anchor, ties favouring expanded then collapsed because the test is strict;
     * e.g. expanded 200, collapsed 800, position 450 is 250 from expanded and 350 from collapsed,
     * so it expands.
     */
    private int releaseState(float velocity) {
        int collapsed = positionOf(STATE_COLLAPSED);
        if (velocity < -FLING_VELOCITY) {
            return mPosition > collapsed ? STATE_COLLAPSED : STATE_EXPANDED;
        }
        if (velocity > FLING_VELOCITY) {
            return mPosition < collapsed || !mHideable ? STATE_COLLAPSED : STATE_HIDDEN;
        }
        int best = STATE_EXPANDED;
        int[] candidates = mHideable
                ? new int[]{STATE_COLLAPSED, STATE_HIDDEN} : new int[]{STATE_COLLAPSED};
        for (int state : candidates) {
            if (Math.abs(mPosition - positionOf(state)) < Math.abs(mPosition - positionOf(best))) {
                best = state;
            }
        }
        return best;
    }

    private int clamp(int position) {
        // Without hiding the sheet cannot be dragged past its collapsed position.
        int max = mHideable ? mParentSize : positionOf(STATE_COLLAPSED);
        return Math.max(mExpandedPosition, Math.min(position, max));
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the view this behavior lays out can be captured.
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                // Only the start of a drag is reported here; settling and the end state come from
                // startSettling and SettleRunnable.
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Runs for both finger drags and settle animation steps, so slide offsets cover both.
            mPosition = mHorizontal ? left : top;
            if (mCallback != null) {
                mCallback.onSlide(changedView, slideOffset());
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int state = releaseState(mHorizontal ? xvel : yvel);
            if (mCallback != null) {
                // Reported before the settle begins.
                mCallback.onDragRelease();
            }
            startSettling(releasedChild, state);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Pins the cross axis so the sheet moves along one axis only.
            return mHorizontal ? child.getTop() : clamp(top);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return mHorizontal ? clamp(left) : child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range only on the moving axis lets the helper start drags on that axis
            // alone.
            return mHorizontal ? 0 : mParentSize;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return mHorizontal ? mParentSize : 0;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling returns true while the view is still moving; once it stops the
            // target state is reported.
            if (mDragHelper != null && mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }

    /** The behavior of a CoordinatorLayout child, checked to be of the given type. */
    @SuppressWarnings("unchecked")
    static <B> B from(View view, Class<B> type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // A child with no behavior fails this check too and throws.
        if (!type.isInstance(behavior)) {
            throw new IllegalArgumentException("The view is not associated with " + type.getSimpleName());
        }
        return (B) behavior;
    }
}
