/*
 * A ScrollView that lets an outside listener claim touch gestures, keeps over-scroll effects off,
 * and survives argument errors thrown while it handles touches.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.wemeet.sdk.appcommon.WeMeetLog;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

@WemeetModule(name = "app")
public class DispatchActionMoveScrollView extends ScrollView {
    private OnInterceptListener mOnInterceptListener = null;

    public DispatchActionMoveScrollView(Context context) {
        super(context);
    }

    public DispatchActionMoveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchActionMoveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置拦截事件的监听器
     * @param listener 事件监听器
     */
    void setOnInterceptListener(OnInterceptListener listener) {
        mOnInterceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener is asked only when the ScrollView itself declines, so either side can take
        // the gesture away from child views.
        return super.onInterceptTouchEvent(ev)
                || (mOnInterceptListener != null && mOnInterceptListener.onIntercept(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base touch handling is logged, and the event is
        // reported as not consumed instead of being thrown on.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            WeMeetLog.INSTANCE.logError(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Whatever mode is requested, OVER_SCROLL_NEVER is applied, so no caller can turn edge
        // effects back on.
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @WemeetModule(name = "app")
    interface OnInterceptListener {
        boolean onIntercept(MotionEvent ev);
    }

}
