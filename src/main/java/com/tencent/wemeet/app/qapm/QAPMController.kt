package com.tencent.wemeet.app.qapm

import android.content.Context
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

// All calls are no-ops.
@WemeetModule(name = "app")
object QAPMController {
    /**
     * Accepts and ignores its arguments, like every method here.
     */
    fun init(context: Context, uuid: String) {}

    // switch user
    fun changeUserId(userId: String) {}

    // open resource scene
    fun beginResourceScene(sceneName: String) {}

    // close resource scene
    fun endResourceScene(sceneName: String) {}
}
