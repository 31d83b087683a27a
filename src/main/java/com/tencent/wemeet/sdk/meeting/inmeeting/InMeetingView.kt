/*
 * Hosts the in-meeting screen as a RelativeLayout bound to a stateful view model, turning
 * view-model state and property updates into changes of its child panels, dialogs and bottom
 * sheets. Attachment runs in a fixed order: EventBus registration, then initView reads the meeting
 * code from the launching intent or saved state, then initViewWithViewModel either leaves for the
 * startup page or starts the foreground service and joins. States 2, 3, 8 and 9 from onStateChange
 * drive the join-success, error, media-room and waiting-room paths. The media-room path sets
 * mMediaStreamInited, which gates each call to updateLayoutType. Bottom sheets live in the host
 * activity's fragment manager under fixed tags and keep the toolbar immersive while open;
 * detaching clears their dismiss listeners and unregisters from EventBus.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.tencent.wemeet.app.qapm.QAPMController
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.startForegroundServiceSafely
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.in_meeting_base.WRViewModel.Prop_InMeetingBase_kIntegerLayoutType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.stick_ear_mode.WRViewModel.Prop_StickEarMode_StickEarEnableFields_kBooleanStickEarDataIsOpenMode
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.stick_ear_mode.WRViewModel.Prop_StickEarMode_kMapStickEarEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinVm_kBooleanNeedBindWechat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.PageIndicatorView
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetFragment
import com.tencent.wemeet.sdk.base.widget.dialog.InMeetingInputParamsDialog
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.event.CloudRecordTouchOutsideEvent
import com.tencent.wemeet.sdk.event.InMeetingEmptyAreaClickEvent
import com.tencent.wemeet.sdk.event.MeetingBulletTouchOutsideEvent
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.dialog.CloudCapacityWarningDialog
import com.tencent.wemeet.sdk.meeting.inmeeting.dialog.ISelectListener
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingBulletControlView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingTipPanel
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingTipsView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingToolbarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingTopPanel
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SelectMemberFragment
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.FloatingMicFrame
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.InMeetingAudiosView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.video.InMeetingVideosRecyclerView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.video.SensorOrientationController
import com.tencent.wemeet.sdk.meeting.premeeting.join.view.JoinPwdInputDialog
import com.tencent.wemeet.sdk.meeting.premeeting.login.viewmodel.AvatarViewModel
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.BindWeChatView
import com.tencent.wemeet.sdk.meeting.waitingroom.WaitingRoomView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.traffic.TrafficManager
import com.tencent.wemeet.sdk.traffic.TrafficScene
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.CleanupGuideUtil
import com.tencent.wemeet.sdk.util.ColorUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.GaussianBlur
import com.tencent.wemeet.sdk.util.ImageUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会中界面
 */
