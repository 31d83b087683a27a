/*
 * Initializes the WeMeet SDK as a launch task; createApplicationVmTask in LaunchManager waits on
 * it. The key, secret, token and app name come from WemeetBinder.initParams, so those must be
 * filled before the task runs.
 */
package com.tencent.wemeet.sdk.launch

import com.tencent.wemeet.sdk.WeMeet
import com.tencent.wemeet.sdk.WeMeetInitParams
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.service.WemeetBinder
import com.tencent.wemeet.sdk.wmlaunch.Task

//初始化 SDK
class WeMeetInitTask(name: String = "WeMeetInitTask") : Task(name, true) {

    override fun run() {
        WeMeet.init(
            AppGlobals.application, WeMeetInitParams(
                "private sdk",
                WemeetBinder.initParams.sdkKey,
                WemeetBinder.initParams.sdkSecret,
                WemeetBinder.initParams.sdkToken,
                "",
                WemeetBinder.initParams.appName
            )
        )
    }

}
