package com.tencent.scanlib.camera

import android.graphics.Point

/**
 * What a scan view reads and drives of its camera while scanning.
 */
interface ScanCamera {
    fun isOpen(): Boolean
    fun isPreviewing(): Boolean

    /**
     * Size of a preview frame as the sensor delivers it (not rotated).
     */
    fun getCameraResolution(): Point

    /**
     * Bytes of one NV21 preview frame, the size of a frame buffer.
     */
    fun getPreViewPixelByteSize(): Int

    /**
     * Factor from the rotated preview image to view pixels.
     */
    fun getPreviewScale(): Float

    /**
     * Current zoom in hundredths (100 = no zoom).
     */
    fun getCurrentZoomRatio(): Int

    /**
     * Zooms to the supported ratio nearest to [ratio] (hundredths).
     */
    fun zoomTo(ratio: Int)

    /**
     * Multiplies the current zoom by [scale].
     */
    fun zoom(scale: Float)

    fun isTorchSupported(): Boolean
    fun openTorch()
    fun closeTorch()
}
