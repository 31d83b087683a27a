/*
 * Drives the first back-facing camera for scanning. open sets the preview size, NV21 format, auto
 * focus and display rotation. startPreview attaches a surface and a frame callback, and frames
 * then arrive only into buffers queued by takeOneShot. getScanPreviewRect and getPreviewScale map
 * between view and sensor coordinates using the stored rotation and resolution. Methods that call
 * into the Camera object are synchronized on the instance.
 */
package com.tencent.scanlib.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.tencent.scanlib.Log
import kotlin.math.abs
import kotlin.math.max

/**
 * The back camera through android.hardware.Camera. Frames are NV21 and delivered into buffers
 * handed in by [takeOneShot], one frame per buffer.
 */
@Suppress("DEPRECATION")
open class BaseScanCamera : ScanCamera {
    /**
     * Null means closed; open returns early while it is set, so repeated opens reuse one camera.
     */
    private var camera: Camera? = null
    private var previewing = false
    /**
     * Degrees the preview is turned to look upright; used by setDisplayOrientation and by every
     * coordinate mapping.
     */
    private var mCameraRotation = 0
    /**
     * Stays 0,0 until open succeeds, so the frame size and getScanPreviewRect are then 0 and
     * empty.
     */
    private val resolution = Point()
    /**
     * Read at each frame, so once stopPreview clears it, a frame still in flight invokes nothing.
     */
    private var frameCallback: ((ByteArray) -> Unit)? = null

    /**
     * Size of the view showing the preview; set by the view when it is laid out.
     */
    @Volatile
    var viewSize = Point()

