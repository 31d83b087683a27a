package com.tencent.wemeet.sdk.base.widget.list

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** A [BindableViewHolder] whose row is one widget of type [V], reachable as [wmItemView]. */
@WemeetModule(name = "app")
abstract class WMBindableViewHolder<T : Any, V : View>(itemView: View) : BindableViewHolder<T>(itemView) {
    @Suppress("UNCHECKED_CAST")
    val wmItemView: V
        get() = itemView as V
}
