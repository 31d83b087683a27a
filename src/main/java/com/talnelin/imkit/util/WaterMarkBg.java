/*
 * Draws a text watermark as a Drawable. The constructor sets a faint black paint sized from scaled
 * density, and getDefault picks the text from UserApi. draw tiles that text over a rotated canvas.
 * setAlpha and setColorFilter change the one shared paint, so they affect every later draw.
 */
package com.talnelin.imkit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;

/**
 * A background repeating the logged-in user's name at a slant, faintly.
 */
public class WaterMarkBg extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public WaterMarkBg(Context context, String text) {
        this.text = text;
        // 0x1A000000 is black with alpha 0x1A, which is 26 of 255, or about 10% opacity.
        paint.setColor(0x1A000000);
        // The size is 14 scaled pixels, so it follows the user's font-size setting; with
        // scaledDensity 3 the text is 42 px high.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The mark with the user's name (or id). */
    public static WaterMarkBg getDefault(Context context) {
        String name = UserApi.instance().getNickName();
        if (TextUtils.isEmpty(name)) {
            // Falls back to the user id when the nickname is null or empty; if both are null, the
            // mark draws an empty string.
            name = UserApi.instance().getUserId();
        }
        return new WaterMarkBg(context, name == null ? "" : name);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        canvas.save();
        // The canvas turns -30 degrees about its centre. The loops then run from minus one size to
        // twice the size, so the turned grid still covers the corners.
        canvas.rotate(-30, width / 2f, height / 2f);
        // Rows are six text heights apart and columns 1.5 times that; with 42 px text, rows are
        // 252 px apart and columns 378 px.
        float step = paint.getTextSize() * 6;
        for (float y = -height; y < height * 2; y += step) {
            for (float x = -width; x < width * 2; x += step * 1.5f) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
