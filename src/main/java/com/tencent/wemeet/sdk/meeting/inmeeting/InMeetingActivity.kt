/*
 * Hosts the in-meeting screen: it finds its child views by id and passes user and system events to
 * them and to the view models behind them. Lifecycle callbacks come in pairs that must stay
 * matched: EventBus and the phone-call listener register in onCreate and unregister in onDestroy,
 * the keyboard listener runs from onStart to onStop, and keep-screen-on and the record window
 * follow onResume and onPause. Screen sharing goes through onActivityResult: a capture grant is
 * stored, overlay permission is checked or requested, then startCapture pushes the share and hands
 * the grant to the capture device. The quick-reply input is opened by beginSendBullet and closed
 * by endSendBullet, and the mQuickReplyBullet flag links it to keyboard height changes and the
 * chrome show/hide animation.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tencent.av.utils.PhoneStatusTools
import com.tencent.avlab.sdk.Xcast
import com.tencent.wemeet.app.qapm.QAPMController
import com.tencent.wemeet.ktextensions.addSoftInputKeyboardListener
import com.tencent.wemeet.ktextensions.contentViewInvisibleHeight
import com.tencent.wemeet.ktextensions.removeSoftInputKeyboardListener
import com.tencent.wemeet.sdk.AppInitializer
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.WemeetSession
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.app.ApplicationPausedEvent
import com.tencent.wemeet.sdk.app.ApplicationResumedEvent
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionSetTempPauseState
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Application_kActionUpdatePhoneCall
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.toolbar_screen_share.WRViewModel.Action_ToolbarScreenShare_kMapCancelShareInRooms
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Toolbar_kActionPushScreenShare
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.ActivityStackManager
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.GLWaterMarkVideoView
import com.tencent.wemeet.sdk.base.widget.PageIndicatorView
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity
import com.tencent.wemeet.sdk.event.ClickBtnExitMeetingEvent
import com.tencent.wemeet.sdk.event.UserListPrivateChatEvent
import com.tencent.wemeet.sdk.event.XcastTipsVisibleChangeEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingBulletControlView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingToolbarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingTopPanel
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InRoomsMeetingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SelectUserNameView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.AnimationElement
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.FloatingMicFrame
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.InMeetingAudiosView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.video.InMeetingVideosRecyclerView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard.InMeetingCooperationView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard.InMeetingWhiteBoardView
import com.tencent.wemeet.sdk.traffic.TrafficManager
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.xcast.GLSingleVideoView
import com.tencent.xcast.GLViewHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

@WemeetModule(
    name = "app"
)
/**
 * Also acts as an (Int) -> Unit so onStart can pass itself to addSoftInputKeyboardListener; each
 * keyboard height change then reaches invoke.
 */
