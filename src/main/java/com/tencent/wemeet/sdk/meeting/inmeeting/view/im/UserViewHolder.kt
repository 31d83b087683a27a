/*
 * Binds a plain text chat message and its send state. setMsg writes the text and gives the tag
 * info to both the text view and the failed-send icon, so the long-click and click listeners can
 * identify the message; it also picks a self or other bubble background. updateMessageStatus then
 * drives the failed icon and the loading spinner. It uses one Handler, so a delayed sending
 * indicator can be cancelled by the next status update.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSendFail
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSendSucc
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSending
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingChatListView

@WemeetModule(name = "app")
class UserViewHolder(
    itemView: View,
    longClickListener: View.OnLongClickListener? = null,
    clickListener: View.OnClickListener? = null
) :
    ImBinadableViewHolder(itemView, longClickListener, clickListener) {

    private val msgText = itemView.findViewById<TextView>(R.id.tv_msg_text)
    private val msgSendFailed = itemView.findViewById<ImageView>(R.id.ivSendFailed)
    /**
     * Bound to the looper of the thread that builds the holder; it only ever holds the delayed
     * sending runnable.
     */
    private var handler = Handler()

    override fun setMsg(content: CharSequence, tagInfo: Any?) {
        // Each carriage return becomes a line feed before display.
        msgText.text = content.toString().replace(13.toChar(),10.toChar())
        msgText.movementMethod = LinkMovementMethod.getInstance()

        val paint = msgText.paint
        //设置文字下划线为false
        paint.isUnderlineText = false

        msgText.tag = tagInfo
        msgText.setOnLongClickListener(longClickListener)


        msgSendFailed.tag = tagInfo
        msgSendFailed.setOnClickListener(clickListener)

        // The background changes only for a TagInfo; any other tag leaves whatever background the
        // view already had.
        if (tagInfo is InMeetingChatListView.TagInfo) {
            if (tagInfo.mSelf) {
                msgText.setBackgroundResource(R.drawable.wm_chat_message_self_bg)
            } else {
                msgText.setBackgroundResource(R.drawable.wm_chat_message_other_bg)
            }
        }

    }

    override fun updateMessageStatus(sendStatus: Int, isSelf: Boolean) {
        // Clears a still-pending sending runnable first. If success follows sending within 1000
        // ms, the spinner never appears, rather than showing up after the message has already
        // succeeded.
        handler.removeCallbacksAndMessages(null)
        if (isSelf) {
            when (sendStatus) {
                // sending: show the loading indicator only after a delay
                Chat_kTIMMsgSending -> handler.postDelayed({
                    containerView.findViewById<ImageView>(R.id.ivSendFailed).visibility =
                        View.GONE
                    containerView.findViewById<ProgressBar>(R.id.pbSendLoading).visibility =
                        View.VISIBLE
                }, 1000)
                Chat_kTIMMsgSendSucc -> {
                    containerView.findViewById<ImageView>(R.id.ivSendFailed).visibility =
                        View.GONE
                    containerView.findViewById<ProgressBar>(R.id.pbSendLoading).visibility =
                        View.GONE
                }
                Chat_kTIMMsgSendFail -> {
                    containerView.findViewById<ImageView>(R.id.ivSendFailed).visibility =
                        View.VISIBLE
                    containerView.findViewById<ProgressBar>(R.id.pbSendLoading).visibility =
                        View.GONE
                }
            }
        } else {
            // Messages from others never show the failed icon; the spinner's visibility is left
            // unchanged here.
            containerView.findViewById<ImageView>(R.id.ivSendFailed).visibility = View.GONE
        }
    }
}
