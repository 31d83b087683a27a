/*
 * Lets callers supply a Decoder built from the given base hints.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public interface DecoderFactory {
	Decoder createDecoder(Map<DecodeHintType, ?> baseHints);
}