class InMeetingActivity(override val layoutId: Int = R.layout.wm_activity_in_meeting) : BaseActivity(),
    InMeetingController, (Int) -> Unit {

    // 窗口是否获得焦点
    var isFocused = true

    /**
     * 软键盘显示的时候底边距
     */
    val inputPaddingBottomForVerticalAndKeyboardShow = DisplayUtil.dp2FixPx(8F)

    /**
     * 横屏的时候底边距
     */
    val inputPaddingBottomForHorizontal = DisplayUtil.dp2FixPx(5f)
    // 是否已获得浮窗权限
    var mIsFloatingWindowAuthorized = false
        /**
         * Only the overlay-permission flow in this class writes it, after checking
         * Settings.canDrawOverlays or on pre-M devices.
         */
        private set
    /**
     * Kept before super.onCreate runs, so it already holds the bundle while the base class sets
     * the activity up.
     */
    var mSavedInstanceState: Bundle? = null

    // 发送消息的点击回调
    lateinit var msgSenderClickListener: (view: View, msgBodyItem: Variant.Map) -> Unit
    /**
     * Written to and read back from the saved-instance bundle under "State". The animation
     * callback reads it so the status bar stays visible in the waiting room.
     */
    var mMeetingCurrentState = STATE_JOINING

    // 底部消息输入框是否显示标示
    private var mQuickReplyBullet = false

    // 会中动画控件控制类
    val animationManager: MeetingAnimationManager by lazy {
        // Lazy because createAnimationManager looks up views by id, so the first access must come
        // after the layout is in place.
        createAnimationManager()
    }

    /**
     * 来电状态监听
     */
    private val mPhoneStateListener = PhoneStateListenerSafe(WeakReference(this))

    companion object {
        private const val SP_FIRST_REQUEST_PERMISSION_PREFIX = "first_request_permisson_of_"
        const val TAG = "InMeetingActivity"

        // EXTRA key
        const val EXTRA_IS_TO_WAITING_ROOM = "is_to_waiting_room"
        //是否需要主动join
        const val EXTRA_NEED_JOIN = "need_join"

        // 会中状态 0：加入中， 1：会议中， 2：等候室中
        const val STATE_JOINING = 0
        const val STATE_MEETING = 1
        const val STATE_WAITINGROOM = 2

        //会中退出时对应的menuDialog 退出动画的时间
        const val FRAGMENT_EXIT_ANIM = 400L

        const val TAG_SELECT_MEMBER = "inmeeting_selectmember"
        const val TAG_USERS = "inmeeting_users"
        const val TAG_CHATTING = "inmeeting_chatting"
        const val TAG_INFO = "inmeeting_info"

        // 会中房间最大的行和列
        const val MAX_LINE_LANDSCAPE = 3
        const val MAX_LINE_PORTRAIT = 5

        const val CAMERA_MIC_ON = "1"
        const val CAMERA_MIC_OFF = "0"

        enum class FromWhere(val type: String) {
            EXTERNAL_LINK("externalLink"),
            PENDING("pending"),
            PRIVATE_SDK("wemeet://page/sdk/main")
        }
    }

    /**
     * Stays null when the device lacks proximity screen-off wake locks, so every use goes through
     * a safe call.
     */
    private var mWakeLockController: WakeLockController? = null

    // 录屏和共享必须在setResultOk 后设置一次性使用
    private var mStartFloatingWindowActivity = false
    /**
     * Result code and data from the screen-capture grant (request 10002). setCaptureDataToXcast
     * passes them to the capture device as auth_result_code and auth_result_data.
     */
    private var mScreenCaptureResultCode: Int = 0
    private var mScreenCaptureResultData: Intent? = null
    /**
     * Only saved and restored here; after a restore, true together with STATE_MEETING replays
     * onMediaRoomJoined.
     */
    private var mMediaStreamInited: Boolean = false
    private var mOrientation: Int = 0


    /**
     * The height argument is ignored; padding is recomputed from contentViewInvisibleHeight and
     * the current orientation.
     */
    override fun invoke(height: Int) {
        setMarginForEditText(resources.configuration.orientation)
    }

    /**
     * 调整输入跟随
     */
    fun setMarginForEditText(orientation: Int) {
        WeMeetLog.i(
            "Log", "setMarginForEditText orientation $orientation contentViewInvisibleHeight ${
                this.contentViewInvisibleHeight
            }")
        // A positive invisible height means the keyboard covers part of the content. In landscape
        // the padding is exactly that height; in portrait it also adds
        // inputPaddingBottomForVerticalAndKeyboardShow, so a 700 px keyboard gives 700 plus that
        // fixed 8 dp value.
        if (this.contentViewInvisibleHeight > 0) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<RelativeLayout>(R.id.layoutInputWrapper).setPadding(0, 0, 0, this.contentViewInvisibleHeight)
            } else {
                findViewById<RelativeLayout>(R.id.layoutInputWrapper).setPadding(
                    0,
                    0,
                    0,
                    this.contentViewInvisibleHeight + inputPaddingBottomForVerticalAndKeyboardShow
                )
            }
        } else {
            // Keyboard gone (height 0): the quick-reply session is closed. endSendBullet only
            // restores chrome if the session was still flagged open.
            endSendBullet()
            findViewById<RelativeLayout>(R.id.layoutInputWrapper).setPadding(0, 0, 0, 0)
        }

        // Runs for both branches, so the bullet control view follows every orientation and
        // keyboard change.
        findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).updateLayoutParam(orientation)
    }

    /**
     * Forwards the new value of a boolean view-model property to disposeInMeeting; the old value
     * is not used.
     */
    val mDisposeInMeetingViewHandler: StatefulViewModel.PrimitivePropChangedHandler =
        object : StatefulViewModel.PrimitivePropChangedHandler {
            override fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive) {
                disposeInMeeting(newValue.asBoolean())
            }
        }

    fun disposeInMeeting(dispose: Boolean) {
        WeMeetLog.i("Log", "dispose = $dispose")
        // Both monitoring scenes end whichever way the meeting is disposed.
        QAPMController.endResourceScene("in_meeting")
        TrafficManager.endScene("meeting")
        if (dispose) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "finishAndClearTop")
            }
            // Full dispose: stops the foreground service and its floating window, then clears the
            // activity stack down to its root.
            InMeetingForegroundService.stop()
            InMeetingForegroundService.stopFloatingWindow()
            with(ActivityStackManager) { finishAndClearTop() }

        } else {
            // Otherwise only the activity that was started for result with request code 10003 is
            // finished, and this screen stays.
            finishActivity(10003)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        mSavedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
        // Must be balanced by the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        initWakeLockController()
        //设置xcast渲染层调试选项
        GLViewHelper.setDebugFlags(256)
        // Subscribes to call-state changes through PhoneStateListenerSafe; onDestroy ends the
        // subscription by listening again with LISTEN_NONE.
        PhoneStatusTools.listen(
            AppGlobals.application,
            mPhoneStateListener,
            android.telephony.PhoneStateListener.LISTEN_CALL_STATE
        )
        //控制发送群消息还是私聊消息的头部
        findViewById<SelectUserNameView>(R.id.privateUserName).onSendToUserNameChanged = { updatePrivateLabelName(it) }
    }

    private fun initWakeLockController() {
        // The safe cast means a missing or unexpected power service leaves mWakeLockController
        // null and skips the check silently.
        getSystemService(Context.POWER_SERVICE).run {
            (this as? PowerManager)?.run {
                if (isSupportWakeLock()) {
                    mWakeLockController = WakeLockController(this)
                } else {
                    WeMeetLog.i("Log", "is not support wake lock")
                }
            }
        }
    }

    /**
     * Needs API 21 or later and device support for PROXIMITY_SCREEN_OFF_WAKE_LOCK; both conditions
     * must hold.
     */
    private fun PowerManager.isSupportWakeLock(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)

    /**
     * Groups the top panel, page indicator, toolbar and whiteboard edit button so they show and
     * hide together. The indicator and the edit button take lambdas that read the indicator
     * descent height and the toolbar height each time they run, not when the manager is built.
     */
    private fun createAnimationManager() = MeetingAnimationManager(
        arrayOf(
            AnimationElement(findViewById<InMeetingTopPanel>(R.id.rlInMeetingTop), 0, true),
            AnimationElement(
                findViewById<PageIndicatorView>(R.id.pageCircleIndicator),
                1,
                false
            ) { findViewById<InMeetingView>(R.id.inMeetingRootView).getPageIndicatorDescentHeight() },
            AnimationElement(findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar), 1, true),
            AnimationElement(
                findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard).findViewById<Button>(R.id.btnWhiteBoardEdit),
                1, false
            ) { findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).height })).apply {
        // Keeps the status bar in step with the chrome: it is shown with light styling as soon as
        // a show animation starts.
        addCallback(object : MeetingAnimationManager.Callback {
            override fun onAnimationStart(animation: MeetingAnimationManager) {
                if (animation.animationState == MeetingAnimationManager.STATE_SHOWING) {
                    BarUtil.setStatusBarLight(this@InMeetingActivity, true)
                    BarUtil.setStatusBarVisibility(this@InMeetingActivity, true)
                }
            }

            override fun onAnimationEnd(animation: MeetingAnimationManager) {
                // When a hide finishes and the whiteboard is on screen, only the bar's light
                // styling is turned off and its visibility is left unchanged.
                if (animation.animationState == MeetingAnimationManager.STATE_HIDDEN) {
                    if (findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard).isShown) {
                        BarUtil.setStatusBarLight(this@InMeetingActivity, false)
                    } else {
                        // The bar stays visible in the waiting room, while the bonus pay activity
                        // is on top, or while quick-reply input is open. Otherwise it is hidden,
                        // but only if the window has focus.
                        when {
                            (mMeetingCurrentState == STATE_WAITINGROOM) ->
                                BarUtil.setStatusBarVisibility(this@InMeetingActivity, true)
                            (AppGlobals.currentActivity is BonusPayActivity) ->
                                BarUtil.setStatusBarVisibility(this@InMeetingActivity, true)
                            mQuickReplyBullet -> BarUtil.setStatusBarVisibility(this@InMeetingActivity, true)
                            else -> if (isFocused) {
                                BarUtil.setStatusBarVisibility(this@InMeetingActivity, false)
                            }
                        }
                    }
                } else {
                    // Any end state other than hidden leaves the status bar visible.
                    BarUtil.setStatusBarVisibility(this@InMeetingActivity, true)
                }
            }
        })

        // The video list is notified of the same animation events as the status-bar callback.
        addCallback(findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", intent.toString())
        }
        // Extras are handled in two independent steps: the child_view_page value picks a panel,
        // then any meetingItem extra may start a join.
        if (null != intent) {
            if (intent.extras?.getString("child_view_page") == "chatting") {
                // When chat is opened from the member list, the member sheet is dismissed first
                // and the back listener reverses the switch: it closes chat and reopens members.
                if (intent.getBooleanExtra("enable_back_to_meeting_member", false)) {
                    //从成员列表进入聊天面板，返回时回到成员列表
                    findViewById<InMeetingView>(R.id.inMeetingRootView).dismissMeetingMemberBottomSheetForSwitch()
                    jump2ChattingPanelWithBackListener(object : IBackListener {
                        override fun onBack() {
                            findViewById<InMeetingView>(R.id.inMeetingRootView).dismissChattingBottomSheetForSwitch()
                            jump2MeetingMemberPanel()
                        }
                    })
                } else {
                    jump2ChattingPanel()
                }
                // Posted as a sticky event, so a subscriber that registers after this point still
                // receives the chosen private-chat user.
                intent.getParcelableExtra<Variant>("private_chat_user")?.asMap()
                    .let {
                        if (it != null) {
                            EventBus.getDefault().postSticky(UserListPrivateChatEvent(it))
                        }
                    }
            } else if (intent.extras?.getString("child_view_page") == "members") {
                jump2MeetingMemberPanel()
            }
            // A missing meetingItem or meeting_code gives "" through orEmpty, and the inline run
            // lets the return below leave onNewIntent without joining.
            intent.getParcelableExtra<Variant>("meetingItem")?.asMap()
                ?.getString("meeting_code").orEmpty()
                .run meetingCode@{
                    WeMeetLog.i("Log", "meetingCode: $this")
                    if (this.isEmpty()) {
                        return
                    }
                    // The code and formatted code are set on the root view before
                    // joinMeetingInternal runs.
                    findViewById<InMeetingView>(R.id.inMeetingRootView).meetingCode = this
                    findViewById<InMeetingView>(R.id.inMeetingRootView).formattedMeetingCode = intent.getParcelableExtra<Variant>("meetingItem")?.asMap()
                        ?.getString("formatted_meeting_code").orEmpty()
                    findViewById<InMeetingView>(R.id.inMeetingRootView).joinMeetingInternal()
                }
        }
    }


    /**
     * 跳转到聊天面板
     */
    fun jump2ChattingPanel() {
        // Same as the back-aware variant with no listener, so back from chat follows the sheet's
        // default behavior.
        jump2ChattingPanelWithBackListener(null)
    }


    /**
     * 带有返回监听的跳转到聊天
     */
    fun jump2ChattingPanelWithBackListener(backListener: IBackListener?) {
        findViewById<InMeetingView>(R.id.inMeetingRootView).showChattingBottomSheet(backListener)
    }

    /**
     * 会中成员面板
     */
    fun jump2MeetingMemberPanel() {
        findViewById<InMeetingView>(R.id.inMeetingRootView).showMeetingMemberBottomSheet()
    }

    /**
     * 跳转到会议信息面板
     */
    fun jump2MeetingInfoPanel() {
        findViewById<InMeetingView>(R.id.inMeetingRootView).showMeetingInfoBottomSheet()
    }

    /**
     * 会议内成员选择
     */
    fun jump2MeetingPrivateChatSelectMemberPanel(listener: ISelectPrivateMemberListener) {
        findViewById<InMeetingView>(R.id.inMeetingRootView).showSelectMemberSheet(listener)
    }

    /**
     * These keys must match the ones read in onRestoreInstanceState; renaming one on only one side
     * silently drops that value on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存数据
        outState.putBoolean("mediaStreamInited", mMediaStreamInited)
        //保存tip窗口
        outState.putBoolean("tipsEnable", findViewById<TextView>(R.id.qualityTipsView).isShown)
        //保存当前状态
        outState.putInt("State", mMeetingCurrentState)
        //会议码
        outState.putString("meeting_code", findViewById<InMeetingView>(R.id.inMeetingRootView).meetingCode)
        //浮窗权限
        outState.putBoolean("startFloatingWindowActivity", mStartFloatingWindowActivity)
        //录制授权码
        outState.putInt("screenCaptureResultCode", mScreenCaptureResultCode)
        // The capture grant Intent is Parcelable, so a pending screen share keeps its grant across
        // activity recreation.
        outState.putParcelable("screenCaptureResultData", mScreenCaptureResultData)
        WeMeetLog.i("Log", "save meeting code: ${findViewById<InMeetingView>(R.id.inMeetingRootView).meetingCode}")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If shared app state is not loaded, nothing is restored and every field keeps its
        // default: STATE_JOINING, false, 0 and null.
        if (!WemeetSession.appCommonLoaded) {
            return
        }
        //恢复数据
        mMediaStreamInited = savedInstanceState.getBoolean("mediaStreamInited")
        //恢复当前状态
        mMeetingCurrentState = savedInstanceState.getInt("State")
        // Media-join UI is replayed only when the saved state was in-meeting and media had been
        // initialized; a restored joining or waiting-room state skips it.
        if (STATE_MEETING == mMeetingCurrentState && mMediaStreamInited) {
            findViewById<InMeetingView>(R.id.inMeetingRootView).onMediaRoomJoined()
        }
        //恢复tip窗口
        onQualityTipsViewVisibleChange(savedInstanceState.getBoolean("tipsEnable"))
        //恢复悬浮窗权限
        mStartFloatingWindowActivity =
            savedInstanceState.getBoolean("startFloatingWindowActivity", false)
        //恢复录制授权码
        mScreenCaptureResultCode = savedInstanceState.getInt("screenCaptureResultCode")
        mScreenCaptureResultData =
            savedInstanceState.getParcelable<Intent>("screenCaptureResultData")
    }

    /**
     * With no argument the default toggles the view: a visible view is hidden and a hidden one is
     * shown.
     */
    private fun onQualityTipsViewVisibleChange(
        visible: Boolean = !findViewById<TextView>(R.id.qualityTipsView).isShown
    ) {
        findViewById<TextView>(R.id.qualityTipsView).run {
            visibility = if (visible) View.VISIBLE else View.GONE
            // The text scrolls only while shown, and the movement method is cleared when it is
            // hidden.
            movementMethod = if (visible) {
                ScrollingMovementMethod()
            } else {
                null
            }
            // The new visibility is also reported to the root view model so it can track the tips
            // state.
            this@InMeetingActivity.findViewById<InMeetingView>(R.id.inMeetingRootView).viewModel.handle(
                3,
                Variant.ofBoolean(visible)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        mWakeLockController?.onResume()
        // Paired with clearFlags in onPause, so the screen stays on only while this activity is in
        // the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers).onResume()
        // Re-syncs call status on resume with fromListener false, so sync_remote is sent as false.
        updatePhoneCall(0, false)
        // The record window is hidden while this screen is showing and shown again in onPause.
        InMeetingForegroundService.hideRecordWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppResumed(changed: ApplicationResumedEvent) {
        // Driven by application-wide foreground and background events on the main thread rather
        // than this activity's own lifecycle, so GL rendering pauses only when the whole app goes
        // to the background.
        GLSingleVideoView.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppPause(changed: ApplicationPausedEvent) {
        GLSingleVideoView.onPause()
    }

    override fun onPause() {
        super.onPause()
        mWakeLockController?.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        InMeetingForegroundService.showRecordWindow()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so keyboard height changes reach invoke
        // only while the activity is visible.
        addSoftInputKeyboardListener(this)
    }

    override fun onStop() {
        super.onStop()
        findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers)?.onStop()
        removeSoftInputKeyboardListener(this)
        // Clears the temporary pause state each time the activity stops.
        AppInitializer.applicationVm
            .handle(Application_kActionSetTempPauseState, Variant.ofBoolean(false))
    }

    override fun onDestroy() {
        // Audio and whiteboard teardown runs only when activityState is positive; the video list,
        // self screen share and the remaining cleanup always run.
        if (activityState > 0) {
            findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers)?.onDestroy()
            findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard)?.onDestroy()
        }
        findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView)?.onDestroy()
        // Closes this user's own screen share while the activity is destroyed.
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar)?.closeSelfScreenShare(false)
        EventBus.getDefault().unregister(this)
        //释放 WakeLockController
        mWakeLockController?.onDestroy()
        PhoneStatusTools.listen(
            AppGlobals.application,
            mPhoneStateListener,
            android.telephony.PhoneStateListener.LISTEN_NONE
        )
        // super.onDestroy is called last, after all listeners and subscriptions are released.
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "mOrientation = $mOrientation orientation = ${newConfig.orientation}")
        }
        // Each dependent view receives a landscape flag taken from the new configuration, and the
        // waiting-room view gets the whole configuration.
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar)?.onScreenOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        findViewById<InMeetingView>(R.id.inMeetingRootView)?.adjustSendLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        findViewById<InMeetingView>(R.id.inMeetingRootView)?.adjustRowsAndColumnsForSendInput()
        findViewById<WaitingRoomNotificationView>(R.id.waitingRoomNtfView)?.initWithConfiguration(newConfig)
        
        // 横屏时调整选择用户视图高度
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<InMeetingView>(R.id.inMeetingRootView)?.adjustSelectUserViewHeight()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Overlay-settings result. It is acted on only when this class launched that screen, and
        // the flag is cleared so the result is used once.
        if (requestCode == 10001 && mStartFloatingWindowActivity) {
            mStartFloatingWindowActivity = false
            //Android6.0以上已开启录制权限，检查浮窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Capture starts whether or not overlay permission was granted; the outcome is
                // only logged and recorded in mIsFloatingWindowAuthorized.
                mIsFloatingWindowAuthorized = Settings.canDrawOverlays(this).also { isOpen ->
                    if (isOpen) {
                        WeMeetLog.i("Log", "floatingWindow permission authorized")
                    } else {
                        WeMeetLog.i("Log", "floatingWindow permission denied by user")
                    }
                }
                startCapture()
            }
        } else if (requestCode == 10002) {
            WeMeetLog.i("Log", "request screen capture permission result:$resultCode")
            if (resultCode == Activity.RESULT_OK) {
                mScreenCaptureResultCode = resultCode
                mScreenCaptureResultData = data
                requestFloatingWindowPermission()
            } else {
                findViewById<InRoomsMeetingView>(R.id.screenShareInitInRooms).viewModel
                    .handle(Action_ToolbarScreenShare_kMapCancelShareInRooms)

            }
            mBaseHandler.post(OnActivityResultRunnable())
        }

    }

    private inner class OnActivityResultRunnable : Runnable {
        override fun run() {

        }
    }

    /**
     * Visibility is read back after setting it, and only an actual GONE hides the whiteboard
     * content.
     */
    fun setWhiteboardViewVisibility(visibility: Int) {
        findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard).visibility = visibility
        if (findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard).visibility == View.GONE) {
            findViewById<InMeetingWhiteBoardView>(R.id.rlInmeetingWhiteBoard).hideWbView()
        }
    }

    /**
     * The bullet control view gets the same visibility value. GONE tears the cooperation view down
     * with onDestroy, so showing it again later relies on it setting itself up again.
     */
    fun setCooperationViewVisibility(visibility: Int) {
        findViewById<InMeetingCooperationView>(R.id.rlInmeetingCooperation).visibility = visibility
        findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).updateInVisible(visibility)
        if (findViewById<InMeetingCooperationView>(R.id.rlInmeetingCooperation).visibility == View.GONE) {
            findViewById<InMeetingCooperationView>(R.id.rlInmeetingCooperation).onDestroy()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission result, whatever its request code, makes the video list re-check
        // permissions.
        findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).onPermissionChanged()
    }


    /**
     * Last step of the capture-grant flow. If overlays are already allowed or the device is older
     * than API 23, capture starts at once; otherwise the settings screen opens and the 10001
     * result continues the flow.
     */
    private fun requestFloatingWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(applicationContext)) {
                try {
                    val uri = Uri.parse("package:${applicationContext.packageName}")
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        uri
                    )
                    // The flag is set only after startActivityForResult returns normally. If
                    // launching fails, the exception is logged, the flag stays false and capture
                    // never starts.
                    startActivityForResult(intent, 10001)
                    mStartFloatingWindowActivity = true
                } catch (e: Exception) {
                    WeMeetLog.e("Log", "Exception:$e")
                }
            } else {
                WeMeetLog.i("Log", "floatingWindow permission authorized")
                mIsFloatingWindowAuthorized = true
                startCapture()
            }

        } else {
            //6.0以下默认有浮窗权限
            WeMeetLog.i("Log", "android buildNo <6.0, default has floatingWindow permission")
            mIsFloatingWindowAuthorized = true
            startCapture()
        }

    }


    /**
     * Pushes screen share as enabled and not floating, then passes the stored grant to the capture
     * device. Both steps run on every call.
     */
    private fun startCapture() {
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).viewModel.handle(
            Toolbar_kActionPushScreenShare,
            Variant.ofMap("enable" to true, "floating" to false)
        )
        setCaptureDataToXcast()
    }

    private fun setCaptureDataToXcast() {
        val captureName = Xcast.getProperty("device.screen-capture")
        // The screen-capture property lists capture device names. With none listed there is
        // nowhere to send the grant, so a fault is logged and the method returns.
        if (captureName.size() < 1) {
            WeMeetLog.fault("Log", "XCast capture size(${captureName.size()}) error!")
            return
        }
        // Read-modify-write on the first listed device: its settings object is fetched, both grant
        // fields are added, and the object is written back under the same key. A non-zero result
        // is logged as an error.
        Xcast.getProperty(String.format("device.screen-capture.%s.setting", captureName.strAt(0))).run {
            set("auth_result_code", mScreenCaptureResultCode)
            set("auth_result_data", mScreenCaptureResultData)
            val setPropertyError = Xcast.setProperty(
                String.format("device.screen-capture.%s.setting", captureName.strAt(0)),
                this
            )
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "XCast set capture property result: $setPropertyError")
            }
            if (setPropertyError != 0) {
                WeMeetLog.e("Log", "XCast set capture property error message: ${Xcast.errMsg()}")
            }
        }
    }

    private fun updatePhoneCall(
        state: Int,
        fromListener: Boolean
    ) {
        // Does nothing until shared app state is loaded.
        if (!isAppCommonLoaded()) {
            return
        }
        val map = Variant.ofMap()
        // The calling flag comes from PhoneStatusTools, not from the state argument; state only
        // affects sync_remote.
        val calling = PhoneStatusTools.isCalling(AppGlobals.application)
        WeMeetLog.i("Log", "calling $calling, state $state, from listener $fromListener")
        map.set("calling", calling)
        // sync_remote is true only for listener updates other than RINGING. For example, a
        // listener update with IDLE gives true, RINGING gives false, and the onResume call always
        // gives false.
        map.set("sync_remote",
            fromListener && state != TelephonyManager.CALL_STATE_RINGING)
        AppInitializer.applicationVm
            .handle(Application_kActionUpdatePhoneCall, map)
    }

    /**
     * super is not called, so back never finishes the activity directly; it posts the exit-meeting
     * event and hides the input row.
     */
    override fun onBackPressed() {
        WeMeetLog.i("Log", "")
        EventBus.getDefault().post(ClickBtnExitMeetingEvent)
        findViewById<RelativeLayout>(R.id.layoutInput).visibility = View.GONE
    }

    override fun isStatusBarTransparent() = true

    override fun isStatusBarWhiteColor() = false
    override fun isStatusBarWhiteText() = true
    /**
     * A long press on the quality tips hides them and consumes the event; any other view returns
     * false.
     */
    override fun onLongClick(v: View): Boolean {
        return when (v.id) {
            R.id.qualityTipsView -> {
                findViewById<TextView>(R.id.qualityTipsView).visibility = View.GONE
                true
            }
            else -> false
        }
    }

    /**
     * Sticky, so the last posted event is delivered as soon as the activity registers. Each
     * delivery toggles the tips view instead of setting an explicit state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onXcastTipsVisibleChangeEvent(xcastTipsVisibleChangeEvent: XcastTipsVisibleChangeEvent) {
        onQualityTipsViewVisibleChange()
    }

    fun onStickEarModeChange(isOpenStickEarMode: Boolean) {
        // Forwarded only when a wake-lock controller exists; on devices without proximity wake
        // locks it does nothing.
        mWakeLockController?.onStickEarModeChange(isOpenStickEarMode)
    }

    override fun setFloatingMicSuppressed(value: Boolean) {
        findViewById<FloatingMicFrame>(R.id.floatingMicFrame).setSuppressed(value)
    }

    //显示底部消息输入框
    fun showMsgInputLayout(isFromFragment: Boolean = false) {
        // Setting the selection to the text length puts the cursor after any draft text left from
        // before.
        beginSendBullet(isFromFragment)
        //光标移到文本末尾
        findViewById<EditText>(R.id.etMeetingMessage).run {
            setSelection(findViewById<EditText>(R.id.etMeetingMessage).text.toString().length)
            // The IME send action repeats what sendChatMessage does, but passes the editor view to
            // the listener. Returning false leaves the key event to default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    this@InMeetingActivity.findViewById<RelativeLayout>(R.id.layout_msg_to).layoutParams.height =
                        resources.getDimensionPixelOffset(R.dimen.wm_inmeeting_quick_reply_input_height)
                    val body = Variant.newMap()
                    body.set("msg_text", findViewById<EditText>(R.id.etMeetingMessage).text.toString())
                    msgSenderClickListener(v, body)

                    findViewById<EditText>(R.id.etMeetingMessage).setText("")
                    endSendBullet()
                }
                false
            }
        }
        // The flag is cleared before the keyboard is hidden, so the resulting zero-height callback
        // reaches endSendBullet with the flag false and leaves the input row, toolbar and
        // animation state as they are.
        findViewById<SelectUserNameView>(R.id.privateUserName).setOnClickListener {
            // 选择私聊对象时收起键盘
            mQuickReplyBullet = false
            KeyboardUtil.hideSoftInput(findViewById<EditText>(R.id.etMeetingMessage))
        }
        // The send button and the IME send action share the same steps through sendChatMessage.
        findViewById<Button>(R.id.btnSend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendChatMessage()
            }
        })
    }

    /**
     * Resets the recipient row height, sends the current text as msg_text, empties the field and
     * closes the quick-reply session.
     */
    fun sendChatMessage() {
        findViewById<RelativeLayout>(R.id.layout_msg_to).layoutParams.height =
            resources.getDimensionPixelOffset(R.dimen.wm_inmeeting_quick_reply_input_height)
        val body = Variant.newMap()
        body.set("msg_text", findViewById<EditText>(R.id.etMeetingMessage).text.toString())
        msgSenderClickListener(findViewById<EditText>(R.id.etMeetingMessage), body)
        findViewById<EditText>(R.id.etMeetingMessage).setText("")
        endSendBullet()
    }

    /**
     * The flag is set at once, but focus, keyboard and input row wait 400 ms (FRAGMENT_EXIT_ANIM)
     * when opened from a fragment, so a closing menu dialog can finish its exit animation first.
     * Otherwise the delay is 0.
     */
    fun beginSendBullet(isFromFragment: Boolean = false) {
        mQuickReplyBullet = true
        findViewById<EditText>(R.id.etMeetingMessage).postDelayed(object : Runnable {
            override fun run() {
                findViewById<EditText>(R.id.etMeetingMessage).requestFocus()
                KeyboardUtil.showSoftInput(findViewById<EditText>(R.id.etMeetingMessage))
                findViewById<RelativeLayout>(R.id.layoutInput).visibility = View.VISIBLE
            }
        }, if (isFromFragment) {
            FRAGMENT_EXIT_ANIM
        } else {
            0L
        })
        // Hides the animated chrome and puts the toolbar in immersive mode while typing;
        // endSendBullet reverses both.
        animationManager.setShown(false)
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).enterImmersiveMode()
    }

    fun endSendBullet() {
        // Restores the chrome only if a session is open, so repeated calls, such as those from
        // keyboard height changes, are harmless. The flag always ends up false.
        if (mQuickReplyBullet) {
            findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).leaveImmersiveMode()
            animationManager.setShown(true)
            KeyboardUtil.hideSoftInput(findViewById<EditText>(R.id.etMeetingMessage))
            findViewById<RelativeLayout>(R.id.layoutInput).visibility = View.GONE
        }
        mQuickReplyBullet = false
    }

    /**
     * 更新私聊对象名称
     */
    fun updatePrivateLabelName(
        strNickName: String
    ) {

        findViewById<SelectUserNameView>(R.id.privateUserName)
            .setText(strNickName)
        // The detail line is hidden only when the label equals the default private-chat name
        // string; any other recipient name shows it.
        if (strNickName == getString(R.string.wm_meeting_chat_private_name)) {
            findViewById<TextView>(R.id.privateUserDetail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.privateUserDetail).visibility = View.VISIBLE
        }
    }

    // 通过弱引用持有 Activity，避免监听器导致泄漏
    @WemeetModule(
        name = "app"
    )
    private class PhoneStateListenerSafe constructor(
        private val wef: WeakReference<InMeetingActivity>
    ) : PhoneStateListener() {
        /**
         * If the activity has already been collected, the update is dropped; super is still
         * called.
         */
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            wef.get()?.updatePhoneCall(state, true)
            super.onCallStateChanged(state, phoneNumber)
        }
    }

    fun saveVideoBitmap() {
        // Returns without doing anything when the watermark view has no bitmap; the file name is
        // the current time in milliseconds.
        val bm = findViewById<GLWaterMarkVideoView>(R.id.inMeetingWatermarkVideoView).getBitmap() ?: return
        val fileName = System.currentTimeMillis().toString()
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            WeMeetLog.e("Log", "saveVideoBitmap error ${throwable.message}")
        }) {

        }.invokeOnCompletion { bm.recycle() }
    }
}
