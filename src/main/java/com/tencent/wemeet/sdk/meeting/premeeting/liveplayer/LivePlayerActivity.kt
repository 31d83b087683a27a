/*
 * Hosts a live-stream viewer: a video surface with a portrait layout of tabbed discussion and
 * introduction pages, and a landscape overlay with a scrolling danmaku chat list and input box.
 * onCreate connects the LiveSDKManager and LivePlayerController singletons to the layout, reads
 * the meeting id from the intent and sends button taps to LivePlayerView actions. Rotation runs in
 * a loop: switchScreen requests an orientation, onConfigurationChanged calls
 * updateVideoViewLayout, and that method swaps the view sets and copies the draft chat text
 * between the landscape box and the discussion fragment. Keyboard-height callbacks registered in
 * onStart and removed in onStop set mIsFocus, which blocks the immersion animations in
 * updateImmersionState.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.wemeet.ktextensions.addSoftInputKeyboardListener
import com.tencent.wemeet.ktextensions.contentViewInvisibleHeight
import com.tencent.wemeet.ktextensions.removeSoftInputKeyboardListener
import com.tencent.wemeet.ktextensions.setStatusBarColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.LinkedLayout
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter

/**
 * The class takes sensor orientation events from OrientationWatchDog (onOrientationChange,
 * screenChange) and chat events from LivePlayerController. It also implements Function1<Int,
 * Unit>, so the activity itself can be passed to addSoftInputKeyboardListener as the
 * keyboard-height callback handled by invoke.
 */
