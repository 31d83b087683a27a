/*
 * Shares live chat state between the player, chat sender and chat receiver views: the current
 * meeting id and type, the chat messages and the registered ChatListener objects. Views register
 * through the init methods and setChatListListener. The notify methods call each listener in the
 * order it was added. Calls to the sender and player views go through nullable references, so they
 * do nothing after removeView until the views register again. setMeetingInfo clears the chat only
 * when the meeting id changes; reload always clears it.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.inputmethod.InputMethodManager
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object LivePlayerController {
    val PORT_ORIENTATION = 0 //竖屏
    var LAND_ORIENTATION = 1 //横屏
        private set
    var LIVE_NO_BENGIN = 2   //未开播
        private set
    var LIVE_END = 3         //直播结束
        private set
    var LIVE_ERROR = 4       //直播错误
        private set

    var liveChatSenderView: LiveChatSenderView? = null
    var livePlayerView:LivePlayerView? = null
    var liveReceiverView:LiveChatReceiverView? = null
    var mType = 0
    var chatList = ArrayList<LiveChatBean>()
    var chatListenerList = ArrayList<ChatListener>()
    var mMeetingId = ""

    //设置参数
    fun setMeetingInfo(meetingId:String, type:Int){
        // For example, stored "123" with "123" keeps the chat, while "456" clears it and notifies
        // listeners; "" and "0" never clear, but are still stored below.
        if(meetingId!="" && meetingId!="0"&& meetingId != mMeetingId){
            clearChatList()
            notifyChatList()
        }
        mMeetingId = meetingId
        mType = type
    }
    //清除数据
    fun clearChatList(){
        chatList.clear()
    }
    fun setChatListListener(listener:ChatListener){
        chatListenerList.add(listener)
    }
    fun removeChatListListener(listener: ChatListener){
        this.chatListenerList.remove(listener)
    }
    fun notifyChatList(){
        // Listeners are called by index in the order they were registered.
        for(i in 0 until chatListenerList.size){
            chatListenerList[i].onChatListUpdate()
        }
    }
    fun notifySoftKeyboard(isShow:Boolean,height:Int){
        for(i in 0 until chatListenerList.size){
            chatListenerList[i].isShowSoftKeyboard(isShow, height)
        }
    }
    fun notifyChatEditText(enable:Boolean,hint:SpannableStringBuilder){
        for(i in 0 until chatListenerList.size){
            chatListenerList[i].onEditTextUpdate(enable, hint)
        }
    }
    fun initLiveChatView(chatSenderView:LiveChatSenderView,receiverView:LiveChatReceiverView){
        this.liveChatSenderView = chatSenderView
        this.liveReceiverView = receiverView
    }

    fun initLivePlayerView(liveView: LivePlayerView){
        this.livePlayerView = liveView
    }
    fun sendMessageWithLogin(content:String){
        liveChatSenderView?.sendMessageWithLogin(content)
    }
    fun watchLiveRoomOrientationChanged(orientation:Int){
        liveChatSenderView?.watchLiveRoomOrientationChanged(orientation)
    }
    fun onEditTextInput(data:String) {
        for( i in 0 until chatListenerList.size){
            chatListenerList[i].onEditTextInput(data)
        }
    }
    fun hideEditText(activity: Activity) {
      // A safe cast gives null when the service is not an InputMethodManager, so nothing is
      // hidden.
      val  imm: InputMethodManager? =  activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the decor view's window token to close the keyboard for the whole window.
        imm?.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
    fun actionEndEditTextField(){
        livePlayerView?.actionEndEditTextField()
    }
    fun actionBulletButton(){
        livePlayerView?.actionBulletButton()
    }
    /**
     * After this, the forwarding methods do nothing and notifications reach no listener until
     * views and listeners register again.
     */
    fun removeView() {
        // chatList is left as it is.
        chatListenerList.clear()
        liveChatSenderView = null
        livePlayerView = null
        liveReceiverView = null
    }

    //加载对应会议号的数据
    fun reload(meetingId:String,type:Int) {
        // Unlike setMeetingInfo, this clears and notifies even when the meeting id is unchanged or
        // empty.
        mMeetingId = meetingId
        mType = type
        chatList.clear()
        notifyChatList()
    }

    @WemeetModule(name = "app")
    interface ChatListener{
        fun onChatListUpdate()
        fun isShowSoftKeyboard(isShow:Boolean,height:Int)
        fun onEditTextUpdate(enable: Boolean,hint:SpannableStringBuilder)
        fun onEditTextInput(string:String)
    }
}
