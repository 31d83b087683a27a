/*
 * Abstract callback whose single method receives an action code and a Variant.Map of parameters.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
abstract class OnViewModelActionListener {
    abstract fun onAction(action: Int, params: Variant.Map)
}
