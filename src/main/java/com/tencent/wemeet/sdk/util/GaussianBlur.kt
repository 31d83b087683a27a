/*
 * Reads every pixel into one int array and blurs it in place with three horizontal-then-vertical
 * box passes. The result becomes a new mutable bitmap, which gets an optional half-opaque tint.
 */
package com.tencent.wemeet.sdk.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

object GaussianBlur {
    /**
     * Box-blurs a copy of [bitmap] (three passes approximate a Gaussian) with [radius] and tints it
     * with [tintColor] ("#aarrggbb"); null when the bitmap can't be read.
     */
    @JvmStatic
    fun blurBitmap(bitmap: Bitmap?, radius: Int, tintColor: String?): Bitmap? {
        bitmap ?: return null
        val w = bitmap.width
        val h = bitmap.height
        if (w <= 0 || h <= 0) return null
        val px = IntArray(w * h)
        bitmap.getPixels(px, 0, w, 0, 0, w, h)
        // A radius of 0 or below still blurs with a 3-pixel window.
        val r = radius.coerceAtLeast(1)
        repeat(3) {
            boxPass(px, w, h, r, true)
            boxPass(px, w, h, r, false)
        }
        // The copy is mutable, which the Canvas used for tinting needs.
        val out = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        if (!tintColor.isNullOrEmpty()) {
            val color = Color.parseColor(tintColor)
            // Only the tint's RGB is used; its alpha is replaced by 0x80. A string
            // Color.parseColor cannot read throws IllegalArgumentException.
            Canvas(out).drawColor(Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color)))
        }
        return out
    }

    private fun boxPass(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val len = if (horizontal) w else h
        val lines = if (horizontal) h else w
        val line = IntArray(len)
        for (l in 0 until lines) {
            // The line is copied first so the averages read the pass's input, not pixels already
            // written in this pass.
            for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
            for (i in 0 until len) {
                var a = 0; var rr = 0; var g = 0; var b = 0; var n = 0
                // The window is cut at the edges and n counts only real pixels: with r = 2, i = 0
                // averages pixels 0..2, i.e. 3 of them.
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val c = line[k]
                    a += c ushr 24; rr += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                // Each channel is averaged on its own, with integer division truncating.
                px[if (horizontal) l * w + i else i * w + l] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
