/*
 * A launch task, passed true as Task's second argument, that registers the platform receiver and
 * initializes the router navigator. It then posts a sticky AppCommonLoadedEvent, so subscribers
 * that register later still receive it. Last, it initializes the Turing service wrapper.
 */
package com.tencent.wemeet.sdk.launch

import android.util.Log
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent
import com.tencent.wemeet.sdk.base.router.WeMeetRouterNavigator
import com.tencent.wemeet.sdk.wmlaunch.Task
import com.tencent.wemeet.sdk.wmp.PlatformExt
import org.greenrobot.eventbus.EventBus

class LastTask(name: String = "LastTask") : Task(name, true) {

    override fun run() {
        PlatformExt.registerReceiver()
        WeMeetRouterNavigator.init()
        Log.i("WemeetBinder", "sendAppcommonLoadedEvent")
        EventBus.getDefault().postSticky(AppCommonLoadedEvent)
        AppInitializer.initWmTuringServiceWrapper()
    }
}