    @Synchronized
    fun open(context: Context): Boolean {
        if (camera != null) return true
        val info = Camera.CameraInfo()
        var id = -1
        // Only the first back-facing id is taken; later back cameras are ignored.
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i
                break
            }
        }
        if (id < 0) {
            Log.e(TAG, "no back camera")
            return false
        }
        // A thrown RuntimeException or a null result both fail open without changing any state.
        val cam = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            Log.e(TAG, "open camera failed", e)
            return false
        } ?: return false
        val degrees = when ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Example: sensor orientation 90 with display rotation 270 gives (90-270+360)%360 = 180;
        // adding 360 keeps the value non-negative before the modulo.
        mCameraRotation = (info.orientation - degrees + 360) % 360
        val params = cam.parameters
        // The largest preview size that is at most 1920 wide keeps decoding fast.
        params.supportedPreviewSizes?.filter { it.width <= 1920 }?.maxByOrNull { it.width * it.height }?.let {
            params.setPreviewSize(it.width, it.height)
        }
        params.previewFormat = ImageFormat.NV21
        if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
        cam.parameters = params
        cam.setDisplayOrientation(mCameraRotation)
        // Read back after applying, so resolution is the size the camera accepted, including its
        // default when no size passed the filter.
        val size = cam.parameters.previewSize
        resolution.set(size.width, size.height)
        camera = cam
        return true
    }

    @Synchronized
    fun startPreview(holder: SurfaceHolder, onFrame: (ByteArray) -> Unit) {
        val cam = camera ?: return
        try {
            cam.setPreviewDisplay(holder)
        } catch (e: Exception) {
            Log.e(TAG, "setPreviewDisplay failed", e)
            // On failure previewing stays false and no frame callback is installed.
            return
        }
        frameCallback = onFrame
        // A frame is delivered only when a buffer is queued, and each frame uses up one buffer.
        cam.setPreviewCallbackWithBuffer { data, _ -> frameCallback?.invoke(data) }
        cam.startPreview()
        previewing = true
    }

    @Synchronized
    fun stopPreview() {
        val cam = camera ?: return
        cam.setPreviewCallbackWithBuffer(null)
        cam.stopPreview()
        previewing = false
        frameCallback = null
    }

    @Synchronized
    fun close() {
        // Release is followed by clearing the field so that a later open can start again.
        if (previewing) stopPreview()
        camera?.release()
        camera = null
    }

    /**
     * Asks for the next frame into [buffer]; frames come only while a buffer is queued.
     */
    @Synchronized
    fun takeOneShot(buffer: ByteArray) {
        // Example: 1920x1080 needs 3,110,400 bytes. A smaller buffer, or a request made while not
        // previewing, is dropped and no frame arrives.
        if (previewing && buffer.size >= getPreViewPixelByteSize()) {
            camera?.addCallbackBuffer(buffer)
        }
    }

    @Synchronized
    fun autoFocus(callback: (Boolean) -> Unit) {
        val cam = camera ?: return
        // Auto focus is started only on a running preview.
        if (!previewing) return
        try {
            cam.autoFocus { success, _ -> callback(success) }
        } catch (e: RuntimeException) {
            Log.e(TAG, "autoFocus failed", e)
        }
    }

    /**
     * [rect] is in camera area coordinates (-1000..1000); null gives the focus choice back to the
     * camera.
     */
    @Synchronized
    fun setFocusArea(rect: Rect?) {
        val cam = camera ?: return
        val params = cam.parameters
        // Cameras that support no focus areas are left as they are.
        if (params.maxNumFocusAreas <= 0) return
        params.focusAreas = rect?.let { listOf(Camera.Area(it, 1000)) }
        cam.parameters = params
    }

    fun getMCameraRotation(): Int = mCameraRotation

    /**
     * The part of a (not rotated) frame that the view shows, for a view of [viewRect]'s size
     * filled by the preview (centre crop).
     */
    fun getScanPreviewRect(viewRect: Rect): Rect {
        val rotated = rotatedSize()
        // Empty before open or before the view has a size.
        if (rotated.x <= 0 || rotated.y <= 0 || viewRect.width() <= 0 || viewRect.height() <= 0) return Rect()
        // Example: frame 1920x1080 at rotation 90 and view 1080x1800 give scale 1, shown
        // (0,60,1080,1860), then frame rect (60,0,1860,1080).
        val scale = max(viewRect.width().toFloat() / rotated.x, viewRect.height().toFloat() / rotated.y)
        val w = (viewRect.width() / scale).toInt()
        val h = (viewRect.height() / scale).toInt()
        val left = (rotated.x - w) / 2
        val top = (rotated.y - h) / 2
        val shown = Rect(left, top, left + w, top + h)
        val fw = resolution.x
        val fh = resolution.y
        // From rotated (display) coordinates back to the frame as the sensor delivers it.
        return when (mCameraRotation) {
            90 -> Rect(shown.top, fh - shown.right, shown.bottom, fh - shown.left)
            180 -> Rect(fw - shown.right, fh - shown.bottom, fw - shown.left, fh - shown.top)
            270 -> Rect(fw - shown.bottom, shown.left, fw - shown.top, shown.right)
            else -> shown
        }
    }

    /**
     * At 90 or 270 degrees, width and height swap.
     */
    private fun rotatedSize(): Point =
        if (mCameraRotation % 180 == 0) Point(resolution.x, resolution.y) else Point(resolution.y, resolution.x)

    override fun isOpen(): Boolean = camera != null

    override fun isPreviewing(): Boolean = previewing

    /**
     * Returns a copy, so callers cannot change the stored resolution.
     */
    override fun getCameraResolution(): Point = Point(resolution)

    /**
     * NV21 uses 12 bits per pixel, that is width*height*3/2 bytes.
     */
    override fun getPreViewPixelByteSize(): Int =
        resolution.x * resolution.y * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8

    override fun getPreviewScale(): Float {
        val rotated = rotatedSize()
        val view = viewSize
        if (rotated.x <= 0 || rotated.y <= 0) return 1f
        // Same cover scale as the centre crop. Returns 0 while viewSize is still 0,0.
        return max(view.x.toFloat() / rotated.x, view.y.toFloat() / rotated.y)
    }

    @Synchronized
    override fun getCurrentZoomRatio(): Int {
        val params = camera?.parameters ?: return 100
        if (!params.isZoomSupported) return 100
        // zoom is an index into zoomRatios; an index out of range falls back to 100.
        return params.zoomRatios?.getOrNull(params.zoom) ?: 100
    }

    @Synchronized
    override fun zoomTo(ratio: Int) {
        val cam = camera ?: return
        val params = cam.parameters
        if (!params.isZoomSupported) return
        val ratios = params.zoomRatios ?: return
        // Nearest supported ratio, with ties going to the lower index. Example: ratios 100,150,200
        // and a request of 180 pick 200.
        val index = ratios.indices.minByOrNull { abs(ratios[it] - ratio) } ?: return
        if (index != params.zoom) {
            params.zoom = index
            cam.parameters = params
        }
    }

    @Synchronized
    override fun zoom(scale: Float) {
        // Example: current 150 and scale 1.5 give 225, truncated to an int, then snapped to the
        // nearest supported ratio.
        zoomTo((getCurrentZoomRatio() * scale).toInt())
    }

    @Synchronized
    override fun isTorchSupported(): Boolean =
        camera?.parameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true

    @Synchronized
    override fun openTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
    }

    @Synchronized
    override fun closeTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
    }

    /**
     * An unsupported mode is ignored silently; the lock is held by the synchronized callers.
     */
    private fun setFlashMode(mode: String) {
        val cam = camera ?: return
        val params = cam.parameters
        if (params.supportedFlashModes?.contains(mode) == true) {
            params.flashMode = mode
            cam.parameters = params
        }
    }

    companion object {
        private const val TAG = "BaseScanCamera"
    }
}
