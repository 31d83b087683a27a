/*
 * Rate-limits clicks: clickEnable returns true only when more than 400 ms of elapsed realtime have
 * passed since the last accepted click.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2.listener

import android.os.SystemClock
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 防快速重复点击辅助类
 */
@WemeetModule(name = "app")
class SingleClickHelper {

    /**
     * Only accepted clicks update this, so taps arriving 300 ms apart pass every other one.
     */
    private var preClickTime: Long = 0

    fun clickEnable(): Boolean {
        val curClickTime = SystemClock.elapsedRealtime()
        val elapsedTime = curClickTime - preClickTime
        if (elapsedTime > L_CLICK_INTERVAL) {
            preClickTime = curClickTime
            return true
        }
        return false
    }

    companion object {
        private const val L_CLICK_INTERVAL = 400L
    }
}
