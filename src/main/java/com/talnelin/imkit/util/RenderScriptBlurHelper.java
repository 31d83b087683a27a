/*
 * Produces bitmaps for display effects: a solid-colour bitmap, or a Gaussian-blurred bitmap made
 * with the RenderScript blur intrinsic. Blurring runs on an ARGB_8888 bitmap from one allocation
 * into a second, then copies the result back. The finally block releases the RenderScript objects
 * whether or not the blur succeeded.
 */
package com.talnelin.imkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.talnelin.logger.YzLogger;

public class RenderScriptBlurHelper {
    public static Bitmap createBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap blur(Context context, Bitmap input, boolean canModify, int radius) {
        // With canModify false the caller's bitmap is left untouched and a mutable copy is blurred
        // instead.
        Bitmap outBitmap = canModify ? input : input.copy(input.getConfig(), true);

        // The intrinsic is created for U8_4, four bytes per pixel, so a 16-bit RGB_565 bitmap is
        // first copied to ARGB_8888; the returned bitmap is then a new one even when canModify is
        // true.
        if (outBitmap.getConfig() == Bitmap.Config.RGB_565) {
            outBitmap = convertRGB565toARGB888(outBitmap);
        }

        RenderScript rs = null;
        Allocation inAlloc = null;
        Allocation outAlloc = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            inAlloc = Allocation.createFromBitmap(rs, outBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outAlloc = Allocation.createTyped(rs, inAlloc.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The intrinsic accepts radii above 0 up to 25; other values throw
            // RSIllegalArgumentException, a subclass of RSRuntimeException, so they end in the
            // null return below.
            blur.setRadius(radius);
            blur.setInput(inAlloc);
            blur.forEach(outAlloc);
            outAlloc.copyTo(outBitmap);
        } catch (RSRuntimeException e) {
            YzLogger.e(e, "RenderScript known error : https://code.google.com/p/android/issues/detail?id=71347 continue with the FastBlur approach.");
            return null;
        } finally {
            if (blur != null) {
                blur.destroy();
            }
            if (inAlloc != null) {
                inAlloc.destroy();
            }
            if (outAlloc != null) {
                outAlloc.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }

        return outBitmap;
    }

    private static Bitmap convertRGB565toARGB888(Bitmap input) {
        return input.copy(Bitmap.Config.ARGB_8888, true);
    }
}
