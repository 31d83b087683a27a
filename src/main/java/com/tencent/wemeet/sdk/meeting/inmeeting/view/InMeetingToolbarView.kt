/*
 * Implements the in-meeting bottom toolbar: it inflates the button row, sends each button tap to
 * the toolbar view model as an action, and redraws icons, texts and badges when the view model's
 * bound properties change. The More button does not open anything itself; it asks for the menu
 * list, and the list handler stores the feature flags, rebuilds the SweetSheet entries in the
 * order the view model gives, then toggles the sheet. Tip bubbles share one slot: mArrowTipsBubble
 * plus arrowTipsBubbleAnchor. Each new tip dismisses the previous one, and each dismiss listener
 * clears the slot and reports the hidden tip back. The SweetSheet is created on window attach, and
 * the EventBus subscription exists only while a view model is attached.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.ktextensions.setTopCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbar
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MainRecordButton_UiDataFields_kIntegerMainBtnType
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MainRecordButton_UiDataFields_kStringMainBtnText
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kAudioConnectMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kCameraOnProp
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kCooperationPermissionChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kDisposeInMeetingView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kDocsCount
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kDocsListUrlMap
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kHostScreenShareFlag
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kImmersiveMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kLockFlag
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kMemberText
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kMoreMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kMsgPrompt
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kMsgUnreadCount
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kPermissionInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kRedPacketNewVersionTipsVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kScreenOnProp
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kSelfInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShareToCallBack
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowCooperationToolBar
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowMediaNotAccessible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowMeetingEndAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowMicHowlingTip
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowNewTagInMoreButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowShareView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowWhiteboard
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kUpdateUiVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kUserBeautyNewVersionVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kVBGIsAvailable
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kVirtualBackgroundNewVersionTipsVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kVoteGuideIsVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kVoteLimitFreeInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kVoteMenuItemTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kWechatPrivateMeetingInvite
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionClickCloudRecord
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionClickSelectAudioButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionClickSendRedPacket
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionDisconnectLocalAudio
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionExitMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionGetMoreMenuList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionHideTips
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionParticipateScreenCooperation
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPermissionStorage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPreviewVbg
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPushAudio
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPushScreenShare
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPushVideo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionQueryDocsListUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRequestEnterImmersiveMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRequestLeaveImmersiveMode
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRouteInviteView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRouterBubbleVote
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRouterUserBeauty
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionRouterVote
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionSetIsTempPause
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionShowTips
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionStopMemberScreenShare
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionToPermissionSettingCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionToPermissionSettingOK
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kAudioConnectNone
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsTypeChatMessage
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsTypeInviteGuide
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsTypeMoreMenu
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsTypeRedPacketGuide
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsTypeSimultaneous
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kTipsVote
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.actionsheet2.SweetSheet
import com.tencent.wemeet.sdk.base.widget.actionsheet2.ViewPageSheetDelegate
import com.tencent.wemeet.sdk.base.widget.actionsheet2.entity.MenuEntity
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity
import com.tencent.wemeet.sdk.event.ClickBtnExitMeetingEvent
import com.tencent.wemeet.sdk.event.CloseSelfScreenShareEvent
import com.tencent.wemeet.sdk.event.CloudRecordImmersiveModeEvent
import com.tencent.wemeet.sdk.event.CloudRecordLeaveImmersiveEvent
import com.tencent.wemeet.sdk.event.FreshInMeetingHidePanelStateEvent
import com.tencent.wemeet.sdk.event.ShareEvent
import com.tencent.wemeet.sdk.event.StartRoomsScreenShare
import com.tencent.wemeet.sdk.meeting.inmeeting.DocsListWebViewActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingController
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingForegroundService
import com.tencent.wemeet.sdk.meeting.inmeeting.SettingInMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.SimultaneousChannelActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.bubble.ArrowTipsBubbleToolbar
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.MicAnimatorView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.record.RecordMainButtonView
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatMiniProgramActivityIdView
import com.tencent.wemeet.sdk.permissionutils.SimplePermissionHandlerImpl
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议中的底部工具栏，在这里处理各按钮的点击逻辑
 */
