/*
 * Long-press handler for a chat message. It stores the pressed row as the list's current position
 * and rebinds that row, then opens MessageMenu with the copy item type and the pressed TextView's
 * text. Returning true consumes the long press.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.chat

import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MessageMenu

// message长按事件处理, 呼出消息菜单
@WemeetModule(name = "app")
internal class UserViewHolderLongClickListener(private val holder: ChatRecordListView.UserViewHolder) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        view?.let {
            holder.listView.mCurrentPos = holder.layoutPosition
            holder.listView.mAdapter.notifyItemChanged(holder.listView.mCurrentPos)
            MessageMenu.showMessageMenu(it, MessageMenu.ITEM_TYPE_COPY, holder.listView.MenuListener((it as TextView).text.toString()))
        }
        return true
    }
}
