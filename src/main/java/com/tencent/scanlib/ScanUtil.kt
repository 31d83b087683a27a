package com.tencent.scanlib

import android.content.Context
import com.tencent.qbar.QBar
import com.tencent.scanlib.model.DetectCode
import java.io.File

object ScanUtil {
    /**
     * The decoder's detection models are kept in files/qbar of the app.
     */
    fun getAiModeParam(context: Context): QBar.QbarAiModelParam {
        return QBar.QbarAiModelParam(File(context.filesDir, "qbar").absolutePath)
    }

    /**
     * QR codes first, then barcodes, in the order the decoder reported them.
     */
    fun getDetectCode(bcodeResult: List<DetectCode>, qrcodeResult: List<DetectCode>): List<DetectCode> {
        return qrcodeResult + bcodeResult
    }
}
