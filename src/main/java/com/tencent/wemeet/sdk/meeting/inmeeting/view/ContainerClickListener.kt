package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

/** An option row (e.g. chat permission) of the host-control list opens its next page through the host's callback. */
@WemeetModule(name = "app")
class ContainerClickListener<T : Any>(private val vh: BindableViewHolder<T>) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data as UserListHostSettingRecyclerView.SettingItem
        if (item.isSwitchLine) return
        (vh.itemView.parent as? UserListHostSettingRecyclerView)?.mCallBack?.next(item.itemType)
    }
}
