/*
 * Renders chat entries as single lines of text, with the last entry of the list shown at the top.
 * Each row joins the sender name, two spaces and every content piece into one spannable string.
 * Entries of type NORMAL get white text on a drawable background and a coloured name; entries of
 * any other type get a transparent background and faded text. updateList points the adapter at the
 * controller's shared chatList and redraws every row, so later changes the controller makes to
 * that list show after the next notify.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.getColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LivePlayerChatAdapter(var list: ArrayList<LiveChatBean>,var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.wm_item_live_player_chat, parent, false)
        return Holder(view)
    }



    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Newest messages are shown first, so the list is read in reverse
        val index = itemCount -position-1
        // Index is negative only when position is at or past itemCount; such a row is left
        // unbound.
        if(index<0){
            return
        }
        val liveChatBean= list[index]
        val ssb= SpannableStringBuilder(liveChatBean.name)
        ssb.append("  ")
        liveChatBean.contentBeanList.forEach {
            ssb.append(it.content)
        }
        // NORMAL selects the styled branch; SYSTEM and any other value fall to else.
        when (liveChatBean.type) {
            NORMAL -> {
                viewHolder.itemView.findViewById<TextView>(R.id.chatContent).setTextColor(context.resources.getColor(R.color.wm_white))
                viewHolder.itemView.findViewById<TextView>(R.id.chatContent).setBackground(context.resources.getDrawable(R.drawable.wm_bg_live_playing_icon))
                // The name colour depends on whether the message came from the current user.
                val span = if(liveChatBean.isSelf){
                    ForegroundColorSpan(context.resources.getColor(R.color.wm_live_chat_item_name))
                }else{
                     ForegroundColorSpan(context.resources.getColor(R.color.wm_live_chat_item_other_name))
                }
                if (liveChatBean.name.isNotEmpty()) {
                    val length = list[index].name.length
                    if (length > 0) {
                        // The two appended spaces make ssb longer than the name, so this check
                        // passes whenever the name is non-empty; the span covers only the name.
                        if(ssb.length>length){
                            ssb.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                }
            }
            else -> {
                viewHolder.itemView.findViewById<TextView>(R.id.chatContent).setBackgroundColor(viewHolder.itemView.getColor(R.color.wm_white_trans0))
                viewHolder.itemView.findViewById<TextView>(R.id.chatContent).setTextColor(context.resources.getColor(R.color.wm_white_trans40))
            }
        }
        // Text is set after the colour and background so all three come from the same entry.
        viewHolder.itemView.findViewById<TextView>(R.id.chatContent).text = ssb
    }
    fun updateList(){
        // Assigns the controller's list object itself, so clearing or filling chatList there
        // changes what this adapter reads.
        list = LivePlayerController.chatList
        notifyDataSetChanged()
    }
    @WemeetModule(name = "app")
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
    @WemeetModule(name = "app")
    companion object {
        val NORMAL = 0
        var SYSTEM = 1
            private set
    }

}
