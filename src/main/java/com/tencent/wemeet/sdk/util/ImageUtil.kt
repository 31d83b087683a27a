/*
 * Bitmap helpers built on Canvas: rasterising a drawable, masking to rounded corners, filling a
 * solid colour and overlaying one bitmap on another.
 */
package com.tencent.wemeet.sdk.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object ImageUtil {
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own Bitmap object, so changes to the result show in the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size (negative values, as for a plain colour) are drawn into
        // a 1×1 bitmap.
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun getRoundedCornerBitmap(bitmap: Bitmap, radius: Int): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        // The rounded rectangle drawn above acts as a mask: SRC_IN keeps the bitmap's pixels only
        // where that mask is opaque, so the corners turn transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }

    @JvmStatic
    fun createBitmapWithColor(color: Int, width: Int, height: Int): Bitmap {
        // Sizes below 1 are raised to 1, since a bitmap cannot have a zero dimension.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return bitmap
    }

    /** Draws [top] over [bottom] into a new bitmap of bottom's size. */
    @JvmStatic
    fun mergeBitmap(bottom: Bitmap, top: Bitmap): Bitmap {
        val out = bottom.copy(Bitmap.Config.ARGB_8888, true)
        // Top is drawn unscaled at the origin; whatever extends past bottom's size is cut off.
        Canvas(out).drawBitmap(top, 0f, 0f, null)
        return out
    }
}
