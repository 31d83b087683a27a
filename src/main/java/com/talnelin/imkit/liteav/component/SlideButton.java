/*
 * Slide-to-answer control drawn by hand: a round icon starts at the left edge, follows the finger
 * horizontally, and calls SlideButtonListener.onOver once it nears the right end. onLayout derives
 * all geometry from the view size, and onTouchEvent moves the icon between minX and maxX. onDraw
 * paints the label and then the icon. On release, a bounce animation returns the icon to the
 * start. The label carries a moving gradient that reschedules a draw every 100 ms, so the view
 * keeps redrawing.
 */
package com.talnelin.imkit.liteav.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.talnelin.imkit.R;

/**
 * 滑动接听按钮
 */
public class SlideButton extends View {

    private Paint     mPaint;                                           // 文本渐变paint
    /**
     * Zero until onSizeChanged first sees a width; after the first draw it holds the label's text
     * width, which sets the gradient step.
     */
    private int       mViewWidth;                                       // 宽度
    /**
     * Set only by a DOWN on the icon's area; MOVE and UP are ignored while it is false.
     */
    private boolean   mTouchInside;                                     // 用户是否点击了按钮
    private int       mBoundColor;                                      // 边框颜色
    private int                      mBtnRadius;    // 按钮中间园的半径
    private SlideButtonListener mListener;
    /**
     * Inset in pixels between the view edges and the icon on every side.
     */
    private int btnBound = 10;
    private Bitmap mSlideBitmap;  // 移动的bitmap pic
    private Paint      mSlidePaint;
    private int        minX, maxX;
    private int                      x, y;
    private Paint                    mTextPaint;
    private int                      mTextColor;
    private int                      mTextSize;
    private String                   mBtnText;
    /**
     * The icon's full width (2 * mBtnRadius).
     */
    private int                      mBitmapLeft, mBitmapTop, mBitmapRight, mBitmapBottom, mBitmapWidth; //图片所占区域
    /**
     * Horizontal offset of the gradient, stepped and wrapped by drawTextGradient.
     */
    private int                      mTranslate;
    private LinearGradient           mLinearGradient;
    private Matrix                   mGradientMatrix;

