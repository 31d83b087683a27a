/*
 * Wraps an optional click listener and forwards a click only when its own SingleClickHelper allows
 * it, so each wrapper instance throttles independently.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2.listener

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 具备防重复点击能力的点击事件监听器
 */
@WemeetModule(name = "app")
class SingleClickListener(private val mListener: View.OnClickListener?) : View.OnClickListener {

    private val singleClickHelper = SingleClickHelper()

    override fun onClick(v: View) {
        if (singleClickHelper.clickEnable()) {
            mListener?.onClick(v)
        }
    }
}
