/*
 * Turns an alert request from a StatefulViewModel into a Dialog, letting the owning BaseActivity
 * build it from the parameter map and the wrapped callback.
 */
package com.tencent.wemeet.sdk.base

import android.app.Dialog

import com.tencent.wemeet.sdk.appcommon.InteractiveHandler
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BaseAlertHandler(private val ctx: BaseActivity) : StatefulViewModel.UIAlertHandler() {

    override fun onBuild(param: Variant.Map, callback: Long): Dialog {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "${ctx.javaClass.simpleName}: param = $param, callback =$callback,")
        }
        // The raw Long callback becomes an InteractiveHandler, which buildAlert receives together
        // with param.
        val handler = InteractiveHandler(callback)
        return ctx.buildAlert(handler, param)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "BaseAlertHandler"
    }
}
