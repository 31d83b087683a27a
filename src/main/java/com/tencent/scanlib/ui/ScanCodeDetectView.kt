/*
 * A camera scan view that adds a full-size accessory overlay and connects taps, pinches and
 * overlay buttons to the camera and to the host. Scanning is gated by three conditions: camera
 * permission, an image decode in progress (isScanFile), and a result already shown (hasResult).
 * Starting a scan posts a delayed main-thread message that tells the overlay to show its scanning
 * state, and stopping or a successful decode removes it. Decoded codes go to the overlay, which
 * reports the chosen text back through onPickQRCode. Gallery images are decoded in a queue, and
 * the result reaches mViewHost with a source tag.
 */
package com.tencent.scanlib.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.tencent.qbar.QBar
import com.tencent.scanlib.IViewHost
import com.tencent.scanlib.Log
import com.tencent.scanlib.decoder.FileDecodeQueue
import com.tencent.scanlib.decoder.ScanDecodeQueue

open class ScanCodeDetectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScanCodeView(context, attrs, defStyleAttr), ScanAccessoryView.IOperation {
    private var isScanFile // 是否正在识别文件
            = false
    private var hasResult // 是否已经得到扫码结果
            = false
    /**
     * Created lazily, but init adds it as a child and sets this view as its operation handler.
     */
    private val mScanAccessoryView by lazy { ScanAccessoryView(context) }
    private val mMSG_START_SCAN = 1
    private val mGestureDetector by lazy {
        // onDown returns true so the detector receives the rest of each gesture, including
        // single-tap confirmation and double taps.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                focusOnTouch(e.x.toInt(), e.y.toInt())
                return super.onSingleTapConfirmed(e)
            }

            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                toggleZoom()
                return true
            }
        })
    }
    private val mScaleGestureDetector by lazy {
        ScaleGestureDetector(
            context,
            object : ScaleGestureDetector.OnScaleGestureListener {
                override fun onScale(detector: ScaleGestureDetector?): Boolean {
                    if (detector != null) {
                        // Each callback passes only the step change since the last event, so zoom
                        // is applied incrementally during a pinch.
                        mScanCamera.zoom(detector.scaleFactor)
                    }
                    return true
                }

                override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector?) {}
            }).also {
            // Quick scale reacts to a double-tap-and-drag, so turning it off leaves double taps to
            // onDoubleTap and toggleZoom.
            it.isQuickScaleEnabled = false
        }
    }
    /**
     * Runs on the main looper, so the overlay is changed on the UI thread even when a message is
     * sent from elsewhere.
     */
    private val mHandler by lazy {
        Handler(
            Looper.getMainLooper()
        ) { msg ->
            var ret = false
            if (msg.what == mMSG_START_SCAN) {
                mScanAccessoryView.onStartScan()
                ret = true
            }
            ret
        }
    }

    fun onVerifyQrcodeFailed(tips: String) {
        mScanAccessoryView.onVerifyQrcodeFailed(tips)
    }

    fun hideLoadingUI() {
        mScanAccessoryView.hideLoadingUI()
    }

    fun showLoadingUI(title: String, message: String) {
        mScanAccessoryView.showLoadingUI(title, message)
    }

    override fun startScan() {
        // Stays set after onDecodeSuccess until reScan clears it, so start calls in between are
        // ignored.
        if (hasResult) {
            Log.w(TAG, "has result ,so do not scan")
            return
        }
        if (disableScan()) {
            Log.w(TAG, "disableScan")
            return
        }
        super.startScan()
    }

    override fun onStartScan() {
        Log.i(TAG, "onStartScan")
        super.onStartScan()
        // The overlay switches to its scanning state 500 ms after the scan starts, unless stopScan
        // or onDecodeSuccess removes the message first.
        mHandler.sendEmptyMessageDelayed(mMSG_START_SCAN, 500)
    }

    override fun stopScan() {
        super.stopScan()
        mHandler.removeMessages(mMSG_START_SCAN)
        mScanAccessoryView.onStopScan()
    }

    /**
     * Also true while a gallery decode is in progress, so the camera scan does not run alongside a
     * file decode.
     */
    private fun disableScan(): Boolean {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || isScanFile)
    }

    override fun init() {
        super.init()
        // MATCH_PARENT both ways, so the accessory view covers this whole view.
        addView(mScanAccessoryView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mScanAccessoryView.operation = this
    }

    override fun onDecodeSuccess(
        session: Long,
        results: List<ScanDecodeQueue.ScanResult>
    ) {
        hasResult = true
        // Cancels a start message that is still pending, so the overlay does not switch back to
        // the scanning state after showing results.
        mHandler.removeMessages(mMSG_START_SCAN)
        mScanAccessoryView.enterScanResult(results.toMutableList())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The return value is ignored, and true is always returned, so this view takes every touch
        // sequence.
        super.onTouchEvent(event)
        mGestureDetector.onTouchEvent(event)
        mScaleGestureDetector.onTouchEvent(event)
        return true
    }

    override fun onShowFlashIcon() {}

    /**
     * 相册选择
     */
    override fun onClickGallery() {
        this.onGalleryButtonClicked()
    }

    override fun openFlash() {
        mScanCamera.openTorch()
        onFlashStateChange(true)
    }

    override fun closeFlash() {
        mScanCamera.closeTorch()
        onFlashStateChange(false)
    }

    /**
     * 重新扫描
     */
    override fun onClickCancel() {
        reScan()
    }

    override fun reScan() {
        // Must be cleared before startScan, because startScan returns early while hasResult is
        // true.
        hasResult = false
        startScan()
    }

    override fun onClickBack() {
        mViewHost?.back()
    }

    override fun onPickQRCode(result: String) {
        mViewHost?.onGetScanResult(result, FROM_CAMERA)
    }

    override fun isSupportFlash(): Boolean {
        return mScanCamera.isTorchSupported()
    }

    /**
     * 从相册中选择图片，并解码
     *
     * @param path 图片路径
     */
    fun decodeFile(path: String) {
        isScanFile = true
        val startTime = System.currentTimeMillis()
        // The current time in milliseconds serves as this request's session.
        FileDecodeQueue.addDecodeTask(context, startTime, path) { decodeSession: Long, results: List<QBar.QBarResult>? ->
            post {
                // For example, a callback for session 1000 is applied only in the call that
                // submitted 1000, and a zero session is skipped. isScanFile is still reset in
                // either case.
                if (startTime == decodeSession && decodeSession != 0L) { //保证上一次或者几次的结果不会影响本次
                    if (results == null || results.isEmpty()) {
                        noFoundQRCodeInFile()
                    } else {
                        // Only the first decoded result is sent to the host.
                        mViewHost?.onGetScanResult(results[0].data, FROM_GALLERY)
                    }
                }
                isScanFile = false
            }
        }
    }

    open fun noFoundQRCodeInFile() {
        mScanAccessoryView.noFoundQRCodeInFile()
    }

    open fun onGalleryButtonClicked() {}
    open fun onFlashStateChange(isOpen: Boolean) {}

    var mViewHost: IViewHost? = null

    companion object {
        private const val TAG = "ScanCodeDetectView"
        /**
         * Source tags passed to IViewHost.onGetScanResult to mark where a result came from.
         */
        private const val FROM_CAMERA = 1 // 扫码结果来自相机
        private const val FROM_GALLERY = 2 // 扫码结果来自相册
    }
}
