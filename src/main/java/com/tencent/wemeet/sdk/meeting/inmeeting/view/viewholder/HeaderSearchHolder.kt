/*
 * Header row showing a search box that only looks like an input. A tap on the row, a click on the
 * row and a click on its edit text all go through showInput. showInput shows the cancel button and
 * posts a ShowSearchInput event on the default EventBus, so that subscribers open the search
 * input.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder

import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.event.ShowSearchInput
import com.tencent.wemeet.sdk.meeting.inmeeting.view.FakedSearchInputView

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class HeaderSearchHolder(itemView: View) : BindableViewHolder<Variant.Map>(
    itemView
) {
    override fun onSingleTap(pos: Int, item: Variant.Map) {
        showInput()
    }

    override fun onBind(pos: Int, item: Variant.Map) {
        with(itemView) {
            // Set again on each bind, which replaces the listener from the previous bind, so
            // rebinding adds no duplicates.
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showInput()
                }
            })
            val searchlayout = itemView.findViewById<FakedSearchInputView>(R.id.searchlayout)
            // 点击也展开
            searchlayout.findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword)
                    .setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            showInput()
                        }
                    })
        }
    }

    private fun showInput() {
        val layout = itemView.findViewById<FakedSearchInputView>(R.id.searchlayout)
        val cancel =
                layout.findViewById<TextView>(R.id.search_input_userSearchCancel)
        cancel.visibility = View.VISIBLE
        // 通知底层输入框展开
        EventBus.getDefault().post(ShowSearchInput())
    }
}
