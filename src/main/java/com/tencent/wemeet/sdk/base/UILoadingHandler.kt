package com.tencent.wemeet.sdk.base

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant

/**
 * Shows and hides the activity's loading dialog for a view model ({text, cancelable}).
 */
class UILoadingHandler(private val activity: BaseActivity) : StatefulViewModel.UILoadingHandler() {
    override fun onShow(param: Variant.Map): Boolean {
        activity.showLoading(param.getString("text"), param.getBoolean("cancelable"))
        return true
    }

    override fun onHide(): Boolean {
        activity.dismissLoading()
        return true
    }
}
