/*
 * Callback that receives the index of a clicked header.
 */
package com.tencent.wemeet.sdk.base.widget.list

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 点击头部监听器
 */
@WemeetModule(name = "app")
abstract class OnHeaderClickListener {
    abstract fun onHeaderClick(index: Int)
}