@WemeetModule(name = "app")
class InMeetingToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel>,
    View.OnClickListener {
  /**
   * Selects the toolbar view model. Every viewModel.handle call and every bindProp callback in
   * this class talks to that one model.
   */
  override val viewModelType: Int = kViewModelToolbar

  private var mJumpAction = ACTION_JMPTO_NONE

  /**
   * Set from "show_personal_cloud_record_new" in the more-menu list, and used only as the cloud
   * record entry's new badge.
   */
  private var mIsNewPersonalCloudRecord = false

  /**
   * Holds a copy of the howling-tip map, so the bubble's dismiss listener can send that same map
   * back with Toolbar_kActionHideTips even if the property changes later.
   */
  private var mCurrentTipsValue: Variant.Map = Variant.newMap()

  /**
   * Toast text shown when the red packet entry is tapped without permission. It stays empty until
   * the first more-menu list arrives.
   */
  private var mSendRedPacketPermissionDeniedTag: String = ""

  /**
   * These three vote fields are written by ToolbarVm_kVoteLimitFreeInfo. They are only read when
   * the vote entry is built, so a change takes effect on the next menu rebuild.
   */
  private var mVoteLimitFreeTips: String = ""
  /**
   * Starts as the resource string and is replaced by ToolbarVm_kDocsCount. It titles the docs menu
   * entry, and it labels the share-or-docs button when screen sharing is unavailable.
   */
  private var mDocsWording: String = context.getString(R.string.wm_in_meeting_bottom_panel_docs)
  private var mMenuItemVoteTitle: String =
      context.getString(R.string.wm_in_meeting_bottom_panel_vote)

  /**
   * Replaced only when the stateless UI data contains "invite_button_text"; otherwise the last
   * value is kept.
   */
  private var mInviteButtonText: String =
      context.getString(R.string.wm_in_meeting_bottom_panel_invite)
  /**
   * Title of the cloud record menu entry, taken from the record main button's UI data in
   * onCloudRecordOn.
   */
  private var cloudRecordButtonText: String =
      context.getString(R.string.wm_in_meeting_bottom_panel_cloud_recording)
  /**
   * Written both by the more-menu list and by onCloudRecordOn (state not 0). Whichever runs last
   * decides whether the cloud record entry appears.
   */
  private var enableCloudRecordBtn = false
  /**
   * Main record button type. 1, 2 and 3 each choose an icon in addCloudRecordIfNeeded, and 0 hides
   * the entry.
   */
  private var mRecordState = 0

  /**
   * Null until onAttachedToWindow creates it. Every menu rebuild and every dismiss goes through a
   * null check, so calls made before attach are ignored.
   */
  private var mSweetSheet: SweetSheet? = null

  /**
   * Set only by onMediaRoomJoined and never cleared here. Until it is true, taps on mic, camera
   * and screen share are dropped.
   */
  internal var mMediaRoomJoined = false

  /**
   * Copy of the "order_list" from the last more-menu list. While it is null, menus are built in
   * the fixed default order.
   */
  private var mOrderList: Variant.List? = null

  private var mShowSiChannelSelect: Boolean = false

  /**
   * The new-version flags below are set by their own properties but do not trigger a rebuild. They
   * appear the next time the sheet's list is built.
   */
  private var mShowDocNewVersionTips = false

  private var mShowVoteNewVersionTips = false

  private var showRedPacketNewVersionTips = false

  private var showVirtualBackgroundNewVersionTips = false

  private var mShowUserBeautyNewVersionTips = false

  /**
   * The sharing sheet opened last. It is kept so that onScreenOrientationChange can rebuild it for
   * the new orientation.
   */
  private var mDialog: MeetingSharingActionSheet? = null

  /**
   * Unread chat count from ToolbarVm_kMsgUnreadCount. It feeds the chat entry's badge, hides the
   * More button's new tag, and decides whether tapping a chat bubble opens the chat page.
   */
  private var mMsgCount = 0

  private var mShowVoteMenu: Boolean = false

  /**
   * True when the view model allows stopping another member's screen share. It decides whether
   * that entry is added.
   */
  private var mShowStopMemberScreenShare: Boolean = false

  /**
   * When false, the red packet entry is drawn disabled and a tap shows
   * mSendRedPacketPermissionDeniedTag instead of opening the pay page.
   */
  private var mSendRedPacketPermissionAllowed: Boolean = false

  /**
   * View that the current bubble points at. Each method that creates a bubble assigns this before
   * showing it, and show calls read it only when mArrowTipsBubble is non-null.
   */
  private lateinit var arrowTipsBubbleAnchor: View

  private var mShowUserBeauty: Boolean = false

  /**
   * The one tip bubble currently owned by the toolbar. Showing another tip dismisses it first, and
   * every dismiss listener resets it to null.
   */
  internal var mArrowTipsBubble: ArrowTipsBubbleToolbar? = null

  /**
   * Whether the local user is sharing the screen, from "screen_on". It decides whether the share
   * button stops sharing or offers the share choices.
   */
  private var mIsScreenShare = false

  /**
   * 标识当前会议是否正在被锁定
   */
  private var mCurrentMeetingLocking = false

  /**
   * True only if the view model asked for the tag and there were no unread messages at that
   * moment; the unread badge takes priority.
   */
  private var mShowNewTagInMoreButton = false

  private var enableRedPacketFeature: Boolean = false

  private var mShowVoteLimitFreeTips: Boolean = false
  private var mVoteLimitFreeTipsColor = 0

  /**
   * Set to true just before the audio or video push action is sent; nothing in this class clears
   * it.
   */
  internal var mRequestingOpenMedia = false

  // 是否启用虚拟背景按钮显示
  private var mIsSupportBlur = true
  // 是否启用文档按钮显示
  private var mIsSupportDoc = true
  // 是否启用表情互动按钮显示
  private var mIsSupportEmoji = true
  // 是否启用共同编辑按钮显示
  private var mIsSupportCooperation = true
  // 共同编辑入口文案
  private var mCooperationEntranceWording: String = ""
  /**
   * Icon of the share button while not sharing. hostScreenShareFlagChanged swaps it between the
   * host and normal selectors.
   */
  @DrawableRes
  private var mScreenShareDrawable = R.drawable.wm_btn_selector_panel_screen_share
  // 是否开启隐藏文档功能
  private var mHideTencentDocs = false

  /**
   * Builds the More sheet inside the parent view, so the toolbar must sit directly in a
   * RelativeLayout or the cast fails. The state listener flips the More icon and reports the sheet
   * as a shown or hidden more-menu tip.
   */
  private fun setupViewpager() {
    WeMeetLog.i("Log", parent.javaClass.toString())
    var rl = parent as RelativeLayout
    var sweetSheet = SweetSheet(rl)
    mSweetSheet = sweetSheet
    sweetSheet.setDelegate(ViewPageSheetDelegate())
    sweetSheet.setOnStateChangeListener(object : SweetSheet.OnStateListener {
      override fun onShow() {
        val currentView = this@InMeetingToolbarView
        // Sheet callbacks can arrive after the toolbar has left the window. The guard skips
        // findViewById and the view model call in that case.
        if (!currentView.isAttachedToWindow) return
        findViewById<Button>(R.id.btnInMeetingMore).setTopCompoundDrawablesWithIntrinsicBounds(
            R.drawable.wm_toolbar_icon_more_spread)
          // Each show is paired with the Toolbar_kActionHideTips sent from onFinishDismiss, so the
          // view model sees the sheet's open and closed state.
          viewModel.handle(Toolbar_kActionShowTips, Variant.ofMap("tips_type" to Toolbar_kTipsTypeMoreMenu))
        }
        override fun onFinishDismiss() {
          val currentView = this@InMeetingToolbarView
          if (!currentView.isAttachedToWindow) return
          findViewById<Button>(R.id.btnInMeetingMore)
            .setTopCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_toolbar_icon_more_fold)
          viewModel.handle(Toolbar_kActionHideTips, Variant.ofMap("tips_type" to Toolbar_kTipsTypeMoreMenu))
        }
    })
    // setup runs after the delegate and listener are set, so the sheet starts with both in place.
    sweetSheet.setup()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // A new SweetSheet is made on every attach. Rebuilds after a re-attach go to the new instance.
    setupViewpager()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Detach clears the sheet's delegate and listener but keeps the reference. Later rebuilds
    // still call setMenuList on this detached sheet.
    mSweetSheet?.run {
      WeMeetLog.i("Log", "")
      delegate = null
      onStateChangeListener = null
    }
  }

  init {
    // The layout must be inflated before any findViewById below, because every control lookup in
    // this class depends on it.
    View.inflate(context, R.layout.wm_panel_in_meeting_bottom, this)
    isHorizontalScrollBarEnabled = false
    //默认显示打开媒体的相关按钮
    freshCameraState(false, "")
    // Turns the share button into a docs button at startup when the system screen-capture dialog
    // cannot be resolved.
    initialScreenShare()
    // All seven controls share this class as listener, and onClick tells them apart by view id.
    findViewById<MicAnimatorView>(R.id.btnInMeetingMic).setOnClickListener(this)
    findViewById<ImageView>(R.id.btnInMeetingMicSelectDevice).setOnClickListener(this)
    findViewById<Button>(R.id.btnInMeetingCamera).setOnClickListener(this)
    findViewById<Button>(R.id.btnInMeetingMembers).setOnClickListener(this)
    findViewById<Button>(R.id.btnInMeetingMore).setOnClickListener(this)
    findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).setOnClickListener(this)
    findViewById<Button>(R.id.btnInMeetingInvite).setOnClickListener(this)
    // The record main button's UI data is the source of the cloud record menu entry's icon, title
    // and visibility.
    findViewById<RecordMainButtonView>(R.id.recordMainButtonView).setOnUiDataUpdate(object : RecordMainButtonView.UiDataUpdate {
      override fun uiDataUpdate(data: Variant.Map) {
        onCloudRecordOn(data)
      }
    })
  }

  /**
   * Both getters cast the host activity on every access, so this view only works inside
   * InMeetingActivity.
   */
  private val inMeetingController: InMeetingController
    get() = activity as InMeetingController

  private val animationManager: MeetingAnimationManager
    get() = (activity as InMeetingActivity).animationManager

  /**
   * Registers the property handlers. Each lambda or handler receives the new value (and the old
   * one) whenever the view model changes that property.
   */
  override fun onViewModelCreated(vm: StatefulViewModel) {
    vm.bindProp(ToolbarVm_kDisposeInMeetingView,
      (activity as InMeetingActivity).mDisposeInMeetingViewHandler)
    // Immersive mode hides the panels through the animation manager and tells the cloud record
    // views through a CloudRecordImmersiveModeEvent.
    vm.bindProp(ToolbarVm_kImmersiveMode) { newValue, _ ->
      val immersiveMode = newValue.asBoolean()
      if ("publish_release" != "publish_release") {
        WeMeetLog.d("Log", "immersiveMode: $immersiveMode")
      }
      // The panels are shown exactly when immersive mode is off. This also sets the animation
      // state that onClick and doAfterPanelShown check.
      animationManager.setShown(!immersiveMode)
      EventBus.getDefault().post(CloudRecordImmersiveModeEvent(immersiveMode))
    }
    vm.bindProp(ToolbarVm_kShowMeetingEndAlert,
        object : StatefulViewModel.MapPropChangedHandler {
          override fun handlePropChanged(
              newValue: Variant.Map,
              oldValue: Variant.Map,
          ) {
            showHangupActionSheet(newValue)
          }
        })
    vm.bindProp(ToolbarVm_kCameraOnProp,
        object : StatefulViewModel.MapPropChangedHandler {
          override fun handlePropChanged(
              newValue: Variant.Map,
              oldValue: Variant.Map,
          ) {
            // The map carries "camera_on" for the icon and "text" for the label; both go to
            // freshCameraState together.
            val cameraOn = newValue.getBoolean("camera_on")
            if ("publish_release" != "publish_release") {
              WeMeetLog.d("Log", "cameraOn $cameraOn")
            }
            val text =
                newValue.getString("text")

            freshCameraState(cameraOn, text)
          }
        })
    vm.bindProp(ToolbarVm_kShowMicHowlingTip) { newValue, oldValue ->
      if ("publish_release" != "publish_release") {
        WeMeetLog.d("Log", "detect mic_howling")
      }
      // A copy is kept so the bubble's dismiss listener can send back the map the bubble was built
      // from.
      mCurrentTipsValue = newValue.asMap().copy()
      handleHowlingAction()
    }

    vm.bindProp(ToolbarVm_kVBGIsAvailable,
      object : StatefulViewModel.PrimitivePropChangedHandler {
        override fun handlePropChanged(newValue: Variant.Primitive,
          oldValue: Variant.Primitive) {
          mIsSupportBlur = newValue.asBoolean()
          // Rebuilds the sheet right away so the virtual background entry appears or disappears.
          updateMoreActionSheet()
        }
      })
    vm.bindProp(ToolbarVm_kLockFlag) { newValue, oldValue ->
      mCurrentMeetingLocking = newValue.asBoolean()
      if ("publish_release" != "publish_release") {
        WeMeetLog.d("Log", "bLock = $mCurrentMeetingLocking")
      }
      val drawableId = if (mCurrentMeetingLocking) {
        R.drawable.wm_btn_in_meeting_selector_locked_members
      } else R.drawable.wm_btn_in_meeting_selector_panel_members
        findViewById<Button>(R.id.btnInMeetingMembers).setCompoundDrawablesWithIntrinsicBounds(
          null,
          ResourcesCompat.getDrawable(resources, drawableId, context.theme),
          null,
          null)

    }

    vm.bindProp(ToolbarVm_kMemberText) { newValue, oldValue ->
      val members = newValue.asString()
      findViewById<Button>(R.id.btnInMeetingMembers).setText(members)
    }

    vm.bindProp(ToolbarVm_kShowMediaNotAccessible,
        object : StatefulViewModel.MapPropChangedHandler {
          override fun handlePropChanged(
              newValue: Variant.Map,
              oldValue: Variant.Map,
          ) {
            handleShowMediaNotAccessible(newValue)
          }
        })

    vm.bindProp(ToolbarVm_kDocsCount) { newValue, oldValue ->
      mDocsWording = newValue.asString()
      // The docs count only labels the toolbar button when that button is the docs button;
      // otherwise it only titles the menu entry.
      if (!isShowScreenShareBtn()) {
        findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).setText(mDocsWording)
      }
    }

    vm.bindProp(ToolbarVm_kVoteMenuItemTitle) { newValue, oldValue ->
      mMenuItemVoteTitle = newValue.asString()
    }

    // Fires after Toolbar_kActionQueryDocsListUrl. An empty "docs_list_url" launches nothing;
    // otherwise the docs web page opens for result with the meeting id, subject and upload flags.
    vm.bindProp(ToolbarVm_kDocsListUrlMap,
        object : StatefulViewModel.MapPropChangedHandler {
          override fun handlePropChanged(
              newValue: Variant.Map,
              oldValue: Variant.Map,
          ) {
            val url = newValue.getString("docs_list_url")
            val title = newValue.getString("subject")
            val meetingId = newValue.getInteger("meeting_id")
            val showUpload = newValue.getBoolean("upload_button_show")
            val uploadPermission = newValue.getBoolean("upload_permission")
            // The empty check makes a map without a URL a no-op, so the view model can clear the
            // property without opening a page.
            if (!TextUtils.isEmpty(url)) {
              val docsIntent = Intent(context, DocsListWebViewActivity::class.java)
              docsIntent.putExtra("docs_list_url", url)
              docsIntent.putExtra("meeting_id", meetingId)
              docsIntent.putExtra("subject", title)
              docsIntent.putExtra("upload_permission", uploadPermission)
              docsIntent.putExtra("upload_button_show", showUpload)
              (context.asActivity() as InMeetingActivity).startActivityForResult(docsIntent, 10003)
            }
          }
        })

    vm.bindProp(ToolbarVm_kSelfInfo) { newValue, oldValue ->
      (findViewById<MicAnimatorView>(R.id.btnInMeetingMic)).setUser(newValue.asMap())
    }

    vm.bindProp(ToolbarVm_kScreenOnProp) { newValue, oldValue ->
      val shareInfo = newValue.asMap()
      // Each screen-share update also closes the More sheet, because sheet entries such as docs
      // and stop-share depend on the share state.
      mIsScreenShare = shareInfo.getBoolean("screen_on")
      // A missing "is_whiteboard" key counts as not a whiteboard.
      val bIsWhiteBoard = shareInfo.has("is_whiteboard") && shareInfo.getBoolean("is_whiteboard")
      if ("publish_release" != "publish_release") {
        WeMeetLog.d("Log", "screen_on:$mIsScreenShare " +
                "is_whiteboard:$bIsWhiteBoard")
      }

      freshScreenShareState(
        mIsScreenShare,
        shareInfo.getString("text"),
        bIsWhiteBoard
      )

      mSweetSheet?.dismiss()
    }

    // Answer to the More button. It overwrites every menu flag from one map, rebuilds the entries,
    // and only then toggles the sheet, so the sheet never shows the previous list.
    vm.bindProp(ToolbarVm_kMoreMenuList) { newValue, oldValue ->
        val newMoreInfos = newValue.asMap()
        mShowStopMemberScreenShare = newMoreInfos.getBoolean("show_stop_member_screen_share")
        mIsSupportBlur = newMoreInfos.getBoolean("show_vbg_button")
        mIsSupportDoc = newMoreInfos.getBoolean("show_doc")
        mIsSupportCooperation = newMoreInfos.getBoolean("show_participate_screen_cooperation")
        // The cooperation wording from this map can be replaced later by
        // onCooperationPermissionChanged while the sheet is open.
        mCooperationEntranceWording = newMoreInfos.getString("cooperation_entrance_text")
        mShowSiChannelSelect = newMoreInfos.getBoolean("show_si_button")
        WeMeetLog.i("Log", "si data from more : $newMoreInfos")
        enableRedPacketFeature = newMoreInfos.getBoolean("enable_red_packet_feature")
        mShowVoteMenu = newMoreInfos.getBoolean("is_vote_visible")
        mSendRedPacketPermissionAllowed =
             newMoreInfos.getBoolean("send_red_packet_permission_allowed")
        mSendRedPacketPermissionDeniedTag =
             newMoreInfos.getString("send_red_packet_permission_denied_tag")
         mShowDocNewVersionTips = newMoreInfos.getBoolean("show_doc_new_version_tips")
        enableCloudRecordBtn = newMoreInfos.getBoolean("enable_cloud_record_button")
        mIsNewPersonalCloudRecord = newMoreInfos.getBoolean("show_personal_cloud_record_new")
        mShowUserBeauty = newMoreInfos.getBoolean("show_user_beauty")
        // Copied so the stored order stays fixed until the next menu list arrives.
        mOrderList = newMoreInfos["order_list"].asList().copy()
        doUpdateMoreActionSheet()
        mSweetSheet?.toggle()
    }

    // With no audio connection, the select-device layout replaces the normal mic layout. The
    // disconnect-audio menu entry later reads which of the two is visible.
    vm.bindProp(ToolbarVm_kAudioConnectMode) { newValue, oldValue ->
      if (newValue.asInt() == Toolbar_kAudioConnectNone) {
        (findViewById(R.id.llInMeetingBottomMicNormal) as LinearLayout). visibility = GONE
        (findViewById(R.id.llInMeetingBottomMicSelectDevice) as LinearLayout). visibility = VISIBLE
      } else {
        (findViewById(R.id.llInMeetingBottomMicNormal) as LinearLayout). visibility = VISIBLE
        (findViewById(R.id.llInMeetingBottomMicSelectDevice) as LinearLayout). visibility = GONE
      }
    }

      vm.bindProp(ToolbarVm_kRedPacketNewVersionTipsVisible) { newValue, oldValue ->
          showRedPacketNewVersionTips = newValue.asBoolean()
      }

      vm.bindProp(ToolbarVm_kVoteGuideIsVisible) { newValue, oldValue ->
          mShowVoteNewVersionTips = newValue.asBoolean()
      }

      vm.bindProp(ToolbarVm_kUserBeautyNewVersionVisible) { newValue, oldValue ->
          mShowUserBeautyNewVersionTips = newValue.asBoolean()
      }

      vm.bindProp(ToolbarVm_kShowNewTagInMoreButton) { newValue, oldValue ->
          mShowNewTagInMoreButton = newValue.asBoolean() && mMsgCount == 0
          findViewById<ImageView>(R.id.ivNewTag).visibility =
              if (mShowNewTagInMoreButton) VISIBLE else GONE
      }

      vm.bindProp(ToolbarVm_kVirtualBackgroundNewVersionTipsVisible) { newValue, oldValue ->
              showVirtualBackgroundNewVersionTips = newValue.asBoolean()
      }

      vm.bindProp(ToolbarVm_kVoteLimitFreeInfo) { newValue, oldValue ->
          val votingInfo = newValue.asMap()
          mShowVoteLimitFreeTips = votingInfo.getBoolean("visible")
          mVoteLimitFreeTips = votingInfo.getString("limit_free_tips")
          mVoteLimitFreeTipsColor =
              (votingInfo.getString("limit_free_tips_color")).toColorOrDefault()
      }
  }

  @VMProperty(name = ToolbarVm_kUiData)
  fun onStatelessUiData(data: Variant.Map) {
    if (data.has("invite_button_text")) {
      mInviteButtonText = data.getString("invite_button_text")
    }
  }

  @VMProperty(name = ToolbarVm_kWechatPrivateMeetingInvite)
  fun onWechatPrivateMeetingInvite(data: Variant.Map) {
    val meetingInfo = data.copy()
    val hasSubMenu = data.getBoolean("has_sub_menu")
    if (hasSubMenu) {
      ActionSheetHolder.get(this)?.run {
        addButton(
            data.getString("invite_button_wechat_text"),
            R.id.in_meeting_bottom_panel_invite,
            object : ActionSheetInterface.OnButtonClickListener {
              override fun onClick(
                  parent: View?,
                  index: Int,
                  item: ActionSheetInterface.Item?
              ) {
                this@InMeetingToolbarView.findViewById<WeChatMiniProgramActivityIdView>(R.id.weChatMiniProgramActivityIdView)
                    .setActivityIdByMeetingCode(meetingInfo)
              }
            }
        )
        addButton(
            data.getString("invite_button_dial_text"),
            R.id.invite_button_dial_text,
            object : ActionSheetInterface.OnButtonClickListener {
              override fun onClick(
                  parent: View?,
                  index: Int,
                  item: ActionSheetInterface.Item?
              ) {
                // The sharing sheet is created only to run its phone dial-in invite; its title is
                // set but it is never shown here.
                val sheet = MeetingSharingActionSheet(this@InMeetingToolbarView, null)
                sheet.setActionSheetTitle(
                    this@InMeetingToolbarView.context.getString(R.string.wm_invite_member_to_meeting))
                sheet.doClickPSTNDialInvite()
              }
            }
        )
        setOnButtonClickListener(WechatInviteCancelListener(this))
        addCancelButton(R.string.wm_cancel)
        showAnimated()
      }
    } else {
      (findViewById(R.id.weChatMiniProgramActivityIdView) as WeChatMiniProgramActivityIdView)
          .setActivityIdByMeetingCode(meetingInfo)
    }
  }

  @VMProperty(name = ToolbarVm_kShowShareView)
  fun onShowShareView() {
    val orientation = getResources().configuration
    val isLandscape = orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE
    mDialog = MeetingSharingActionSheet(this, null, false, isLandscape).apply {
       addDefaultSchedule(this@InMeetingToolbarView.context)
      setActionSheetTitle(
        this@InMeetingToolbarView.context.getString(
          R.string.wm_invite_member_share_to_select
        )
      )
      show()
    }
  }

  @VMProperty(name = ToolbarVm_kShareToCallBack)
  fun onMeetingShareCallBack(meetingItem: Variant.Map) {
    EventBus.getDefault().post(ShareEvent(meetingItem.getString("meeting_code"),
      meetingItem.getString("subject"),
      meetingItem.getInteger("begin_time"),
      meetingItem.getInteger("end_time"),
      meetingItem.getString("meeting_url"),
      meetingItem.getInt("create_type")))
  }

  private fun handleShowMediaNotAccessible(newValue: Variant.Map) {
    // A map without "action" uses 0. The request goes to the host BaseActivity along with the
    // permission-setting OK and cancel action ids.
    val action = if (newValue.has("action")) newValue.getInt("action") else 0
    (activity as BaseActivity).requestPermission(
        MediaAccessPermissionHandler(
            this,
            action,
            newValue,
            this,
            newValue,
            Toolbar_kActionToPermissionSettingOK,
            Toolbar_kActionToPermissionSettingCancel))
  }

  @VMProperty(name = ToolbarVm_kCooperationPermissionChanged)
  fun onCooperationPermissionChanged(result: Variant.Map) {
    if (mSweetSheet != null && mSweetSheet!!.isShow()) {
      mIsSupportCooperation = result.getBoolean("cooperation_entrance_show")
      mCooperationEntranceWording = result.getString("cooperation_entrance_text")
      updateMoreActionSheet()
    }
  }

  fun onMediaRoomJoined() {
    mMediaRoomJoined = true
  }

  @VMProperty(name = ToolbarVm_kAudioConnectMode)
  fun onAudioConnectMode(audioConnectMode: Int) {
    if (audioConnectMode == Toolbar_kAudioConnectNone) {
      (this.findViewById(R.id.llInMeetingBottomMicNormal) as LinearLayout). visibility = GONE
      (this.findViewById(R.id.llInMeetingBottomMicSelectDevice) as LinearLayout). visibility =
          VISIBLE
    } else {
      (this.findViewById(R.id.llInMeetingBottomMicNormal) as LinearLayout). visibility = VISIBLE
      (this.findViewById(R.id.llInMeetingBottomMicSelectDevice) as LinearLayout). visibility = GONE
    }
    updateMoreActionSheet()
  }

  @VMProperty(name = ToolbarVm_kUpdateUiVisible)
  fun onUpdateUIVisible(value: Variant.Map) {
    mIsSupportEmoji = value.getBoolean("is_enable_emoji")
    mHideTencentDocs = !value.getBoolean("is_enable_doc")
    updateBtnInMeetingInvite()
    updateBtnInMeetingSharedWindowOrDocs()
    updateMoreActionSheet()
  }

  @VMProperty(name = ToolbarVm_kMsgUnreadCount)
  fun onBindMsgUnreadCount(value: Variant.Map) {
    // Badge text: more than 99 shows the over-99 string, 1 to 99 shows the number, 0 shows
    // nothing. For example 150 shows the over-99 text and 7 shows "7".
    mMsgCount = value.getInt("msg_unread_count")
    findViewById<TextView>(R.id.tvBottomMessageRed).visibility =
        if (value.getBoolean("visibility")) VISIBLE else GONE
    findViewById<TextView>(R.id.tvBottomMessageRed).text =
        if (mMsgCount > 99) resources.getString(R.string.wm_chatting_message_over_99)
        else if (mMsgCount > 0) mMsgCount.toString() else ""
    // A visible badge with unread messages hides the new tag. Otherwise a pending new tag replaces
    // the badge; if neither holds, the visibility set above stays.
    if (value.getBoolean("visibility") && mMsgCount > 0) {
      findViewById<TextView>(R.id.tvBottomMessageRed).visibility = VISIBLE
      findViewById<ImageView>(R.id.ivNewTag).visibility = GONE
    } else if (mShowNewTagInMoreButton) {
      findViewById<TextView>(R.id.tvBottomMessageRed).visibility = GONE
      findViewById<ImageView>(R.id.ivNewTag).visibility = VISIBLE
    }
    updateMoreActionSheet()
  }

  override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
    // On resume and on pause, any bubble still held is shown again once the panel has finished
    // showing.
    super.onActivityLifecycleEvent(event)
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        showPopupWindowsAfterPanelShown()
      }
      Lifecycle.Event.ON_PAUSE -> {
        showPopupWindowsAfterPanelShown()
      }
      else -> {}
    }
  }

  private fun showPopupWindows() {
    // Bubbles are only shown while the activity is paused or resumed. Posting to the anchor delays
    // the show until that view's queued layout work has run.
    if (isVisibleToUser) {
      arrowTipsBubbleAnchor.post {
          mArrowTipsBubble?.show(arrowTipsBubbleAnchor)
      }
    }
  }

  private fun showPopupWindowsAfterPanelShown() {
    // Unlike showPopupWindows, this waits until the panel's show animation has finished, via
    // doAfterPanelShown.
    if (isVisibleToUser) {
      doAfterPanelShown {
        mArrowTipsBubble?.show(arrowTipsBubbleAnchor)
      }
    }
  }

  /**
   * Sets the camera button's top icon, label and white text color in one go. The init block calls
   * it with false and an empty label.
   */
  fun freshCameraState(on: Boolean, text: String) {
    val resIds = if (on) R.drawable.wm_btn_selector_panel_camera_on else R.drawable.wm_btn_selector_panel_camera_off
    findViewById<Button>(R.id.btnInMeetingCamera).run {
      setCompoundDrawablesWithIntrinsicBounds(0, resIds, 0, 0)
      setTextColor(ContextCompat.getColor(this.context, android.R.color.white))
      setText(text)
    }
  }

  private fun initialScreenShare() {
    // Only the docs case is changed here. When capture is available, the layout's own share-button
    // look stays until the first screen-share property.
    if (!isShowScreenShareBtn()) {
      findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs)
          .setText(R.string.wm_in_meeting_bottom_panel_docs)
      findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs)
          .setCompoundDrawablesWithIntrinsicBounds(
              0, R.drawable.wm_btn_inmeeting_selecotr_docs, 0, 0)
    }
  }

  /**
   * Does nothing when the share button is replaced by docs. Sharing a non-whiteboard screen with
   * floating-window authorization starts the floating window and returns; any not-sharing state
   * stops it. Sharing a whiteboard, or sharing without authorization, leaves the floating window
   * as it is.
   */
  private fun freshScreenShareState(screenOn: Boolean, text: String, isWhiteBoard: Boolean) {
    if (isShowScreenShareBtn()) {
      // While sharing, the button shows the stop-sharing icon; otherwise it shows
      // mScreenShareDrawable, which is the host or normal icon.
      val resIds = if (screenOn) R.drawable.wm_btn_selector_panel_stop_sharing else mScreenShareDrawable
      findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).run {
        setCompoundDrawablesWithIntrinsicBounds(0, resIds, 0, 0)
        setText(text)
      }
      if (!isWhiteBoard && screenOn) {
        val activity = activity as InMeetingActivity
        val isAuth = activity.mIsFloatingWindowAuthorized
        if (isAuth) {
          InMeetingForegroundService.startFloatingWindow()
          return
        }
      }
      if (!screenOn) {
        InMeetingForegroundService.stopFloatingWindow()
      }
    }
  }

  fun onScreenOrientationChange(land: Boolean) {
    // Only a sharing sheet that is on screen is replaced. It is dismissed and rebuilt with the new
    // landscape flag, and a closed one is left alone.
    mDialog?.run {
      if (isShowing) {
        mDialog?.dismiss()
        mDialog = MeetingSharingActionSheet(this@InMeetingToolbarView, null, false, land).apply {
          addDefaultSchedule(this@InMeetingToolbarView.context)
          setActionSheetTitle(
              this@InMeetingToolbarView.context.getString(
                  R.string.wm_invite_member_share_to_select
              )
          )
          show()
        }
      }
    }
  }

  private fun updateMoreActionSheet() {
    // Skips the rebuild before the sheet exists; the first More tap builds the list then.
    if (mSweetSheet != null) {
      doUpdateMoreActionSheet()
    }
  }

  private fun addSiIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Simultaneous-interpretation channel entry, added only when the menu list's "show_si_button"
    // was true. A tap opens SimultaneousChannelActivity with a slide-in transition.
    if (!mShowSiChannelSelect) {
      return
    }
    val menuSi = MenuEntity().apply {
      iconId = R.drawable.wm_toolbar_icon_translator_normal
      title =
          activity.getString(R.string.wm_in_meeting_bottom_panel_more_si_channel)

      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )
          val starter = Intent(context, SimultaneousChannelActivity::class.java)
          ContextCompat.startActivity(context, starter, null)

          val act = context?.asActivity()
          act?.overridePendingTransition(R.anim.wm_slide_enter_left, R.anim.wm_hold)
          return true
        }
      }

    }
    list.add(menuSi)

  }

  private fun addRedPacketIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Added only when "enable_red_packet_feature" was true. Without send permission it gets the
    // disabled icon and a dimmed title, and a tap only shows the denied-tag toast.
    if (!enableRedPacketFeature) {
      return
    }
    val packets = MenuEntity().apply {
      isNew = showRedPacketNewVersionTips
      iconId = R.drawable.wm_toolbar_icon_redpocket_normal
      titleColor = Color.WHITE
      if (!mSendRedPacketPermissionAllowed) {
        iconId = R.drawable.wm_toolbar_icon_redpocket_disable
        titleColor = "#40ffffff".toColorOrDefault()
      }

      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )

          if (!mSendRedPacketPermissionAllowed) {
            (activity as BaseActivity).showToast(mSendRedPacketPermissionDeniedTag)
            return true
          }
          // 跳转到发红包页面
          val starter = BonusPayActivity.createIntent(context)
          context.startActivity(starter)

            // The view model hears of the send only after the pay activity has been started, and
            // only on the permitted path.
            viewModel.handle(Toolbar_kActionClickSendRedPacket)
          return true
        }
      }

    }
    // The title is set after apply, so it is the red packet string in both the enabled and the
    // disabled look.
    packets.title = resources.getString(R.string.wm_red_packet)
    list.add(packets)
  }

  private fun addInvitingIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Skipped exactly when updateBtnInMeetingInvite puts invite on the toolbar itself (no share
    // button and docs hidden), so invite never shows in both places.
    if (!isShowScreenShareBtn() && mHideTencentDocs) {
      return
    }
    val inviteMs = MenuEntity().apply {
      iconId = R.drawable.wm_toolbar_icon_invite_normal
      title = mInviteButtonText

      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )

            viewModel.handle(Toolbar_kActionRouteInviteView)
          return true
        }
      }

    }
    list.add(inviteMs)
  }

  private fun addVotingIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Carries the vote title, new badge and limit-free label with its color, all taken from the
    // vote properties at build time.
    if (!mShowVoteMenu) {
      return
    }
    val votes = MenuEntity().apply {
      isNew = mShowVoteNewVersionTips
      iconId = R.drawable.wm_toolbar_icon_vote_normal
      title = mMenuItemVoteTitle
      isLimitFree = mShowVoteLimitFreeTips
      limitFreeTips = mVoteLimitFreeTips
      limitFreeTipsColor = mVoteLimitFreeTipsColor
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )

          viewModel.handle(Toolbar_kActionRouterVote)

          return true
        }
      }

    }

    list.add(votes)
  }

  private fun requestCameraPermission() {
    // Camera access for beauty is requested through the view model rather than directly.
    viewModel.handle(Toolbar_kActionPermissionStorage)
  }

  private fun addUserBeautyIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // On tap, a granted CAMERA permission routes straight to beauty. Otherwise the view model is
    // asked for the permission, and showPermissionRequest routes to beauty once it is granted.
    if (!mShowUserBeauty) {
      return
    }
    val beauty = MenuEntity().apply {
      isNew = mShowUserBeautyNewVersionTips
      iconId = R.drawable.wm_toolbar_icon_beauty_normal
      title = resources.getString(R.string.wm_meeting_lab_tab_beauty_title)
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {

          if ((activity as Context).isPermissionGranted(Manifest.permission.CAMERA)) {
            viewModel.handle(Toolbar_kActionRouterUserBeauty)
          } else {
            requestCameraPermission()
          }

          return true
        }
      }

    }

    list.add(beauty)
  }

  private fun addChatIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Chat is added unconditionally and carries mMsgCount as its unread count, so it is current
    // only as of the last rebuild.
    val chattingText = resources.getString(R.string.wm_in_meeting_bottom_panel_chat)
    val chatMs = MenuEntity().apply {
      iconId = R.drawable.wm_toolbar_icon_chat_nromal
      title = chattingText
      unReadCount = mMsgCount
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
            "Log",
            "onItemClick position = $position , text = ${menuEntity.title}"
          )
          (activity as InMeetingActivity).jump2ChattingPanel()
          return true
        }
      }

    }

    list.add(chatMs)
  }

  // 文档
  private fun addDocsIfNeeded(list: java.util.ArrayList<MenuEntity?>) {

    // Docs sit in the menu only when the toolbar button is the share button; without capture
    // support the toolbar button itself opens docs. mHideTencentDocs suppresses both.
    if (isShowScreenShareBtn() && !mHideTencentDocs) {
      val docsMs = MenuEntity().apply {
        isNew = mShowDocNewVersionTips
        iconId = R.drawable.wm_toolbar_icon_docs_normal
        title = mDocsWording
        onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
          override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
            WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
            )
            viewModel.handle(Toolbar_kActionQueryDocsListUrl)
            return true
          }
        }

      }
      list.add(docsMs)
    }
  }

  private fun addCooperationIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Uses mCooperationEntranceWording as the title. A tap closes the sheet before sending the
    // cooperation action.
    if (mIsSupportCooperation) {
      val postilMs = MenuEntity().apply {
        iconId = R.drawable.wm_toolbar_icon_postil_normal
        title = mCooperationEntranceWording
        onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
          override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
            WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
            )
            mSweetSheet?.dismiss()
            viewModel.handle(Toolbar_kActionParticipateScreenCooperation)
            return true
          }
        }

      }
      list.add(postilMs)
    }
  }

  /**
   * Settings is always added and opens SettingInMeetingActivity with the same slide-in transition
   * as the interpretation entry.
   */
  private fun addSettings(list: java.util.ArrayList<MenuEntity?>) {
    // 设置按钮
    val settingMs = MenuEntity().apply {
      iconId = R.drawable.wm_toolbar_icon_settings_normal
      title = activity.getString(R.string.wm_in_meeting_bottom_panel_more_setting)
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )
          val intent = Intent(context, SettingInMeetingActivity::class.java)
          ContextCompat.startActivity(context, intent, null)

          val act = context?.asActivity()
          act?.overridePendingTransition(R.anim.wm_slide_enter_left, R.anim.wm_hold)
          return true
        }
      }

    }
    list.add(settingMs)
  }

  private fun addVirtualBgIfNeeded(list: java.util.ArrayList<MenuEntity?>) {

    // Controlled by mIsSupportBlur, which both the VBG availability property and the menu list's
    // "show_vbg_button" write.
    if (!mIsSupportBlur) {
      return
    }
    val virtualBgOption = MenuEntity().apply {
      isNew = showVirtualBackgroundNewVersionTips
      iconId = R.drawable.wm_toolbar_icon_virtualbg_normal
      title = activity.getString(R.string.wm_in_meeting_bottom_panel_more_virtual_background)
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
            "Log",
            "onItemClick position = $position , text = ${menuEntity.title}"
          )
          viewModel.handle(Toolbar_kActionPreviewVbg)
          return true
        }
      }

    }
    list.add(virtualBgOption)
  }

  private fun addDisconnectAudioIfNeeded(list: java.util.ArrayList<MenuEntity?>) {

    val disconnectAudio = MenuEntity()
    val llInMeetingBottomMicNormal = (findViewById(R.id.llInMeetingBottomMicNormal) as LinearLayout)
    if (llInMeetingBottomMicNormal.visibility == VISIBLE) {
      disconnectAudio.apply {
        iconId = R.drawable.wm_toolbar_icon_audio_off
        title = activity.getString(R.string.wm_in_meeting_bottom_panel_more_disconnect_audio)

        onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
          override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
            WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
            )
            viewModel.handle(Toolbar_kActionDisconnectLocalAudio)
            return true
          }
        }
      }

    } else {
      disconnectAudio.apply {
        iconId = R.drawable.wm_toolbar_icon_audio_on
        title = activity.getString(R.string.wm_in_meeting_select_device_icon_text)
        onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
          override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
            WeMeetLog.i(
                "Log",
                "onItemClick position = $position , text = ${menuEntity.title}"
            )
            viewModel.handle(Toolbar_kActionClickSelectAudioButton)
            return true
          }
        }
      }

    }
    list.add(disconnectAudio)
  }

  private fun addStopSharedIfNeeded(list: java.util.ArrayList<MenuEntity?>) {
    // Shown only when "show_stop_member_screen_share" was true in the last menu list.
    if (!mShowStopMemberScreenShare) {
      return
    }
    val stopSharedMs = MenuEntity().apply {
      iconId = R.drawable.wm_toolbar_icon_screenshare_off
      title = activity.getString(R.string.wm_in_meeting_bottom_panel_more_stop_member_screen_share)
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          WeMeetLog.i(
              "Log",
              "onItemClick position = $position , text = ${menuEntity.title}"
          )
          viewModel.handle(Toolbar_kActionStopMemberScreenShare)
          return true
        }
      }

    }
    list.add(stopSharedMs)
  }


  /**
   * Called from the record main button's UI-data callback. A button type of 0 turns the cloud
   * record entry off; any other type turns it on, and the sheet is rebuilt.
   */
  fun onCloudRecordOn(newValue: Variant.Map) {
    WeMeetLog.i("Log", "newValue："+newValue)
    mRecordState = newValue[Prop_MainRecordButton_UiDataFields_kIntegerMainBtnType].asInt()
    cloudRecordButtonText = newValue.getString(Prop_MainRecordButton_UiDataFields_kStringMainBtnText)
    enableCloudRecordBtn = mRecordState != 0

    updateMoreActionSheet()
  }

  private fun addCloudRecordIfNeeded(list: java.util.ArrayList<MenuEntity?>) {

    if (!enableCloudRecordBtn) {
      return
    }
    val cloudRecordMs = MenuEntity().apply {
      // Type 1 and any unlisted type get the start icon, 2 the restore icon, 3 the stop icon.
      when (mRecordState) {
        1 -> iconId =
            R.drawable.wm_toolbar_icon_cloud_record_start
        2 -> iconId =
            R.drawable.wm_toolbar_icon_cloud_record_restore
        3 -> iconId =
            R.drawable.wm_toolbar_icon_cloud_record_stop
        else -> {
          iconId = R.drawable.wm_toolbar_icon_cloud_record_start
        }
      }
      title = cloudRecordButtonText
      isNew = mIsNewPersonalCloudRecord
      onMenuItemClickListener = object : SweetSheet.OnMenuItemClickListener {
        override fun onItemClick(position: Int, menuEntity: MenuEntity): Boolean {
          //模拟点击主按钮
          findViewById<RecordMainButtonView>(R.id.recordMainButtonView).doClick()
          viewModel.handle(Toolbar_kActionClickCloudRecord)
          return true
        }
      }
    }

    list.add(cloudRecordMs)
  }

  /**
   * Builds entries in the order the view model sent. Each id calls one builder, which may still
   * add nothing; ids outside 101 to 113 are ignored and repeated ids add repeated entries. For
   * example, an order of [113, 103] yields Settings then Chat.
   */
  private fun doUpdateMoreActionSheet() {
    // Before any menu list has arrived there is no order, so the fixed default order is used and
    // the missing list is logged.
    if (mOrderList == null) {
        doUpdateMoreActionSheetByDefaultOrder()
        WeMeetLog.e("Log", "order list is null")
        return
    }
    
    mSweetSheet?.let { sweetSheet ->
      val list = ArrayList<MenuEntity?>()
      mOrderList!!.forEach {
        // Every element of the order list must be a map with an integer "id".
        val itemId = it.asMap().getInt("id")
        when (itemId) {
          101 -> addSiIfNeeded(list) // 同传频道
          102 -> addInvitingIfNeeded(list) // 邀呼
          103 -> addChatIfNeeded(list) // 聊天
          104 -> addDocsIfNeeded(list) // 文档
          105 -> addRedPacketIfNeeded(list) // 红包
          106 -> addVotingIfNeeded(list) // 投票
          107 -> addCooperationIfNeeded(list) // 参与标注
          108 -> addUserBeautyIfNeeded(list) // 美颜
          109 -> addVirtualBgIfNeeded(list) // 虚拟背景
          110 -> addDisconnectAudioIfNeeded(list) // 不加入语音
          111 -> addCloudRecordIfNeeded(list) // 云录制
          112 -> addStopSharedIfNeeded(list) // 停止成员共享
          113 -> addSettings(list) // 设置
        }
      }
      // The whole list is replaced on each rebuild, so an entry whose flag went false disappears.
      sweetSheet.setMenuList(list)
    }
  }

  private fun doUpdateMoreActionSheetByDefaultOrder() {
    // Fallback order used when no "order_list" has been received. It contains the same thirteen
    // builders as the id switch, in a fixed sequence.
    mSweetSheet?.let { sweetSheet ->
      val list = java.util.ArrayList<MenuEntity?>()
      // 同传频道
      addSiIfNeeded(list)
      // 红包
      addRedPacketIfNeeded(list)
      // 邀呼
      addInvitingIfNeeded(list)
      // 投票
      addVotingIfNeeded(list)
      // 聊天
      addChatIfNeeded(list)
      // 文档
      addDocsIfNeeded(list)
      // 参与标注
      addCooperationIfNeeded(list)
      // 设置
      addSettings(list)
      // 虚拟背景
      addVirtualBgIfNeeded(list)
      // 不加入语音
      addDisconnectAudioIfNeeded(list)
      // 停止成员共享
      addStopSharedIfNeeded(list)
      // 云录制
      addCloudRecordIfNeeded(list)
      // 美颜
      addUserBeautyIfNeeded(list)

      sweetSheet.setMenuList(list)
    }
  }

  override fun onClick(v: View) {
      // Taps are ignored while the panel is hidden or animating, so a half-shown toolbar cannot
      // fire actions.
      if (animationManager.animationState != MeetingAnimationManager.STATE_SHOWN) {
          return
      }

      // Branches that return early (mic, camera or share before the media room is joined, and the
      // docs path) skip the FreshInMeetingHidePanelStateEvent at the end.
      when (v.id) {
          R.id.btnInMeetingMic -> {
              if (!mMediaRoomJoined) {
                  return
              }
              // The flag is set before the push so it is already true when the view model acts on
              // the request.
              mRequestingOpenMedia = true
              viewModel.handle(Toolbar_kActionPushAudio)
          }
          R.id.btnInMeetingMicSelectDevice -> {
              viewModel.handle(Toolbar_kActionClickSelectAudioButton)
          }
          R.id.btnInMeetingCamera -> {
              if (!mMediaRoomJoined) {
                  return
              }
              mRequestingOpenMedia = true
              viewModel.handle(Toolbar_kActionPushVideo)
          }
          R.id.btnInMeetingMembers -> {
              (activity as InMeetingActivity).jump2MeetingMemberPanel()
          }
          R.id.btnInMeetingMore -> {
              //实际是打开视图层的mSweetSheet
              viewModel.handle(Toolbar_kActionGetMoreMenuList)
              findViewById<Button>(R.id.btnInMeetingMore).setTopCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_toolbar_icon_more_fold)
          }
          R.id.btnInMeetingSharedWindowOrDocs -> {
              // Without capture support the button is the docs button and queries the docs list
              // URL, even before the media room is joined.
              if (!isShowScreenShareBtn()) {
                  viewModel.handle(Toolbar_kActionQueryDocsListUrl)
                  return
              } else {
                  if (!mMediaRoomJoined) {
                      return
                  }
                  // While sharing, a tap stops sharing as a non-floating stop; otherwise an
                  // unmanaged sheet offers screen share or whiteboard.
                  if (mIsScreenShare) {
                      closeSelfScreenShare(false)
                  } else {
                      val que = context as InMeetingActivity
                      ActionSheetHolder.getUnmanaged(que)?.run {
                          addButton(
                              R.string.wm_in_meeting_bottom_panel_screen_share,
                              R.id.in_meeting_bottom_panel_screen_share,
                              object : ActionSheetInterface.OnButtonClickListener {
                                  override fun onClick(
                                      parent: View?,
                                      index: Int,
                                      item: ActionSheetInterface.Item?
                                  ) {
                                      // Goes through the system capture-permission dialog before
                                      // anything is pushed.
                                      requestCapturePermission()
                                  }
                              }
                          )
                          addButton(
                              R.string.wm_in_meeting_bottom_panel_white_board,
                              R.id.in_meeting_bottom_panel_white_board,
                              object : ActionSheetInterface.OnButtonClickListener {
                                  override fun onClick(
                                      parent: View?,
                                      index: Int,
                                      item: ActionSheetInterface.Item?
                                  ) {
                                      // The whiteboard starts right away with enable and
                                      // whiteboard both true; no capture permission is asked.
                                      viewModel.handle(Toolbar_kActionPushScreenShare, Variant.ofMap("enable" to true, "whiteboard" to true))
                                  }
                              }
                          )

                          setOnButtonClickListener(UnmanagedButtonListener(this))

                          addCancelButton(R.string.wm_cancel)
                          showAnimated()
                      }
                  }
              }
          }
          R.id.btnInMeetingInvite -> {
              // Same sharing sheet as onShowShareView, built for the current orientation and
              // stored in mDialog for rotation.
              val orientation = getResources().configuration
              val isLandscape =
                  orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE
              mDialog = MeetingSharingActionSheet(this, null, false, isLandscape)
              mDialog?.addDefaultSchedule(context)
              mDialog?.setActionSheetTitle(
                  context.getString(
                      R.string.wm_invite_member_share_to_select
                  )
              )
              mDialog?.show()
          }
      }

      // Reached after every handled tap that did not return early, including the More and member
      // buttons.
      EventBus.getDefault().post(FreshInMeetingHidePanelStateEvent())
  }

  private fun handleHowlingAction() {
    // Any current bubble is dismissed first, even when the new value hides the tip, so "show" =
    // false only clears it.
    val tipsText = mCurrentTipsValue.getString("tips_text")
    val bIsShow = mCurrentTipsValue.getBoolean("show")
    dismissPopupWindows()
    if (!bIsShow) {
      return
    }
    // The howling bubble closes itself after 5000 ms. On dismiss it returns the saved tip map, but
    // only if a view model is still attached.
    mArrowTipsBubble = ArrowTipsBubbleToolbar(
        context, Gravity.TOP, R.layout.wm_layout_arrow_tips_bubble_toolbar).apply {
          text = tipsText
          autoDismissTimeout = 5000
          onDismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
              mArrowTipsBubble = null
              if (isViewModelAttached) {
                viewModel.handle(Toolbar_kActionHideTips, mCurrentTipsValue)
              }
            }
          }
        }
    // The howling tip points at the mic container and waits for the panel to finish showing.
    arrowTipsBubbleAnchor = findViewById(R.id.flMicContainLayout)
    showPopupWindowsAfterPanelShown()
  }

  private fun onReceiveMessage(msg: Variant.Map) {
    // When "msg_visibility" is false the current bubble is dismissed, whatever kind it is.
    val bIsShow = msg.getBoolean("msg_visibility")
    if (!bIsShow) {
      WeMeetLog.i("Log", "msg_visibility = false")
      dismissPopupWindows()
      return
    }
    val msgContent = msg.getString("msg_content")
    val senderLabel = msg.getString("sender_label")
    val msgSender = msg.getString("msg_sender")
    // 显示消息
    val senderAvatar =
        BitmapFactory.decodeResource(resources, R.drawable.wm_default_avatar_voip)
    // The map must contain "private_chat_user_info"; the non-null assertion throws if it is
    // absent.
    showMembersMsgTips(
        senderAvatar,
        msgSender,
        senderLabel,
        msgContent,
        Toolbar_kTipsTypeChatMessage,
         msg.getMap("private_chat_user_info")!!)
  }

  private fun showMembersMsgTips(
      image: Bitmap,
      sender: String,
      chatLabel: String,
      msgTxt: String,
      tipsType: Int,
      msgOriginal: Variant.Map
  ) {
    // An existing chat bubble is reused and refilled with the new message. Any other kind of
    // bubble is dismissed and replaced.
    var bubble =
        if (mArrowTipsBubble is ChatBubble) mArrowTipsBubble as ChatBubble?
        else null
    if (bubble == null && mArrowTipsBubble != null) {
      mArrowTipsBubble?.dismiss()
    }
    // The copy keeps this message's private-chat user fixed for the bubble's click handler.
    val msgTemp = msgOriginal.copy()
    bubble = bubble ?: ChatBubble(context, Gravity.TOP, R.layout.wm_layout_arrow_tips_bubble_toolbar)
    bubble.autoDismissTimeout = 5000
    bubble.setRichMsg(image, sender, chatLabel, msgTxt)
    bubble.onDismissListener = object : PopupWindow.OnDismissListener {
      override fun onDismiss() {
        mArrowTipsBubble = null

        if (isViewModelAttached) {
          viewModel.handle(Toolbar_kActionHideTips,
            Variant.ofMap("tips_type" to tipsType))
        }
      }
    }

    bubble.onClickListener = object : View.OnClickListener {
      // A tap relaunches InMeetingActivity. It opens the chat page with the private-chat user only
      // when there are unread messages, then closes the bubble.
      override fun onClick(v: View) {
        val intent = Intent(context, InMeetingActivity::class.java)
        if (mMsgCount != 0) {
          intent.putExtra("child_view_page", "chatting")
          with(Variant) { intent.putExtra("private_chat_user", msgTemp) }
        }
        ContextCompat.startActivity(context, intent, null)

          dismissPopupWindows()
      }
    }

    mArrowTipsBubble = bubble
    // Chat bubbles point at the More layout, and are shown without waiting for the panel
    // animation.
    arrowTipsBubbleAnchor = findViewById(R.id.layout_more)
    showPopupWindows()
  }

  private fun showMembersTips(
      tips: CharSequence,
      tipeType: Int,
      anchor: View
  ) {
    mArrowTipsBubble?.dismiss()
    mArrowTipsBubble = ArrowTipsBubbleToolbar(context, Gravity.TOP,
        R.layout.wm_layout_arrow_tips_bubble_toolbar).apply {
            text = tips
            autoDismissTimeout = 5000
            onDismissListener = object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    mArrowTipsBubble = null
                    if (isViewModelAttached) {
                        viewModel.handle(Toolbar_kActionHideTips,
                            Variant.ofMap("tips_type" to tipeType))
                    }
                }
            }
        }
    arrowTipsBubbleAnchor = anchor

    mArrowTipsBubble?.onClickListener = object : View.OnClickListener {
      override fun onClick(v: View) {
        (activity as InMeetingActivity).jump2MeetingMemberPanel()
        dismissPopupWindows()
      }
    }
    showPopupWindowsAfterPanelShown()
  }

  private fun showSimultaneousTips(
    tips: CharSequence,
    tipeType: Int
  ) {
    mArrowTipsBubble?.dismiss()
    mArrowTipsBubble = ArrowTipsBubbleToolbar(context, Gravity.TOP, R.layout.wm_layout_arrow_tips_bubble_toolbar).apply {
      text = tips
      autoDismissTimeout = 5000
      onDismissListener = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
          mArrowTipsBubble = null
          if (isViewModelAttached) {
            viewModel.handle(
              Toolbar_kActionHideTips,
              Variant.ofMap("tips_type" to tipeType))
          }
        }
      }
    }
    arrowTipsBubbleAnchor = findViewById<View>(R.id.btnInMeetingMore)

    mArrowTipsBubble?.onClickListener = object : View.OnClickListener {
      override fun onClick(v: View) {
        (activity as InMeetingActivity).jump2MeetingMemberPanel()
        dismissPopupWindows()
      }
    }
    showPopupWindowsAfterPanelShown()
  }

  private fun showVoteTips(params: Variant.Map) {
    // The dismiss listener receives the whole params map; a tap routes to the bubble vote page.
    // The bubble is shown without waiting for the panel.
    val tipeType = params.getInt("tips_type")
    mArrowTipsBubble?.dismiss()
    mArrowTipsBubble = ArrowTipsBubbleToolbar(context, Gravity.TOP,
        R.layout.wm_layout_arrow_tips_bubble_toolbar).apply {
      text = params.getString("tips_text")
      autoDismissTimeout = 5000
      onDismissListener = VoteTipsDismissListener(tipeType, this@InMeetingToolbarView, params)
    }
    mArrowTipsBubble?.onClickListener = object : View.OnClickListener {
      override fun onClick(v: View) {
        viewModel.handle(Toolbar_kActionRouterBubbleVote)
        dismissPopupWindows()
      }
    }
    val anchor = findViewById<Button>(R.id.btnInMeetingMore)
    arrowTipsBubbleAnchor = anchor
    showPopupWindows()
  }

  private fun doAfterPanelShown(block: () -> Unit) {
    (context as InMeetingActivity).animationManager.run {
      if (animationState != MeetingAnimationManager.STATE_SHOWN) {
        // 面板尚未完全显示，等待动画结束后再执行
        addCallback(PanelShownCallback(this, block))
      } else {
        block()
      }
    }
  }

  @VMProperty(name = ToolbarVm_kMsgPrompt)
  fun showMembersTips(params: Variant.Map) {
    val tipsType = params.getInt("tips_type")
    if (tipsType == Toolbar_kTipsTypeChatMessage) {
      onReceiveMessage(params)
      return
    }
    if (tipsType == Toolbar_kTipsTypeInviteGuide) {
      val tipsTxt = params.getString("tips_text")
      showMembersTips(tipsTxt, tipsType, findViewById(R.id.btnInMeetingMembers))
      return
    }
    // 更多按钮显示主 tips
    if (tipsType == Toolbar_kTipsTypeRedPacketGuide) {
      val tipsTxt = params.getString("tips_text")
      showMembersTips(tipsTxt, tipsType, findViewById(R.id.btnInMeetingMore))
      return
    }
    if (tipsType == Toolbar_kTipsTypeSimultaneous) {
      showSimultaneousTips(
        params.getString("tips_text"),
        Toolbar_kTipsTypeSimultaneous
      )
      return
    }
    if (tipsType == Toolbar_kTipsVote) {
      showVoteTips(params)
      return
    }
    WeMeetLog.fault("Log", "cannot handle tips type: $tipsType")
  }

  @VMProperty(name = ToolbarVm_kHostScreenShareFlag)
  fun hostScreenShareFlagChanged(isHost: Boolean) {
    mScreenShareDrawable = if (isHost) {
      R.drawable.wm_btn_selector_panel_host_screen_share
    } else {
      R.drawable.wm_btn_selector_panel_screen_share
    }

    if (isShowScreenShareBtn() && !mIsScreenShare) {
      findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).setCompoundDrawablesWithIntrinsicBounds(0, mScreenShareDrawable, 0, 0)
    }
  }

  @VMProperty(name = ToolbarVm_kShowWhiteboard)
  fun showWhiteBoardView(show: Boolean) {
    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "show white board view: $show")
    }
    val activity = context.asActivity() as InMeetingActivity
    activity.setWhiteboardViewVisibility(if (show) View.VISIBLE else View.GONE)
    inMeetingController.setFloatingMicSuppressed(show)
  }

  @VMProperty(name = ToolbarVm_kShowCooperationToolBar)
  fun showCooperationView(show: Boolean) {
    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "show cooperation view: $show")
    }
    val activity = context.asActivity() as InMeetingActivity
    activity.setCooperationViewVisibility(if (show) View.VISIBLE else View.GONE)
    inMeetingController.setFloatingMicSuppressed(show)
  }

  @VMProperty(name = ToolbarVm_kPermissionInfo)
  fun showPermissionRequest(params: Variant.Map) {
    val title = params.getString("guide_title")
    val message = params.getString("guide_text")
    val rationale = params.getString("rationale_text")
    val confirmBtnText = params.getString("confirm_button_text")
    val cancelBtnText = params.getString("cancel_button_text")
    this@InMeetingToolbarView.baseActivity.requestPermission(SimplePermissionHandlerImpl(
        title,
        message,
        rationale,
        confirmBtnText,
        cancelBtnText,
        "android.permission-group.CAMERA",
        object : BaseActivity.PermissionCallback {
          override fun onGranted(permission: String) {
            WeMeetLog.i("Log", "permission granted")
            viewModel.handle(Toolbar_kActionRouterUserBeauty)
          }

          override fun onDenied(permission: String, ifAskAgain: Boolean) {
            WeMeetLog.i("Log", "permission denied")
          }
        }))
  }

    private fun showHangupActionSheet(params: Variant.Map) {
        // One button per entry of "items", red when "destructive" is true. Every button listener
        // and the dismiss listener share the same gotoBg reference and state object.
        ActionSheetHolder.get(this)?.run {
            val state = HangupSheetState(this@InMeetingToolbarView, params)

            val items = params["items"].asList()

            // A reference cell, so a button listener's write can be seen by the dismiss listener
            // built below.
            val gotoBg = Ref.BooleanRef()
            gotoBg.element = false

            for (i in 0 until items.sizeDeprecated()) {
                // Each item is copied, so every listener keeps its own snapshot of its entry.
                val item = items[i].asMap().copy()

                addButton(
                        item.getString("title"),
                        0,
                        if (item.getBoolean("destructive")) ActionSheetInterface.BTN_STYLE_RED else ActionSheetInterface.BTN_STYLE_DEFAULT,
                        0,
                        HangupButtonClickListener(gotoBg, state, item, this@InMeetingToolbarView, params)
                )
            }

            setOnButtonClickListener(HangupSheetButtonListener(this))

            setOnDialogDismissListener(HangupDialogDismissListener(gotoBg, state))

            setMainTitle(params.getString("title"))

            addCancelButton(R.string.wm_cancel)

            showAnimated()
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        // The EventBus subscription follows the view model. Subscribers only run while viewModel
        // is available for their handle calls.
        super<MVVMView>.onViewModelAttached(vm)
        EventBus.getDefault().register(this)
    }

    override fun onViewModelDetached() {
        super<MVVMView>.onViewModelDetached()
        // Unregistering on detach stops events from reaching a view with no view model.
        EventBus.getDefault().unregister(this)
    }

    fun copyLogFile() {

    }

    /**
     * Asks the view model to stop sharing, telling it whether the request came from the floating
     * window. The floating window is stopped even when no view model is attached.
     */
    fun closeSelfScreenShare(fromFloating: Boolean) {
      WeMeetLog.i("Log", "close screenShare fromFloating:$fromFloating")
      if (isViewModelAttached) {
          viewModel.handle(Toolbar_kActionPushScreenShare,
              Variant.ofMap(
                  "enable" to false,
                  "floating" to fromFloating
              ))
      } else {
          WeMeetLog.i("Log", "no view model attached InmeetingToolbar")
      }
      InMeetingForegroundService.stopFloatingWindow()
      }

  private fun requestCapturePermission() {
    // Does nothing without capture support. Otherwise it sets temp-pause to true and starts the
    // system capture dialog, whose result returns to InMeetingActivity under request code 10002.
    if (isShowScreenShareBtn()) {
      viewModel.handle(Toolbar_kActionSetIsTempPause, Variant.ofBoolean(true))
      val mpm = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

      val intent: Intent = mpm.createScreenCaptureIntent()
      (context as InMeetingActivity).startActivityForResult(intent, 10002)
    }
  }

  private fun isShowScreenShareBtn(): Boolean {
    // True only when the system capture-permission activity resolves on API 21 or later. It
    // queries the package manager on every call, and is called on most share and docs paths.
    var isNecessaryActivityExist = false
    val testIntent = Intent()
    testIntent.setClassName(PACKAGE_NAME_SYSTEM_UI, RECORD_SCREEN_PERMISSION_ACTIVITY)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (context.packageManager.resolveActivity(testIntent, 0) != null) {
        isNecessaryActivityExist = true
      }
    }
    if (!isNecessaryActivityExist) {
      WeMeetLog.i("Log", "replace show screen share btn to docs btn,sysVersion:${Build.VERSION.SDK_INT}")
    }
    return isNecessaryActivityExist
  }

  /**
   * Sticky, so an exit click posted before the view model attached is delivered as soon as this
   * class registers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onExitMeetingEvent(event: ClickBtnExitMeetingEvent) {
    WeMeetLog.i("Log", event.toString())
    viewModel.handle(Toolbar_kActionExitMeeting)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCloseSelfScreenShareEvent(event: CloseSelfScreenShareEvent) {
    WeMeetLog.i("Log", event.toString())
    // A close request from the event bus counts as coming from the floating window.
    closeSelfScreenShare(true)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onStartRoomsScreenShareEvent(event: StartRoomsScreenShare) {
    WeMeetLog.i("Log", event.toString())
    // A rooms screen-share request takes the same capture path as the share button's screen-share
    // choice.
    requestCapturePermission()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCloudRecordLeaveImmersiveMode(event: CloudRecordLeaveImmersiveEvent) {
    WeMeetLog.i("Log", event.toString())
    leaveImmersiveMode()
  }

  //屏幕翻转的时候触发
  override fun onConfigurationChanged(newConfig: Configuration?) {
    // Any open bubble is dropped on a configuration change, and the sheet's list is rebuilt.
    super.onConfigurationChanged(newConfig)
    dismissPopupWindows()
    updateMoreActionSheet()
  }

  fun dismissPopupWindows() {
    // Nulling after dismiss keeps the slot empty even if the dismiss listener did not run.
    mArrowTipsBubble?.dismiss()
    mArrowTipsBubble = null
  }

  fun dismissSweetSheet() {
    mSweetSheet?.dismiss()
  }

  /**
   * Only activity states 2 and 3 allow bubbles to be shown. Its JVM name keeps it apart from
   * View.isVisibleToUser().
   */
  @get:JvmName("isToolbarVisibleToUser")
  private val isVisibleToUser: Boolean
    get() = (context.asActivity() as BaseActivity).activityState.let {
      // Paused counts as visible, so bubbles can still appear while the activity is partly
      // covered.
      it == BaseActivity.ACTIVITY_STATE_ONPAUSE || it == BaseActivity.ACTIVITY_STATE_ONRESUME
    }

  private fun updateBtnInMeetingInvite() {
    // Only ever makes invite visible; nothing here hides it again when docs come back.
    if (!isShowScreenShareBtn() && mHideTencentDocs) {
      findViewById<Button>(R.id.btnInMeetingInvite).visibility = View.VISIBLE
    }
  }

  private fun updateBtnInMeetingSharedWindowOrDocs() {
    // Applies only when the button is the docs button: it hides with mHideTencentDocs and shows
    // otherwise.
    if (!isShowScreenShareBtn()) {
      if (mHideTencentDocs) {
        findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).visibility = View.GONE
      } else {
        findViewById<Button>(R.id.btnInMeetingSharedWindowOrDocs).visibility = View.VISIBLE
      }
    }
  }

  fun leaveImmersiveMode() {
    // Asks the view model to leave immersive mode; the panels come back through the
    // ToolbarVm_kImmersiveMode handler.
    viewModel.handle(Toolbar_kActionRequestLeaveImmersiveMode)
  }

  fun enterImmersiveMode() {
    // Asks the view model to enter immersive mode; the panels are hidden by the same property
    // handler.
    viewModel.handle(Toolbar_kActionRequestEnterImmersiveMode)
  }

  companion object {
      private const val TAG: String = "InMeetingToolbarView"
      /**
       * The package and activity name isShowScreenShareBtn resolves to decide between the share
       * and docs buttons.
       */
      private const val PACKAGE_NAME_SYSTEM_UI: String = "com.android.systemui"
      private const val RECORD_SCREEN_PERMISSION_ACTIVITY: String = ("com.android.systemui.media.MediaProjectionPermissionActivity")
      private const val IM_MSG_AUTO_DISMISS_TIMEOUT: Long = 5000
      private const val SELECT_PHOTOS: Int = 1024

      private const val ACTION_JMPTO_NONE: Int = 0
      private const val ACTION_JMPTO_VIRTUAL_BG: Int = 1
  }

}
