/*
 * Receives camera toggle and camera flip clicks from VideoControl.
 */
package com.talnelin.imkit.liteav.component;

public interface VideoControlListener {

    void onCameraClick();

    void onFlipCameraClick();
}
