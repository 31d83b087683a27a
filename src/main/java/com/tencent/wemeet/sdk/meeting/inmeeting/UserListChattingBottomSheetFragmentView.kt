package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChatting
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kChatKeyReady
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kChattingRoomTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kChattingUnreadMsgShow
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kHideInputView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kInputText
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kMsgList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kPermissionInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kPrivateChatAuthorityInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kPrivateChatUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kShowCameraPreview
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kSingleRedPacketStatusUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUpdateChatExtension
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUpdatePlusBtnConfig
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUploadProgressCallbackInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionChatExtensionExpand
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionChatKeyTipsClose
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionClickPreviewImage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionClickRedPacketCard
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionClickRedPacketRecipient
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionClickUnreadTips
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionDeleteMsg
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionGetChatKeyClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionGetIsShowOrientationChangeToast
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionGetMoreMsgList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionLogEvent
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionMsgCopyClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionPermissionCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionPrivateChatSelectUserClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionReSendMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionRecallMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionRefreshImage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionSendImageMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionSendTextMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionSetPrivateChatUser
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kActionSnapToBottom
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kExtensionTypeAlbum
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kExtensionTypeRedPackets
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.Chatting_kExtensionTypeTakePhoto
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.event.UserListPrivateChatEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.PictureSelector
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.config.PictureMimeType
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.entity.LocalMedia
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener.OnResultCallbackListener
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.CompressUtils
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.SdkVersionUtils
import com.tencent.wemeet.sdk.meeting.inmeeting.view.ChatSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingChatListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.OnChattingListener
import com.tencent.wemeet.sdk.meeting.inmeeting.view.PrivateChatSelectMemberView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.chat.GlideEngine
import com.tencent.wemeet.sdk.meeting.inmeeting.view.chat.InputMoreActionUnit
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl
import com.tencent.wemeet.sdk.uikit.toast.SystemToast
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.gone
import com.tencent.wemeet.sdk.view.invisible
import com.tencent.wemeet.sdk.view.setHeight
import com.tencent.wemeet.sdk.view.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val TAG = "Log"