@WemeetModule(name="app") class InMeetingView : RelativeLayout, MVVMView<StatefulViewModel>,
    View.OnLongClickListener {
    /**
     * Filled by initView from the "meeting_code" entry of the intent or saved state. An empty
     * value makes initViewWithViewModel abandon the meeting. The default and private-SDK join
     * requests and the input-params dialog send this value to the view model.
     */
    var meetingCode: String = ""
    /**
     * Read only from the "meetingItem" map or the saved state, with no fallback to plain intent
     * extras, so it can be empty while meetingCode is not.
     */
    var formattedMeetingCode: String = ""

    /**
     * Built once per constructor and reused: switchPasswordDialog reconfigures its texts, buttons
     * and listeners on each update instead of creating a new dialog.
     */
    private val passwordDialog: JoinPwdInputDialog
    /**
     * Created in initViewWithViewModel after joinMeeting and unsubscribed in onViewModelDetached;
     * stays null when the meeting code was empty and the screen exits early.
     */
    private var mSensorOrientationController: SensorOrientationController? = null

    private var mOrientation = 0
    /**
     * Stays false until onMediaRoomJoined. While false, updateLayoutType logs and returns, so a
     * layout type that arrives earlier is only kept in mLayoutType and applied once the media room
     * is joined.
     */
    private var mMediaStreamInited = false
    /**
     * Cache for getBlurBitmap: the blurred self avatar merged with a dark layer. Stays null when
     * the avatar is missing or blurring returns null, so the next call tries again.
     */
    private var mBlurBackgroundBitmap: Bitmap? = null
    private var mIsUseVirtualBG = false
    /**
     * The join-parameters dialog currently held by this view. Replaced on each
     * showJoinMeetingInputParamsDialog, dismissed on state 2 and toggled by enableEditViewJoin,
     * which does nothing while this is null.
     */
    private var mInputDialog: InMeetingInputParamsDialog? = null
    /**
     * Remembers that onCalling put up the calling tip, so a later calling=false hides the tip
     * panel only when this view showed that text and otherwise leaves the panel, such as the
     * joining tip, alone.
     */
    private var mCallingTipsShown = false
    /**
     * Last layout type from the view model; onMediaRoomJoined re-applies it once media streams are
     * ready.
     */
    private var mLayoutType = 0
    /**
     * Last traffic scene applied. Starts at 0, so a first update of 0 counts as no change and
     * switches nothing.
     */
    private var mSceneMode = 0

    /**
     * Created in each constructor and reused by onCloudCapacityWarning, which overwrites its texts
     * and select listener on each warning.
     */
    private val mCloudCapacityDialog: CloudCapacityWarningDialog
    override val viewModelType: Int
        get() = kViewModelInMeeting

    /**
     * Each of the three constructors builds both dialogs from the given context, so the non-null
     * dialog fields exist however the view is inflated.
     */
    constructor(context: Context) : super(context) {
        mCloudCapacityDialog =
            CloudCapacityWarningDialog(
                context
            )
        passwordDialog = JoinPwdInputDialog(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mCloudCapacityDialog =
            CloudCapacityWarningDialog(
                context
            )
        passwordDialog = JoinPwdInputDialog(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mCloudCapacityDialog =
            CloudCapacityWarningDialog(
                context
            )
        passwordDialog = JoinPwdInputDialog(context)
    }

    /**
     * EventBus registration comes first, and initView must run before initViewWithViewModel
     * because the latter decides between leaving and joining from the meetingCode that initView
     * reads.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        EventBus.getDefault().register(this)
        super.onViewModelAttached(vm)
        initView()
        initViewWithViewModel()
    }

    /**
     * Each attach to a window sets a click listener throttled to 500 ms on the red packet
     * entrance. A click sends action 20 to the view model and replaces the activity transition
     * with the zoom-enter and hold animations.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "")
        }
        findViewById<ConstraintLayout>(R.id.clRedPacketPersisentEnter).setOnThrottleClickListener(500) {
            viewModel.handle(20)
            context.asActivity()?.overridePendingTransition(
                R.anim.wm_zoom_enter, R.anim.wm_hold
            )
        }
    }

    /**
     * Clearing the dismiss listeners of the four tagged sheets stops a sheet dismissed after
     * detachment from calling back into this view. The EventBus unregister pairs with the register
     * in onViewModelAttached.
     */
    override fun onViewModelDetached() {
        super.onViewModelDetached()
        mSensorOrientationController?.unsubscribeAll()
        EventBus.getDefault().unregister(this)
        findBottomSheetFragment("inmeeting_users")?.setDismissListener(null)
        findBottomSheetFragment("inmeeting_chatting")?.setDismissListener(null)
        findBottomSheetFragment("inmeeting_info")?.setDismissListener(null)
        findBottomSheetFragment("inmeeting_selectmember")?.setDismissListener(null)
    }

    /**
     * Casts the host activity on each access, so it throws ClassCastException if this view is
     * hosted by any activity other than InMeetingActivity.
     */
    private val fragmentManager: FragmentManager
        get() = (activity as InMeetingActivity).supportFragmentManager

    /**
     * Returns null when no fragment has the tag; a fragment of another type under the tag makes
     * the cast throw.
     */
    private fun findBottomSheetFragment(tag: String): BottomSheetFragment? {
        return fragmentManager.findFragmentByTag(tag) as BottomSheetFragment?
    }

    /**
     * Returns early if a select-member sheet is already showing. A stale instance under the same
     * tag loses its dismiss listener so it cannot leave immersive mode later. The new sheet enters
     * immersive mode now and leaves it on dismissal while the view model is attached.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    fun showSelectMemberSheet(listener: ISelectPrivateMemberListener) {
        if (findBottomSheetFragment("inmeeting_selectmember")?.isShowing == true) {
            return
        }
        val fragmentManager = fragmentManager
        findBottomSheetFragment("inmeeting_selectmember")?.setDismissListener(null)
        val selectMemberFragment = SelectMemberFragment()
        selectMemberFragment.setDismissListenerWithViewModelAttached {
            findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).leaveImmersiveMode()
        }
        selectMemberFragment.setSelectListener(listener)
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).enterImmersiveMode()
        fragmentManager.beginTransaction().add(
            selectMemberFragment,
            "inmeeting_selectmember"
        ).commitAllowingStateLoss()
    }

    /**
     * Follows the same sequence as showSelectMemberSheet under the "inmeeting_chatting" tag; a
     * null backListener leaves the fragment's back handling unset.
     */
    fun showChattingBottomSheet(backListener: IBackListener?) {
        if (findBottomSheetFragment("inmeeting_chatting")?.isShowing == true) {
            return
        }
        findBottomSheetFragment("inmeeting_chatting")?.setDismissListener(null)
        val chattingFragment = UserListChattingBottomSheetFragment()
        chattingFragment.setDismissListenerWithViewModelAttached {
            findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).leaveImmersiveMode()
        }
        if (backListener != null) {
            chattingFragment.setBackListener(backListener)
        }
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).enterImmersiveMode()
        (activity as InMeetingActivity).supportFragmentManager.beginTransaction().add(
            chattingFragment,
            "inmeeting_chatting"
        ).commitAllowingStateLoss()
    }

    /**
     * Closes the chat sheet only when it exists and is showing; called on the switch paths such as
     * waiting-room and media-room entry.
     */
    fun dismissChattingBottomSheetForSwitch() {
        val fragment = findBottomSheetFragment("inmeeting_chatting")
        if (fragment != null && fragment.isShowing == true) {
            fragment.dismissWithoutCallback()
        }
    }

    /**
     * Same guard as the chat variant, for the member list tagged "inmeeting_users".
     */
    fun dismissMeetingMemberBottomSheetForSwitch() {
        val fragment = findBottomSheetFragment("inmeeting_users")
        if (fragment != null && fragment.isShowing == true) {
            fragment.dismissWithoutCallback()
        }
    }

    /**
     * Private counterpart for the meeting-info sheet; called from onWaitingRoomJoined.
     */
    private fun dismissMeetingInfoBottomSheetForSwitch() {
        val fragment = findBottomSheetFragment("inmeeting_info")
        if (fragment != null && fragment.isShowing == true) {
            fragment.dismissWithoutCallback()
        }
    }

    /**
     * Besides closing the sheet, waits for the next global layout of the message field and, if the
     * input layout is visible at that point, shows the soft keyboard.
     */
    fun dismissSelectMemberBottomSheetForSwitch() {
        val fragment = findBottomSheetFragment("inmeeting_selectmember")
        if (fragment != null && fragment.isShowing == true) {
            fragment.dismissWithoutCallback()
        }
        // The listener removes itself before doing anything else, so it acts on one layout pass
        // only.
        findViewById<EditText>(R.id.etMeetingMessage).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<EditText>(R.id.etMeetingMessage).viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (findViewById<RelativeLayout>(R.id.layoutInput).visibility == VISIBLE) {
                    // 显示输入键盘
                    KeyboardUtil.showSoftInput(findViewById<EditText>(R.id.etMeetingMessage))
                }
            }
        })
    }

    /**
     * index selects the tab shown first; the no-argument overload passes 0 and showWaitingRoomTab
     * passes 1. Otherwise follows showSelectMemberSheet's sequence under the "inmeeting_users"
     * tag.
     */
    fun showMeetingMemberBottomSheet(index: Int) {
        if (findBottomSheetFragment("inmeeting_users")?.isShowing == true) {
            return
        }
        findBottomSheetFragment("inmeeting_users")?.setDismissListener(null)
        val fragment = UserListMeetingFragment()
        fragment.setTargetTab(index)
        fragment.setDismissListenerWithViewModelAttached {
            findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).leaveImmersiveMode()
        }
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).enterImmersiveMode()
        (activity as InMeetingActivity).supportFragmentManager.beginTransaction().add(
            fragment,
            "inmeeting_users"
        ).commitAllowingStateLoss()
    }

    /**
     * Same sequence as the other sheets under the "inmeeting_info" tag.
     */
    fun showMeetingInfoBottomSheet() {
        if (findBottomSheetFragment("inmeeting_info")?.isShowing == true) {
            return
        }
        val fragmentManager = fragmentManager
        findBottomSheetFragment("inmeeting_info")?.setDismissListener(null)
        val fragment = MeetingInfoFragment()
        fragment.setDismissListenerWithViewModelAttached {
            findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).leaveImmersiveMode()
        }
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).enterImmersiveMode()
        fragmentManager.beginTransaction().add(
            fragment,
            "inmeeting_info"
        ).commitAllowingStateLoss()
    }

    fun showMeetingMemberBottomSheet() {
        showMeetingMemberBottomSheet(0)
    }

    /**
     * Resolves the meeting code in order: the "meetingItem" Variant extra as a map, then the
     * intent extras converted to a Variant, then the activity's saved instance state, then an
     * empty string. For example, a fresh launch carrying only a "meeting_code" extra is answered
     * by the second step.
     */
    private fun getMeetingCodeFromIntent(intent: Intent?): String {
        val meetingItem = intent?.getParcelableExtra<Variant?>("meetingItem")
        val meetingItemMap = if (intent != null && meetingItem != null) meetingItem.asMap() else null
        val meetingItemIntentMap = meetingItemMap ?: intent?.extras?.toVariant()
        WeMeetLog.i("Log", "meetingItem = $meetingItemIntentMap, mSavedInstanceState = ${(activity as InMeetingActivity).mSavedInstanceState}")
        // A non-null map ends the search here even if it lacks "meeting_code"; the saved state is
        // consulted only when both intent sources are null.
        if (meetingItemIntentMap != null) {
            return meetingItemIntentMap.getString("meeting_code")
        } else {
            val saved = (activity as InMeetingActivity).mSavedInstanceState
            if (saved != null) {
                return saved.getString("meeting_code") ?: ""
            } else {
                WeMeetLog.i("Log", "empty meeting code: may be killed by system")
                return ""
            }
        }
    }

    /**
     * Like getMeetingCodeFromIntent but skips the plain-extras step: without a "meetingItem" extra
     * it goes straight to the saved state, and returns an empty string if there is none.
     */
    private fun getFormattedMeetingCodeFromIntent(intent: Intent?): String {
        val meetingItemIntentParcelable = intent?.getParcelableExtra<Variant?>("meetingItem")
        val meetingItemIntentMap =
            if (intent != null && meetingItemIntentParcelable != null) meetingItemIntentParcelable.asMap() else null
        WeMeetLog.i(
            "Log", "meetingItem = $meetingItemIntentMap, mSavedInstanceState = ${
                (activity as InMeetingActivity).mSavedInstanceState
            }"
        )
        if (meetingItemIntentMap != null) {
            return meetingItemIntentMap.getString("formatted_meeting_code")
        } else {
            val saved = (activity as InMeetingActivity).mSavedInstanceState
            if (saved != null) {
                Variant.newMap()
                return saved.getString("formatted_meeting_code") ?: ""
            } else {
                WeMeetLog.i("Log", "empty meeting code: may be killed by system")
                return ""
            }
        }
    }

    /**
     * On ACTION_DOWN, a touch outside the bullet control's visible rect posts
     * MeetingBulletTouchOutsideEvent, while one inside is also handed to that view directly. A
     * down outside the input layout with the keyboard open ends bullet sending. ACTION_UP posts
     * the raw touch point for the cloud-record view. The event then goes through normal dispatch
     * in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // 点击弹幕控制区域以外则通知取消弹幕控制
            val rect = Rect()
            findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).getGlobalVisibleRect(rect)
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                EventBus.getDefault().post(MeetingBulletTouchOutsideEvent())
            } else {
                findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).dispatchTouchEvent(ev)
            }
            // 点击输入框以外，结束发送弹幕
            if (isShouldHideInput(findViewById<RelativeLayout>(R.id.layoutInput), ev) && KeyboardUtil.isSoftInputVisible(
                    activity
                )
            ) {
                (activity as InMeetingActivity).endSendBullet()
            }
        } else if (ev.actionMasked == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(CloudRecordTouchOutsideEvent(ev.rawX.toInt(), ev.rawY.toInt()))
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判断触摸点是否落在 v 之外
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Compares raw screen coordinates with the view's on-screen bounds using strict
        // inequalities, so a point exactly on an edge counts as outside: for a view at x 0 with
        // width 100, rawX 100 returns true. When outside it also rewrites the view's focusable
        // flags. A null view returns false.
        if (v != null) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationOnScreen(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            if (!(event.rawX > left && event.rawX < right
                        && event.rawY > top && event.rawY < bottom)
            ) {
                v.isFocusable = false
                v.isFocusableInTouchMode = true
                return true
            }
        }
        return false
    }

    /**
     * Starts the foreground service first, logging and swallowing a SecurityException so the join
     * still proceeds. A fresh start with "need_join" true, the default, sends a real join request;
     * otherwise the screen is rebuilt from the intent as either the waiting room or an already
     * joined meeting, with no new request.
     */
    private fun joinMeeting() {
        try {
            // 启动前台service
            activity.startForegroundServiceSafely(
                activity,
                Intent(
                    activity,
                    InMeetingForegroundService::class.java
                )
            )
        } catch (e: SecurityException) {
            WeMeetLog.e("Log", "", e)
        }
        val intent = activity.intent
        val needJoin = intent.getBooleanExtra("need_join", true)
        // For example, an activity recreated after being killed has saved state, so it takes the
        // else branch and reuses the earlier join instead of joining twice.
        if ((activity as InMeetingActivity).mSavedInstanceState == null && needJoin) {
            // 只有在不是被系统kill掉的情况下才需要重新joinmeeting
            joinMeetingInternal()
        } else {
            val isWaitingRoom = intent.getBooleanExtra("is_to_waiting_room", false)
            if (isWaitingRoom) {
                onWaitingRoomJoined()
            } else {
                onMeetingJoinSuccess()
                onMediaRoomJoined()
            }
        }
    }

    /**
     * Disables the exit button until onMediaRoomJoined enables it, shows the joining tip unless
     * the intent says the join uses a rooms code, and wires child callbacks. On M and later it
     * asks for a stable fullscreen layout so content draws behind the system bars.
     */
    fun initView() {
        findViewById<TextView>(R.id.btnInMeetingExit).isEnabled = false
        val intent = activity.intent
        meetingCode = getMeetingCodeFromIntent(intent)
        formattedMeetingCode = getFormattedMeetingCodeFromIntent(intent)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "meeting code = $meetingCode")
        }
        mOrientation = resources.configuration.orientation
        if (!intent.getBooleanExtra("is_join_with_rooms_code", false)) {
            val rlInMeetingTip = findViewById<InMeetingTipPanel>(R.id.rlInMeetingTip)
            rlInMeetingTip.setTipText(R.string.wm_in_meeting_joining_meeting_tip)
            rlInMeetingTip.show(true)
        }
        findViewById<WaitingRoomNotificationView>(R.id.waitingRoomNtfView).initView()
        // The waiting-room notification opens the member sheet on its waiting tab.
        findViewById<WaitingRoomNotificationView>(R.id.waitingRoomNtfView).observeShowWaitingRoom { showWaitingRoomTab() }
        findViewById<TextView>(R.id.qualityTipsView).setOnLongClickListener(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        updateFloatingMicFrameLayoutParams()
        // An empty listener still makes the mic frame clickable, so taps on it stop there instead
        // of reaching the views underneath.
        findViewById<FloatingMicFrame>(R.id.floatingMicFrame).setOnClickListener { }
        // Keeps the waiting room's meeting code text in step with the code the top panel reports.
        findViewById<InMeetingTopPanel>(R.id.rlInMeetingTop).observeMeetingCode {
            // waiting room meeting code
            val view = findViewById<WaitingRoomView>(R.id.waitingRoomView)
                .findViewById<AppCompatTextView>(R.id.tvWaitingRoomMeetingCode)
            view.text = it
        }
        // Copies the top panel's top padding to the waiting room on each layout change, so both
        // clear the same top inset while keeping this view's other paddings.
        findViewById<InMeetingTopPanel>(R.id.rlInMeetingTop).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            findViewById<WaitingRoomView>(R.id.waitingRoomView).setPadding(
                paddingLeft,
                findViewById<InMeetingTopPanel>(R.id.rlInMeetingTop).paddingTop,
                paddingRight,
                paddingBottom
            )
        }
        // waiting room exit
        findViewById<WaitingRoomView>(R.id.waitingRoomView).findViewById<TextView>(R.id.btnWaitingRoomExit)
            .setOnClickListener { it.context.asActivity()?.finish() }
        // The bind result goes to the view model as action 31 with an "is_success" entry.
        findViewById<BindWeChatView>(R.id.bindWeChatView).onBindWeChat = object : BindWeChatView.OnBindWeChat {
            // 回传绑定结果
            override fun onWeChatBindResult(state: Boolean) {
                WeMeetLog.i("Log", "onWeChatBindResult:$state")
                viewModel.handle(31,
                    Variant.ofMap("is_success" to state)
                )
            }
        }
        findViewById<InMeetingTipsView>(R.id.rvInMeetingTips).addRecordTipsItemView()
    }

    /**
     * Opens the member sheet on tab index 1; triggered from the waiting-room notification view.
     */
    private fun showWaitingRoomTab() {
        showMeetingMemberBottomSheet(1)
    }

    /**
     * Only states 2, 3, 8 and 9 act; any other value is ignored here after the base class handles
     * it. State 3 requires a "data" map and throws if it is missing. State 9 is posted to the
     * waiting room view's queue, so the switch runs after the current call returns rather than
     * inside it.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "stateful: newValue $value")
        }

        when (value["state"].asInt()) {
            2 -> {
                onMeetingJoinSuccess()
                mInputDialog?.dismiss() // 关闭参会参数设置dialog
            }
            3 -> {
                // "result" and "error_msg" from this map feed the toast and log in
                // onMeetingJoinError.
                val data = value.getMap("data")!!
                onMeetingJoinError(data.getInt("result"), data.getString("error_msg"))
            }
            8 -> {
                onMediaRoomJoined()
            }
            9 -> {
                findViewById<WaitingRoomView>(R.id.waitingRoomView).post { onWaitingRoomJoined() }
            }
        }
    }

    /**
     * Locks portrait, shows the status bar and the waiting room, and records STATE_WAITINGROOM on
     * the activity. The rest of the method closes whatever was open over the meeting: toolbar
     * popups, member, chat and info sheets, bullet input, emoji bubble and the toolbar's sweet
     * sheet.
     */
    fun onWaitingRoomJoined() {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        BarUtil.setStatusBarVisibility(activity, true)
        findViewById<WaitingRoomView>(R.id.waitingRoomView).show()
        findViewById<InMeetingToolbarView?>(R.id.rlInMeetingToolBar)?.dismissPopupWindows()
        findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).onWaitingRoomJoined()
        (activity as InMeetingActivity).mMeetingCurrentState = InMeetingActivity.STATE_WAITINGROOM

        // 进入等待室关掉用户列表
        val fragment = findBottomSheetFragment("inmeeting_users")
        // Unlike the other sheets this one is removed with dismissAllowingStateLoss, so the close
        // is committed even if the activity has already saved its state.
        fragment?.dismissAllowingStateLoss()

        // Dismiss other BottomSheets
        dismissChattingBottomSheetForSwitch()
        (activity as InMeetingActivity).endSendBullet()
        findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).dismissEmojiBubble()
        dismissMeetingInfoBottomSheetForSwitch()

        // dismiss PopupWindow is shown on toolbar
        dismissToolbarMoreWindowForSwitch()
    }

    /**
     * Called from onWaitingRoomJoined to close the toolbar's sweet sheet.
     */
    private fun dismissToolbarMoreWindowForSwitch() {
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).dismissSweetSheet()
    }

    /**
     * An empty meetingCode means nothing could be restored: it sends action 12, navigates to the
     * startup page and finishes before any join or sensor setup. Otherwise it joins, creates the
     * orientation controller and, when the activity was restored already in the waiting room,
     * requests waiting-room data at once.
     */
    fun initViewWithViewModel() {
        if (meetingCode.isEmpty()) {
            WeMeetLog.i(
                "Log",
                "Restore InMeetingActivity: meeting code is empty, may the activity was killed, we cannot restore, exit meeting and go to home page"
            )
            viewModel.handle(12)
            activity.navigate("wemeet://page/startup")
            activity.finish()
            return
        }
        joinMeeting()

        mSensorOrientationController = SensorOrientationController(activity as BaseActivity)

        // 如果重新恢复的时候已经在等待中，需要提前请求等待室的相关信息
        if ((activity as InMeetingActivity).mMeetingCurrentState == InMeetingActivity.STATE_WAITINGROOM) {
            handleRestoreWaitingMeeting()
        }
    }

    /**
     * Sends action 29; only called for a restore into the waiting room.
     */
    private fun handleRestoreWaitingMeeting() {
        viewModel.handle(29)
    }

    /**
     * The entrance is shown only when both "enable_red_packet_feature" and
     * "red_packet_entrance_visible" are true; either one false hides it. The count text and its
     * visibility are set separately, then the entrance is re-positioned for the current rotation.
     */
    @VMProperty(name = 180043)
    fun onPersistentChanged(data: Variant.Map) {
        findViewById<ConstraintLayout>(R.id.clRedPacketPersisentEnter).visibility = if (data.getBoolean("enable_red_packet_feature")
                .not() || data.getBoolean("red_packet_entrance_visible")
                .not()
        ) GONE else VISIBLE
        findViewById<TextView>(R.id.tvRedPacketNums).text = data.getString("available_red_packet_num")
        findViewById<TextView>(R.id.tvRedPacketNums).visibility =
            if (data.getBoolean("available_red_packet_num_visible")) VISIBLE else GONE
        updateRedPacketFrameLayoutParams()
    }

    /**
     * Passes the flag straight to the activity.
     */
    @VMProperty(name = 180028)
    fun onDisposeInMeetingView(dispose: Boolean) {
        (activity as InMeetingActivity).disposeInMeeting(dispose)
    }

    /**
     * Reads the open-mode flag from the map and hands it to the activity.
     */
    @VMProperty(name = Prop_StickEarMode_kMapStickEarEnable)
    fun onStickEarModeChange(values: Variant.Map) {
        val isEarMode = values.getBoolean(Prop_StickEarMode_StickEarEnableFields_kBooleanStickEarDataIsOpenMode)
        WeMeetLog.i("Log", "onEarModeData, $isEarMode")
        (activity as InMeetingActivity).onStickEarModeChange(isEarMode)
    }

    /**
     * Stores the type before applying it, so a value that updateLayoutType rejects before the
     * media room is ready is still applied later by onMediaRoomJoined.
     */
    @VMProperty(name = Prop_InMeetingBase_kIntegerLayoutType)
    fun onLayoutTypeChange(layoutType: Int) {
        mLayoutType = layoutType
        updateLayoutType(layoutType)
    }

    /**
     * The buy URL, creator flag and source are copied into locals, so goToBuy sends action 34 with
     * the values from this warning; confirming sends action 33. Each call overwrites the shared
     * dialog's texts and listener and then shows it.
     */
    @VMProperty(name = 180060)
    fun onCloudCapacityWarning(values: Variant.Map) {
        val buyUrl = values.getString("buy_url")
        val isMeetingCreator =
            values.getBoolean("is_meeting_creator")
        val source = values.getString("source")
        mCloudCapacityDialog.apply {
            setTitle(values.getString("title"))
            setContent(values.getString("content"))
            setConfirmRecordText(
                values.getString(
                    "button_continue_text"
                )
            )
            setBuyText(values.getString("button_buy_text"))
            setCancelText(values.getString("button_cancel_text"))
            setOnSelectListener(object : ISelectListener {
                override fun goToBuy() {
                    viewModel.handle(
                        34, Variant.ofMap(
                            "buy_url" to buyUrl,
                            "is_meeting_creator" to isMeetingCreator,
                            "source" to source
                        )
                    )
                }

                override fun confirmRecord() {
                    viewModel.handle(33)
                }
            })
            show()
        }
    }

    /**
     * Repeated values return early. Otherwise the traffic manager is switched from the old scene
     * name to the new one, and only then is mSceneMode updated, so both the log and the switch see
     * the old value.
     */
    @VMProperty(name = 180054)
    fun onTrafficSceneChanged(sceneMode: Int) {
        if (mSceneMode == sceneMode) {
            return
        }
        WeMeetLog.i(
            "Log", "traffic changed, old=${TrafficScene.getSceneName(mSceneMode)} "
                    + "new=${TrafficScene.getSceneName(sceneMode)}"
        )
        TrafficManager.switchScene(
            TrafficScene.getSceneName(mSceneMode),
            TrafficScene.getSceneName(sceneMode)
        )
        mSceneMode = sceneMode
    }

    /**
     * Shows the text as given; a long press on this view hides it through onLongClick.
     */
    @VMProperty(name = 180026)
    fun inMeetingTips(tips: String) {
        findViewById<TextView>(R.id.qualityTipsView).text = tips
    }

    /**
     * A missing "text" key gives an empty label; the loading view is shown or hidden purely from
     * "show".
     */
    @VMProperty(name = 180020)
    fun onLoadingStateChange(values: Variant.Map) {
        val shown = values.getBoolean("show")
        val text: String =
            if (values.has("text")) values.getString(
                "text"
            ) else ""
        WeMeetLog.i("Log", "loading_state shown $shown, text $text")
        findViewById<TextView>(R.id.tvLoading).text = text
        if (shown) {
            findViewById<RelativeLayout>(R.id.viewLoading).visibility = VISIBLE
        } else if (!shown) {
            findViewById<RelativeLayout>(R.id.viewLoading).visibility = GONE
        }
        // 同步给等待室，等待室也需要加载窗
        findViewById<WaitingRoomView?>(R.id.waitingRoomView)?.setLoading(shown)
    }

    /**
     * No effect while no input-params dialog exists.
     */
    @VMProperty(name = 180041)
    fun enableEditViewJoin(enable: Boolean) {
        mInputDialog?.enablePositiveButton(enable)
    }

    /**
     * A hidden state dismisses the dialog and returns. A visible state reconfigures the shared
     * dialog from this map and shows it only if it is not already showing, so later updates, such
     * as an error hint or the loading flag, refresh it in place.
     */
    @VMProperty(name = 180044)
    fun switchPasswordDialog(newValue: Variant.Map) {
        if (!newValue.getBoolean("dialog_visible")) {
            passwordDialog.dismiss()
            return
        }
        passwordDialog.apply {
            setTitle(newValue.getString("dialog_title"))
            setHint(newValue.getString("dialog_edittext_hint"))
            // The positive button sends action 23 with the typed password and the
            // "dialog_positive_enable" value captured from this update, not from a later one.
            positiveBtn(
                newValue.getString("dialog_positive_text"),
                false
            ) { _, _ ->
                viewModel.handle(
                    23,
                    Variant.ofMap(
                        "password" to passwordDialog.getPassword(),
                        "dialog_positive_enable" to newValue.getBoolean(
                            "dialog_positive_enable"
                        )
                    )
                )
            }
            // The negative button sends action 21 with no payload.
            negativeBtn(
                newValue.getString("dialog_negative_text")
            ) { _, _ ->
                viewModel.handle(21)
            }
            setErrorHint(newValue.getString("dialog_err_pwd"))
            setErrorHintVisibility(
                newValue.getBoolean("dialog_err_pwd_visible"))
            negativeBtnEnable(newValue.getBoolean("dialog_negative_enable"))
            positiveBtnEnable(newValue.getBoolean("dialog_positive_enable"))
            setLoading(newValue.getBoolean("dialog_loading_visible"))
            // Reports the whole text after each edit as action 22.
            addTextChangedListener(object : JoinPwdInputDialog.AfterTextChanged {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.handle(
                        22,
                        Variant.ofMap("password" to editable.toString())
                    )
                }
            })
            // The input filter pattern and letter support come from the view model on each update.
            setPasswordInputFilter(newValue.getString("match_regular"))
            setSupportLetter(
                newValue.getBoolean("en_letter_enable"))
        }
        if (!passwordDialog.isShowing) {
            passwordDialog.show()
        }
    }

    /**
     * A call start sets the calling text and shows the panel under the condition below. A call end
     * hides the panel only if mCallingTipsShown records that this method showed it.
     */
    @VMProperty(name = 180030)
    fun onCalling(calling: Boolean) {
        WeMeetLog.i("Log", "calling $calling")
        val rlInMeetingTip = findViewById<InMeetingTipPanel>(R.id.rlInMeetingTip)
        if (calling) {
            mCallingTipsShown = true
            rlInMeetingTip.setTipText(R.string.wm_in_meeting_phone_calling_tip)
            // 仅在视频列表可见且音频成员布局不可见时显示
            rlInMeetingTip.show(
                findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).isShown
                        && !findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers).isShown
            )
        } else {
            if (mCallingTipsShown) {
                mCallingTipsShown = false
                rlInMeetingTip.hide()
            }
        }
    }

    /**
     * A false value does nothing; it does not undo a bind already started.
     */
    @VMProperty(name = JoinVm_kBooleanNeedBindWechat)
    fun needBindWechat(data: Boolean) {
        if (data) {
            findViewById<BindWeChatView>(R.id.bindWeChatView).bindWeChat()
        }
    }

    /**
     * Any previous dialog is dismissed if showing and dropped before a new one is built, so this
     * view holds one join-parameters dialog at a time. The switches are applied only when
     * "switch_visible" is true; otherwise the join uses the view model's camera, mic and speaker
     * values unchanged.
     */
    @VMProperty(name = 180029)
    fun showJoinMeetingInputParamsDialog(value: Variant.Map) {
        val dialogType = value.getInt("alert_type")
        val nickname = value.getString("nickname")
        if (mInputDialog != null) {
            if (mInputDialog?.isShowing == true) {
                // dialog正处在显示状态
                mInputDialog?.dismiss()
            }
            mInputDialog = null
        }
        val dialog = InMeetingInputParamsDialog(activity)
        dialog.apply {
            setTitle(value.getString("join_meeting_title"))
            // For example, with "switch_visible" false and "camera_on" true, the join sends
            // cameraOn true whatever the hidden switch shows.
            val supportCloseSwitch = value.getBoolean("switch_visible")
            val showCameraSwitch = value.getBoolean("camera_on")
            val showMicSwitch = value.getBoolean("mic_on")
            val showSpeakerSwitch = value.getBoolean("speaker_on")
            if (supportCloseSwitch) {
                setCameraSwitch(showCameraSwitch)
                setMicSwitch(showMicSwitch)
                setSpeakerSwitch(showSpeakerSwitch)
                setCameraTitle(value.getString("camera_switch_title"))
                setMicTitle(value.getString("mic_switch_title"))
                setSpeakerTitle(value.getString("speaker_switch_title"))
                setJoinMeetingParamsTitle(value.getString("join_meeting_params_title"))
            }
            // 弹出设置界面前先切换为竖屏
            this@InMeetingView.activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Tells the video list the dialog is up, right after forcing portrait.
            this@InMeetingView.findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView)
                .onMeetingParamsDialogShowed()
            setAllSwitchVisible(supportCloseSwitch)
            // Clears focus from the dialog's password field and hides the keyboard before joining;
            // the !! throws if that field is not found.
            setPositiveButton(R.string.wm_join_meeting_dialog_join_meeting) {
                val codeText = findViewById<EditText>(R.id.etPassword)!!
                codeText.clearFocus()
                KeyboardUtil.hideSoftInput(codeText)
                // Passes this view's meetingCode, not a code typed in the dialog, and the nickname
                // from the view-model map, which joinMeetingAfterInputParam may still replace from
                // the intent.
                joinMeetingAfterInputParam(
                    nickname,
                    this@InMeetingView.meetingCode,
                    password,
                    if (supportCloseSwitch) cameraSwitch else showCameraSwitch,
                    if (supportCloseSwitch) micSwitch else showMicSwitch,
                    if (supportCloseSwitch) speakerSwitch else showSpeakerSwitch
                )
            }
            // Cancel and the back key both dismiss, send action 12 and finish the activity.
            setNegativeButton(R.string.wm_cancel) {
                dismiss()
                viewModel.handle(12)
                this@InMeetingView.activity.finish()
            }
            // Returning false leaves the key event unconsumed.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    viewModel.handle(12)
                    this@InMeetingView.activity.finish()
                }
                false
            }
            // Nickname edits are reported as action 19 with type 5; password edits below use type
            // 3.
            addNicknameWatcher(object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    viewModel.handle(
                        19,
                        Variant.ofMap(
                            "type" to 5,
                            "content" to editable.toString()
                        )
                    )
                }
            })
            addPasswordWatcher(object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    viewModel.handle(
                        19,
                        Variant.ofMap(
                            "type" to 3,
                            "content" to editable.toString()
                        )
                    )
                }
            })
            setPasswordInputFilter(value.getString("match_regular"))
            setSupportLetter(
                value.getBoolean("en_letter_enable"))
            setInputParamsType(dialogType)
            show()
            setOnDismissListener { viewModel.handle(6) }
        }
        mInputDialog = dialog
        dialog.setNickname(nickname)
    }

    /**
     * With the flag set, action 28 with true is sent when the cleanup app check passes and action
     * 27 otherwise; false does nothing.
     */
    @VMProperty(name = 180048)
    fun guideDiskCleanup(enable: Boolean) {
        if (enable) {
            if (CleanupGuideUtil.isSecureAppInstall(activity)) {
                viewModel.handle(
                    28, Variant.ofBoolean(true)
                )
            } else {
                viewModel.handle(
                    27
                )
            }
        }
    }

    /**
     * A false value does nothing.
     */
    @VMProperty(name = 180050)
    fun downloadSecure(enable: Boolean) {
        if (enable) {
            CleanupGuideUtil.downloadSecureApp(activity)
        }
    }

    /**
     * A false value does nothing.
     */
    @VMProperty(name = 180049)
    fun jumpToDiskCleanup(enable: Boolean) {
        if (enable) {
            CleanupGuideUtil.jumpToDiskCleanup(activity)
        }
    }

    private var cloudRecordPopupWindows: PopupWindow? = null

    private fun showCloudRecordFinishDialog() {
        if (cloudRecordPopupWindows == null) {
            cloudRecordPopupWindows =
                PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.wm_dialog_cloud_record_finish, null)
        cloudRecordPopupWindows!!.contentView = view
        val btnOK = view.findViewById<Button>(R.id.btn_ok)

        cloudRecordPopupWindows!!.setBackgroundDrawable(null)
        cloudRecordPopupWindows!!.setAnimationStyle(R.style.WMcloud_record_finish_animate_dialog)
        cloudRecordPopupWindows!!.isTouchable = true

        btnOK.setOnClickListener {
            cloudRecordPopupWindows?.dismiss()
        }

        if (!cloudRecordPopupWindows!!.isShowing) {
            cloudRecordPopupWindows!!.showAtLocation(
                findViewById<InMeetingView>(R.id.inMeetingRootView),
                Gravity.TOP,
                0,
                0
            ) // 在inMeetingRootView 顶部展示一个popwindow
        }
    }

    /**
     * An intent "nickname" extra wins over the nickname argument; without extras the argument is
     * used. The request is action 1, with camera_adapt fixed to false and join_from_join_view
     * fixed to true.
     */
    internal fun joinMeetingAfterInputParam(
        nickname: String,
        meetingCode: String?,
        password: String?,
        cameraOn: Boolean,
        micOn: Boolean,
        speakerOn: Boolean
    ) {
        val referee = activity.intent
        var nme = nickname
        if (referee.extras != null) {
            nme = referee.extras!!.getString("nickname", nickname)
        }
        viewModel.handle(
            1,
            Variant.ofMap(
                "meeting_code" to meetingCode,
                "nickname" to nme,
                "camera_on" to cameraOn,
                "camera_adapt" to false,
                "password" to password,
                "join_from_join_view" to true,
                "mic_on" to micOn,
                "speaker_on" to speakerOn
            )
        )
    }

    /**
     * Finds the caller and join data in two steps: first "fromWhere" plus the "meetingItem"
     * Variant extra; if no such item, the "from_where" extra plus all extras as the item.
     * External-link and pending callers forward that item unchanged as action 5, private SDK
     * callers go to joinMeetingFromPrivateSdk, and any other caller gets a join built from
     * meetingCode and a nickname.
     */
    fun joinMeetingInternal() {
        val intent = activity.intent
        var fromWhere = ""
        var meetingItem: Variant.Map? = null
        if (intent != null) {
            fromWhere = intent.extras?.getString("fromWhere", "").toString()
            val meetingItemFromFromWhere = intent.getParcelableExtra<Variant?>("meetingItem")
            meetingItem = meetingItemFromFromWhere?.asMap()
        }
        // 前面 meetingItem 为空，则intent中还有可能是 from_where 方式调用
        if (meetingItem == null) {
            // For example, extras of from_where = X and meeting_code = Y with no "meetingItem"
            // give fromWhere X and an item holding both entries.
            val data = intent.extras
            if (data != null) {
                fromWhere = data.getString("from_where", "")
                meetingItem = data.toVariant()
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "meetingItem = $meetingItem")
                }
            }
        }
        val isExternal = fromWhere == InMeetingActivity.Companion.FromWhere.EXTERNAL_LINK.type
        val isPending = fromWhere == InMeetingActivity.Companion.FromWhere.PENDING.type
        val isPrivateSdk = fromWhere == InMeetingActivity.Companion.FromWhere.PRIVATE_SDK.type
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "from_where = $fromWhere")
        }
        if (isExternal || isPending) {
            // With no item, nothing is sent for these callers.
            if (meetingItem != null) {
                viewModel.handle(
                    5,
                    meetingItem
                )
            }
        } else if (isPrivateSdk) {
            joinMeetingFromPrivateSdk()
        } else {
            // The nickname defaults to the device name and "join_from" to 0; an intent with extras
            // may replace the nickname and set "join_from_join_view".
            var nickname = DeviceUtil.getDeviceName()
            var showInputParamsDialog = false
            var joinFrom = 0
            val intentFirst = activity.intent
            if (intentFirst.extras != null) {
                nickname = intentFirst.extras!!.getString("nickname", nickname)
                showInputParamsDialog = intentFirst.extras!!.getBoolean("join_from_join_view", false)
                joinFrom = meetingItem?.getInt("join_from") ?: 0
            }
            viewModel.handle(
                5,
                Variant.ofMap(
                    "meeting_code" to meetingCode,
                    "nickname" to nickname,
                    "join_from_join_view" to showInputParamsDialog,
                    "mic_adapt" to true,
                    "join_from" to joinFrom
                )
            )
        }
    }

    /**
     * Defaults apply when the intent has no extras: empty nickname, mic and camera off, speaker
     * on, not from the join view, no camera adapt. Each extra present replaces its default, and
     * everything goes out as one action 5 request with meetingCode.
     */
    private fun joinMeetingFromPrivateSdk() {
        val currentActivity = activity
        val intent = currentActivity.intent
        var nickname = ""
        var isMicOn: Boolean = false
        var isCameraOn = false
        var isJoinFromJoinView = false
        var isCameraAdapt = false
        var isSpeakerOn = true
        if (intent.extras != null) {
            nickname = intent.extras!!.getString("nickname", "")
            // 是否要开启麦克风
            isMicOn = intent.extras!!.getBoolean("mic_on", false)
            // 是否要开启摄像头
            isCameraOn = intent.extras!!.getBoolean("camera_on", false)
            // 是否从入会界面加入，默认为否
            isJoinFromJoinView = intent.extras!!.getBoolean("join_from_join_view", false)
            isCameraAdapt = intent.extras!!.getBoolean("camera_adapt", false)
            isSpeakerOn = intent.extras!!.getBoolean("speaker_on", true)
        }
        WeMeetLog.i(
            "Log", "nickname$:$nickname meetingCode:$meetingCode mic_on: " +
                    "$isMicOn camera_on:$isCameraOn join_from_join_view:$isJoinFromJoinView camera_adapt:$isCameraAdapt"
        )
        viewModel.handle(
            5,
            Variant.ofMap(
                "meeting_code" to meetingCode,
                "nickname" to nickname,
                "mic_on" to isMicOn,
                "camera_on" to isCameraOn,
                "speaker_on" to isSpeakerOn,
                "join_from_join_view" to isJoinFromJoinView,
                "camera_adapt" to isCameraAdapt
            )
        )
    }

    /**
     * Does nothing before the media room is joined. Type 0 shows the audio member layout over the
     * blurred avatar background and hides the page indicator; any other value shows the video list
     * on a transparent background with the indicator.
     */
    private fun updateLayoutType(layoutType: Int) {
        if (!mMediaStreamInited) {
            WeMeetLog.w("Log", "xcast not ready!")
            return
        }
        WeMeetLog.i("Log", "layoutType = $layoutType")
        if (layoutType == 0) {
            findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).visibility = GONE
            findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers).visibility = VISIBLE
            findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers).refresh()
            updateBlurBackground()
            findViewById<PageIndicatorView>(R.id.pageCircleIndicator).visibility = GONE
        } else {
            findViewById<InMeetingView>(R.id.inMeetingRootView).setBackgroundColor(Color.TRANSPARENT)
            findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).visibility = VISIBLE
            findViewById<InMeetingAudiosView>(R.id.layoutAudioMembers).visibility = GONE
            findViewById<PageIndicatorView>(R.id.pageCircleIndicator).visibility = VISIBLE
        }
    }

    /**
     * Blurs the self avatar with the configured radius, builds a screen-sized layer of the dark
     * alpha color and merges the two, caching the result. Returns null without caching when there
     * is no avatar or the blur gives null.
     */
    private fun getBlurBitmap(): Bitmap? {
        if (mBlurBackgroundBitmap == null) {
            val avatar = AvatarViewModel.selfAvatar ?: return null
            val bitmap = GaussianBlur.blurBitmap(
                avatar,
                resources.getInteger(R.integer.wm_dialog_custom_gaussian_blur_radius),
                ColorUtil.getColorString(activity, R.color.wm_bg_dark)
            )

            val darkLayer = ImageUtil.createBitmapWithColor(
                ContextCompat.getColor(activity, R.color.wm_bg_dark_alpha_85),
                DeviceUtil.getScreenWidthPixel(), DeviceUtil.getScreenHeightPixel()
            )
            mBlurBackgroundBitmap = if (bitmap != null) {
                ImageUtil.mergeBitmap(
                    bitmap,
                    darkLayer
                )
            } else {
                null
            }
        }
        return mBlurBackgroundBitmap
    }

    /**
     * Falls back to a plain dark background when no blurred bitmap exists. Otherwise it crops the
     * bitmap's centre to the screen's aspect ratio and sets it as the root background.
     */
    private fun updateBlurBackground() {
        val bitmap = getBlurBitmap()
        if (bitmap == null) {
            findViewById<InMeetingView>(R.id.inMeetingRootView).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.wm_bg_dark
                )
            )
            return
        }
        val cutBlurBitmap: Bitmap
        val screenWidth = DeviceUtil.getScreenWidthPixel()
        val screenHeight = DeviceUtil.getScreenHeightPixel()
        // In portrait the width is cut: a 1080x2160 screen gives dxScale 0.5, so a 1006x1006
        // bitmap keeps width 503 starting at 251, moved to 250. Landscape cuts the height the same
        // way.
        if (screenHeight > screenWidth) {
            // 按屏幕宽高比裁剪宽度
            val dxScale = (screenWidth * 1.0f) / screenHeight
            // 裁剪起点取偶数
            val scaleWidth: Int = (bitmap.width * dxScale).toInt()
            val scaleHeight: Int = bitmap.height
            val partX0 = ((bitmap.width - scaleWidth) / 2.0f).toInt()
            // The start never goes below 0, because an odd start is at least 1, and moving it left
            // keeps start plus width inside the bitmap.
            val partX = if (partX0 % 2 != 0) partX0 - 1 else partX0
            cutBlurBitmap = Bitmap.createBitmap(bitmap, partX, 0, scaleWidth, scaleHeight)
        } else {
            // 按屏幕高宽比裁剪高度
            val dyScale = (screenHeight * 1.0f) / screenWidth
            val scaleWidth: Int = bitmap.width
            val scaleHeight: Int = (bitmap.height * dyScale).toInt()
            val partY0 = ((bitmap.height - scaleHeight) / 2.0f).toInt()
            val partY = if (partY0 % 2 != 0) partY0 - 1 else partY0
            cutBlurBitmap = Bitmap.createBitmap(bitmap, 0, partY, scaleWidth, scaleHeight)
        }
        val drawable: Drawable = BitmapDrawable(resources, cutBlurBitmap)
        findViewById<InMeetingView>(R.id.inMeetingRootView).background = drawable
    }

    /**
     * Records STATE_MEETING on the activity and starts the "in_meeting" monitoring scene and the
     * "meeting" traffic scene. joinMeeting also calls this on restore without a new join request.
     */
    private fun onMeetingJoinSuccess() {
        WeMeetLog.i("Log", "")
        (activity as InMeetingActivity).mMeetingCurrentState = InMeetingActivity.STATE_MEETING

        // 打开性能QAPM监控
        QAPMController.beginResourceScene("in_meeting")
        TrafficManager.startScene("meeting")
    }

    /**
     * Releases the portrait lock, hides the waiting room and tip panel, enables exit and tells the
     * toolbar, top panel, video list and bullet control that media is ready. mMediaStreamInited
     * must be set before updateLayoutType, which otherwise returns without applying the stored
     * mLayoutType.
     */
    fun onMediaRoomJoined() {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        findViewById<WaitingRoomView>(R.id.waitingRoomView).hide()
        findViewById<InMeetingTipPanel>(R.id.rlInMeetingTip).hide()
        findViewById<TextView>(R.id.btnInMeetingExit).isEnabled = true
        findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).onMediaRoomJoined()
        findViewById<InMeetingTopPanel>(R.id.rlInMeetingTop).onMediaRoomJoined()
        findViewById<InMeetingVideosRecyclerView>(R.id.inMeetingVideosRecyclerView).onMediaRoomJoined()
        (activity as InMeetingActivity).mMeetingCurrentState = InMeetingActivity.STATE_MEETING
        mMediaStreamInited = true
        updateLayoutType(mLayoutType)

        findViewById<InMeetingBulletControlView>(R.id.inMeetingBulletControlView).onMediaRoomJoined()

        dismissChattingBottomSheetForSwitch()
    }

    /**
     * Shows errMsg as a toast; retCode is only logged.
     */
    fun onMeetingJoinError(retCode: Int, errMsg: String) {
        (activity as InMeetingActivity).showToast(errMsg)
        WeMeetLog.i("Log", "retCode = $retCode, errMsg = $errMsg")
    }

    /**
     * Only the quality tips view reacts; returning true consumes the long press so no click
     * follows it.
     */
    override fun onLongClick(v: View): Boolean {
        return if (v.id == R.id.qualityTipsView) {
            // 长按隐藏网络质量提示
            findViewById<TextView>(R.id.qualityTipsView).visibility = GONE
            true
        } else {
            false
        }
    }

    /**
     * Sticky subscription on the main thread, so an event posted before registration is delivered
     * when onViewModelAttached registers. With the keyboard open the tap only hides it; otherwise
     * it sends action 10.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInMeetingEmptyAreaClickEvent(event: InMeetingEmptyAreaClickEvent) {
        if (KeyboardUtil.isSoftInputVisible(activity)) {
            KeyboardUtil.hideSoftInput(this)
        } else {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "handle(ViewModelDefine.InMeeting_kActionSwitchImmersiveMode)")
            }
            viewModel.handle(10)
        }
    }

    /**
     * Re-applies the orientation-dependent layouts of the mic frame, red packet entrance and
     * message input.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateFloatingMicFrameLayoutParams()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    "isNotchScreen()：${isNotchScreen()}"
                } else {
                    "isNotchScreen(): false"
                }
            )
        }
        updateRedPacketFrameLayoutParams()
        updateSendFrameLayout()
    }

    /**
     * Rebuilds the message input layout for the current orientation. Portrait puts the edit text
     * below the recipient selector with side margins; landscape puts it to the right with no left
     * margin and gives the selector margins instead. The send button gets a right margin only in
     * landscape.
     */
    fun updateSendFrameLayout() {
        val res = resources
        val isPortrait = res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // 调整输入框布局
        val sendLayoutLayoutParams =
            findViewById<LinearLayout>(R.id.llBtnSend).layoutParams as RelativeLayout.LayoutParams
        val editTextLayoutParams =
            RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        editTextLayoutParams.topMargin =
            res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_top)
        editTextLayoutParams.bottomMargin =
            res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_bottom)
        if (isPortrait) {
            editTextLayoutParams.leftMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_left)
            editTextLayoutParams.rightMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_chat_input_margin_right_portrait)
            editTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_msg_to)
        } else {
            editTextLayoutParams.leftMargin = 0
            editTextLayoutParams.rightMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_chat_input_margin_right_landscape)
            editTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layout_msg_to)
        }

        // 调整发送人布局
        val selectUserLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_height)
        )
        if (!isPortrait) {
            selectUserLayoutParams.leftMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_left)
            selectUserLayoutParams.topMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_top)
            selectUserLayoutParams.bottomMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_quick_reply_input_margin_bottom)
            setGravity(Gravity.CENTER_VERTICAL)
        }

        // 调整发送按钮右边距
        if (isPortrait) {
            sendLayoutLayoutParams.rightMargin = 0
        } else {
            sendLayoutLayoutParams.rightMargin =
                res.getDimensionPixelSize(R.dimen.wm_inmeeting_chat_send_right_landscape)
        }

        // Fresh params objects replace the old ones, so rules from the other orientation, such as
        // BELOW or RIGHT_OF, do not carry over.
        findViewById<RelativeLayout>(R.id.layout_msg_to).layoutParams = selectUserLayoutParams
        findViewById<EditText>(R.id.etMeetingMessage).layoutParams = editTextLayoutParams
        if (!isPortrait) { // 横屏时需要按行数调整选人布局的高度
            adjustSelectUserViewHeight()
        }
        // Puts the caret after the last character once the field has its new layout params.
        val etMeetingMessage = findViewById<EditText>(R.id.etMeetingMessage)
        etMeetingMessage.setSelection(etMeetingMessage.text.toString().length)
    }

    /**
     * Uses the single textWatcher instance, so removal in portrait detaches exactly what landscape
     * added.
     */
    fun adjustSendLayout(isLand: Boolean) {
        // 横屏时监听输入变化以适配多行显示
        if (isLand) {
            findViewById<EditText?>(R.id.etMeetingMessage)?.addTextChangedListener(textWatcher)
        } else {
            findViewById<EditText?>(R.id.etMeetingMessage)?.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * Makes the message field multi-line with at most 3 lines in landscape and 5 in portrait.
     */
    fun adjustRowsAndColumnsForSendInput() {
        val isLandScape = Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation
        findViewById<EditText?>(R.id.etMeetingMessage)?.inputType =
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        findViewById<EditText?>(R.id.etMeetingMessage)?.setSingleLine(false)
        findViewById<EditText?>(R.id.etMeetingMessage)?.maxLines = if (isLandScape) 3 else 5
    }

    /**
     * Posted so lineCount is read after the field has laid out its text. A single line keeps the
     * default input height. Otherwise the height is 14dp per line up to 3 lines plus a spacing
     * term: with 14dp = 42 px and multiplier 1.2, two lines give 84 + round(0.2·42·2) = 101 px and
     * five lines give 126 + round(0.2·42·5) = 168 px; the default height wins if larger.
     */
    fun adjustSelectUserViewHeight() {
        findViewById<EditText?>(R.id.etMeetingMessage)?.post {
            val lineCount = findViewById<EditText>(R.id.etMeetingMessage).lineCount
            val lineSpacingMultiplier = findViewById<EditText>(R.id.etMeetingMessage).lineSpacingMultiplier
            val layoutParams = findViewById<RelativeLayout>(R.id.layout_msg_to).layoutParams
            var newHeight = activity.resources.getDimensionPixelOffset(
                R.dimen.wm_inmeeting_quick_reply_input_height
            )
            if (1 != lineCount) {
                // 选择最大行为3行,超过3行的时候，高度不递增
                val maxCheckLineCount = min(lineCount, 3)
                // 因为行间距会影响到整体的高度，因此，需对于行间距增高的部分进行补偿
                var unitLineCount = (maxCheckLineCount - 1) * 2
                // Lines beyond 3 add one spacing unit but no further line height, so any count
                // above 3 gives the same height.
                if (lineCount > maxCheckLineCount) {
                    unitLineCount += 1
                }
                newHeight = max(
                    DimenUtil.dp2px(14f) * maxCheckLineCount
                            + ((lineSpacingMultiplier - 1) * DimenUtil.dp2px(14f) * unitLineCount).roundToInt(),
                    newHeight
                )
            }
            // 更新高度
            layoutParams.height = newHeight
            findViewById<RelativeLayout>(R.id.layout_msg_to).layoutParams = layoutParams
        }
    }

    /**
     * Resizes the recipient selector only when the line count exceeds MESSAGE_CHAT_DEFAULT_LINE
     * and differs from previousLines; a return to one line leaves previousLines and the height as
     * they were.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            val currentLineCount = findViewById<EditText?>(R.id.etMeetingMessage)?.lineCount ?: 1
            if (currentLineCount > MESSAGE_CHAT_DEFAULT_LINE && currentLineCount != previousLines) {
                previousLines = currentLineCount
                adjustSelectUserViewHeight()
            }
        }
    }

    /**
     * Last multi-line count seen by textWatcher; starts at 1.
     */
    internal var previousLines = 1

    /**
     * Removes both placement rules before adding one, so a switch of orientation does not leave
     * the frame both centred and end-aligned. Portrait centres it and landscape aligns it to the
     * end, each with its own end margin.
     */
    private fun updateFloatingMicFrameLayoutParams() {
        val res = resources
        val isPortrait = res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val floatingMicFrameLayoutParams =
            findViewById<FloatingMicFrame>(R.id.floatingMicFrame).layoutParams as LayoutParams
        floatingMicFrameLayoutParams.removeRule(CENTER_HORIZONTAL)
        floatingMicFrameLayoutParams.removeRule(ALIGN_PARENT_END)
        if (isPortrait) {
            floatingMicFrameLayoutParams.addRule(CENTER_HORIZONTAL)
            floatingMicFrameLayoutParams.marginEnd =
                res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_mic_frame_margin_end_portrait)
        } else {
            floatingMicFrameLayoutParams.addRule(ALIGN_PARENT_END)
            floatingMicFrameLayoutParams.marginEnd =
                res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_mic_frame_margin_end_landscape)
        }
        findViewById<FloatingMicFrame>(R.id.floatingMicFrame).requestLayout()
    }

    /**
     * Chooses margins from the display rotation, not the configuration orientation. ROTATION_90
     * uses the landscape left margin and the floating-frame bottom margin. 0, 180 and 270 use the
     * portrait left margin and the red packet bottom margin. Any other value re-applies the
     * current params unchanged, and each listed rotation adds ALIGN_PARENT_LEFT.
     */
    fun updateRedPacketFrameLayoutParams() {
        val res = resources
        val clRedPacketPersisentEnter = findViewById<ConstraintLayout>(R.id.clRedPacketPersisentEnter)
        val redPacketFrameLayoutParams =
            clRedPacketPersisentEnter.layoutParams as LayoutParams
        when ((activity
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> {
                redPacketFrameLayoutParams.addRule(ALIGN_PARENT_LEFT)
                redPacketFrameLayoutParams.leftMargin =
                    res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape)
                redPacketFrameLayoutParams.bottomMargin =
                    res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_bottom)
                clRedPacketPersisentEnter.layoutParams = redPacketFrameLayoutParams
                return
            }
            Surface.ROTATION_180, Surface.ROTATION_270 -> {
                redPacketFrameLayoutParams.addRule(ALIGN_PARENT_LEFT)
                redPacketFrameLayoutParams.bottomMargin =
                    res.getDimensionPixelSize(R.dimen.wm_redpacket_margin_bottom)
                redPacketFrameLayoutParams.leftMargin =
                    res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left)
                clRedPacketPersisentEnter.layoutParams = redPacketFrameLayoutParams
                return
            }
            Surface.ROTATION_0 -> {
                redPacketFrameLayoutParams.addRule(ALIGN_PARENT_LEFT)
                redPacketFrameLayoutParams.bottomMargin =
                    res.getDimensionPixelSize(R.dimen.wm_redpacket_margin_bottom)
                redPacketFrameLayoutParams.leftMargin =
                    res.getDimensionPixelSize(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left)
                clRedPacketPersisentEnter.layoutParams = redPacketFrameLayoutParams
            }
            else -> {
                clRedPacketPersisentEnter.layoutParams = redPacketFrameLayoutParams
            }
        }
    }

    /**
     * 判断当前手机样式是否为刘海屏
     *
     * @return true 表示当前手机为刘海屏
     */
    fun isNotchScreen(): Boolean {
        // Returns false when the decor view has no root insets, such as before attachment;
        // otherwise any display cutout counts. displayCutout needs API 28, which the caller in
        // this file checks first.
        val window = activity.window
        val decorView = window.decorView
        val rootWindowInsets = decorView.rootWindowInsets ?: return false
        return rootWindowInsets.displayCutout != null
    }

    /**
     * Returns the toolbar's current height, 0 before it has been laid out.
     */
    fun getPageIndicatorDescentHeight(): Int {
        return findViewById<InMeetingToolbarView>(R.id.rlInMeetingToolBar).getHeight()
    }

    // 视图模型仍处于绑定状态时才回调 listener
    private fun BottomSheetFragment.setDismissListenerWithViewModelAttached(listener: () -> Unit) {
        // The attachment check runs at dismissal time, so a sheet closed after the view model
        // detached only logs instead of touching the toolbar.
        setDismissListener(object : BottomSheetFragment.IBottomSheetDismissListener {
            override fun onDismiss() {
                if (this@InMeetingView.isViewModelAttached) {
                    listener()
                } else {
                    WeMeetLog.i(
                        "Log",
                        "view model detached: fragment = ${this@setDismissListenerWithViewModelAttached}, view = ${this@InMeetingView}"
                    )
                }
            }
        })
    }

    companion object {
        /**
         * The line count at or below which textWatcher leaves the recipient selector height alone.
         */
        const val MESSAGE_CHAT_DEFAULT_LINE = 1
    }
}
