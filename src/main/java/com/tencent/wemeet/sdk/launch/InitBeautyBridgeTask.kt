/*
 * A launch task that initializes BeautyBridge with the application object from AppGlobals and does
 * nothing else.
 */
package com.tencent.wemeet.sdk.launch

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.beauty.BeautyBridge
import com.tencent.wemeet.sdk.wmlaunch.Task

/**
 * 初始化 BeautyBridge
 */
class InitBeautyBridgeTask(
    name: String = "InitBeautyBridgeTask"
) : Task(name) {
    override fun run() {
        BeautyBridge.init(AppGlobals.application)
    }
}