// 参会人列表聊天页
@WemeetModule(name = "app")
class UserListChattingBottomSheetFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener,
    View.OnFocusChangeListener, ISnapToBottom, OnChattingListener {
    private var mAnimationLeftIn: Animation? = null
    private var mAnimationRightIn: Animation? = null
    private var mAnimationLeftOut: Animation? = null
    private var mAnimationRightOut: Animation? = null
    private lateinit var mCompressUtils: CompressUtils
    /**
     * Images from the last gallery pick that are not yet compressed, oldest first.
     */
    private var mResult: MutableList<LocalMedia> = mutableListOf()

    internal var isShowAlbumBtn = true
    internal var isShowShotBtn = true
    private var isShowPlusBtn = true
    internal var isShowRedPacketBtn = true
    private var compressPath: String? = null

    private var mPrivateChatAppID = ""
    private var mPrivateChatAppUID = ""
    /**
     * Holds the time focus was last lost, and starts at construction time. onFocusChange uses it
     * to enforce its 200 ms gap.
     */
    private var mLastFocusChangeTime = System.currentTimeMillis()

    override val viewModelType: Int get() {
        return kViewModelChatting
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This runs from onFinishInflate, so every id looked up here must exist in the inflated
     * layout. mCompressUtils is created last and must exist before startSendPhoto.
     */
    fun initView() {
        WeMeetLog.i(TAG, "initView ")
        findViewById<TextView>(R.id.sendToUserDetail).gone()

        findViewById<ImageView>(R.id.ivSendMore).setOnClickListener(this)
        findViewById<Button>(R.id.btSendMessage).setOnClickListener(this)
        findViewById<TextView>(R.id.sendToUserName).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgViewMore).setOnClickListener(this)
        findViewById<ImageView>(R.id.chat_setting).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fl_unread_msg_tips_layout)
                .setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fl_unread_msg_tips_layout).gone()
        findViewById<EditText>(R.id.etMeetingMessage)
            .addTextChangedListener(MessageTextChangeListener())
        findViewById<EditText>(R.id.etMeetingMessage)
            .setOnClickListener(this@UserListChattingBottomSheetFragmentView)
        findViewById<EditText>(R.id.etMeetingMessage).onFocusChangeListener = this
        mAnimationLeftIn = AnimationUtils.loadAnimation(
            activity,
            R.anim.wm_chat_setting_slide_in_from_left
        )
        mAnimationRightIn = AnimationUtils.loadAnimation(
            activity,
            R.anim.wm_chat_setting_slide_in_from_right
        )
        mAnimationLeftOut = AnimationUtils.loadAnimation(
            activity,
            R.anim.wm_chat_setting_slide_out_to_left
        )
        mAnimationRightOut = AnimationUtils.loadAnimation(
            activity,
            R.anim.wm_chat_setting_slide_out_to_right
        )
        initSelectChatMemberView()
        initChatModeView()
        initMore()
        initRetry()
        resizeUI(context.resources.configuration.orientation)
        mCompressUtils = CompressUtils(context)
    }

    /**
     * Any orientation other than portrait, null included, gets the landscape values. Only the left
     * padding of plusLayout and layout_msg_to changes; their other sides are kept.
     */
    fun resizeUI(orientation: Int?) {
        if (findViewById<ViewSwitcher>(R.id.view_switcher) != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<ViewSwitcher>(R.id.view_switcher)
                    .setPadding(0, DisplayUtil.dp2FixPx(8f), 0, 0)
            } else {
                findViewById<ViewSwitcher>(R.id.view_switcher)
                    .setPadding(0, 0, 0, 0)
            }
        }
        findViewById<LinearLayout>(R.id.plusLayout).apply {
            setPadding(
                context.resources.getDimension(
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        R.dimen.wm_chat_bottom_left_padding_portrait
                    } else {
                        R.dimen.wm_chat_bottom_left_padding_landscape
                    }
                ).toInt(),
                paddingTop, paddingRight, paddingBottom
            )
        }
        findViewById<RelativeLayout>(R.id.layout_msg_to).apply {
            val padding = context.resources.getDimension(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    R.dimen.wm_chat_bottom_left_edt_padding_portrait
                } else {
                    R.dimen.wm_chat_bottom_left_edt_padding_landscape
                }
            ).toInt()
            WeMeetLog.i(TAG,"test -> "+padding)
            setPadding(
                padding, paddingTop, paddingRight, paddingBottom
            )
        }
        findViewById<View>(R.id.view_bottom).setHeight(
            context.resources.getDimension(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    R.dimen.wm_chat_bottom_view_height_portrait
                } else {
                    R.dimen.wm_chat_bottom_view_height_landscape
                }
            ).toInt()
        )
    }

    /**
     * Both actions hide the banner before notifying the view model, so it does not stay up while
     * the retry or close is handled.
     */
    private fun initRetry() {
        findViewById<RelativeLayout>(R.id.layoutRetry).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                findViewById<RelativeLayout>(R.id.layoutRetry).gone()
                viewModel.handle(Chatting_kActionGetChatKeyClick)
            }
        })
        findViewById<ImageView>(R.id.ivNetworkTipClose)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<RelativeLayout>(R.id.layoutRetry).gone()
                    viewModel.handle(Chatting_kActionChatKeyTipsClose)
                }
            })
    }

    private fun initMore() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            // The spinner stays on until onUpdateMsgList turns it off.
            override fun onRefresh() {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                viewModel.handle(Chatting_kActionGetMoreMsgList)
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isNestedScrollingEnabled = false
    }

    /**
     * The member-select view and the settings view share the switcher's second page. Exactly one
     * of them is made visible before the page flips.
     */
    private fun jump2ChatMemberSelectView() {
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view)
                .updateUserList()
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).initSearchLayout()
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).visible()
        findViewById<ChatSettingView>(R.id.chat_setting_view).gone()
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view)
            .hideMenuListener = {
                // The view only goes back if the switcher is showing the selection page.
                // ViewSwitcher's showPrevious wraps around, so calling it from the chat page would
                // flip to the second page instead.
                if (findViewById<ViewSwitcher>(R.id.view_switcher)
                        .currentView == findViewById<ConstraintLayout>(R.id.clPrivateChatSelect)
                ) {
                    animTurnPre()
                }
            }
        animTurnNext()
    }

    private fun jump2ChatSettingSelectView() {
        findViewById<ChatSettingView>(R.id.chat_setting_view).visible()
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).gone()
        animTurnNext()
    }

    /**
     * The animations must be set before showNext so this forward flip plays left-out/right-in.
     * animTurnPre uses the reverse pair.
     */
    private fun animTurnNext() {
        findViewById<ViewSwitcher>(R.id.view_switcher).outAnimation = mAnimationLeftOut
        findViewById<ViewSwitcher>(R.id.view_switcher).inAnimation = mAnimationRightIn
        findViewById<ViewSwitcher>(R.id.view_switcher).showNext()
    }

    private fun animTurnPre() {
        findViewById<ViewSwitcher>(R.id.view_switcher).outAnimation = mAnimationRightOut
        findViewById<ViewSwitcher>(R.id.view_switcher).inAnimation = mAnimationLeftIn
        findViewById<ViewSwitcher>(R.id.view_switcher).showPrevious()
    }

    /**
     * The list listeners are set here, once the whole tree is inflated.
     */
    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
        findViewById<InMeetingChatListView>(R.id.message_list).setOnChattingListener(this)
        findViewById<InMeetingChatListView>(R.id.message_list).setSnapToBottomListener(this)
    }

    /**
     * A false value is ignored; only true opens the camera.
     */
    @VMProperty(name = ChattingVm_kShowCameraPreview)
    fun onShowCameraPreview(isPushVideo: Boolean) {
        WeMeetLog.i(TAG, "isPushVideo:$isPushVideo")
        if (isPushVideo) startCamera()
    }

    @VMProperty(name = ChattingVm_kUploadProgressCallbackInfo)
    fun onUploadProgressCallbackInfo(data: Variant.Map) {
        findViewById<InMeetingChatListView>(R.id.message_list).notifyImageSendProgressChanged(data)
    }

    @VMProperty(name = ChattingVm_kUiData)
    fun onBindUiData(data: Variant.Map) {
        findViewById<TextView>(R.id.tv_retry).text = data.getString("retry_getkey_title")
        findViewById<TextView>(R.id.tv_network_error_tip).text =
            data.getString("message_save_fail")
    }

    @VMProperty(name = ChattingVm_kHideInputView)
    fun onHideInputView(hide: Boolean) {
        if (hide) {
            findViewById<RelativeLayout>(R.id.layout_edit_warper).gone()
        } else {
            findViewById<RelativeLayout>(R.id.layout_edit_warper).visible()
        }
    }


    @VMProperty(name = ChattingVm_kChattingRoomTitle)
    fun onChattingRoomTitle(title: String) {
        WeMeetLog.i(TAG, "onChattingRoomTitle $title")
        findViewById<TextView>(R.id.chat_title).text = title
    }

    /**
     * A count of zero or less hides the tips but still sets their text.
     */
    @VMProperty(name = ChattingVm_kChattingUnreadMsgShow)
    fun onUnreadMsgShow(data: Variant.Map) {
        val unreadMsgNum = data.getInt("unread_msg_count")
        val unreadMsgTips = data.getString("unread_msg_tips")
        WeMeetLog.i(TAG, "onUnreadMsgShow num = $unreadMsgNum  tips = $unreadMsgTips")
        if (unreadMsgNum > 0) {
            showUnreadMsgTips(true, unreadMsgTips)
        } else {
            showUnreadMsgTips(false, unreadMsgTips)

        }
    }

    fun showUnreadMsgTips(visible: Boolean, unreadMsgTips: String) {
        findViewById<LinearLayout>(R.id.fl_unread_msg_tips_layout).visibility =
            if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_unread_msg_tips).text = unreadMsgTips
    }

    /**
     * Reaching the bottom hides the tips and clears their text.
     */
    override fun onSnapToBottom() {
        showUnreadMsgTips(false, "")
    }

    @VMProperty(name = ChattingVm_kChatKeyReady)
    fun onUpdateKeyChatReady(data: Variant.Map) {
        if (data.getBoolean("is_chat_key_ready")) {
            findViewById<RelativeLayout>(R.id.layoutRetry).gone()
        } else {
            findViewById<RelativeLayout>(R.id.layoutRetry).visible()
        }
    }

    /**
     * Any list update stops the refresh spinner, not only one caused by a pull to refresh.
     */
    @VMProperty(name = ChattingVm_kMsgList)
    fun onUpdateMsgList(newValue: Variant.Map) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        onMessageListUpdate(newValue)
    }

    @VMProperty(name = ChattingVm_kSingleRedPacketStatusUpdate)
    fun onSingleRedPacketStatusUpdated(data: Variant.Map) {
        onSingleRedPacketChanged(data)
    }

    /**
     * setText runs the text watchers, so the send and plus buttons follow the new text.
     */
    @VMProperty(name = ChattingVm_kInputText)
    fun onUpdateInputText(newValue: String) {
        findViewById<EditText>(R.id.etMeetingMessage).setText(newValue)
    }

    /**
     * Disabling chat hides the input rows with invisible so they keep their space, and closes the
     * plus panel. Enabling chat does not reopen the panel; ivSendMore does that.
     */
    @VMProperty(name = ChattingVm_kPrivateChatAuthorityInfo)
    fun onChatModeUpdate(data: Variant.Map) {
        if (data.getBoolean("disable_chat")) {
            findViewById<RelativeLayout>(R.id.layout_msg_to).invisible()
            findViewById<LinearLayout>(R.id.layout_edit).invisible()
            findViewById<TextView>(R.id.disable_chat_tips_tv).visible()
            findViewById<TextView>(R.id.disable_chat_tips_tv).text =
                data.getString("disable_chat_desc")
            findViewById<LinearLayout>(R.id.plusLayout).gone()
        } else {
            findViewById<RelativeLayout>(R.id.layout_msg_to).visible()
            findViewById<LinearLayout>(R.id.layout_edit).visible()
            findViewById<TextView>(R.id.disable_chat_tips_tv).invisible()
        }
        val showChatMode = data.getBoolean("allow_chat_wording_show")
        if (!showChatMode) {
            findViewById<TextView>(R.id.chatModeTips).invisible()
        } else {
            findViewById<TextView>(R.id.chatModeTips).visible()
            findViewById<TextView>(R.id.chatModeTips).text =
                data.getString("allow_chat_wording_desc")
            WeMeetLog.i(
                TAG,
                "onChatModeUpdate ${data.getString("allow_chat_wording_desc")}"
            )
        }
        handleChatModeTipsUiAdapt(showChatMode)
        // A missing "allow_chat_select_enable" key is treated as false, which hides the settings
        // button.
        if (data.has("allow_chat_select_enable") && data.getBoolean("allow_chat_select_enable")) {
            findViewById<ImageView>(R.id.chat_setting).visible()
        } else {
            findViewById<ImageView>(R.id.chat_setting).invisible()

        }
    }


    /**
     * 显示聊天模式提示且屏幕密度大于设备默认密度时，缩小输入区域的内边距
     */
    private fun handleChatModeTipsUiAdapt(showChatMode: Boolean) {
        if (showChatMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && resources != null && resources.displayMetrics != null && resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            findViewById<ImageView>(R.id.imgViewMore).setPadding(0, 0, 0, 0)
            val dp = DisplayUtil.dip2px(5f)
            findViewById<TextView>(R.id.sendToUserDetail).setPadding(0, dp, 0, dp)
        } else {
            findViewById<ImageView>(R.id.imgViewMore).setPadding(
                0,
                0,
                DisplayUtil.dip2px(10f),
                0
            )
            val dp = DisplayUtil.dip2px(5f)
            findViewById<TextView>(R.id.sendToUserDetail).setPadding(dp, dp, dp, dp)
        }
    }

    /**
     * With the plus button on, the send button starts hidden and the text watcher swaps the two as
     * text is typed. compressPath stays null until this config arrives, and both picker flows use
     * it.
     */
    @VMProperty(name = ChattingVm_kUpdatePlusBtnConfig)
    fun onUpdatePlusBtnConfig(data: Variant.Map) {
        WeMeetLog.i(TAG, "onUpdatePlusBtnConfig $data")
        isShowPlusBtn = data.getBoolean("is_show_plus_btn")
        isShowShotBtn = data.getBoolean("is_show_shot_btn")
        isShowAlbumBtn = data.getBoolean("is_show_album_btn")
        isShowRedPacketBtn = data.getBoolean("is_show_red_packets_btn")
        compressPath = data.get("compression_path").asString()
        WeMeetLog.i(
            TAG,
            "onUpdatePlusBtnConfig is_show_plus_btn:$isShowPlusBtn is_show_shot_btn:$isShowShotBtn is_show_album_btn:$isShowAlbumBtn compression_path:$compressPath"
        )
        if (isShowPlusBtn) {
            findViewById<Button>(R.id.btSendMessage).gone()
            findViewById<ImageView>(R.id.ivSendMore).visible()
        } else {
            findViewById<Button>(R.id.btSendMessage).visible()
            findViewById<ImageView>(R.id.ivSendMore).gone()
        }
    }

    /**
     * The debug dump of the list is skipped in publish_release builds. Item types other than 1, 2
     * and 3 are ignored.
     */
    @VMProperty(name = ChattingVm_kUpdateChatExtension)
    fun onUpdateChatExtension(data: Variant.List) {
        if (BuildConfig.BUILD_TYPE != "publish_release") {
            WeMeetLog.d(TAG, data.toString())
        }
        data.forEach {
            // The item is copied before being read as a map. The click listeners below capture
            // this map, so the red-packet click reads the params from this copy.
            it.copy().asMap().run {
                when (get("type").asInt()) {
                    Chatting_kExtensionTypeAlbum -> {
                        // 相册
                        plusLayoutAddViewOnce(
                            mAlbumViewUnit
                        ) {
                            mAlbumViewUnit.setTitle(getString("title"))
                            mAlbumViewUnit.setIcon(getInt("icon"))
                            mAlbumViewUnit.setOnClickListener {
                                requestPermission()
                            }
                        }
                    }
                    Chatting_kExtensionTypeTakePhoto -> {
                        // 拍摄
                        plusLayoutAddViewOnce(
                            mTakePhotoViewUnit
                        ) {
                            mTakePhotoViewUnit.setTitle(getString("title"))
                            mTakePhotoViewUnit.setIcon(getInt("icon"))
                            mTakePhotoViewUnit.setOnClickListener {
                                requestPermission()
                            }
                        }
                    }
                    Chatting_kExtensionTypeRedPackets -> {
                        // 红包
                        plusLayoutAddViewEveryOnce(
                            mRedPacketsViewUnit
                        ) {
                            mRedPacketsViewUnit.setTitle(getString("title"))
                            mRedPacketsViewUnit.setIcon(getInt("icon"))
                            mRedPacketsViewUnit.setOnClickListener {
                                val intent = Intent(
                                    it.context,
                                    BonusPayActivity::class.java
                                )
                                intent.putExtra("intent_extra_data_key", getString("params"))
                                it.context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    @VMProperty(name = ChattingVm_kPermissionInfo)
    fun showPermissionRequest(data: Variant.Map) {
        val title = data.getString("guide_title")
        val content = data.getString("guide_text")
        val rationale = data.getString("rationale_text")
        val confirm = data.getString("confirm_button_text")
        val cancel = data.getString("cancel_button_text")
        baseActivity.requestPermission(
            SimplePermissionHandlerImpl(
                title,
                content,
                rationale,
                confirm,
                cancel,
                Manifest.permission_group.CAMERA
            )
        )
    }

    // 相册
    internal val mAlbumViewUnit = InputMoreActionUnit(context)

    // 相机
    internal val mTakePhotoViewUnit = InputMoreActionUnit(context)

    // 红包
    internal val mRedPacketsViewUnit = InputMoreActionUnit(context)

    /**
     * The setup runs only while the view is not a child of plusLayout. Otherwise the entry is
     * skipped with a warning, so repeated extension updates leave it unchanged.
     */
    private fun plusLayoutAddViewOnce(view: View, action: () -> Unit) {
        if (findViewById<LinearLayout>(R.id.plusLayout).indexOfChild(view) != -1) {
            WeMeetLog.w(TAG, "add already")
        } else {
            action()
            findViewById<LinearLayout>(R.id.plusLayout).addView(view)
        }
    }

    /**
     * If the view is a child of plusLayout it is removed first, and then the setup always runs.
     * This makes the red-packet entry pick up fresh title, icon and params on every update.
     */
    private fun plusLayoutAddViewEveryOnce(view: View, action: () -> Unit) {
        findViewById<LinearLayout>(R.id.plusLayout).indexOfChild(view).let {
            if (it != -1) {
                WeMeetLog.w(TAG, "remove view $view")
                findViewById<LinearLayout>(R.id.plusLayout).removeViewAt(it)
            }
        }
        action()
        findViewById<LinearLayout>(R.id.plusLayout).addView(view)
    }


    fun requestPermission() {
        viewModel.handle(Chatting_kActionPermissionCamera)
    }


    /**
     * Compression runs inside the picker here, so all results are sent together through sendImage.
     * One statistics event is recorded per captured image, tagged with its mime type.
     */
    private fun startCamera() {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.instance)
            .isCompress(true)
            .compressSavePath(compressPath)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    for (media in result) {
                        Statistics.stat(
                            "meetingpage_impanel_null_add_camera_send_click",
                            mapOf("file_format" to media.mimeType)
                        )
                    }
                    sendImage(result)
                }

                override fun onCancel() {
                    WeMeetLog.i(TAG, "startCamera onCancel")
                }
            })
    }


    /**
     * Images picked from the gallery are compressed one at a time. mResult is the queue of images
     * still waiting; it is cleared first so leftovers from an earlier pick are never sent with
     * this one.
     */
    fun startSendPhoto() {
        mResult.clear()
        mCompressUtils.setListner(object : CompressUtils.OnCompressCallbackListener<LocalMedia> {
            // Each finished compression sends its image and then starts the next one. For three
            // picks A, B, C: A is compressed; its result sends A and starts B; B's result sends B
            // and starts C; C's result finds the queue empty and the chain ends, so images go out
            // in pick order.
            override fun onResult(media: LocalMedia) {
                WeMeetLog.i(TAG, "media compressPath: " + media.compressPath)
                WeMeetLog.i(TAG, "media path: " + media.path)
                WeMeetLog.i(TAG, "media androidQPath: " + media.androidQToPath)
                // If the view model is detached, the chain stops here and the rest of the queue
                // stays unsent until the next startSendPhoto clears it.
                if (!isViewModelAttached) {
                    WeMeetLog.i(TAG, "sendImage after compress view model not attach")
                    return
                }
                sendOneImage(media)
                if (mResult.isNotEmpty()) {
                    mCompressUtils.compressImage(mResult.removeAt(0), compressPath)
                }
            }
        })
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.instance)
            .theme(R.style.picture_WeChat_style) // 指定使用微信样式
            .compressSavePath(compressPath)
            .queryMaxFileSize(10f)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    val size = result.size
                    Statistics.stat(
                        "meetingpage_impanel_null_add_photo_send_click",
                        mapOf("send_num" to size.toString())
                    )
                    // Only the first image is started here; the compression callback pulls the
                    // rest. An empty result sends nothing.
                    mResult.addAll(result)
                    if (mResult.isNotEmpty()) {
                        mCompressUtils.compressImage(mResult.removeAt(0), compressPath)
                    }
                }

                override fun onCancel() {
                    WeMeetLog.i(TAG, "startSendPhoto onCancel")
                }
            })
    }

    /**
     * If the view model is detached, the whole batch is dropped, not only part of it.
     */
    private fun sendImage(result: List<LocalMedia>) {
        if (!isViewModelAttached) {
            WeMeetLog.i(TAG, "sendImage after compress view model not attach")
            return
        }

        for (media in result) {
            sendOneImage(media)
        }
    }

    /**
     * The path is chosen in order: the compressed path if compression succeeded, then the Android
     * Q copy path on Q and later, then the original path. If all are empty, nothing is sent, but
     * the list has still been scrolled to the bottom.
     */
    private fun sendOneImage(media: LocalMedia) {
        findViewById<InMeetingChatListView>(R.id.message_list).scrollToBottom()
        if (media.isCompressed && !media.compressPath.isNullOrEmpty()) {
            viewModel.handle(
                Chatting_kActionSendImageMessage,
                Variant.ofMap("msg_image_path" to media.compressPath)
            )
        } else {
            if (SdkVersionUtils.checkedAndroid_Q() && !media.androidQToPath.isNullOrEmpty()) {
                viewModel.handle(
                    Chatting_kActionSendImageMessage,
                    Variant.ofMap("msg_image_path" to media.androidQToPath)
                )
            } else {
                if (!media.path.isNullOrEmpty()) {
                    viewModel.handle(
                        Chatting_kActionSendImageMessage,
                        Variant.ofMap("msg_image_path" to media.path)
                    )
                }
            }
        }
    }


    // 通过字段更新私聊用户
    @VMProperty(name = ChattingVm_kPrivateChatUserInfo)
    fun onPrivateInfoUpdate(mapSelectUserInfo: Variant.Map) {
        WeMeetLog.i(TAG, "onPrivateInfoUpdate $mapSelectUserInfo")
        if (mapSelectUserInfo.isEmpty()) {
            WeMeetLog.i(TAG, "onPrivateInfoUpdate empty ")
            mPrivateChatAppID = ""
            mPrivateChatAppUID = ""
            findViewById<TextView>(R.id.sendToUserDetail).invisible()
        } else {
            if (mapSelectUserInfo.get("status").asInt() == 2) {
                mPrivateChatAppID = ""
                mPrivateChatAppUID = ""
                findViewById<TextView>(R.id.sendToUserDetail).invisible()
            } else {
                mPrivateChatAppID = mapSelectUserInfo.getString("app_id")
                mPrivateChatAppUID = mapSelectUserInfo.getString("app_uid")
                val nickname = mapSelectUserInfo.getString("nickname")
                WeMeetLog.i(
                    TAG,
                    "onPrivateInfoUpdate AppID : ${mPrivateChatAppID}  AppUID : ${mPrivateChatAppUID} NickName :  $nickname"
                )
                findViewById<TextView>(R.id.sendToUserDetail).visible()
            }
        }
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view)
            ?.setCurrentChecked(mapSelectUserInfo)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The list is scrolled first so the message about to be sent is in view. The text is
            // sent untrimmed.
            R.id.btSendMessage -> {
                // 下次点击需要展示最新的消息
                findViewById<InMeetingChatListView>(R.id.message_list).scrollToBottom()
                sendMessage()
            }
            // Tapping the input closes the plus panel; in landscape it may also show the toast.
            R.id.etMeetingMessage -> {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showOrientationChangeToast()
                }
                findViewById<LinearLayout>(R.id.plusLayout).gone()
            }

            R.id.imgViewMore, R.id.sendToUserName -> {
                jump2ChatMemberSelectView()
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showOrientationChangeToast()
                }
            }
            R.id.chat_setting -> {
                jump2ChatSettingSelectView()
            }
            R.id.fl_unread_msg_tips_layout -> {
                findViewById<InMeetingChatListView>(R.id.message_list).scrollToBottom()
                viewModel.handle(Chatting_kActionClickUnreadTips)
            }
            // The keyboard is hidden before the panel is shown so the two do not show together.
            R.id.ivSendMore -> {
                // 点击加号收起键盘
                KeyboardUtil.hideSoftInput(findViewById<EditText>(R.id.etMeetingMessage))
                findViewById<LinearLayout>(R.id.plusLayout).visible()
                viewModel.handle(Chatting_kActionChatExtensionExpand)
            }
        }
    }


    /**
     * The view model is notified only when the view becomes visible, not when it is hidden.
     */
    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
        if (visible) viewModel.handle(
            Chatting_kActionLogEvent,
            Variant.ofString("use_im_suc_phone")
        )
    }

    /**
     * The event is sticky, so one posted before register is delivered on register. It is removed
     * after handling so the next register does not apply it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserListMemberUpdateEvent(event: UserListPrivateChatEvent) {
        updatePrivateToUser(event.data)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Registration is paired with the unregister in onDetachedFromWindow.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        EventBus.getDefault().register(this)
        super.onViewModelAttached(vm)
    }

    private fun updatePrivateToUser(mapSelectUserInfo: Variant.Map) {
        WeMeetLog.i(TAG, mapSelectUserInfo.toString())
        viewModel.handle(
            Chatting_kActionSetPrivateChatUser,
            mapSelectUserInfo
        )
    }

    // 初始化选择聊天成员视图
    private fun initSelectChatMemberView() {
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).onSendToUserNameChanged = {
            findViewById<TextView>(R.id.sendToUserName).text = it
        }
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).showBack(true)
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view).setBulletSelect(
            false
        )
        findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view)
            ?.setItemSelectedCallback(object : PrivateChatSelectMemberView.SelectCallback {
                // An item without original info is reported as an empty map rather than skipped.
                // The nickname is compared with the localized string of the current locale. The
                // page always flips back after a selection.
                override fun onSelect(itemSelected: PrivateChatSelectMemberView.PrivateSelectItem) {
                    itemSelected.originalInfo?.let { updatePrivateToUser(it) }
                            ?: kotlin.run {
                                updatePrivateToUser(
                                    Variant.newMap()
                                )
                            }

                    if (itemSelected.strAppUID.isEmpty() &&
                        itemSelected.strNickName
                            .equals(activity.getString(R.string.wm_meeting_chat_private_name))
                    ) {
                        viewModel.handle(Chatting_kActionPrivateChatSelectUserClick)
                    }
                    animTurnPre()
                }

                override fun onBack() {
                    animTurnPre()
                }

            })
    }

    private fun initChatModeView() {
        findViewById<ChatSettingView>(R.id.chat_setting_view)?.setCallBack(object :
            ChatSettingView.Callback {
            override fun onBack() {
                animTurnPre()
            }

        })
    }

    private fun sendMessage() {
        val data = Variant.newMap()
        data.set("msg_text", findViewById<EditText>(R.id.etMeetingMessage).text.toString())
        viewModel.handle(
            Chatting_kActionSendTextMessage,
            data
        )
    }

    private fun onMessageListUpdate(msg: Variant.Map) {
        findViewById<InMeetingChatListView>(R.id.message_list).notifyMessageSetChanged(msg)
    }

    private fun onSingleRedPacketChanged(data: Variant.Map) {
        WeMeetLog.i(TAG, data.toString())
        findViewById<InMeetingChatListView>(R.id.message_list).notifySingleRedPacketChanged(data)
    }

    /**
     * Gaining focus shows the landscape toast only if more than 200 ms have passed since focus was
     * last lost. This keeps a quick loss and regain of focus from toasting twice. The time starts
     * at construction, so focus within 200 ms of creation shows no toast either.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                System.currentTimeMillis() - mLastFocusChangeTime > 200
            ) {
                showOrientationChangeToast()
            }
        }
        if (!hasFocus) {
            mLastFocusChangeTime = System.currentTimeMillis()
        } else {
            findViewById<LinearLayout>(R.id.plusLayout).gone()
        }
    }

    /**
     * The map is passed empty and read back after handle returns. The toast appears only if the
     * handler set "show" to true on this same map.
     */
    private fun showOrientationChangeToast() {
        val data = Variant.ofMap()
        viewModel.handle(
            Chatting_kActionGetIsShowOrientationChangeToast,
            data
        )
        if (data.getBoolean("show")) {
            SystemToast.makeText(activity, data.getString("toast_text"), 0)
                .show()
        }
    }

    /**
     * A down touch outside viewBottomParent closes the plus panel. An up touch outside layout_edit
     * hides the soft keyboard if it is showing. The event is always passed on to super, so child
     * views still get it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            findViewById<ConstraintLayout>(R.id.viewBottomParent).getGlobalVisibleRect(rect)
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                findViewById<LinearLayout>(R.id.plusLayout).gone()
            }
        } else {
            if (ev != null && ev.action == MotionEvent.ACTION_UP &&
                isShouldHideInput(findViewById(R.id.layout_edit), ev)
            ) {
                if (KeyboardUtil.isSoftInputVisible(activity))
                    KeyboardUtil.hideSoftInput(findViewById<View>(R.id.etMeetingMessage))
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The bounds are strict, so a touch exactly on the edge counts as outside. For a view at
     * (0,100) sized 200x50, a touch is inside only when 0 < x < 200 and 100 < y < 150. A touch
     * outside also changes the view's focus flags.
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            if (!(event.rawX > left && event.rawX < right
                        && event.rawY > top && event.rawY < bottom)
            ) {
                // 点击在输入区域之外
                v.isFocusable = false
                v.isFocusableInTouchMode = true
                return true
            }
        }
        return false
    }

    /**
     * Callbacks from the message list can arrive after the view model detaches. Here they are
     * dropped with a fault log instead of reaching viewModel.
     */
    private fun withViewModel(action: () -> Unit) {
        if (!isViewModelAttached) {
            WeMeetLog.fault(TAG, "viewmodel detached")
            return
        }
        action()
    }

    /**
     * 对message_list的消息行为进行分发
     */

    override fun recallMessage(param: Variant.Map) {
        withViewModel {
            // 消息被撤回 或者其他 成员消息撤回往这里分发
            viewModel.handle(Chatting_kActionRecallMessage, param)
        }
    }

    override fun deleteMsg(param: Variant.Map) {
        withViewModel {
            // 消息被删除
            viewModel.handle(Chatting_kActionDeleteMsg, param)
        }
    }

    override fun copyMsg(param: Variant.Map) {
        withViewModel {
            // 消息被复制
            viewModel.handle(Chatting_kActionMsgCopyClick, param)
        }
    }

    override fun reSendMsg(param: Variant.Map) {
        withViewModel {
            // 消息被重发
            viewModel.handle(Chatting_kActionReSendMessage, param)
        }
    }

    override fun openRedPacketsCard(param: Variant.Map) {
        withViewModel {
            // 打开红包卡片
            viewModel.handle(Chatting_kActionClickRedPacketCard, param)
        }
    }

    override fun openRedPacketsRecipient(param: Variant.Map) {
        withViewModel {
            // 打开红包领取信息
            viewModel.handle(Chatting_kActionClickRedPacketRecipient, param)
        }
    }

    override fun clickPreviewImage() {
        withViewModel {
            // 单个 image 消息被点击 进行预览
            viewModel.handle(Chatting_kActionClickPreviewImage)
        }
    }

    override fun snapToBottom(param: Variant.Map) {
        withViewModel {
            // 消息列表滚动到底部
            viewModel.handle(Chatting_kActionSnapToBottom, param)
        }
    }

    override fun refreshImage(param: Variant.Map) {
        withViewModel {
            // 单个 image 消息被重新加载
            viewModel.handle(Chatting_kActionRefreshImage, param)
        }
    }

    @WemeetModule(name = "app")
    inner class MessageTextChangeListener : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            findViewById<Button>(R.id.btSendMessage).isEnabled = s.toString().isNotEmpty()
        }

        /**
         * Visibility follows the trimmed text, so whitespace alone keeps the plus button showing.
         * The enabled state in onTextChanged uses the raw text, so "  " enables the send button
         * even while it is hidden. When the plus button is off, visibility is left as
         * onUpdatePlusBtnConfig set it.
         */
        override fun afterTextChanged(editable: Editable) {
            // 不显示 + 则都显示发送按钮
            if (!isShowPlusBtn) return
            val editText = editable.toString()
            // 判断是否有有效字符
            if (TextUtils.isEmpty(editText.trim())) {
                // 发送按钮隐藏
                findViewById<Button>(R.id.btSendMessage).gone()
                findViewById<ImageView>(R.id.ivSendMore).visible()
            } else {
                // 发送按钮显示
                findViewById<Button>(R.id.btSendMessage).visible()
                findViewById<ImageView>(R.id.ivSendMore).gone()
            }
        }
    }
}