@WemeetModule(
    name = "app"
)
class LivePlayerActivity(
    override val layoutId: Int = R.layout.wm_activity_live_player
) : BaseActivity(), OrientationWatchDog.OnOrientationListener, LivePlayerController.ChatListener,
    Function1<Int, Unit> {
    /**
     * Set by parseScheme and reloadLive. shareBtnClick does nothing while this is null, empty or
     * "0".
     */
    private var mMeetingId: String? = null
    /**
     * Cleared in onStart and set in onDestroy. The 500 ms delayed callback in screenChange reads
     * it so it does not change requestedOrientation after the activity is destroyed.
     */
    private var isActivityDestroy = false
    /**
     * Tab and page indexes. They match the order in which updateViewPage adds imFragment and
     * introduceFragment to the pager.
     */
    private val SEGMENT_CHAT = 0 // 讨论界面
    private val SEGMENT_SUMMARY = 1 // 会议简介
    /**
     * Written only by updateVideoViewLayout. It decides which input area dispatchTouchEvent
     * checks, what back does, and which views updateImmersionState animates.
     */
    private var isLandScreen = false // 标识横竖屏
    private var landChatAdapter: LivePlayerLandChatAdapter? = null
    /**
     * True while setMarginForEditText sees the keyboard as visible. updatePortEditTextPadding also
     * clears it.
     */
    private var mIsFocus = false // 软键盘弹出状态
    private var mDialog: MeetingSharingActionSheet? = null
    private var screenOrientationLand = false

    /**
     * A 16:9 height taken from the screen width when the activity is constructed. For example,
     * width 1080 gives 1080 * 9 / 16 = 607 after integer division. It is applied to the video
     * views in the portrait layout.
     */
    private val videoHeight: Int = DeviceUtil.getScreenWidthPixel() * 9 / 16
    /**
     * The last sensor orientation reported through onOrientationChange, using the
     * OrientationWatchDog constants. switchScreen and isSameOrientation read it to choose between
     * portrait, landscape and reverse landscape.
     */
    private var orientation: Int = OrientationWatchDog.PORT

    /**
     * Keyboard listener callback. The height argument is ignored: setMarginForEditText measures
     * contentViewInvisibleHeight again, using the current configuration orientation.
     */
    override fun invoke(height: Int) {
        setMarginForEditText(resources.configuration.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When app common is not loaded, the method returns right after super. No listeners or
        // views are wired, and onStop, onPause, onDestroy and onConfigurationChanged check the
        // same guard.
        if (!isAppCommonLoaded()) {
            return
        }
        // ACCELEROMETER_ROTATION is non-zero when system auto-rotate is on. In that case the
        // current orientation is locked, and switchScreen and screenChange release it later.
        val isAutoRotationOpen = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0
        if (isAutoRotationOpen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED // 开启了自动旋转时，先锁定当前方向
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor(android.R.color.transparent)
        }
        // The context and listener are given to the watchdog before startWatch, so the first
        // sensor reports already reach onOrientationChange.
        initOrientationWatchdog()
        BarUtil.setStatusBarLight(this, true)
        OrientationWatchDog.startWatch()
        // The layout always starts in portrait, with the video sized to videoHeight, before the
        // player and controller are initialised.
        updateVideoViewLayout(LivePlayerController.PORT_ORIENTATION)

        LiveSDKManager.initService()
        LiveSDKManager.initLivePlayer(this, findViewById<TXCloudVideoView>(R.id.videoView))
        LivePlayerController.initLivePlayerView(findViewById<LivePlayerView>(R.id.livePlayerView))
        // Registers this activity for chat callbacks. onDestroy removes the registration.
        LivePlayerController.setChatListListener(this)

        landViewInit()
        // 退出控制
        findViewById<TextView>(R.id.leavePlayerBtn).setOnClickListener { findViewById<LivePlayerView>(R.id.livePlayerView).actionLeaveButton() }
        // The landscape leave button rotates back to portrait instead of leaving; the portrait
        // leave button asks LivePlayerView to leave.
        findViewById<ImageView>(R.id.landLeavePlayerBtn).setOnClickListener { switchScreen() }

        findViewById<ImageView>(R.id.switchScreen).setOnClickListener { switchScreen() }
        findViewById<ImageView>(R.id.landSwitchScreen).setOnClickListener { switchScreen() }
        findViewById<ImageView>(R.id.moreBtn).setOnClickListener { moreBtnClick() }
        findViewById<ImageView>(R.id.landMoreBtn).setOnClickListener { moreBtnClick() }
        findViewById<ImageView>(R.id.shareBtn).setOnClickListener { shareBtnClick() }
        findViewById<ImageView>(R.id.landShareBtn).setOnClickListener { shareBtnClick() }
        // Runs after the views are wired because parseScheme calls setMeetingInfo on
        // livePlayerView.
        parseScheme(intent)
        // Tapping the one-line subject shows the full subtitle overlay, and tapping the overlay
        // hides it again.
        findViewById<TextView>(R.id.subjectTitle).setOnClickListener {
            findViewById<TextView>(R.id.allSubTitle).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.allSubTitle).setOnClickListener {
            findViewById<TextView>(R.id.allSubTitle).visibility = View.GONE
        }

        // A tap on the video frame reaches actionScreenTap only while
        // LivePlayerAnimation.animationIsRunning() returns true.
        findViewById<FrameLayout>(R.id.liveFrameLayout).setOnClickListener {
            if (LivePlayerAnimation.animationIsRunning()) {
                findViewById<LivePlayerView>(R.id.livePlayerView).actionScreenTap()
            }
        }
        findViewById<LivePlayerView>(R.id.livePlayerView).actionSetOrientation(Configuration.ORIENTATION_PORTRAIT)
        findViewById<TextView>(R.id.errorRetry).setOnClickListener {
            findViewById<LivePlayerVideoView>(R.id.videoViewLayout).actionVideoRetry()
        }

        // Limits the landscape chat input to the length held in the wm_live_player_max_length
        // resource.
        MaxCharLengthInputFilter(resources.getInteger(R.integer.wm_live_player_max_length)).addTo(findViewById<EditText>(R.id.landChatEdt))
    }

    /**
     * Reads meeting_id and ignores the intent when the id is missing or "0". The "type" extra goes
     * through toString, so either an Int or a String is accepted (3 or "3" both become 3). A
     * missing extra turns into "null", which parses to null. In that case a non-zero from_type is
     * used instead, cut down to Int. If neither is present, only mMeetingId changes.
     */
    private fun parseScheme(intent: Intent) {
        mMeetingId = intent.getStringExtra("meeting_id")
        if (mMeetingId != null && mMeetingId != "0") {
            val extras = intent.extras
            val type = extras?.get("type").toString().toIntOrNull()
            val fromType = intent.getLongExtra("from_type", 0)
            if (type != null) {
                LivePlayerController.setMeetingInfo(mMeetingId!!, type)
                findViewById<LivePlayerView>(R.id.livePlayerView).setMeetingInfo(mMeetingId!!, type)
            } else if (fromType.toInt() != 0) {
                LivePlayerController.setMeetingInfo(mMeetingId!!, fromType.toInt())
                findViewById<LivePlayerView>(R.id.livePlayerView).setMeetingInfo(mMeetingId!!, fromType.toInt())
            }
        }
    }

    /**
     * Each new intent is parsed again. An intent without meeting_id sets mMeetingId to null, which
     * turns off sharing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        parseScheme(intent)
    }

    private var discussionTxt: String = "";
    fun setChatTitle( title:String) {
        discussionTxt = title;
    }
    private fun moreBtnClick() {
        findViewById<LivePlayerView>(R.id.livePlayerView).actionMoreButton()
    }

    /**
     * Builds the share parameters as a Variant map: is_live_share = true and meeting_item = {
     * meeting_id }. isLandScreen is passed so the sheet is created for the current layout. The
     * sheet is shown before actionShareButton reports the tap.
     */
    private fun shareBtnClick() {
        val mid = mMeetingId
        if (mid == null || mid.isEmpty() || mMeetingId == "0") {
            return
        }
        val extendParams = Variant.newMap()
        val meetingInfo = Variant.newMap()

        extendParams.set("is_live_share", true)
        meetingInfo.set("meeting_id", mid)
        extendParams.set("meeting_item", meetingInfo)
        mDialog = MeetingSharingActionSheet(
            findViewById<LivePlayerView>(R.id.livePlayerView),
            extendParams,
            false,
            isLandScreen,
            true
        )
        mDialog?.let {
            it.show()
            findViewById<LivePlayerView>(R.id.livePlayerView).actionShareButton()
        }
    }

    /**
     * Sets up the landscape chat list on LivePlayerController.chatList. The layout manager is
     * vertical with reverseLayout true, so item 0 sits at the bottom. That is why onChatListUpdate
     * scrolls to position 0.
     */
    private fun landViewInit() {
        // 横屏聊天的 Adapter
        landChatAdapter = LivePlayerLandChatAdapter(LivePlayerController.chatList, this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        findViewById<RecyclerView>(R.id.landChatList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.landChatList).adapter = landChatAdapter
        findViewById<RecyclerView>(R.id.landChatList).isClickable = false // 不可点击
        // The listener forwards a tap to the player view, then hands the event to the list's own
        // onTouchEvent and returns its result, so the list still scrolls.
        findViewById<RecyclerView>(R.id.landChatList).setOnTouchListener { _, motionEvent ->
            if (LivePlayerAnimation.animationIsRunning()) {
                findViewById<LivePlayerView>(R.id.livePlayerView).actionScreenTap()
            }
            findViewById<RecyclerView>(R.id.landChatList).onTouchEvent(motionEvent)
        }

        // Hides the input through the controller, sends the trimmed text through
        // sendMessageWithLogin, then empties the field.
        findViewById<Button>(R.id.landSendBtn).setOnClickListener {
            LivePlayerController.hideEditText(this)
            LivePlayerController.sendMessageWithLogin(findViewById<EditText>(R.id.landChatEdt).text.toString().trim())
            findViewById<EditText>(R.id.landChatEdt).setText("")
        }
        // Lets clickable spans in the read-only chat text set by onEditTextUpdate respond to taps.
        findViewById<TextView>(R.id.landChatTxt)?.movementMethod = LinkMovementMethod.getInstance()

        // Asks the chat sender view to flip the danmaku state: if the list is visible now, false
        // is requested, otherwise true.
        findViewById<ImageView>(R.id.danmakuBtn).setOnClickListener {
            val visibility = findViewById<RecyclerView>(R.id.landChatList).visibility != View.VISIBLE
            findViewById<LiveChatSenderView>(R.id.liveChatView).enableWatchLiveChat(visibility)
        }
    }

    // 横屏 弹幕 开关回调
    fun landChatListVisibility(visibility: Boolean) {
        if (visibility) {
            findViewById<ImageView>(R.id.danmakuBtn).setImageDrawable(resources.getDrawable(R.drawable.wm_icon_danmaku_enable))
            findViewById<RecyclerView>(R.id.landChatList).visibility = View.VISIBLE
            findViewById<Button>(R.id.landSendBtn).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.landEditFrameLayout).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.danmakuBtn).setImageDrawable(resources.getDrawable(R.drawable.wm_icon_danmaku_disable))
            findViewById<RecyclerView>(R.id.landChatList).visibility = View.GONE
            findViewById<Button>(R.id.landSendBtn).visibility = View.GONE
            findViewById<FrameLayout>(R.id.landEditFrameLayout).visibility = View.GONE
        }
        // 通知
        LivePlayerController.actionBulletButton()
    }

    /**
     * The target orientation is always the opposite of isLandScreen. The sensor orientation only
     * decides which landscape to use (REVERTLAND gives reverse landscape) and what value is queued
     * with addChangeList. In the PORT branch the queued value is the opposite of the target; in
     * the other branches it equals the target. Example: sensor PORT with portrait layout requests
     * LANDSCAPE and queues PORT. Sensor LAND with portrait layout requests LANDSCAPE and queues
     * LAND.
     */
    fun switchScreen() {
        findViewById<LivePlayerView>(R.id.livePlayerView).actionRotateButton()
        val isAutoRotationOpen = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0
        if (isAutoRotationOpen) {
            // With auto-rotate on, the watchdog lock flag is set and its queue cleared before the
            // new entry is added below.
            OrientationWatchDog.mIsStartLock = true
            OrientationWatchDog.clear()
        }
        if (orientation == OrientationWatchDog.PORT) {
            if (!isLandScreen) {
                OrientationWatchDog.addChangeList(OrientationWatchDog.PORT)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                OrientationWatchDog.addChangeList(OrientationWatchDog.LAND)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (orientation == OrientationWatchDog.LAND) {
            if (isLandScreen) {
                OrientationWatchDog.addChangeList(OrientationWatchDog.PORT)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                OrientationWatchDog.addChangeList(OrientationWatchDog.LAND)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else if (orientation == OrientationWatchDog.REVERTLAND) {
            if (isLandScreen) {
                OrientationWatchDog.addChangeList(OrientationWatchDog.PORT)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                OrientationWatchDog.addChangeList(OrientationWatchDog.LAND)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
        } else {
            if (isLandScreen) {
                OrientationWatchDog.addChangeList(OrientationWatchDog.PORT)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                OrientationWatchDog.addChangeList(OrientationWatchDog.LAND)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        // Right after the request, if the target differs from the sensor orientation and
        // auto-rotate is on, the orientation is locked. Example: sensor PORT, target LANDSCAPE, so
        // isSameOrientation is false and LOCKED is set.
        if (!isSameOrientation() && isOpenScreenChange()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    /**
     * Maps each sensor constant to the matching ActivityInfo request and compares it with the
     * current requestedOrientation. Any other sensor value counts as not the same.
     */
    private fun isSameOrientation(): Boolean {
        return if (orientation == OrientationWatchDog.PORT) {
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (orientation == OrientationWatchDog.LAND) {
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (orientation == OrientationWatchDog.REVERTLAND) {
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            false
        }
    }

    override fun onStart() {
        super.onStart()

        // Clears the destroyed flag, which onDestroy sets.
        isActivityDestroy = false

        // 监听软键盘
        addSoftInputKeyboardListener(this)
    }

    override fun onStop() {
        super.onStop()
        if (!isAppCommonLoaded()) {
            return
        }
        // Paired with the registration in onStart, so keyboard callbacks stop while the activity
        // is not visible.
        removeSoftInputKeyboardListener(this)
    }

    override fun onPause() {
        super.onPause()
        if (!isAppCommonLoaded()) {
            return
        }
        // In portrait, leaving the screen closes the keyboard and resets the edit state.
        updatePortEditTextPadding()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isAppCommonLoaded()) {
            return
        }
        // Set before the watchdog and controller are torn down, so any pending screenChange
        // callback finds it. The shared chat list is cleared and the listener removed, so the
        // controller holds no reference to this activity.
        isActivityDestroy = true
        OrientationWatchDog.stopWatch()
        LivePlayerAnimation.removeRunnable()
        LivePlayerController.clearChatList()
        LivePlayerController.removeChatListListener(this)
        LivePlayerController.removeView()
    }

    /**
     * The parameter takes both layout modes and live-state codes. Only LAND_ORIENTATION and
     * PORT_ORIENTATION change isLandScreen and the view sets. The state codes only switch the
     * ready, playing and error overlays.
     */
    fun updateVideoViewLayout(orientation: Int) {
        if (orientation == LivePlayerController.LAND_ORIENTATION) {
            BarUtil.setStatusBarVisibility(this, true)
            isLandScreen = true
            findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
            findViewById<TabLayout>(R.id.tableLayout).visibility = View.GONE
            findViewById<LinkedLayout>(R.id.livePlayStateLayout).visibility = View.GONE // 分段器布局
            findViewById<ImageView>(R.id.switchScreen).visibility = View.GONE // 正常屏幕 切换按钮
            findViewById<View>(R.id.landLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.landTitleLayout).visibility = View.VISIBLE // 横屏拆分 标题 View
            findViewById<Button>(R.id.landSendBtn).visibility = View.VISIBLE
            findViewById<EditText>(R.id.landChatEdt).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.landSwitchScreen).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.landEditFrameLayout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.danmakuBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.livePlayerTitle).visibility = View.GONE // 分段器标题
            findViewById<RelativeLayout>(R.id.bgPortVideoBottom).visibility = View.GONE // 分段器底部 bg
            findViewById<TextView>(R.id.statusBar).visibility = View.GONE
            // Going to landscape copies the discussion fragment's draft into landChatEdt. The
            // portrait branch copies it back, so the draft text survives rotation.
            imFragment.updateChatLayout()
            findViewById<EditText>(R.id.landChatEdt).setText(imFragment.getEditInputText())
            findViewById<TXCloudVideoView>(R.id.videoView).setOnClickListener {
                if (LivePlayerAnimation.animationIsRunning()) {
                    findViewById<LivePlayerView>(R.id.livePlayerView).actionScreenTap()
                }
            }
            // Landscape video fills the parent; the portrait branch returns both views to the 16:9
            // videoHeight.
            findViewById<LivePlayerVideoView>(R.id.videoViewLayout).layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            findViewById<TXCloudVideoView>(R.id.videoView).layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else if (orientation == LivePlayerController.PORT_ORIENTATION) {
            BarUtil.setStatusBarVisibility(this, true)
            isLandScreen = false
            findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
            findViewById<TextView>(R.id.statusBar).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.tableLayout).visibility = View.VISIBLE
            findViewById<LinkedLayout>(R.id.livePlayStateLayout).visibility = View.VISIBLE // 分段器布局
            findViewById<ImageView>(R.id.switchScreen).visibility = View.VISIBLE // 正常屏幕 切换按钮
            findViewById<ConstraintLayout>(R.id.livePlayerTitle).visibility = View.VISIBLE // 分段器标题
            findViewById<View>(R.id.landLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.bgPortVideoBottom).visibility = View.VISIBLE // 分段器底部 bg
            imFragment.updateChatLayout()
            imFragment.setEditInputText(findViewById<EditText>(R.id.landChatEdt).text.toString())
            findViewById<TXCloudVideoView>(R.id.videoView).setOnClickListener {
                if (LivePlayerAnimation.animationIsRunning()) {
                    findViewById<LivePlayerView>(R.id.livePlayerView).actionScreenTap()
                }
            }
            findViewById<LivePlayerVideoView>(R.id.videoViewLayout).layoutParams.height = videoHeight
            findViewById<TXCloudVideoView>(R.id.videoView).layoutParams.height = videoHeight
        } else if (orientation == LivePlayerController.LIVE_NO_BENGIN) {
            // Not-started and ended states share one overlay and differ only in the state image.
            // Both hide the danmaku controls.
            findViewById<LinearLayout>(R.id.readyLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livePeopleTxt).visibility = View.GONE
            findViewById<TextView>(R.id.landLivePeopleTxt).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.livePlayingLayout).visibility = View.GONE
            findViewById<ImageView>(R.id.livePlayerStateImg)
                .setImageDrawable(resources.getDrawable(R.drawable.wm_icon_live_ready))
            hideDanmakuList()
        } else if (orientation == LivePlayerController.LIVE_END) {
            findViewById<LinearLayout>(R.id.readyLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livePeopleTxt).visibility = View.GONE
            findViewById<TextView>(R.id.landLivePeopleTxt).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.livePlayingLayout).visibility = View.GONE
            findViewById<ImageView>(R.id.livePlayerStateImg).setImageDrawable(resources.getDrawable(R.drawable.wm_icon_live_end))
            hideDanmakuList()
        } else if (orientation == LivePlayerController.LIVE_ERROR) {
            // Only shows the error overlay. startLoading is the method that hides it again.
            findViewById<LinearLayout>(R.id.errorLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the same views as the disabled branch of landChatListVisibility, but does not notify
     * the controller and leaves the danmaku button visible.
     */
    private fun hideDanmakuList() {
        findViewById<RecyclerView>(R.id.landChatList).visibility = View.GONE
        findViewById<ImageView>(R.id.danmakuBtn).setImageDrawable(
            resources!!.getDrawable(
                R.drawable.wm_icon_danmaku_disable
            )
        )
        findViewById<Button>(R.id.landSendBtn).visibility = View.GONE
        findViewById<FrameLayout>(R.id.landEditFrameLayout).visibility =
            View.GONE
    }

    /**
     * Hides the ready and error overlays and spins the loading icon. The linear interpolator keeps
     * the rotation speed constant.
     */
    fun startLoading() {
        findViewById<LinearLayout>(R.id.readyLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.errorLayout).visibility = View.GONE
        findViewById<ImageView>(R.id.liveLoadingBtn).visibility = View.VISIBLE
        val circleAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.wm_live_player_progressbar)
        circleAnimation.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.liveLoadingBtn).startAnimation(circleAnimation)
    }

    fun stopLoading() {
        // The animation is cleared before the icon is hidden, so it does not keep running on a
        // gone view.
        findViewById<ImageView>(R.id.liveLoadingBtn).clearAnimation()
        findViewById<ImageView>(R.id.liveLoadingBtn).visibility = View.GONE
    }

    fun updateVideoError(text: String?, retry: String?) {
        findViewById<TextView>(R.id.errorText).text = text
        findViewById<TextView>(R.id.errorRetry).text = retry
    }

    /**
     * The pending immersion runnable is cancelled and the keyboard hidden before the layout is
     * rebuilt. Any orientation other than landscape is treated as portrait. The controller and
     * player view are told 2 for landscape and 1 for portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAppCommonLoaded()) {
            return
        }
        LivePlayerAnimation.removeRunnable()
        KeyboardUtil.hideSoftInput(this)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateVideoViewLayout(LivePlayerController.LAND_ORIENTATION)
            LivePlayerController.watchLiveRoomOrientationChanged(2)
            findViewById<LivePlayerView>(R.id.livePlayerView).actionSetOrientation(2)
        } else {
            updateVideoViewLayout(LivePlayerController.PORT_ORIENTATION)
            LivePlayerController.watchLiveRoomOrientationChanged(1)
            findViewById<LivePlayerView>(R.id.livePlayerView).actionSetOrientation(1)
        }
    }

    /**
     * When isScreenRotation allows it, the method waits 500 ms, then checks the activity is still
     * alive and auto-rotate is still on, and hands orientation back to the sensor.
     */
    override fun screenChange(isLand: Boolean) {
        screenOrientationLand = isLand
        if (isScreenRotation()) {
            AppGlobals.postDelay(500) {
                if (isActivityDestroy) {
                    return@postDelay
                }
                if (isOpenScreenChange()) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        }
    }

    private fun isOpenScreenChange(): Boolean {
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0
    }

    /**
     * Returns false when auto-rotate is off. While the activity is locked, the watchdog decides.
     * In any other requested mode it returns true.
     */
    private fun isScreenRotation(): Boolean {
        return if (!isOpenScreenChange()) {
            false
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            OrientationWatchDog.ifNeedChangeOrientation()
        } else {
            true
        }
    }

    override fun onOrientationChange(orientation: Int) {
        this.orientation = orientation
    }

    private fun initOrientationWatchdog() {
        OrientationWatchDog.setContext(this)
        OrientationWatchDog.setOnOrientationListener(this)
    }

    /**
     * After the adapter refreshes, the list scrolls to position 0, the bottom item in this
     * reversed layout.
     */
    override fun onChatListUpdate() {
        landChatAdapter?.updateList()
        findViewById<RecyclerView>(R.id.landChatList).scrollToPosition(0)
    }

    /**
     * Both controls are enabled or disabled first. When input is allowed, msg becomes the edit box
     * hint; otherwise the box is replaced by read-only text showing msg.
     */
    override fun onEditTextUpdate(isEditInput: Boolean, msg: SpannableStringBuilder) {
        findViewById<EditText>(R.id.landChatEdt).isEnabled = isEditInput
        findViewById<Button>(R.id.landSendBtn).isEnabled = isEditInput
        if (isEditInput) {
            findViewById<EditText>(R.id.landChatEdt)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.landChatTxt)?.visibility = View.GONE
            findViewById<EditText>(R.id.landChatEdt)?.hint = msg
        } else {
            findViewById<TextView>(R.id.landChatTxt)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.landChatEdt)?.visibility = View.GONE
            findViewById<TextView>(R.id.landChatTxt)?.text = msg
        }
    }

    /**
     * Builds a new adapter on each call, with the two fragments in SEGMENT order.
     * offscreenPageLimit 2 keeps both pages alive. In setTabTextColors the first color is for
     * unselected tabs and the second for the selected tab.
     */
    fun updateViewPage(chatStr: String, chatEmpty: String, introduceStr: String, introduceEmpty: String, selectIndex: Int) {
        val fragmentList: MutableList<Fragment> = ArrayList()
        fragmentList.add(imFragment)
        fragmentList.add(introduceFragment)
        val adapter = LivePlayerFragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<TabLayout>(R.id.tableLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<TabLayout>(R.id.tableLayout).getTabAt(SEGMENT_CHAT)?.text = chatStr
        findViewById<TabLayout>(R.id.tableLayout).getTabAt(SEGMENT_SUMMARY)?.text = introduceStr
        findViewById<TabLayout>(R.id.tableLayout).setTabTextColors(
            resources.getColor(R.color.wm_white_trans60),
            resources.getColor(R.color.wm_white)
        )
        // 传递空内容提示文案
        introduceFragment.setEmptyIntroduce(introduceEmpty)
        imFragment.setEmptyDiscussion(chatEmpty)
        // currentItem is set before the page listener is added, so the initial selectIndex does
        // not fire actionSegmentChat or actionSegmentSummary.
        findViewById<ViewPager>(R.id.viewPager).currentItem = selectIndex

        // 支持滑动联动事件
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Only user or programmatic page changes after setup reach the player view, as
                // chat or summary segment actions.
                override fun onPageSelected(position: Int) {
                    if (position == SEGMENT_CHAT) {
                        findViewById<LivePlayerView>(R.id.livePlayerView).actionSegmentChat()
                    } else if (position == SEGMENT_SUMMARY) {
                        findViewById<LivePlayerView>(R.id.livePlayerView).actionSegmentSummary()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }
        )
    }

    /**
     * Changing the page here fires the listener added in updateViewPage if the page actually
     * changes.
     */
    fun updateViewPageIndex(selectIndex: Int) {
        // 切换面板
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = selectIndex
    }

    /**
     * Keeps the short portrait subject, the full overlay and the landscape title showing the same
     * text.
     */
    fun updateSubtitle(subcription: String) {
        findViewById<TextView>(R.id.subjectTitle).text =
            subcription
        findViewById<TextView>(R.id.allSubTitle).text =
            subcription
        findViewById<TextView>(R.id.landSubTitle).text = subcription
    }

    fun updateLiveIntroduce(introduce: String) {
        introduceFragment.updateIntroduce(introduce)
    }

    /**
     * Writes the state text to both portrait and landscape labels and makes the playing layout
     * visible. updateVideoViewLayout hides that layout again for the not-started and ended states.
     */
    fun updatePlayerState(text: String) {
        findViewById<TextView>(R.id.livePlayingTxt).text = text
        findViewById<TextView>(R.id.livePlayerStateTxt).text = text
        findViewById<RelativeLayout>(R.id.livePlayingLayout).visibility = View.VISIBLE
    }

    /**
     * Updates mMeetingId first, so sharing uses the new id. The old chat list is cleared before
     * the controller reloads.
     */
    fun reloadLive(id: String, orientation: Int) {
        mMeetingId = id
        LivePlayerController.clearChatList()
        LivePlayerController.reload(id, orientation)
    }

    fun updateReadyLayout(visibility: Int) {
        findViewById<LinearLayout>(R.id.readyLayout).visibility = visibility
    }

    /**
     * Shows the audience counters that the not-started and ended states hide.
     */
    fun showLivePeople() {
        findViewById<TextView>(R.id.livePeopleTxt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.landLivePeopleTxt).visibility = View.VISIBLE
    }

    fun updateAudience(audience: String) {
        findViewById<TextView>(R.id.livePeopleTxt).text = audience
        findViewById<TextView>(R.id.landLivePeopleTxt).text = audience
    }

    fun leaveRoomTxt(text: String) {
        findViewById<TextView>(R.id.leavePlayerBtn).text = text
    }

    /**
     * Animates the landscape title, bottom bar and bottom background together in the direction
     * given by changeFull.
     */
    private fun updateLandImmersionState(changeFull: Boolean) {
        LivePlayerAnimation.autoLandAnimation(
            findViewById(R.id.landTitleLayout),
            findViewById(R.id.landBottomLayout),
            findViewById(R.id.landBottomBgImg),
            changeFull
        )
    }

    /**
     * While the keyboard is up, the request is ignored. A gone title means the screen is already
     * full, so changeFull = true is skipped; a visible title skips changeFull = false. Only real
     * transitions animate. Example: portrait, title visible, changeFull = true runs
     * autoPortAnimation.
     */
    fun updateImmersionState(changeFull: Boolean) {
        if (mIsFocus) { // 软键盘弹出时不切换沉浸状态
            return
        }
        if (isLandScreen) {
            if (findViewById<ConstraintLayout>(R.id.landTitleLayout).visibility == View.GONE) {
                if (changeFull) {
                    return
                }
            } else if (!changeFull) {
                return
            }
            updateLandImmersionState(changeFull)
        } else {
            if (findViewById<ConstraintLayout>(R.id.livePlayerTitle).visibility == View.GONE) {
                if (changeFull) {
                    return
                }
            } else if (!changeFull) {
                return
            }
            LivePlayerAnimation.autoPortAnimation(
                findViewById(R.id.livePlayerTitle),
                findViewById(R.id.bgPortVideoBottom),
                changeFull
            )
        }
    }

    /**
     * Lets the controller put text into the landscape input, for example when the draft changes
     * elsewhere.
     */
    override fun onEditTextInput(msg: String) {
        findViewById<EditText>(R.id.landChatEdt).setText(msg)
    }

    /**
     * A positive invisible content height means the keyboard is showing. In landscape, the bottom
     * bar is padded by that height so the input stays above the keyboard, and the title is hidden.
     * In portrait, the height goes to the controller instead. When the keyboard closes, the title,
     * padding, focus flag and controller state are all reset.
     */
    private fun setMarginForEditText(orientation: Int) {
        if (this.contentViewInvisibleHeight > 0) { // 键盘弹出
            mIsFocus = true
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<RelativeLayout>(R.id.landBottomLayout).setPadding(0, 0, 0, this.contentViewInvisibleHeight)
                findViewById<ConstraintLayout>(R.id.landTitleLayout).visibility = View.GONE
            } else {
                LivePlayerController.notifySoftKeyboard(true, this.contentViewInvisibleHeight)
            }
        } else { // 键盘收回
            findViewById<ConstraintLayout>(R.id.landTitleLayout).visibility = View.VISIBLE
            LivePlayerController.actionEndEditTextField()
            mIsFocus = false
            findViewById<RelativeLayout>(R.id.landBottomLayout).setPadding(0, 0, 0, 0)
            LivePlayerController.notifySoftKeyboard(false, 0)
        }
    }

    /**
     * Only runs in portrait. It ends editing the same way a keyboard close does in
     * setMarginForEditText, without waiting for the listener.
     */
    private fun updatePortEditTextPadding() {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return
        }
        KeyboardUtil.hideSoftInput(this)
        LivePlayerController.actionEndEditTextField()
        mIsFocus = false
        LivePlayerController.notifySoftKeyboard(false, 0)
    }

    /**
     * 60 dp in pixels. isShowSoftKeyboard uses it as the height kept for the portrait input bar.
     */
    private val editTextHeight: Int = DisplayUtil.dip2px(60f)
    /**
     * Created once with the activity and reused across updateViewPage calls and rotations, since
     * the draft text is read from and written to imFragment.
     */
    private val imFragment = LivePlayerDiscussionFragment()
    private val introduceFragment = LivePlayerIntroduceFragment()
    /**
     * When the keyboard is shown and its height is greater than the pager height minus
     * editTextHeight, the pager is anchored below livePlayStateLayout; otherwise it is anchored
     * below tableLayout. Example: pager 800 px, editTextHeight 180 px at 3x density, threshold
     * 620; a 700 px keyboard moves it. addRule replaces the earlier BELOW anchor.
     */
    override fun isShowSoftKeyboard(boolean: Boolean, height: Int) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            val params = findViewById<ViewPager>(R.id.viewPager).layoutParams as RelativeLayout.LayoutParams
            val addRule = height > findViewById<ViewPager>(R.id.viewPager).height - editTextHeight // 键盘高度 > ViewPager 高度 - 输入框高度
            if (boolean && addRule) {
                params.addRule(RelativeLayout.BELOW, R.id.livePlayStateLayout)
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.tableLayout)
            }
            findViewById<ViewPager>(R.id.viewPager).layoutParams = params
        }
    }

    /**
     * Back from landscape rotates to portrait. In portrait it clicks the leave button, so back and
     * the button follow the same leave path. super is not called.
     */
    override fun onBackPressed() {
        if (isLandScreen) {
            switchScreen()
        } else {
            findViewById<TextView>(R.id.leavePlayerBtn).performClick()
        }
    }

    /**
     * Hides the keyboard when a touch lands outside the active input area: the landscape edit
     * frame, or the portrait fragment's editLayout. The event is always passed on afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isLandScreen) {
            if (isShouldHideInput(findViewById<FrameLayout>(R.id.landEditFrameLayout), ev)) {
                if (KeyboardUtil.isSoftInputVisible(this)) {
                    KeyboardUtil.hideSoftInput(this)
                }
            }
        } else {
            if (isShouldHideInput(imFragment.view?.findViewById<RelativeLayout>(R.id.editLayout), ev)) {
                if (KeyboardUtil.isSoftInputVisible(this)) {
                    KeyboardUtil.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares only the raw screen Y with the view's on-screen vertical bounds, bounds excluded.
     * Example: top 1500, height 120, so bottom 1620. rawY 1550 returns false, while 1400 or
     * exactly 1500 returns true. A null view, such as a fragment with no view yet, returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if ((v != null)) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop)
            val top = leftTop[1]
            val bottom: Int = top + v.height
            return !(event.rawY > top && event.rawY < bottom)
        }
        return false
    }
}
