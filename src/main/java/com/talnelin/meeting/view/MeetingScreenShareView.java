/*
 * Inflates a fixed layout into this RelativeLayout and keeps the FrameLayout found in it, which
 * callers get through getFrameLayout to hold their own content. Touch events first go to the base
 * class and are logged. If a ScaleGestureDetector has been set, its result is returned instead of
 * the base result.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talnelin.meeting.R;

public class MeetingScreenShareView extends RelativeLayout {

    //缩放操作
    private ScaleGestureDetector mScaleGestureDetector = null;

    private Context context;
    private FrameLayout frameLayout;

    public MeetingScreenShareView(Context context) {
        super(context);
        init(context);
    }

    public MeetingScreenShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingScreenShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingScreenShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_meeting_screen_share, this);

        // Looked up only after inflation, because the FrameLayout exists only once the layout has
        // been added under this view.
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout_surface);

    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The base handler runs for every event, even with a detector set, so its click and state
        // handling still happens. Its result is returned only when no detector is set.
        boolean onTouchEvent = super.onTouchEvent(event);

        Log.w("TAG", "   MeetingScreenShareView       onTouchEvent    :"  + event);


        if (mScaleGestureDetector != null) {
            // The detector's return value decides whether this view keeps getting the rest of the
            // gesture after the down event.
            return mScaleGestureDetector.onTouchEvent(event);
        } else {
            return onTouchEvent;
        }


    }

    public ScaleGestureDetector getScaleGestureDetector() {
        return mScaleGestureDetector;
    }

    /**
     * Passing null removes scaling and returns to plain base-class handling.
     */
    public void setScaleGestureDetector(ScaleGestureDetector mScaleGestureDetector) {
        this.mScaleGestureDetector = mScaleGestureDetector;
    }
}
