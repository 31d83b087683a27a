/*
 * Wraps a zxing Result, giving the result itself and its decoded text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

import com.google.zxing.Result;

/**
 * A decoded barcode.
 */
public class BarcodeResult {
    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Throws NullPointerException if the wrapped result is null.
     */
    public String getText() {
        return result.getText();
    }
}
