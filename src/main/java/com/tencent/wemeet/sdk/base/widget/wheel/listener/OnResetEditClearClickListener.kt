/*
 * Callback interface with a single clear-click notification method.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.listener

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface OnResetEditClearClickListener {
    fun onClearClick()
}
