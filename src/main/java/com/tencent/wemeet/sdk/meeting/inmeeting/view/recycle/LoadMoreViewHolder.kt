/*
 * Abstract row holder whose bind passes each item unchanged to the subclass's onBind, the only
 * binding hook a subclass implements.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.recycle

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule("app")
abstract class LoadMoreViewHolder<T : Any>(itemView: View) : BaseViewHolder(itemView) {

    fun bind(item: T) {
        onBind(item)
    }

    protected abstract fun onBind(item: T)

}
