/*
 * Shows the meeting chat as a vertical list and keeps it scrolled to the newest message while the
 * user is at the bottom. Incoming message batches arrive through notifyMessageSetChanged, whose
 * update_type decides whether items are added, loaded as more, reset, updated, recalled or removed
 * in the multi-type adapter. Scroll and layout listeners re-check whether the last item is fully
 * visible and report changes in that state to the snap listener and the chatting listener. The
 * view also acts as the click and long-click listener for item views, reading a TagInfo or an Int
 * position from each view's tag to resend, open red packets or show the message menu, which then
 * calls back through MenuListener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_Normal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_PrivateChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketReceipt
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketSend
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_Tip
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgCanceled
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSendSucc
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_Add
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_More
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_Recall
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_Remove
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_Reset
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kUpdateType_Update
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.ISnapToBottom
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ChatImageUtil
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.RedPacketRecipientViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.RedPacketViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.UserViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.photoview.ChattingImagePreviewActivity

import kotlin.math.abs

@WemeetModule(name = "app")
class InMeetingChatListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs), View.OnLongClickListener, View.OnClickListener {
    /**
     * Holds one Variant.Map per row, and the view type is chosen from each map's keys.
     */
    private val mAdapter: MultiTypeBindableAdapter<Variant.Map>
    /**
     * Target row for the scroll after a load; it is reset to -1 at the start of every
     * notifyMessageSetChanged, so a stale value never triggers a scroll.
     */
    private var mPosition = -1
    /**
     * Last known bottom state; it starts true so the first Add batch scrolls to the end, and it is
     * written by isInBottom and scrollToBottom.
     */
    private var mInBottom = true  //是否在底部
    /**
     * Bottom state last reported to onChattingListener; comparing it with mInBottom keeps the
     * listener from hearing the same state twice.
     */
    private var mPreInBottom = true
    /**
     * Set by isInBottom to the first visible position and used to restore the view after the list
     * grows taller.
     */
    private var mLastFirstItem = 1   //上次记录的第一个可见项位置

    private var mSnapToBottomListener: ISnapToBottom? = null
    private var onChattingListener: OnChattingListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        // With no item animator, replaced, changed and deleted rows redraw at once without
        // animations.
        itemAnimator = null
        mAdapter = object : MultiTypeBindableAdapter<Variant.Map>() {
            override fun getItemViewType(position: Int): Int {
                // Any item carrying sub_type is drawn as an image whatever its msg_type, so an
                // image message with a normal msg_type still gets ImageViewHolder.
                return if (getItem(position).has("sub_type")) ChatImageUtil.Chat_kMsgType_Image else getItem(position).get("msg_type").asInt()
            }

            override fun createViewHolder(inflater: MultiTypeBindableAdapter.SimpleLayoutInflater, viewType: Int): BindableViewHolder<Variant.Map> {
                return if (viewType == Chat_kMsgType_RedPacketSend) {  //红包
                    val v = inflater.inflate(R.layout.wm_in_meeting_bonus_item)
                    val holder = RedPacketViewHolder(v, this@InMeetingChatListView)
                    holder
                } else if (viewType == Chat_kMsgType_RedPacketReceipt) {   //红包领取通知
                    val v = inflater.inflate(R.layout.wm_in_meeting_bonus_msg_item)
                    val holder = RedPacketRecipientViewHolder(v, this@InMeetingChatListView)
                    holder
                } else if (viewType == ChatImageUtil.Chat_kMsgType_Image) {
                    val v = inflater.inflate(R.layout.wm_in_meeting_image_item)
                    val holder = ImageViewHolder(context, v, this@InMeetingChatListView, this@InMeetingChatListView)
                    // A tap on an image opens the preview only if it loaded; otherwise the
                    // thumbnail url, id and msgId are sent back with download_type "thumb" so it
                    // can be fetched again.
                    holder.setOnSelectListener(object : ISelectListener {
                        override fun onSelect(imageInfo: ImageInfo, loadSucc: Boolean) {
                            if (loadSucc) {
                                startImagePreview(imageInfo)
                            } else {
                                onChattingListener?.refreshImage(Variant.CREATOR.ofMap(Pair("url", imageInfo.thumbUrl),Pair("uuid", imageInfo.thumbId), Pair("msgId", imageInfo.msgId), Pair("download_type", "thumb")
                                ))
                            }

                        }
                    })
                    holder
                } else {
                    val v = inflater.inflate(R.layout.wm_in_meeting_message_item)
                    val holder = UserViewHolder(v, this@InMeetingChatListView, this@InMeetingChatListView)
                    holder
                }
            }
        }
        adapter= mAdapter
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // A zero oldBottom is the first layout and is skipped, as is a layout whose bottom
                // edge did not move.
                if (oldBottom != 0 && oldBottom != bottom) {
                    // Posted so the scroll runs after the new layout pass has finished.
                    post {
                        val offset = oldBottom - bottom
                        // Changes of 100 px or less are ignored. If the bottom moves from 1800 to
                        // 1000, offset is 800 and the content scrolls up 800 px so the rows that
                        // were at the bottom stay in view; if it moves from 1000 to 1800, offset
                        // is -800 and the list jumps back to mLastFirstItem.
                        if (abs(offset) > 100) {
                            WeMeetLog.i("Log", "lastf = $mLastFirstItem   bottom = $bottom   oldbottom = $oldBottom")
                            if (offset < 0) {
                                scrollToPosition(mLastFirstItem)
                            } else {
                                scrollBy(0, offset)
                            }
                        }
                    }
                }
            }
        })
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only idle states are checked, so the bottom state is read once per finished
                // fling or drag, not on every frame.
                if (newState == SCROLL_STATE_IDLE) {
                    if (isInBottom) {
                        whenSnapToBottom()
                    } else {
                        whenNotSnapToBottom()
                    }
                }
            }
        })
    }

    /**
     * Always notifies the snap listener, but tells onChattingListener only when the bottom state
     * differs from the one last reported, then records it.
     */
    fun whenSnapToBottom() {
        if (mSnapToBottomListener != null){
            mSnapToBottomListener!!.onSnapToBottom()
        }

        if (mPreInBottom != mInBottom) {
            val info = Variant.CREATOR.newMap()
            info["is_snap_bottom"] = true
            onChattingListener?.snapToBottom(info)
            mPreInBottom = mInBottom
        }
    }

    /**
     * Counterpart for leaving the bottom; it reports false only on a change, so repeated idle
     * stops above the bottom send nothing more.
     */
    fun whenNotSnapToBottom() {
        if (mPreInBottom != mInBottom) {
            val info = Variant.CREATOR.newMap()
            info["is_snap_bottom"] = false
            onChattingListener?.snapToBottom(info)
            mPreInBottom = mInBottom
        }
    }

    /**
     * 判断列表是否在底部
     */
    val isInBottom: Boolean
        get() {
            // Reading this property has side effects: it updates mLastFirstItem and mInBottom,
            // which the layout listener and the Add branch rely on. With 20 items, the list counts
            // as at the bottom only when position 19 is completely visible; a partly visible last
            // row counts as not at the bottom.
            val layoutManager = layoutManager as LinearLayoutManager
            val lastVisibleItem = layoutManager.findFirstVisibleItemPosition() //可视区域第一个项目的网格位置
            mLastFirstItem = lastVisibleItem
            mInBottom = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
            WeMeetLog.i("Log", "isInBottom  mInBottom = $mInBottom")
            return mInBottom
        }

    private fun startImagePreview(imageInfo: ImageInfo) {
        // The listener hears of the preview before the activity is started.
        if(onChattingListener != null){
            onChattingListener!!.clickPreviewImage()
        }

        val intent = Intent(context, ChattingImagePreviewActivity::class.java)
        intent.putExtra("imageInfo", imageInfo)
        // The extras carry the ImageInfo and a situation value of 1 to the preview activity.
        intent.putExtra("situation",1)
        context.startActivity(intent)
    }

    /**
     * Dispatches on update_type; msg_list is copied item by item first so the adapter holds copies
     * of the incoming maps.
     */
    fun notifyMessageSetChanged(data: Variant.Map) {
        val arr = data["msg_list"].asList()
        val update = data.getInt("update_type")
        var hasNew = false
        var posd = 0
        val list = ArrayList<Variant.Map>()
        for (i in 0 until arr.sizeDeprecated()) {
            list.add(arr[i].asMap().copy())
        }
        mPosition = -1
        when (update) {
            Chatting_kUpdateType_Add -> {
                // New messages only pull the view down when it was already at the bottom, so a
                // user reading older messages is not moved.
                mAdapter.notifyItemRangeInserted(list,false)
                if (mInBottom) {
                    scrollToBottom()
                }
            }
            Chatting_kUpdateType_Recall -> {
                //撤回：用新消息替换被撤回的消息
                for (mVarMap in mAdapter.data) {
                    // Only the first row whose msg_id equals recalled_msg_id is replaced, by a
                    // copy of new_message; msg_list is not used here.
                    if (mVarMap.has("msg_id") && data.has("recalled_msg_id") && data.getString("recalled_msg_id") == mVarMap.getString("msg_id")) {
                        val newMessage = data["new_message"].asMap()
                        mAdapter.notifyDataSetItemReplaced(posd, newMessage.copy())
                        break
                    }
                    posd++
                }
            }
            Chatting_kUpdateType_More -> {
                // An empty adapter before this load means the list is being filled for the first
                // time.
                if (mAdapter.itemCount == 0) {
                    hasNew = true
                }
                // Inserted with the flag true, unlike the Add branch which passes false.
                mAdapter.notifyItemRangeInserted(list,true)
                if (hasNew) {
                    // On a first fill the view jumps to the last item; when rows already existed
                    // mPosition stays -1 and the scroll position is left alone.
                    mPosition = mAdapter.itemCount - 1
                }
                if (mPosition >= 0) {
                    scrollToPosition(mPosition)
                }
            }
            Chatting_kUpdateType_Reset -> {
                // Replaces the whole data set and always ends at the bottom, whatever the previous
                // bottom state.
                mAdapter.notifyDataSetChanged(list)
                scrollToBottom()
            }
            Chatting_kUpdateType_Update -> {
                var msg_id: String? = null
                var delete = false
                var pos = 0
                // Only the first map in msg_list is used; a message_status of canceled turns the
                // update into a delete.
                if (list.size > 0) {
                    val msg = list[0]
                    if (msg.has("msg_id")) {
                        msg_id = msg.get("msg_id").asString()
                        val msg_status = msg.getInt("message_status")
                        if (msg_status == Chat_kTIMMsgCanceled) {
                            delete = true
                        }
                    }
                }
                val i: Int = mAdapter.getItemCount()
                // Linear search for the row with the same msg_id; rows without msg_id are skipped.
                while (pos < i) {
                    val msg = mAdapter.getItem(pos)
                    if (msg.has("msg_id") && msg_id == msg.get("msg_id").asString()) {
                        break
                    }
                    pos++
                }
                // Running off the end means no match, marked as -1 so nothing is changed.
                if (pos >= i) {
                    pos = -1
                }
                if (pos != -1 && list.size > 0) {
                    if (delete) {
                        mAdapter.notifyDataSetItemDeleted(pos)
                    } else {
                        mAdapter.notifyDataSetItemReplaced(pos,list[0])
                    }
                }
                // Runs whether or not a row was found, so every Update leaves the list at the
                // bottom.
                scrollToBottom()
            }
            Chatting_kUpdateType_Remove -> {
                val deleteList = ArrayList<Variant.Map>()
                // Rows whose msg_id matches the first map in msg_list are collected and removed
                // together in one call after the scan.
                if (list.size > 0) {
                    val first = list[0]
                    val itemCount = mAdapter.getItemCount()
                    for (index in 0 until itemCount) {
                        val msgInfo = mAdapter.getItem(index)
                        if (msgInfo.has("msg_id") && msgInfo.getString("msg_id") == first.getString("msg_id")) {
                            deleteList.add(msgInfo)
                        }
                        // This check runs for every index, matched or not: a tip row without
                        // msg_id (or with the text "null") is queued when the row after it is the
                        // last row, or when the row two after it is also such a tip.
                        if (index - 1 >= 0) {
                            //前一项无消息id且 msg_type 为 1 时，若其后已到末尾或仍是同类项，则一并删除
                            val prevInfo = mAdapter.getItem(index - 1)
                            if ((!prevInfo.has("msg_id") || prevInfo.getString("msg_id") == "null") && prevInfo.getInt("msg_type") == Chat_kMsgType_Tip) {
                                if (index == mAdapter.getItemCount() - 1) {
                                    deleteList.add(prevInfo)
                                } else if (index < mAdapter.getItemCount() - 1) {
                                    val nextInfo = mAdapter.getItem(index + 1)
                                    if ((!nextInfo.has("msg_id") || nextInfo.getString("msg_id") == "null") && nextInfo.getInt("msg_type") == Chat_kMsgType_Tip) {
                                        deleteList.add(prevInfo)
                                    }
                                }
                            }
                        }
                    }
                    if (deleteList.size > 0) {
                        mAdapter.notifyItemRangeDeleted(deleteList)
                    }
                }
            }
        }
    }

    fun scrollToBottom() {
        // Scrolls smoothly to the last index; with an empty adapter mPosition is -1 and no scroll
        // starts.
        mPosition = mAdapter.itemCount - 1
        if (mPosition >= 0) {
            smoothScrollToPosition(mPosition)
        }
        // Marked as at the bottom before the scroll finishes, so whenSnapToBottom reports the new
        // state right away.
        mInBottom = true
        whenSnapToBottom()
        WeMeetLog.i("Log", "scrollToBottom mInBottom = $mInBottom")
    }

    fun notifySingleRedPacketChanged(item: Variant.Map) {
        var pos = 0
        // Matches on ticket and only on sent red packet rows, writing is_available and status_hint
        // into the stored map in place before redrawing that row.
        for (mVarMap in mAdapter.data) {
            if (mVarMap.has("ticket") && mVarMap.getString("ticket") == item.getString("ticket")) {
                val messageType = mVarMap.getInt("msg_type")
                if (messageType == Chat_kMsgType_RedPacketSend) {
                    mVarMap.set("is_available", item.get("is_available"))
                    mVarMap.set("status_hint", item.get("status_hint"))
                    mAdapter.notifyItemChanged(pos)
                    break
                }
            }
            pos++
        }
    }
    fun notifyImageSendProgressChanged(data: Variant.Map){
        var pos = 0
        for (mVarMap in mAdapter.data) {
            // Only image rows, marked by sub_type, take the new progress; the first matching
            // msg_id ends the search.
            if (mVarMap.has("msg_id") && mVarMap.getString("msg_id") == data.getString("msg_id")) {
                var subType = mVarMap.has("sub_type")
                if (subType) {
                    mVarMap.set("progress", data.get("progress"))
                    mAdapter.notifyItemChanged(pos)
                    break
                }
            }
            pos++
        }
    }

    fun setSnapToBottomListener(listener: ISnapToBottom) {
        mSnapToBottomListener = listener
    }

    override fun onLongClick(v: View?): Boolean {
        // Every outcome returns true, so a long press is always consumed and never falls through
        // to a click.
        if (v == null || v.tag !is TagInfo) {
            return true
        }
        val tagInfo: TagInfo = v.tag as TagInfo
        // Only normal and private chat messages get a menu; tips and red packets do nothing.
        if (tagInfo.mMsgType != Chat_kMsgType_Normal && tagInfo.mMsgType != Chat_kMsgType_PrivateChat) {
            return true
        }
        // Image messages pass an empty text and message type "4"; text messages pass the
        // TextView's text for copying and type "0".
        if (tagInfo.hasSubType) {
            // Own messages that sent successfully get menu value 6 (image) or 7 (text); all others
            // get 4 or 5.
            if (tagInfo.mSelf && tagInfo.mMsgState == Chat_kTIMMsgSendSucc) {
                MessageMenu.showMessageMenu(v, 6, MenuListener(tagInfo.mMsgID, "",4.toString()))
            } else {
                MessageMenu.showMessageMenu(v, 4, MenuListener(tagInfo.mMsgID, "",4.toString()))
            }
        } else {
            if (tagInfo.mSelf && tagInfo.mMsgState == Chat_kTIMMsgSendSucc) {
                MessageMenu.showMessageMenu(v, 7, MenuListener(tagInfo.mMsgID, (v as TextView).text.toString(),  0.toString()))
            } else {
                MessageMenu.showMessageMenu(v, 5, MenuListener(tagInfo.mMsgID, (v as TextView).text.toString(),  0.toString()))
            }
        }
        return true
    }

    override fun onClick(v: View?) {
        // A TagInfo tag on a clicked view means a resend, with the same "4" or "0" message type
        // rule as the long-press menu.
        if (v != null && v.tag is TagInfo) {
            //重发
            val tagInfo: TagInfo = v.tag as TagInfo
            val messageType = if(tagInfo.hasSubType) 4.toString() else  0.toString()
            onChattingListener?.reSendMsg(Variant.CREATOR.ofMap(Pair("msg_id", tagInfo.mMsgID), Pair("message_type", messageType)))
            return
        }
        // Any other tag is read as the row position, with -1 when the tag is null.
        val pos: Int = (v?.tag ?: -1) as Int
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log","pos is $pos")
        }
        //点击红包
        if (pos > -1 && pos < mAdapter.itemCount) {
            val item = mAdapter.getItem(pos)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log","msg_type is ${item["msg_type"]}")
            }
            when (item["msg_type"].asInt()) {
                Chat_kMsgType_RedPacketSend -> onChattingListener?.openRedPacketsCard(item)
                Chat_kMsgType_RedPacketReceipt -> onChattingListener?.openRedPacketsRecipient(item)
            }
        }
    }

    fun setOnChattingListener(listener: OnChattingListener) {
        onChattingListener = listener
    }


    @WemeetModule(name = "app")
    class LinkInfo(val mUrl: String, val mStart: Int, val mEnd: Int)

    @WemeetModule(name = "app")
    class LinkSpan(private val mUrl: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Links take the paint's link color but are drawn without an underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            var url = mUrl
            if (!url.startsWith("http", true)) {
                url = "http://$mUrl"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            widget.context.startActivity(intent)
        }
    }

    @WemeetModule(name = "app")
    class TagInfo(val mPos: Int, val mSelf: Boolean, val mMsgID: String, val mMsgType: Int, val mMsgState: Int, val hasSubType:Boolean = false)

    @WemeetModule(name = "app")
    inner class MenuListener(private val mMsgID: String, private val mText: String, private val mMessageType: String) : MessageMenu.OnMenuListener {
        override fun onMenuDismiss() {}
        override fun onMenuItemClick(type: Int) {
            when (type) {
                MessageMenu.ITEM_TYPE_RECALL -> {
                    onChattingListener?.recallMessage(Variant.CREATOR.ofMap(Pair("msg_id", mMsgID), Pair("message_type", mMessageType)))

                }
                MessageMenu.ITEM_TYPE_DELETE -> onChattingListener?.deleteMsg(Variant.CREATOR.ofMap(Pair("msg_id", mMsgID), Pair("message_type", mMessageType)))
                MessageMenu.ITEM_TYPE_COPY -> {
                    // Copy always reports message_type "0" and puts the text captured at
                    // long-press time on the system clipboard under the label "Label".
                    onChattingListener?.copyMsg(Variant.CREATOR.ofMap(Pair("message_type", "0")))
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", mText)
                    clipboard.setPrimaryClip(clip)
                }
            }
        }

    }
}
