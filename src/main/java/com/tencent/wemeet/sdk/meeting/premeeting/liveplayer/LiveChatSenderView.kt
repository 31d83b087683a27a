/*
 * Links the live-player chat input to its view model in both directions. The public action methods
 * wrap one value in a Variant map and pass it to the view model under an action id: send message,
 * enable chat, or orientation change. Bound UI data goes the other way. Its title goes to the
 * hosting LivePlayerActivity, and its hint, optionally with a clickable range, goes to
 * LivePlayerController with an enable flag. Input text and IM-permission state changes also go to
 * the controller, while UI state changes call landChatListVisibility on the activity. The activity
 * reference is cached after inflation, so activity-side calls are skipped while it is null.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.WatchLiveChatSender_kStateIMPermissionAllow
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.WatchLiveChatSender_kStateIMPermissionDeny
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.WatchLiveChatSender_kStateUIHidden
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.WatchLiveChatSender_kStateUIVisible
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveChatSender
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_EnableWatchLiveChatFields_kBooleanEnableChat
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_SendMessageWithLoginFields_kStringContent
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_WatchLiveRoomOrientationChangedFields_kIntegerOrientation
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_kMapEnableWatchLiveChat
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_kMapSendMessageWithLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Action_WatchLiveChatSender_kMapWatchLiveRoomOrientationChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_UiDataFields_kBooleanMsgSenderEdittextEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeEnd
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeStart
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_UiDataFields_kStringHint
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_UiDataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_kMapUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender.WRViewModel.Prop_WatchLiveChatSender_kStringInputText
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class LiveChatSenderView @JvmOverloads constructor(context: Context? = null,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {


    override val viewModelType: Int
        get() = kViewModelWatchLiveChatSender


    private var livePlayerActivity: LivePlayerActivity? = null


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



    fun sendMessageWithLogin(content: String){
        // Each action method builds a fresh single-entry map keyed by that action's field constant
        // and passes it to viewModel.handle under the matching action id.
        val data = Variant.ofMap()
        data.set(Action_WatchLiveChatSender_SendMessageWithLoginFields_kStringContent,content)
        viewModel.handle(Action_WatchLiveChatSender_kMapSendMessageWithLogin,data)
    }

    fun enableWatchLiveChat(enable:Boolean){
        var data = Variant.ofMap()
        data.set(Action_WatchLiveChatSender_EnableWatchLiveChatFields_kBooleanEnableChat,enable)
        viewModel.handle(Action_WatchLiveChatSender_kMapEnableWatchLiveChat,data)

    }

    fun watchLiveRoomOrientationChanged(orientation: Int){
        var data = Variant.ofMap()
        // The orientation integer is passed through unchanged; no mapping is done here.
        data.set(Action_WatchLiveChatSender_WatchLiveRoomOrientationChangedFields_kIntegerOrientation,orientation)
        viewModel.handle(Action_WatchLiveChatSender_kMapWatchLiveRoomOrientationChanged,data)
    }

    @VMProperty(name = Prop_WatchLiveChatSender_kMapUiData)
    fun onBindUIData(data: Variant.Map) {
        val title = data.get(Prop_WatchLiveChatSender_UiDataFields_kStringTitle).asString()
        val info = data.get(Prop_WatchLiveChatSender_UiDataFields_kStringHint).asString()
        val startIndex = data.getInteger(Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeStart).toInt()
        val endIndex = data.getInteger(Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeEnd).toInt()
        val isEnable = data.getBoolean(Prop_WatchLiveChatSender_UiDataFields_kBooleanMsgSenderEdittextEnable)

        // The hint is always wrapped in a SpannableStringBuilder, so the controller gets styled
        // text only when the range check below passes and plain text otherwise.
        val ssb = SpannableStringBuilder(info)
        // Spans are added only when end lies in 1..info.length and start is below info.length;
        // e.g. with a 14-character hint, start 0 and end 6 mark the first six characters, while
        // end 0 or end 15 leaves the hint unstyled.
        if (info.length > startIndex && info.length >= endIndex && endIndex > 0){
            val clickListener = object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Tapping the highlighted range sends the send-with-login action with empty
                    // content rather than any typed text.
                    sendMessageWithLogin("")
                }
            }
            ssb.setSpan(Clickable(clickListener),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE )
            var color = context.resources.getColor(R.color.wm_live_chat_item_name)
            // This colour span is EXCLUSIVE_INCLUSIVE, so text inserted right at endIndex would
            // take the colour, unlike the clickable span, which does not extend.
            ssb.setSpan(ForegroundColorSpan(color),startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // The title reaches the activity only when the cached reference is set, but the hint and
        // enable flag always reach the controller.
        livePlayerActivity?.setChatTitle(title)
        LivePlayerController.notifyChatEditText(isEnable,ssb)
    }

    @VMProperty(name = Prop_WatchLiveChatSender_kStringInputText)
    fun onInputEditText(data: String) {
        LivePlayerController.onEditTextInput(data)
    }

    /**
     * Reads the "hint" string from the nested "data" map; when either is absent, nothing is sent
     * to the controller, so the enable flag is dropped as well.
     */
    private fun updateIMPermission(value: Variant.Map, enable: Boolean) {
        val data = value.getMap("data")
        val hint = data?.getString("hint")
        if (hint != null){
            val ssb = SpannableStringBuilder(hint)
            LivePlayerController.notifyChatEditText(enable,ssb)
        }
    }

    /**
     * Logs the whole state map, lets the base class handle it, then dispatches on its integer
     * "state" entry; states other than the four below are ignored here.
     */
    override fun onStateChange(value: Variant.Map) {
        WeMeetLog.i("Log", "${value}")
        super.onStateChange(value)
        val state = value.getInt("state")
        when (state) {
            // chat panel off
            WatchLiveChatSender_kStateUIHidden -> {
                livePlayerActivity?.landChatListVisibility(false)
            }
            // chat panel on
            WatchLiveChatSender_kStateUIVisible -> {
                livePlayerActivity?.landChatListVisibility(true)
            }
            // message input enabled
            WatchLiveChatSender_kStateIMPermissionAllow -> {
                updateIMPermission(value, true)
            }
            // message input disabled
            WatchLiveChatSender_kStateIMPermissionDeny -> {
                updateIMPermission(value, false)
            }
        }
    }


    /**
     * Span that forwards clicks to the wrapped View.OnClickListener; because it also implements
     * View.OnClickListener, the same object can serve as a plain view listener.
     */
    @WemeetModule(name = "app")
    class Clickable (private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Draws the range in the paint's link colour with no underline, so it looks
            // highlighted rather than like a standard link.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }


}
