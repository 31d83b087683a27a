/*
 * Decodes camera preview frames one at a time on a background thread and delivers outcomes on the
 * main thread. addDecodeTask posts a CropGrayTask to mainHandler, which submits it to the
 * single-thread pool. There the task crops the frame to a gray image, runs DecodeGrayTask inline,
 * and posts result and take-shot messages back to mainHandler, which forwards them to the current
 * callback. A session id ties this together: startSession sets it, stopSession clears it to 0, and
 * queued tasks or take-shot messages that no longer match it are dropped. The gray buffer is
 * recycled between frames through cache.
 */
package com.tencent.scanlib.decoder

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import com.tencent.qbar.QBar
import com.tencent.qbar.QbarNative
import com.tencent.scanlib.Log
import com.tencent.scanlib.ScanUtil
import com.tencent.scanlib.model.DetectCode
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.min

class ScanDecodeQueue(
    val context: Context
) {
    /**
     * Defaults to a one-element array; setReaders replaces it only with a non-empty array, and it
     * reaches the decoder at init or at once if the decoder is already initialised.
     */
    private var readers = intArrayOf(2)
    private val qBarAIDecoder = BaseQBarAIDecoder(TAG)
    /**
     * Written by session calls on the caller's thread and read on the decode thread; 0 means no
     * active session.
     */
    @Volatile
    private var curSession: Long = 0

    private var curCallBack: ScanDecodeCallBack? = null

    /**
     * Gray buffer handed back after a successful decode so the next crop can reuse it; a running
     * task sets it to null while it holds the buffer.
     */
    @Volatile
    var cache: ByteArray? = null
    @Volatile
    var scanFrameCount: Int = 0//统计实际参与识别的相机帧数

    companion object {
        private const val TAG = "ScanDecodeQueue"
        private const val MSG_START_DECODE = 1
        private const val MSG_DECODE_EVENT = 2
        private const val MSG_DECODE_RESULT = 3
        private const val MSG_TAKE_SHOT = 4
        private const val MSG_TAKE_IMMEDIATELY = 5

        private const val TAKE_ONE_SHOT_DELAY = 24L
    }

    /**
     * One core thread, one max thread and an unbounded queue, so frames are decoded strictly one
     * at a time in submit order; the idle thread exits after 1000 ms and is recreated on the next
     * submit.
     */
    private val decodeThreadPool: ThreadPoolExecutor by lazy {
        val threadPool = ThreadPoolExecutor(
            1, 1,
            1000, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>()
        )
        threadPool.allowCoreThreadTimeOut(true)
        threadPool
    }

    /**
     * Bound to the main looper, so every callback method runs on the main thread; MSG_START_DECODE
     * passes through here only to be handed to the pool.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                MSG_START_DECODE -> {
                    //在解码线程中裁剪并识别
                    val cropGrayTask = msg.obj as CropGrayTask
                    decodeThreadPool.submit(cropGrayTask)
                }

                MSG_DECODE_EVENT -> {
                    val eventRef: Pair<Long, Bundle> = msg.obj as Pair<Long, Bundle>
                    curCallBack?.notifyEvent(eventRef.first, eventRef.second)
                }

                MSG_DECODE_RESULT -> {
                    //通知识别成功
                    val results: Pair<Long, List<ScanResult>> = msg.obj as Pair<Long, List<ScanResult>>
                    curCallBack?.onDecodeSuccess(results.first, results.second)
                }

                MSG_TAKE_SHOT -> {
                    //session一致时通知外界延迟抓取下一帧
                    val drawFrame: Pair<Long, ByteArray> = msg.obj as Pair<Long, ByteArray>

                    // The session stored in the message was read when it was posted, so a session
                    // started in between does not get a stale frame request.
                    if (drawFrame.first == curSession) {
                        curCallBack?.postTakeShot(drawFrame.first, TAKE_ONE_SHOT_DELAY, drawFrame.second)
                    } else {
                        Log.e("ScanDecodeQueue", "session not match receive session:${drawFrame.first}, curSession:${curSession}")
                    }
                }

                // Consumed without action; the next frame is still requested through the
                // MSG_TAKE_SHOT that CropGrayTask always posts.
                MSG_TAKE_IMMEDIATELY -> {
                    //未识别到内容，无需处理
                }

                else -> return@Callback false
            }
            true
        })
    }

    /**
     * Null or empty input keeps the previous readers.
     */
    fun setReaders(readers: IntArray?) {
        if (readers == null || readers.isEmpty()) return
        this.readers = readers

        if (qBarAIDecoder.hasInited()) {
            qBarAIDecoder.setReaders(readers)
        }
    }

    /**
     * No-op if already initialised; readers are applied only when init succeeded.
     */
    fun init(context: Context) {
        if (qBarAIDecoder.hasInited()) {
            return
        }

        qBarAIDecoder.init(0, ScanUtil.getAiModeParam(context))

        if (qBarAIDecoder.hasInited()) {
            qBarAIDecoder.setReaders(readers)
        }
    }

    /**
     * stopSession clears the old callback and count before the new ones are set; passing 0 leaves
     * no active session, so addDecodeTask will refuse frames.
     */
    fun startSession(session: Long, decodeCallBack: ScanDecodeCallBack?) {
        if (curSession != 0L) {
            stopSession(curSession)
        }

        curSession = session
        this.curCallBack = decodeCallBack
        this.scanFrameCount = 0//重置识别帧计数
        Log.i(TAG, "startSession curSession =$curSession")
    }

    /**
     * The frame is stamped with the session current at enqueue time; with no session it is
     * dropped.
     */
    fun addDecodeTask(previewData: ByteArray, resolution: Point, cameraRotation: Int, rect: Rect) {
        if (curSession != 0L) {
            Message.obtain(mainHandler,
                MSG_START_DECODE,
                CropGrayTask(curSession, previewData, resolution, cameraRotation, rect)
            ).sendToTarget()
        } else {
            Log.e(TAG, "addDecodeTask failed, because curSession = 0 ")
        }
    }

    /**
     * Clears state only when the id matches, so a late stop for an older session does not end a
     * newer one.
     */
    fun stopSession(session: Long) {
        Log.i(TAG, "stopSession curSession =$curSession,scanFrameCount=$scanFrameCount")

        //回调session 无效
        if (curSession == session) {
            curSession = 0L
            curCallBack = null
            this.scanFrameCount = 0//重置识别帧计数
        }
    }

    fun release() {
        Log.i(TAG, "release QBar")
        qBarAIDecoder.release()
    }

    //裁剪灰度图并识别
    private inner class CropGrayTask(
        private val session: Long,
        private val previewData: ByteArray,
        private val resolution: Point,
        private val cameraRotation: Int,
        private val cropRect: Rect
    ) : Runnable {
        /**
         * The session may have changed while this task waited in the queue, so it is checked again
         * here.
         */
        override fun run() {
            //可能发生了变化 这里校验一次
            if (session == curSession) {
                val cropedSize = IntArray(2)
                // Sized for a 4:2:0 frame, width*height*3/2: a 400x300 rect needs 180000 bytes.
                val requireCapacity = cropRect.width() * cropRect.height() * 3 shr 1
                // Reuses the cached buffer only if it is large enough; otherwise a new one is
                // allocated.
                val grayArray = cache?.takeIf { it.size >= requireCapacity } ?: ByteArray(requireCapacity)
                cache = null
                val result = qBarAIDecoder.cropGrayData(previewData, grayArray, resolution, cameraRotation, cropRect, cropedSize)
                if (result) {
                    val data = GrayData(grayArray, Point(cropedSize[0], cropedSize[1]))
                    DecodeGrayTask(session, data).run()
                    // Returned to cache only after success; if cropping fails the buffer is
                    // discarded and cache stays null.
                    cache = grayArray//完成识别 将缓存重用到下一次裁剪
                } else {
                    Log.e(TAG, "cropGrayData failed")
                }
                // Posted whether cropping succeeded or not, so the caller keeps being asked for
                // the next frame and gets previewData back.
                Message.obtain(mainHandler, MSG_TAKE_SHOT, Pair(curSession, previewData)).sendToTarget()
            }
        }
    }

    //识别灰度图
    private inner class DecodeGrayTask(
        private val session: Long,
        private val grayData: GrayData
    ) {
        /**
         * Called synchronously on the decode thread from CropGrayTask, not through the pool.
         */
        fun run() {
            var decodeResult: List<QBar.QBarResult>? = null
            var zoomInfo: QbarNative.QBarZoomInfo? = null
            val bcodeResult = ArrayList<DetectCode>()
            val qrcodeResult = ArrayList<DetectCode>()

            if (qBarAIDecoder.hasInited()) {
                scanFrameCount++//实际识别次数递增
                decodeResult = qBarAIDecoder.decodeGrayData(
                    grayData.data,
                    grayData.size.x,
                    grayData.size.y
                )
                // Zoom info and detect codes are read right after decoding, from the same decoder
                // state.
                zoomInfo = qBarAIDecoder.zoomInfo
                qBarAIDecoder.getDetectCode(bcodeResult, qrcodeResult)
            } else {
                Log.e(TAG, "qBarAIDecoder has not inited")
            }

            decodeResult?.forEach {
                Log.i("ScanDecodeQueue", "result $it")
            }

            val bundle = Bundle()
            zoomInfo?.let {
                if (it.isZoom) {
                    Log.i("ScanDecodeQueue", "isZoom ${it.isZoom}, zoomFactor ${it.zoomFactor}")
                    bundle.putFloat("param_zoom_ratio", it.zoomFactor)
                }
            }

            val detectCodes = ScanUtil.getDetectCode(bcodeResult, qrcodeResult)

            // A success needs both decoded results and detect codes; anything else counts as
            // nothing found.
            if (decodeResult != null && decodeResult.isNotEmpty() && detectCodes.isNotEmpty()) {
                //完成识别 将结果返回
                val count: Int = min(decodeResult.size, detectCodes.size)
                val resultList = java.util.ArrayList<ScanResult>()
                for (i in 0 until count) {
                    resultList.add(ScanResult(decodeResult[i], detectCodes[i]))
                }

                Message.obtain(mainHandler, MSG_DECODE_RESULT, Pair(session, resultList)).sendToTarget()
            } else {
                //未识别到内容
                Message.obtain(mainHandler, MSG_TAKE_IMMEDIATELY, session).sendToTarget()
            }
        }

    }

    /**
     * A decoded result paired with the detect code at the same index.
     */
    data class ScanResult(
        val qBarResult: QBar.QBarResult,
        val code: DetectCode
    )

    /**
     * Every method is invoked on the main thread through mainHandler.
     */
    interface ScanDecodeCallBack {
        fun onDecodeSuccess(session: Long, results: List<ScanResult>)
        fun notifyEvent(session: Long, param: Bundle)
        fun postTakeShot(session: Long, delay: Long, buffer: ByteArray)
    }

    /**
     * Cropped gray pixels plus the width and height reported by cropGrayData.
     */
    data class GrayData(
        val data: ByteArray,
        val size: Point
    ) : Parcelable {
        /**
         * Reads in the same order writeToParcel writes: the byte array, then the Point.
         */
        constructor(parcel: Parcel) : this(
            parcel.createByteArray()!!,
            parcel.readParcelable(Point::class.java.classLoader)!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByteArray(data)
            parcel.writeParcelable(size, flags)
        }

        /**
         * Compares array contents rather than identity, matching the content-based hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as GrayData

            if (!data.contentEquals(other.data)) return false
            return size == other.size
        }

        override fun hashCode(): Int {
            return data.contentHashCode() * 31 + size.hashCode()
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GrayData> {
            override fun createFromParcel(parcel: Parcel): GrayData {
                return GrayData(parcel)
            }

            override fun newArray(size: Int): Array<GrayData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
