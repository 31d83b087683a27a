package com.tencent.scanlib.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.tencent.scanlib.Log
import com.tencent.scanlib.camera.BaseScanCamera
import com.tencent.scanlib.camera.CameraTaskRunner
import com.tencent.scanlib.camera.ScanCamera

/**
 * Camera preview of a scanner: a surface filled by the back camera (centre crop), frames on
 * request ([takeOneShot] -> [onPreviewFrame]) and auto focus on a timer ([focusDelay] ->
 * [onAutoFocus]). Camera work runs on the [CameraTaskRunner] thread; frame and focus callbacks
 * arrive there too.
 */
abstract class ScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    protected val mScanCamera = BaseScanCamera()

    private val surfaceView by lazy { SurfaceView(context) }

    @Volatile
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * A preview asked for before the surface existed; started once it is created.
     */
    @Volatile
    private var pendingPreview: (() -> Unit)? = null

    private val focusTask = Runnable {
        CameraTaskRunner.instance.runOnCameraThread {
            mScanCamera.autoFocus { success -> onAutoFocus(success, mScanCamera) }
        }
    }

    /**
     * Builds the view tree; runs from [onCreate].
     */
    protected open fun init() {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    open fun onCreate() {
        init()
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    /**
     * Camera thread only. [callback] runs once the camera is open.
     */
    protected fun openCamera(callback: () -> Unit) {
        if (mScanCamera.open(context)) {
            post { requestLayout() }
            callback()
        } else {
            Log.e(TAG, "openCamera failed")
        }
    }

    /**
     * Camera thread only. [callback] runs once the preview has started, which waits for the
     * surface.
     */
    protected fun startPreview(callback: () -> Unit) {
        val holder = surfaceHolder
        if (holder == null) {
            pendingPreview = callback
            return
        }
        mScanCamera.startPreview(holder) { data -> onPreviewFrame(data, mScanCamera) }
        callback()
    }

    protected fun stopPreview() {
        mScanCamera.stopPreview()
    }

    protected fun closeCamera() {
        pendingPreview = null
        mScanCamera.close()
    }

    /**
     * Starts a scan on a running preview: asks for the first frame and focuses.
     */
    open fun takeFirstFrame() {
        takeOneShot(0, ByteArray(mScanCamera.getPreViewPixelByteSize()))
        focusDelay(0)
    }

    /**
     * After [delay] ms the next preview frame is written into [buffer] and given to
     * [onPreviewFrame].
     */
    fun takeOneShot(delay: Long, buffer: ByteArray) {
        postDelayed({
            CameraTaskRunner.instance.runOnCameraThread { mScanCamera.takeOneShot(buffer) }
        }, delay)
    }

    /**
     * A requested frame (NV21, camera thread).
     */
    open fun onPreviewFrame(data: ByteArray, scanCamera: ScanCamera) {}

    /**
     * Auto focus once, after [delay] ms; replaces a focus already waiting.
     */
    fun focusDelay(delay: Int) {
        removeCallbacks(focusTask)
        postDelayed(focusTask, delay.toLong())
    }

    open fun onAutoFocus(success: Boolean, scanCamera: ScanCamera) {}

    /**
     * [rect] in camera area coordinates (-1000..1000).
     */
    open fun setFocusArea(rect: Rect?) {
        CameraTaskRunner.instance.runOnCameraThread { mScanCamera.setFocusArea(rect) }
    }

    /**
     * Focuses on the area around a touched view point.
     */
    fun focusOnTouch(x: Int, y: Int) {
        if (width <= 0 || height <= 0) return
        // View point to -1000..1000 display coordinates, then back to the sensor's orientation.
        val dx = x * 2000 / width - 1000
        val dy = y * 2000 / height - 1000
        val (sx, sy) = when (mScanCamera.getMCameraRotation()) {
            90 -> Pair(dy, -dx)
            180 -> Pair(-dx, -dy)
            270 -> Pair(-dy, dx)
            else -> Pair(dx, dy)
        }
        val half = FOCUS_AREA_SIZE / 2
        val cx = sx.coerceIn(-1000 + half, 1000 - half)
        val cy = sy.coerceIn(-1000 + half, 1000 - half)
        setFocusArea(Rect(cx - half, cy - half, cx + half, cy + half))
        focusDelay(0)
    }

    /**
     * Double tap: zoom in to twice, or back to no zoom.
     */
    fun toggleZoom() {
        CameraTaskRunner.instance.runOnCameraThread {
            if (mScanCamera.getCurrentZoomRatio() > 100) mScanCamera.zoomTo(100) else mScanCamera.zoomTo(200)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mScanCamera.viewSize = android.graphics.Point(w, h)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The surface keeps the preview's aspect and covers this view, centred (centre crop).
        val scale = mScanCamera.getPreviewScale()
        val res = mScanCamera.getCameraResolution()
        if (res.x <= 0 || res.y <= 0) return
        val rotated = mScanCamera.getMCameraRotation() % 180 != 0
        val w = ((if (rotated) res.y else res.x) * scale).toInt()
        val h = ((if (rotated) res.x else res.y) * scale).toInt()
        val l = (width - w) / 2
        val t = (height - h) / 2
        surfaceView.layout(l, t, l + w, t + h)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        val pending = pendingPreview ?: return
        pendingPreview = null
        CameraTaskRunner.instance.runOnCameraThread {
            if (mScanCamera.isOpen() && !mScanCamera.isPreviewing()) startPreview(pending)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
    }

    companion object {
        private const val TAG = "ScanView"
        private const val FOCUS_AREA_SIZE = 200
    }
}
