package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Receives each decode result and the candidate points found while decoding.
 */
public interface BarcodeCallback {
	/**
	 * Called with the decoding result.
	 *
	 * @param result The result of the decode.
	 */
	void barcodeResult(BarcodeResult result);

	/**
	 * Called to report possible result points.
	 *
	 * @param resultPoints list of result points
	 */
	void possibleResultPoints(List<ResultPoint> resultPoints);
}
