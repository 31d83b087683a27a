/*
 * Sends statistics events to native code as Variant pointers. The keyed stat call drops events
 * until a sticky AppCommonLoadedEvent arrives on the main thread. That handler sets a volatile
 * flag and unregisters the object. The map-based stat and setParams go straight to native without
 * that check.
 */
package com.tencent.wemeet.sdk.appcommon

import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object Statistics {

    const val TAG = "Statistics"
    const val KEY_STAT_EVENT = "statistics_event"
    const val KEY_STAT_DATA = "stat_data"

    @Volatile
    private var mAppCommonLoaded = false
    init {
        EventBus.getDefault().register(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppCommonLoadedEvent(event: AppCommonLoadedEvent) {
        WeMeetLog.i("Log", "AppCommonLoadedEvent $event")
        mAppCommonLoaded = true
        EventBus.getDefault().unregister(this)
    }

    fun stat(params: Variant.Map) {
        nativeHandle(params.variant.nativePtr())
    }

    fun stat(eventKey: String, params: kotlin.collections.Map<String, *>) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "key=" + eventKey + ", data=" + params)
        }
        // Events sent before the flag is set are discarded, not queued, so early events are lost.
        if (!mAppCommonLoaded) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "libwemeet_app_sdk.so is not ready")
            }
            return
        }
        // For example, stat("click", mapOf("n" to 1)) sends {statistics_event: "click", stat_data:
        // {n: 1}}.
        stat(
            Variant.ofMap(
                KEY_STAT_EVENT to eventKey,
                KEY_STAT_DATA to Variant.ofMap(params)
            )
        )
    }

    fun setParams(params: Variant.Map) {
        // The params are nested under the key "data" before the pointer is handed over.
        nativeHandleSetParams(Variant.ofMap("data" to params).variant.nativePtr())
    }

    private external fun nativeHandle(params: Long)

    @JvmStatic
    private external fun nativeHandleSetParams(params: Long)
}
