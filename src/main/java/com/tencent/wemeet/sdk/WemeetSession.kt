/*
 * Tracks whether the appCommon component has loaded by listening on the default EventBus.
 * initSession must be called first. The sticky subscription then delivers AppCommonLoadedEvent on
 * the main thread, even if it was posted before registration.
 */
package com.tencent.wemeet.sdk

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WemeetSession {
    private const val TAG = "WemeetSession"

    /**
     * appCommon 组件是否已经加载完成
     */
    var appCommonLoaded = false
        /**
         * Only the subscriber below sets this flag, and nothing here resets it to false.
         */
        private set

    fun initSession() {
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppCommonLoadedEvent(event: AppCommonLoadedEvent) {
        WeMeetLog.i("Log", "onAppCommonLoadedEvent $event")
        appCommonLoaded = true
        // After this first delivery the object stops listening, so the flag is set once per
        // registration.
        EventBus.getDefault().unregister(this)
    }
}
