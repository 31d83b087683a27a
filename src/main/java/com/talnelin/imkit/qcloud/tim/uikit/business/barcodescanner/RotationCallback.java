/*
 * A listener that is notified with the new rotation value when it changes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner;

/**
 * Receives rotation updates.
 */
public interface RotationCallback {
	void onRotationChanged(int rotation);
}
