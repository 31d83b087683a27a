/*
 * Binds one chat-list row from a Variant.Map model by switching on msg_type and setting the shared
 * name, label, placeholder and tip views for normal, tip, private and red-packet messages. Text
 * content arrives as a list of typed items. These are joined into one string, and link items are
 * recorded as character ranges that later become LinkSpans. Image content is turned into ImageInfo
 * records instead. Finished text or images go to open hooks (setMsg, setImage,
 * updateMessageStatus, updateImageProgress) together with a TagInfo. Subclasses override those
 * hooks to do the actual display.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_Normal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_PrivateChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketReceipt
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketSend
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_Tip
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kMsgItemType_Link
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingChatListView
import java.util.ArrayList

/**
 * Row holder whose optional long-click and click listeners are only stored here; the layout it
 * wraps must provide every id looked up below.
 */
@WemeetModule(name = "app")
abstract class ImBinadableViewHolder(itemView: View, val longClickListener: View.OnLongClickListener? = null, val clickListener: View.OnClickListener? = null) : BindableViewHolder<Variant.Map>(itemView) {

    /**
     * Each view is looked up once at construction, so every bind only reassigns properties on
     * cached references.
     */
    private val userName: TextView = itemView.findViewById(R.id.tv_msg_username)
    private val senderName: TextView = itemView.findViewById(R.id.tv_msg_sender)
    private val userPrivateLabel: TextView = itemView.findViewById(R.id.tv_msg_private_label)
    private val userPrivateSendTo: TextView = itemView.findViewById(R.id.tv_msg_sendto)
    private val msgNormal: LinearLayout = itemView.findViewById(R.id.msg_normal)
    private val msgTips: TextView = itemView.findViewById(R.id.msg_tips)
    /**
     * The left and right placeholders are toggled by updateMsgPlaceDisplay so that only one side
     * takes space, pushing the bubble toward the opposite edge.
     */
    private val leftPlace: View = itemView.findViewById(R.id.leftPlaceHolder)
    private val middlePlace: LinearLayout = itemView.findViewById(R.id.middlePlaceHolder)
    private val rightPlace: View = itemView.findViewById(R.id.rightPlaceHolder)

