/*
 * A ViewPager that swallows the IllegalArgumentException its touch interception can throw during
 * multi-finger gestures on zoomable pages.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of photos that ignores the touch errors zooming photos can cause.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the page's own view, so the zoom goes on
            // instead of crashing.
            return false;
        }
    }
}
