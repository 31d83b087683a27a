/*
 * Draws one of four line icons with a single anti-aliased white paint of stroke width 4.
 * setIconState picks which lines draw() strokes and asks the host to redraw. Every shape fits an
 * inset box: 20% of the width in from each side and 30% of the height in from top and bottom.
 */
package com.talnelin.workstation.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A menu icon drawn as three bars, an arrow, an X or a check.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A new drawable shows the three bars, which draw() reaches through its default branch.
     */
    private IconState mState = IconState.BURGER;

    public MaterialMenuDrawable() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
    }

    public void setIconState(IconState state) {
        mState = state;
        // Without invalidateSelf the new state would show only at the next redraw caused by
        // something else.
        invalidateSelf();
    }

    public IconState getIconState() {
        return mState;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Example: bounds 0,0,100,100 give l=20, r=80, t=30, m=50 and bo=70, so the bars are 60
        // wide and 20 apart.
        Rect b = getBounds();
        float l = b.left + b.width() * 0.2f;
        float r = b.right - b.width() * 0.2f;
        float t = b.top + b.height() * 0.3f;
        float m = b.exactCenterY();
        float bo = b.bottom - b.height() * 0.3f;
        switch (mState) {
            case X:
                canvas.drawLine(l, t, r, bo, mPaint);
                canvas.drawLine(l, bo, r, t, mPaint);
                break;
            case ARROW:
                canvas.drawLine(l, m, r, m, mPaint);
                // The arrow points left: both head strokes start at the tip (l, m) and run to the
                // horizontal centre, one up to t and one down to bo.
                canvas.drawLine(l, m, b.exactCenterX(), t, mPaint);
                canvas.drawLine(l, m, b.exactCenterX(), bo, mPaint);
                break;
            case CHECK:
                canvas.drawLine(l, m, b.exactCenterX(), bo, mPaint);
                canvas.drawLine(b.exactCenterX(), bo, r, t, mPaint);
                break;
            default:
                canvas.drawLine(l, t, r, t, mPaint);
                canvas.drawLine(l, m, r, m, mPaint);
                canvas.drawLine(l, bo, r, bo, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only lines are painted and the rest of the bounds stays untouched, so the result is
        // never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
