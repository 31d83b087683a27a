/*
 * Counts nested loads. Each showLoading adds one and shows a centred ProgressBar, which is created
 * on first use and placed over the content. Each showContent removes one, and the bar is hidden
 * only when the count reaches zero.
 */
package com.talnelin.meeting.http.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Content frame that lays a progress indicator over its content while a request is loading. */
public class StateLayout extends FrameLayout {

    private ProgressBar loadingView;
    /**
     * Never goes below zero, so an extra showContent is ignored. With two loads started and one
     * finished, the count is 1 and the bar stays.
     */
    private int loadingCount;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        loadingCount++;
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loadingCount = Math.max(0, loadingCount - 1);
        if (loadingView != null && loadingCount == 0) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        // Reads the bar's visibility rather than the count.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }
}
