package com.tencent.scanlib.camera

import android.os.Handler
import android.os.HandlerThread

/**
 * One thread for all camera work, so opening, previewing and closing run in the order asked.
 * Camera callbacks also arrive on it, as the camera is opened there.
 */
class CameraTaskRunner private constructor() {
    private val thread = HandlerThread("ScanCamera").apply { start() }
    private val handler = Handler(thread.looper)

    fun runOnCameraThread(task: () -> Unit) {
        handler.post(task)
    }

    companion object {
        val instance: CameraTaskRunner by lazy { CameraTaskRunner() }
    }
}
