/*
 * Receives chat messages from its view model as a map property and turns each into a LiveChatBean
 * holding a LiveChatContentBean per content item. Each finished bean is appended to the shared
 * LivePlayerController.chatList, and only then is LivePlayerController.notifyChatList() called.
 * The view binds to the watch-live-chat-receiver view model type. It expects to be inflated inside
 * a LivePlayerActivity, whose reference it caches once inflation finishes.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveChatReceiver
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageMsgIsSelf
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMsgType
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgContent
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgSender
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_WatchLiveChatReceiver_kMapMessageElem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity

@WemeetModule(name = "app")
class LiveChatReceiverView @JvmOverloads constructor(context: Context? = null,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    private var livePlayerActivity: LivePlayerActivity? = null
    override val viewModelType: Int
        get() = kViewModelWatchLiveChatReceiver

    private var isAttach = false


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Unchecked cast: inflating this view in any host other than a LivePlayerActivity throws
        // here.
        livePlayerActivity = activity as LivePlayerActivity
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        isAttach = true
    }


    @VMProperty(name = Prop_WatchLiveChatReceiver_kMapMessageElem)
    fun onBindMessageElem(data: Variant.Map) {
        // Sender, content, type and self flag are read first; the bean is filled only after every
        // content item has been converted.
        val isSelf = data.getBoolean(Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageMsgIsSelf)
        val name = data.get(Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgSender).asString()
        // Despite the String-typed key name, the content field is read as a list; each element is
        // a map carrying "item_content" and "item_type".
        val itemContentsVar = data.get(Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgContent).asList()
        val itemType = data.getInteger(Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMsgType).toInt()

        val liveChatBean = LiveChatBean()
        for (contentsVar in itemContentsVar){
            val contentVar = contentsVar.asMap()
            val liveContentBean = LiveChatContentBean()
            liveContentBean.content = contentVar.getString("item_content")
            // The integer from the map is widened to Long to match
            // LiveChatContentBean.contentType.
            liveContentBean.contentType = contentVar.getInteger("item_type").toLong()
            liveChatBean.contentBeanList.add(liveContentBean)
        }
        liveChatBean.isSelf = isSelf
        liveChatBean.type = itemType
        liveChatBean.name = name

        // Appending before notifying means the new message is already in the shared list when
        // notifyChatList runs; messages stay in the order their property updates arrive.
        LivePlayerController.chatList.add(liveChatBean)
        LivePlayerController.notifyChatList()
    }
}
