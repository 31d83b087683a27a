/*
 * Clips this FrameLayout's children to rounded corners, each with its own radius. The constructor
 * reads the four radii from XML attributes and builds an erasing paint. dispatchDraw draws the
 * children into an offscreen layer. Each corner helper then fills the area between the view's
 * corner and a quarter circle with that paint, which removes those pixels before the layer is
 * restored. A corner whose radius is zero or less is left square.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talnelin.meeting.R;

public class RoundAngleFrameLayout extends FrameLayout {
    private Paint roundPaint;
    private Paint imagePaint;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With no attributes, as when built from code, all radii stay 0, so nothing is rounded.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // getDimension returns pixels. Each corner falls back to roundRadius, which itself
            // defaults to 0. For example, roundRadius=8dp with topLeftRadius=16dp gives 16dp at
            // the top left and 8dp at the other three corners.
            float defaultRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundRadius, 0);
            topLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, defaultRadius);
            topRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, defaultRadius);
            bottomLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, defaultRadius);
            bottomRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, defaultRadius);
            a.recycle();
        }


        //去掉四个角，角内的颜色

        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes the destination wherever the source is opaque, so only the paint's alpha
        // matters. The white color never appears; the corner pixels become transparent.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        // With no transfer mode, the layer is composited back onto the canvas normally when it is
        // restored.
        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }


    /**
     * The order matters. The layer must be saved before super draws the children, so that the
     * corner paths, drawn afterwards, erase only this layer's child pixels. The layer is then
     * composited once by restore.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        //保存
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        //super必须写在后面
        super.dispatchDraw(canvas);

        //绘制 左上角，右上角，左下角，右下角

        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        //恢复
        canvas.restore();
    }

    /**
     * Worked example for radius r=10. The path starts at (0,10), runs to the corner (0,0), then to
     * (10,0). It then arcs on the oval (0,0,20,20) from -90° (the top point (10,0)) sweeping -90°
     * to 180° (the left point (0,10)). Closing it encloses just the sliver outside the curve.
     */
    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            //绘制两条直线
            Path path = new Path();
            //移动位点
            path.moveTo(0, topLeftRadius);

            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            //绘制一个圆弧
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * The oval's 0° point is (width, r). The arc sweeps -90° to the top point (width-r, 0), which
     * matches the path's first point, so closing it seals the sliver.
     */
    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            //绘制两条直线
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            //绘制一个圆弧
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * The arc runs from 90° (the bottom point (r, height)) through 90° to 180° (the left point (0,
     * height-r)).
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * The arc starts at 0° (the right point (width, height-r)) and sweeps 90° to the bottom point
     * (width-r, height), the point where the path began.
     */
    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
