/*
 * Converts between text and QR code images with zxing. generateImage encodes text into a bit
 * matrix, paints it black on white pixel by pixel and may draw a logo over the centre.
 * analyzeBitmap copies a bitmap's pixels into a luminance source and decodes it through Decoder.
 * Both return null instead of throwing when they fail.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (with an optional logo in the middle) and reads them from pictures.
 */
public class QRCodeUtils {

    public static Bitmap generateImage(String content, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of one module keeps the quiet zone narrow, so the code fills more of the
            // image.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The writer scales the matrix to exactly width by height, so index y*width+x holds
            // pixel (x, y); x 3, y 2 in a 200-wide image is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo is scaled into a centred square a fifth of the shorter side, covering
                // the modules underneath; 300 by 400 gives a 60-pixel square at left 120, top 170.
                int size = Math.min(width, height) / 5;
                int left = (width - size) / 2;
                int top = (height - size) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the QR code in the picture, or null. */
    public static String analyzeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels come out as ARGB ints, the form RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = new Decoder(new MultiFormatReader()).decode(new RGBLuminanceSource(width, height, pixels));
        return result == null ? null : result.getText();
    }
}