    override fun onBind(pos: Int, item: Variant.Map) {
        // msg_type and msg_content are read without has() checks, unlike the optional keys below,
        // which fall back to defaults.
        val msgType = item.getInt("msg_type")
        val msgContentVariant = item.get("msg_content")
        val msgContent = msgContentVariant.asList()
        // A missing msg_id yields an empty id, and that empty id is still forwarded into the
        // TagInfo.
        val msgId = if (item.has("msg_id")) item.getString("msg_id") else ""
        val isSelfSend = if (item.has("msg_is_self")) {
            item.getBoolean("msg_is_self")
        } else {
            false
        }
        // A missing message_status is treated as state 0.
        val msgState = if (item.has("message_status")) item.getInt("message_status") else 0
        when (msgType) {
            Chat_kMsgType_Normal -> {
                // When both sub_type and progress are present, this bind only reports image
                // progress and leaves every other view as the previous bind set it.
                if (item.has("sub_type") && item.has("progress")) {
                    updateImageProgress(item.getDouble("progress"))
                } else {
                    // normal type
                    updateMsgPlaceDisplay(item)
                    // Holders are reused, so the sender and private label are reset before this
                    // item may show them again.
                    senderName.visibility = View.GONE
                    userPrivateLabel.visibility = View.GONE
                    userPrivateLabel.text = ""
                    userName.text = item.getString("msg_sender")
                    // For waiting-room messages the main name line shows the receiver, and the
                    // real sender appears in senderName only when someone else sent it.
                    if (item.getBoolean("is_waiting_room_msg")) {
                        // 等候室用户消息
                        userPrivateSendTo.visibility = View.VISIBLE
                        userName.text = item.getString("msg_receiver")
                        if (isSelfSend) {
                            // 给等候室成员发送的消息，发送者是自己
                            userPrivateSendTo.text = item.getString("send_to_label")
                        } else {
                            // 等候室成员发送的消息
                            senderName.visibility = View.VISIBLE
                            senderName.text = item.getString("msg_sender")
                            userPrivateSendTo.text = item.getString("send_to_label")
                        }
                    } else {
                        // 其他的消息
                        updateMessageStatus(msgState, isSelfSend)
                        userPrivateSendTo.text = ""
                        userPrivateSendTo.visibility = View.GONE
                    }
                    msgNormal.visibility = View.VISIBLE
                    msgTips.visibility = View.GONE
                    // The presence of sub_type marks image content; otherwise msg_content is
                    // treated as text items.
                    if (item.has("sub_type")) {
                        val list = setImageContent(item)
                        setChatImage(list, pos, isSelfSend, msgId, msgType, msgState)
                    } else {
                        val pair = setMsgContent(msgContent)
                        setChatMessage(item, pair.first, pair.second, pos, msgId, msgType, msgState)
                    }
                }
            }
            // Tips show only the joined plain text; link ranges from setMsgContent are ignored, so
            // no spans are applied.
            Chat_kMsgType_Tip -> {
                val pair = setMsgContent(msgContent)
                msgNormal.visibility = View.GONE
                msgTips.visibility = View.VISIBLE
                msgTips.text = pair.first
            }
            Chat_kMsgType_PrivateChat -> {
                if (item.has("sub_type") && item.has("progress")) {
                    updateImageProgress(item.getDouble("progress"))
                } else {
                    // private type
                    updateMsgPlaceDisplay(item)
                    senderName.visibility = View.GONE
                    userPrivateLabel.visibility = View.VISIBLE
                    // Private messages always show the private label, unlike normal messages,
                    // which clear it.
                    userPrivateLabel.text = item.getString("private_chat_label")
                    userName.text = item.getString("msg_sender")
                    if (isSelfSend) {
                        userPrivateSendTo.text = item.getString("send_to_label")
                        userPrivateSendTo.visibility = View.VISIBLE
                        // If private_chat_user_info is absent, the safe call yields null, and
                        // setting null text leaves the name line empty.
                        userName.text = item.getMap("private_chat_user_info")?.getString("nickname")
                    } else {
                        // For received private messages the ivSendFailed view is looked up from
                        // containerView on every bind and hidden.
                        containerView.findViewById<ImageView>(R.id.ivSendFailed).visibility = View.GONE
                        userPrivateSendTo.text = ""
                        userPrivateSendTo.visibility = View.GONE
                    }
                    msgNormal.visibility = View.VISIBLE
                    msgTips.visibility = View.GONE
                    if (item.has("sub_type")) {
                        val list = setImageContent(item)
                        setChatImage(list, pos, isSelfSend, msgId, msgType, msgState)
                    } else {
                        val pair = setMsgContent(msgContent)
                        setChatMessage(item, pair.first, pair.second, pos, msgId, msgType, msgState)
                    }
                    // Here the status is updated after the content, whereas the normal branch does
                    // it before.
                    updateMessageStatus(msgState, isSelfSend)
                }
            }
            // Red-packet sends set alignment and the nickname from sender_info only, leaving
            // msgNormal's visibility as previously bound.
            Chat_kMsgType_RedPacketSend -> {
                updateMsgPlaceDisplay(item)
                msgTips.visibility = View.GONE
                val senderInfo = item.getMap("sender_info")
                senderInfo?.let {
                    userName.text = senderInfo.get("nickname").asString()
                }
            }
            // A msg_type matching no branch leaves all views exactly as the previous bind left
            // them.
            Chat_kMsgType_RedPacketReceipt -> {
                msgTips.visibility = View.GONE
            }
        }
    }

    /**
     * Joins item_content strings in order and records each link item's [start, end) offsets in the
     * joined text. Example: items "see ", link "abc", " now" give "see abc now" with one link from
     * 4 to 7.
     */
    private fun setMsgContent(msgContent: Variant.List): Pair<String, ArrayList<InMeetingChatListView.LinkInfo>> {
        val linkList = ArrayList<InMeetingChatListView.LinkInfo>()
        var msgResult = ""
        msgContent.forEach { itemContent ->
            val map = itemContent.asMap()
            val type = map.getInt("item_type")
            val msg = map.getString("item_content")
            if (type == Chatting_kMsgItemType_Link) { // 2代表url类型
                linkList.add(
                    InMeetingChatListView.LinkInfo(
                        msg,
                        msgResult.length,
                        msgResult.length + msg.length
                    )
                )
            }
            // Appending after the link is recorded makes the start equal to the length before this
            // item, and the end fall just past it.
            msgResult += msg
        }
        return Pair(msgResult, linkList)
    }

    /**
     * 真正赋值到UI上的位置。
     */
    open fun setMsg(text: CharSequence, tag: Any?) {}