    private static final int STATE_NONE   = 0;
    private static final int STATE_INSIDE = 0;
    private int              mSlideSrc;    // slide图标


    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the styled attributes with defaults (black, 20 px, default icon, fixed label) and
     * decodes the icon at its natural size; onLayout later rescales it to the button's diameter.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideButton);
        int textColor = a.getColor(R.styleable.SlideButton_text_color, Color.BLACK);
        int textSize = a.getDimensionPixelSize(R.styleable.SlideButton_text_size, 20);
        a.getColor(R.styleable.SlideButton_bg_start_color, Color.WHITE);
        a.getColor(R.styleable.SlideButton_bg_end_color, Color.WHITE);
        int slideSrc = a.getResourceId(R.styleable.SlideButton_slide_src, R.mipmap.slide_btn_icon);
        String btnText = a.getString(R.styleable.SlideButton_btn_text);
        // Every value has already been copied into a local, because the array must not be read
        // after recycle.
        a.recycle();
        mTextColor = textColor;
        mTextSize = textSize;
        mSlideSrc = slideSrc;
        if (TextUtils.isEmpty(btnText)) {
            btnText = "滑动接听";
        }
        mBtnText = btnText;
        mSlideBitmap = BitmapFactory.decodeResource(getResources(), slideSrc);
        mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(mTextColor);
        mSlidePaint = new Paint();
        mSlidePaint.setDither(true);
        mSlidePaint.setAntiAlias(true);
        mSlidePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returning true for every event keeps this view as the gesture's target, so MOVE and UP reach
     * it after DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int ix = (int) x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only at x up to the icon width plus the inset; with a height of
                // 200 that is 180 + 10 = 190 px.
                if (ix <= mBitmapWidth + btnBound) {
                    mTouchInside = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchInside) {
                    mBitmapRight = ix;
                    // The threshold is maxX minus the radius minus 5: for an 800 by 200 view, 790
                    // - 90 - 5 = 695, so each MOVE at x 695 or more calls onOver.
                    if (mBitmapRight >= maxX - mBtnRadius - 5) {
                        if (mListener != null) {
                            mListener.onOver();
                        }
                    }
                    // The finger sets the icon's right edge and the left edge follows; both are
                    // then clamped so the icon stays within minX..maxX.
                    mBitmapLeft = mBitmapRight - mBitmapWidth;
                    if (mBitmapRight > maxX) {
                        mBitmapRight = maxX;
                        mBitmapLeft = maxX - mBitmapWidth;
                    } else if (mBitmapLeft < minX) {
                        mBitmapLeft = minX;
                        mBitmapRight = minX + mBitmapWidth;
                    }
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchInside) {
                    mTouchInside = false;
                    mBitmapRight = ix;
                    mBitmapLeft = mBitmapRight - mBitmapWidth;
                    if (ix > maxX) {
                        mBitmapRight = maxX;
                        mBitmapLeft = maxX - mBitmapWidth;
                    } else if (mBitmapLeft < minX) {
                        mBitmapLeft = minX;
                        mBitmapRight = minX + mBitmapWidth;
                    }
                    reset(mBitmapRight);
                }
                break;
        }

        return true;
    }

    /**
     * Animates the right edge from x0 through mBtnRadius to btnBound over one second with a
     * bounce. When the left edge would drop below 0, the icon is pinned at the start: the final
     * value 10 gives left -170, so the icon lands at 10..190.
     */
    private void reset(int x0) {
        ValueAnimator anima = ValueAnimator.ofInt(x0, mBtnRadius, btnBound);
        anima.setDuration(1000);
        anima.setInterpolator(new BounceInterpolator());
        anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBitmapRight = (int) animation.getAnimatedValue();
                mBitmapLeft = mBitmapRight - mBitmapWidth;
                if (mBitmapLeft < 0) {
                    mBitmapLeft = btnBound;
                    mBitmapRight = btnBound + mBitmapWidth;
                }
                invalidate();
            }
        });
        anima.start();
    }


    /**
     * Recomputes geometry on every layout and puts the icon back at the start. For 800 by 200 with
     * inset 10: radius 100 - 10 = 90, icon box 10..190 on both axes, width 180, minX 10, maxX 790.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        x = (right - left) / 2;
        y = (bottom - top) / 2;
        minX = btnBound;
        maxX = (right - left) - btnBound;
        mBtnRadius = (bottom - top) / 2 - btnBound;
        mBitmapLeft = btnBound;
        mBitmapTop = btnBound;
        mBitmapRight = mBtnRadius * 2 + btnBound;
        mBitmapBottom = mBtnRadius * 2 + btnBound;
        mBitmapWidth = mBitmapRight - btnBound;
        // Rescaled here because the diameter is known only after layout.
        mSlideBitmap = getNewBitmap(mSlideBitmap, mBtnRadius * 2, mBtnRadius * 2);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * AT_MOST on either axis falls back to 800 by 200. Otherwise the width becomes four times the
     * height unless the two are equal: 500 by 150 becomes 600 by 150, and 300 by 300 stays square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthModel == MeasureSpec.AT_MOST || heightModel == MeasureSpec.AT_MOST) {
            width = 800;
            height = 200;
        }

        width = width == height ? width : height * 4;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
        drawText(canvas);
        drawBitmap(canvas);
    }

    /**
     * 文本字体中间绘制道理同图片绘制相同
     */
    private void drawText(Canvas canvas) {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mBtnText, 0, mBtnText.trim().length(), bounds);
        int x = getWidth() / 2 - bounds.width() / 2;// 计算x坐标
        // 计算y坐标
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // FontMetrics top is negative and bottom positive, so h/2 + (top - bottom)/2 - top centers
        // the font's full height on h/2.
        float baseLineY = getHeight() / 2 + (top - bottom) / 2 - top;
        canvas.drawText(mBtnText, x, baseLineY, mTextPaint);
        //文本需要渐变的从左往右移动的背景
        drawTextGradient(canvas, bounds.width());

    }

    /**
     * Builds the gradient only the first time a positive width is known. It runs black, text
     * colour, black across that width and becomes the text paint's shader.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                mPaint = mTextPaint;
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                        new int[]{Color.BLACK,mTextColor,Color.BLACK}, null, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }

    /**
     * Does nothing until the gradient exists. Each call moves it right by a fifth of the text
     * width and wraps past twice the width: for a width of 200, steps of 40 reach 400, and the
     * next value, 440, jumps to -200. The delayed invalidate brings this back every 100 ms.
     */
    private void drawTextGradient(Canvas canvas, int textWidth) {
        if (mGradientMatrix != null) {
            mViewWidth = textWidth;
            mTranslate += mViewWidth / 5;
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            postInvalidateDelayed(100);
        }
    }

    private void drawCircle(Canvas canvas) {

    }

    /**
     * 绘制中间按钮
     */
    private void drawBitmap(Canvas canvas) {
        // The destination is the current icon rectangle and the source is the whole bitmap, so the
        // canvas scales any size difference.
        Rect dest = new Rect(mBitmapLeft, mBitmapTop, mBitmapRight, mBitmapBottom);
        Rect src = new Rect(0, 0, mSlideBitmap.getWidth(), mSlideBitmap.getHeight());
        canvas.drawBitmap(mSlideBitmap, src, dest, mSlidePaint);
    }

    /**
     * Scales to newWidth by newHeight with a matrix and filtering; for example, a 120 px icon
     * scaled to 180 px uses a factor of 1.5.
     */
    private Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void setListener(SlideButtonListener listener) {
        this.mListener = listener;
    }

    public interface SlideButtonListener {
        void onOver();
    }

}
