/*
 * Connects the camera lifecycle to a decode session. startScan works through opening the camera,
 * starting the preview and taking the first frame. takeFirstFrame gives the session a time-based
 * id and registers the callback. While a session is active, each preview frame is cropped to the
 * scan rectangle and queued for decoding. Decode callbacks are posted to the view's thread and
 * checked against curSession, so a session that has already stopped cannot trigger shots or zoom.
 * A successful decode stops the scan and maps points to view coordinates before onDecodeSuccess
 * runs.
 */
package com.tencent.scanlib.ui

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import com.tencent.scanlib.Log
import com.tencent.scanlib.camera.BaseScanCamera
import com.tencent.scanlib.camera.CameraTaskRunner
import com.tencent.scanlib.camera.ScanCamera
import com.tencent.scanlib.decoder.ScanDecodeQueue
import com.tencent.scanlib.decoder.ScanDecodeQueue.ScanResult

open class ScanCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScanView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ScanCodeView"
        /**
         * Delay passed to focusDelay after every autofocus callback, whether focus succeeded or
         * not.
         */
        private const val AUTO_FOCUS_INTERVAL = 1000
    }

    /**
     * 0 means no session; set in takeFirstFrame, cleared in stopCurrentSession, and read by frames
     * and callbacks to ignore work from stopped sessions.
     */
    protected var curSession: Long = 0

    private val scanDecodeCallBack = object : ScanDecodeQueue.ScanDecodeCallBack {
        override fun onDecodeSuccess(session: Long, results: List<ScanResult>) {
            if (results.isNotEmpty()) {
                // Only the current, non-zero session stops the scan, but results from any session
                // still reach the onDecodeSuccess hook below.
                if (curSession == session && session != 0L) {
                    stopScan()
                }
                post {
                    if (results.isNotEmpty()) {
                        results.forEach { result ->
                            result.code.points = result.code.points.map {
                                getViewPoint(it)
                            }
                        }
                    }
                    this@ScanCodeView.onDecodeSuccess(session, results)
                }
            }
        }

        override fun postTakeShot(session: Long, delay: Long, buffer: ByteArray) {
            post {
                // Rechecked after posting because the session may have stopped before this
                // runnable runs.
                if (session == curSession && session != 0L) {
                    takeOneShot(delay, buffer)
                }
            }
        }

        override fun notifyEvent(session: Long, param: Bundle) {
            post {
                if (session == curSession && session != 0L) {
                    if (param.containsKey("param_zoom_ratio")) {
                        val zoomRatio =
                            param.getFloat("param_zoom_ratio", 0f)
                        if (zoomRatio > 0 && mScanCamera.isPreviewing()) {
                            // The requested ratio multiplies the current one: current 2 with
                            // requested 1.5 gives 3.0, so zoomTo(3); 2.7 would truncate to 2.
                            val curZoomRatio = mScanCamera.getCurrentZoomRatio() * zoomRatio
                            mScanCamera.zoomTo(curZoomRatio.toInt())
                        }
                    }
                }
            }
        }
    }

    internal fun getViewPoint(scanPoint: Point): Point {
        val scale = mScanCamera.getPreviewScale()
        // Scales both axes by the preview scale and truncates: scale 1.5 maps (100, 41) to (150,
        // 61).
        return Point((scanPoint.x * scale).toInt(), (scanPoint.y * scale).toInt())
    }

    /**
     * 识别出码将回调到此处，区域等参数会在回调前经过坐标转换
     */
    protected open fun onDecodeSuccess(session: Long, results: List<ScanResult>) {
    }

    override fun onCreate() {
        super.onCreate()
        decodeQueue.init(context)
    }

    override fun onResume() {
        super.onResume()
        startScan()
    }

    override fun onPause() {
        super.onPause()
        stopScan()
    }

    open fun stopScan() {
        // Teardown runs later on the camera thread, while the session is cleared at once below, so
        // frames that arrive before teardown see curSession 0 and are skipped.
        CameraTaskRunner.instance.runOnCameraThread {
            stopPreview()
            closeCamera()
        }
        stopCurrentSession()
    }

    /**
     * 用于给子类添加配置等
     */
    open fun onStartScan() {

    }

    open fun startScan() {
        // Each asynchronous step calls startScan again when it finishes, moving from open to
        // preview to first frame one stage at a time.
        CameraTaskRunner.instance.runOnCameraThread {
            if (!mScanCamera.isOpen()) {
                Log.i(TAG, "start openCamera ")
                openCamera {
                    Log.i(TAG, "openCamera end ")
                    startScan()
                }
            } else {
                if (!mScanCamera.isPreviewing()) {
                    Log.i(TAG, "startPreview start ")
                    startPreview {
                        Log.i(TAG, "startPreview end ")
                        startScan()
                    }
                } else {
                    Log.i(TAG, "takeOneShot start ")
                    takeFirstFrame()
                }
            }
        }
    }

    override fun takeFirstFrame() {
        // The time in milliseconds serves as a non-zero session id.
        curSession = System.currentTimeMillis()
        // The session is registered before the first frame is requested, so that frame is not
        // dropped by the curSession check.
        decodeQueue.startSession(curSession, scanDecodeCallBack)
        Log.i(TAG, "takeFirstFrame  curSession =$curSession")
        super.takeFirstFrame()
        onStartScan()
    }

    private fun stopCurrentSession() {
        // Stops the queue's session with the old id before clearing it.
        decodeQueue.stopSession(curSession)
        curSession = 0L
    }

    /**
     * Created on first use, which onCreate triggers through init.
     */
    private val decodeQueue: ScanDecodeQueue by lazy {
        ScanDecodeQueue(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        decodeQueue.release()
    }

    override fun onPreviewFrame(data: ByteArray, scanCamera: ScanCamera) {
        super.onPreviewFrame(data, scanCamera)
        if (curSession != 0L && scanCamera.isPreviewing()) {
            val cameraResolution = scanCamera.getCameraResolution()
            val previewScanCamera = scanCamera as BaseScanCamera
            // The crop is taken against the whole view; a negative left or top is clamped to 0,
            // and an empty result is logged and the frame skipped.
            val scanPreviewRect = previewScanCamera.getScanPreviewRect(Rect(0, 0, width, height))
            if (scanPreviewRect.left < 0) {
                scanPreviewRect.left = 0
            }
            if (scanPreviewRect.top < 0) {
                scanPreviewRect.top = 0
            }
            if (scanPreviewRect.width() <= 0 || scanPreviewRect.height() <= 0) {
                com.tencent.scanlib.Log.e(TAG, "error cropRect:$scanPreviewRect")
            } else {
                decodeQueue.addDecodeTask(
                    data,
                    cameraResolution,
                    previewScanCamera.getMCameraRotation(),
                    scanPreviewRect
                )
            }
        }
    }

    override fun setFocusArea(rect: Rect?) {
        super.setFocusArea(rect)
        Log.i(TAG, "setFocusArea $rect")
    }

    override fun onAutoFocus(success: Boolean, scanCamera: ScanCamera) {
        Log.i(TAG, "onAutoFocus $success")
        if (success) {
            // A successful focus requests one more shot with a new buffer sized to the preview's
            // pixel bytes.
            takeOneShot(0, ByteArray(mScanCamera.getPreViewPixelByteSize()))
        }
        focusDelay(AUTO_FOCUS_INTERVAL)
    }

    /**
     * 设置读取二维条形码信息格式
     *
     * @param readers 支持的格式
     */
    fun setScanCodeReaders(readers: IntArray) {
        decodeQueue.setReaders(readers)
    }
}