    /**
     * Wraps the joined text in a SpannableString and marks each recorded range with a LinkSpan for
     * its URL. It then passes the result to setMsg with a TagInfo describing this row.
     */
    private fun setChatMessage(item: Variant.Map, msg: String, linkList: ArrayList<InMeetingChatListView.LinkInfo>, pos: Int, msgId: String, msgType: Int, msgState: Int) {
        val ssb = SpannableString(msg)
        linkList.forEach { info ->
            val lineSpan = InMeetingChatListView.LinkSpan(info.mUrl)
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted right at a range edge does not extend
            // the link.
            ssb.setSpan(lineSpan, info.mStart, info.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // msg_is_self is read directly from the item here rather than through the has()-guarded
        // default used in onBind.
        val tagInfo = InMeetingChatListView.TagInfo(pos, item.getBoolean("msg_is_self"), msgId, msgType, msgState)
        setMsg(ssb, tagInfo)
    }

    /**
     * No-op hooks: status icons, upload progress and image display all depend on a subclass
     * override.
     */
    open fun updateMessageStatus(state: Int, isSelf: Boolean) {}

    open fun updateImageProgress(progress: Double) {}

    open fun setImage(list: ArrayList<ImageInfo>, tag: Any?) {}

    /**
     * Builds one ImageInfo per content item, each holding thumb, large and orig variants with id,
     * URL, size, path and download status. Any missing key becomes an empty string or 0, so an
     * item with no keys still produces a record.
     */
    private fun setImageContent(item: Variant.Map): ArrayList<ImageInfo> {
        val list = ArrayList<ImageInfo>()
        val msgId = if (item.has("msg_id")) { item.getString("msg_id") } else ""
        val isSelfSend = if (item.has("msg_is_self")) {
            item.getBoolean("msg_is_self")
        } else {
            false
        }
        val msgContent = item.get("msg_content")
        msgContent.asList().forEach { itemContent ->
            val map = itemContent.asMap()
            val sendOrigPath = if (map.has("send_orig_path")) { map.getString("send_orig_path") } else ""
            val thumbId = if (map.has("thumb_id")) { map.getString("thumb_id") } else ""
            val url = if (map.has("thumb_url")) { map.getString("thumb_url") } else ""
            val thumbWidth = if (map.has("thumb_width")) { map.getInt("thumb_width") } else 0
            val thumbHeight = if (map.has("thumb_height")) { map.getInt("thumb_height") } else 0
            val thumbPath = if (map.has("thumb_path")) { map.getString("thumb_path") } else ""
            val thumbDownloadStatus = if (map.has("thumb_download_status")) { map.getInt("thumb_download_status") } else 0

            val largeId = if (map.has("large_id")) { map.getString("large_id") } else ""
            val largeImageUrl = if (map.has("large_url")) { map.getString("large_url") } else ""
            val largePath = if (map.has("large_path")) { map.getString("large_path") } else ""
            val largeDownloadStatus = if (map.has("large_download_status")) { map.getInt("large_download_status") } else 0
            val largeWidth = if (map.has("large_width")) { map.getInt("large_width") } else 0
            val largeHeight = if (map.has("large_height")) { map.getInt("large_height") } else 0

            val origId = if (map.has("orig_id")) { map.getString("orig_id") } else ""
            val origImageUrl = if (map.has("orig_url")) { map.getString("orig_url") } else ""
            val origWidth = if (map.has("orig_width")) { map.getInt("orig_width") } else 0
            val origHeight = if (map.has("orig_height")) { map.getInt("orig_height") } else 0
            val origPath = if (map.has("orig_path")) { map.getString("orig_path") } else ""
            val origDownloadStatus = if (map.has("orig_download_status")) { map.getInt("orig_download_status") } else 0

            val imageInfo = ImageInfo(isSelfSend, sendOrigPath, thumbId, url, thumbWidth, thumbHeight, thumbPath, thumbDownloadStatus,
                largeId, largeImageUrl, largeWidth, largeHeight, largePath, largeDownloadStatus,
                origId, origImageUrl, origWidth, origHeight, origPath, origDownloadStatus, msgId)
            // Logs the paths and URLs of each image as it is parsed.
            WeMeetLog.i("Log", "setImageContent send_orig_path: $sendOrigPath imageUri: $url thumb_path:$thumbPath orig_url:$origImageUrl orig_path:$origPath")
            list.add(imageInfo)
        }
        return list
    }

    /**
     * Self-sent messages align to the end with the left placeholder shown; others align to the
     * start with the right placeholder shown.
     */
    private fun updateMsgPlaceDisplay(item: Variant.Map) {
        if (item.getBoolean("msg_is_self")) {
            msgNormal.gravity = Gravity.END
            middlePlace.gravity = Gravity.END
            leftPlace.visibility = View.VISIBLE
            rightPlace.visibility = View.GONE
        } else {
            msgNormal.gravity = Gravity.START
            middlePlace.gravity = Gravity.START
            leftPlace.visibility = View.GONE
            rightPlace.visibility = View.VISIBLE
        }
    }

    private fun setChatImage(list: ArrayList<ImageInfo>, pos: Int, isSelfSend: Boolean, msgId: String, msgType: Int, msgState: Int) {
        // Image tags pass an extra true argument that the text TagInfo built in setChatMessage
        // omits.
        val tagInfo = InMeetingChatListView.TagInfo(pos, isSelfSend, msgId, msgType, msgState, true)
        setImage(list, tagInfo)
    }
}
