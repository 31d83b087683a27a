/*
 * Renders chat rows for a landscape chat list in reverse order of the backing list, so adapter
 * position 0 shows the last entry. Each row's text is the sender name, then two spaces, then the
 * bean's content pieces joined together. NORMAL rows get a chat-item background and a coloured
 * name span, with a different colour for the user's own messages. Every other type gets a
 * transparent background and a separate text colour. updateList swaps in the controller's current
 * chat list and redraws every row.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.getColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.util.ArrayList

@WemeetModule(name = "app")
class LivePlayerLandChatAdapter(
    var list: ArrayList<LiveChatBean>,
    var context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @WemeetModule(name = "app")
    companion object {
        /**
         * 普通
         */
        val NORMAL = 0

        /**
         * 系统
         */
        val SYSTEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.wm_item_live_player_land_chat, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Maps each position to an index counted from the end. With 5 items, position 0 reads
        // index 4 and position 4 reads index 0.
        val itemPosition = itemCount - position - 1
        // Guards against a position at or past itemCount, which would give a negative index.
        if (itemPosition < 0) {
            return
        }
        val bean = list[itemPosition]
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(bean.name)
        stringBuilder.append("  ")
        val beanList = bean.contentBeanList
        for (contentBean in beanList) {
            stringBuilder.append(contentBean.content)
        }
        // Rows are recycled, so each branch sets both the text colour and the background to clear
        // any styling left by the other type.
        if (bean.type == NORMAL) {
            viewHolder.itemView.findViewById<TextView>(R.id.landChatContent).setTextColor(
                context.resources.getColor(
                    R.color.wm_white_trans60
                )
            )
            viewHolder.itemView.findViewById<TextView>(R.id.landChatContent).background =
                context.resources.getDrawable(
                    R.drawable.wm_bg_land_chat_item
                )
            val nameSpan = if (bean.isSelf) {
                ForegroundColorSpan(
                    context.resources.getColor(
                        R.color.wm_live_chat_item_name
                    )
                )
            } else {
                ForegroundColorSpan(
                    context.resources.getColor(
                        R.color.wm_live_chat_item_other_name
                    )
                )
            }
            val nameLength = list[itemPosition].name.length
            // Only the name's characters, 0 until its length, are coloured. For the name "Ann" the
            // span covers indices 0 to 3. The builder is always longer than the name here, because
            // the two-space separator follows it.
            if (bean.name.isNotEmpty() && nameLength > 0) {
                if (stringBuilder.length > nameLength) {
                    stringBuilder.setSpan(
                        nameSpan,
                        0,
                        nameLength,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        } else {
            // Any type other than NORMAL takes this branch and gets no name span.
            viewHolder.itemView.findViewById<TextView>(R.id.landChatContent).setBackgroundColor(
                viewHolder.itemView.getColor(
                    R.color.wm_white_trans0
                )
            )
            viewHolder.itemView.findViewById<TextView>(R.id.landChatContent).setTextColor(
                context.resources.getColor(
                    R.color.wm_white_trans40
                )
            )
        }
        viewHolder.itemView.findViewById<TextView>(R.id.landChatContent).text = stringBuilder
    }

    fun updateList() {
        // Points the adapter at the controller's current list and then rebinds every row.
        this.list = LivePlayerController.chatList
        this.notifyDataSetChanged()
    }

    @WemeetModule(name = "app")
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
