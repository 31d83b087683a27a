/*
 * A ViewPager whose swiping can be switched off: while canSwipe is false both touch interception
 * and touch handling return false, so drags go to the children and never turn the page.
 */
package com.talnelin.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be turned by swiping only while setCanSwipe(true).
 */
public class NoSwipeViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a normal ViewPager until setCanSwipe(false).
     */
    private boolean canSwipe = true;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the pager's drag tracking entirely while swiping is off;
        // setCurrentItem still changes pages.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe && super.onTouchEvent(ev);
    }
}
