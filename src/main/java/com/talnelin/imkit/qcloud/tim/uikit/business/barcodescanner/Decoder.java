/*
 * Turns a luminance source into a binary bitmap with zxing's HybridBinarizer and decodes it with
 * the reader passed in.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes one image source with a zxing reader; null when nothing is found.
 */
public class Decoder {
    private final Reader reader;

    public Decoder(Reader reader) {
        this.reader = reader;
    }

    public Result decode(LuminanceSource source) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            // reset runs after every attempt, successful or not, so state from one image does not
            // carry into the next decode with the same reader.
            reader.reset();
        }
    }
}
