package com.tencent.scanlib.decoder

import android.graphics.Point
import android.graphics.Rect
import com.tencent.qbar.QBar
import com.tencent.qbar.QbarNative
import com.tencent.scanlib.Log
import com.tencent.scanlib.model.DetectCode

/**
 * One QBar decoder: crops camera frames to upright gray images and decodes them. After each
 * decode the detected code outlines and the decoder's zoom advice can be read.
 */
class BaseQBarAIDecoder(private val tag: String) {
    private val qbar = QBar()

    @Volatile
    private var inited = false

    private val barcodes = ArrayList<QBar.QBarCodeDetectInfo>()
    private val qrcodes = ArrayList<QBar.QBarCodeDetectInfo>()

    /**
     * Zoom advice of the last decode.
     */
    var zoomInfo: QbarNative.QBarZoomInfo? = null
        private set

    fun hasInited(): Boolean = inited

    @Synchronized
    fun init(mode: Int, param: QBar.QbarAiModelParam) {
        val ret = qbar.init(mode, "UTF-8", param)
        inited = ret == 0
        if (!inited) Log.e(tag, "QBar init failed: $ret")
    }

    @Synchronized
    fun setReaders(readers: IntArray) {
        val ret = qbar.setReaders(readers)
        if (ret != 0) Log.e(tag, "QBar setReaders failed: $ret")
    }

    /**
     * Copies the luma of [rect] out of an NV21 frame of [resolution] into [dst], turned clockwise
     * by [rotation] degrees; [outSize] gets the width and height of the result.
     */
    fun cropGrayData(
        src: ByteArray, dst: ByteArray, resolution: Point, rotation: Int, rect: Rect, outSize: IntArray
    ): Boolean {
        val fw = resolution.x
        val fh = resolution.y
        val cw = rect.width()
        val ch = rect.height()
        if (cw <= 0 || ch <= 0 || rect.left < 0 || rect.top < 0 || rect.right > fw || rect.bottom > fh
            || src.size < fw * fh || dst.size < cw * ch
        ) {
            return false
        }
        when (rotation) {
            90 -> {
                for (y in 0 until ch) for (x in 0 until cw) {
                    dst[x * ch + (ch - 1 - y)] = src[(rect.top + y) * fw + rect.left + x]
                }
                outSize[0] = ch; outSize[1] = cw
            }
            180 -> {
                for (y in 0 until ch) for (x in 0 until cw) {
                    dst[(ch - 1 - y) * cw + (cw - 1 - x)] = src[(rect.top + y) * fw + rect.left + x]
                }
                outSize[0] = cw; outSize[1] = ch
            }
            270 -> {
                for (y in 0 until ch) for (x in 0 until cw) {
                    dst[(cw - 1 - x) * ch + y] = src[(rect.top + y) * fw + rect.left + x]
                }
                outSize[0] = ch; outSize[1] = cw
            }
            else -> {
                for (y in 0 until ch) {
                    System.arraycopy(src, (rect.top + y) * fw + rect.left, dst, y * cw, cw)
                }
                outSize[0] = cw; outSize[1] = ch
            }
        }
        return true
    }

    /**
     * Decodes a gray image; empty when no code was found.
     */
    @Synchronized
    fun decodeGrayData(data: ByteArray, width: Int, height: Int): List<QBar.QBarResult> {
        barcodes.clear()
        qrcodes.clear()
        val found = qbar.scanImage(data, width, height)
        zoomInfo = qbar.zoomInfo
        if (found <= 0) return emptyList()
        qbar.getDetectInfos(barcodes, qrcodes)
        return qbar.results
    }

    /**
     * Outlines of the codes detected by the last decode.
     */
    @Synchronized
    fun getDetectCode(bcodeResult: MutableList<DetectCode>, qrcodeResult: MutableList<DetectCode>) {
        barcodes.mapTo(bcodeResult) { it.toDetectCode() }
        qrcodes.mapTo(qrcodeResult) { it.toDetectCode() }
    }

    @Synchronized
    fun release() {
        qbar.release()
        inited = false
    }

    private fun QBar.QBarCodeDetectInfo.toDetectCode(): DetectCode {
        val list = ArrayList<Point>()
        var i = 0
        while (i + 1 < points.size) {
            list.add(Point(points[i], points[i + 1]))
            i += 2
        }
        return DetectCode(readerId, list, prob)
    }
}
