package com.tencent.wemeet.sdk.base

import android.app.Dialog
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.util.ToastUtil

/**
 * Shows a view model's toasts ({content, duration, icon, flags}) over the activity; a toast has
 * no dialog to return.
 */
class UIToastHandler(private val vm: StatefulViewModel, private val activity: BaseActivity) :
    StatefulViewModel.UIAlertHandler() {
    override fun onBuild(param: Variant.Map, callback: Long): Dialog? {
        ToastUtil.show(activity, param)
        return null
    }
}
