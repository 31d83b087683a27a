/*
 * Shows a drawable through a matrix built in fitImage: first a centred fit of the drawable into
 * the view, then the caller's display matrix on top. The fit is rebuilt whenever the size,
 * drawable, URI or display matrix changes, so the display matrix always acts in view coordinates
 * over the current fit. A GestureDetector turns touches into photo taps given as fractions of the
 * view, flings passed to a listener, and long clicks.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted to the view and centred, shown through the display matrix on top of that fit,
 * with tap and fling callbacks.
 */
public class PhotoView extends AppCompatImageView {
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnPhotoTapListener mPhotoTapListener;
    private OnSingleFlingListener mSingleFlingListener;
    private final GestureDetector mGestures;
    private final Matrix mDisplayMatrix = new Matrix();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, ImageView ignores setImageMatrix and fitImage would have
        // no effect.
        setScaleType(ScaleType.MATRIX);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which it
                // needs to recognise taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A zero size is excluded to avoid dividing by 0. For example, a tap at (200, 300)
                // in a 400x600 view reports 0.5, 0.5.
                if (mPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                    return true;
                }
                // Without a tap listener, the tap falls back to the normal click listener.
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mSingleFlingListener != null && mSingleFlingListener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the detector does not use still get ImageView's own handling.
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone here; this replaces a fit made before
        // layout, when width and height were 0.
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Refits after the URI is loaded so the new drawable's size is used.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the superclass constructor, before the fields are set.
        if (mDisplayMatrix != null) {
            fitImage();
        }
    }

    public void setDisplayMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix have no effect until this is
        // called again.
        mDisplayMatrix.set(matrix);
        fitImage();
        if (mMatrixChangeListener != null && getDrawable() != null) {
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            // The listener gets the drawable's bounds mapped through the full fit-plus-display
            // matrix, which is where the image sits in the view.
            getImageMatrix().mapRect(rect);
            mMatrixChangeListener.onMatrixChanged(rect);
        }
    }

    /** Fits the drawable inside the view and centres it, then applies the display matrix on top. */
    private void fitImage() {
        if (getDrawable() == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // CENTER scales by the smaller of the width and height ratios and centres the result; a
        // 200x100 drawable in a 400x400 view becomes 400x200 with its top at 100.
        matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Post-concatenation applies the display matrix after the fit, so its offsets and scales
        // are in view pixels.
        matrix.postConcat(mDisplayMatrix);
        setImageMatrix(matrix);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        mSingleFlingListener = listener;
    }
}
