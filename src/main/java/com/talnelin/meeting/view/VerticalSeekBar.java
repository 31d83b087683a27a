/*
 * Keeps a progress value clamped to min and max, draws it as a green fill rising from the bottom
 * over a grey track, and reports it to the listener with fromUser true only for touches. setMin
 * and setMax neither re-clamp nor redraw the current progress.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider from min (bottom) to max (top); dragging or setProgress reports the value.
 */
public class VerticalSeekBar extends View {

    public abstract static class SimpleProgressUpdateListener {
        public abstract void onProgressUpdate(VerticalSeekBar seekBar, float progress, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float progress;
    private SimpleProgressUpdateListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    public float getProgress() {
        return progress;
    }

    public void setOnProgressUpdateListener(SimpleProgressUpdateListener listener) {
        this.listener = listener;
    }

    private void update(float value, boolean fromUser) {
        // Clamped before it is stored and reported, so the listener never sees a value outside the
        // range.
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressUpdate(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeight() > 0) {
            // Example: with 0 to 100 and a height of 200, a touch at y=50 gives ratio 0.75 and
            // progress 75; touches above or below the view clamp to max or min.
            float ratio = 1f - event.getY() / getHeight();
            update(min + ratio * (max - min), true);
        }
        // Every touch is consumed so move events keep arriving during a drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill stays empty when max does not exceed min, which also avoids dividing by zero.
        float filled = max > min ? (progress - min) / (max - min) : 0;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, getHeight() * (1 - filled), getWidth(), getHeight(), paint);
    }
}
