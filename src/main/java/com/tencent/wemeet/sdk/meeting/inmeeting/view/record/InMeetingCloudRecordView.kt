/*
 * Draws an in-meeting cloud recording status bar that can expand downward to show two action
 * buttons. setCloudRecordUi reads a Variant.Map, stores the owner flag and the icon type in
 * currentState, and chooses backgrounds, icons, clickability and animations for the type. When the
 * root is tapped outside immersive mode and the type is not 2, switchCloudRecord grows the expand
 * panel with a height animation and starts a 5 second timer that collapses it again. EventBus
 * events for outside touches and immersive mode also collapse or dim the bar, and the view
 * subscribes only while it is attached to a window.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.record

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kBooleanBgColorClear
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kIntegerFirstBtnType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kIntegerRecordIconType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.event.CloudRecordImmersiveModeEvent
import com.tencent.wemeet.sdk.event.CloudRecordLeaveImmersiveEvent
import com.tencent.wemeet.sdk.event.CloudRecordTouchOutsideEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description     :云录制
 */
@WemeetModule(
    name = "app"
)
/**
 * Has only the XML constructor, so it is meant to be inflated from a layout, and its context must
 * be an Activity because switchCloudRecord casts it.
 */
class InMeetingCloudRecordView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * True while the expand panel is open or opening; switchCloudRecord sets it and icon type 2
     * resets it without an animation.
     */
    private var isExpand = false
    private var buttonClick: ButtonClick? = null
    /**
     * Negation of the bg-color-clear flag from setCloudRecordUi; when false, the spread arrow is
     * always hidden and the root background is transparent.
     */
    private var isOwner = false
    /**
     * Holds at most one countdown; cancelTimer cancels it and clears the field, so a later start
     * never runs alongside an old one.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set only from CloudRecordImmersiveModeEvent; while true, a tap on the root posts a leave
     * event instead of expanding.
     */
    private var isImmersiveMode = false

    private val alphaAnimation = AlphaAnimation(1f, 0f)
    /**
     * One full turn around the view's centre, because both pivots are 0.5 relative to the view
     * itself.
     */
    private val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )

    /**
     * Starts at 2, so before the first UI update a root tap does not expand and a collapse keeps
     * the spread arrow hidden.
     */
    private var currentState = 2

    init {
        View.inflate(context, R.layout.wm_in_meeting_cloud_record_view, this)
        // Immersive mode is checked first, so in that mode a tap only asks to leave immersive
        // mode; otherwise it expands only when the type is not 2 and the panel is closed.
        findViewById<LinearLayout>(R.id.llCloudRecordRoot).setOnClickListener {
            if (isImmersiveMode) {
                EventBus.getDefault().post(CloudRecordLeaveImmersiveEvent())
            } else if (currentState != 2 && !isExpand) {
                switchCloudRecord(true)
            }
        }
        // The panel collapses before the listener runs; if no listener is set, a tap only
        // collapses it.
        findViewById<TextView>(R.id.cloudRecordPauseBtn).setOnClickListener {
            switchCloudRecord(false)
            buttonClick?.onFirstBtnClick()
        }
        findViewById<TextView>(R.id.cloudRecordStopBtn).setOnClickListener {
            switchCloudRecord(false)
            buttonClick?.onSecondBtnClick()
        }
        initAnimation()
    }

    private fun initAnimation() {

        //闪烁
        alphaAnimation.run {
            // Infinite repeats with REVERSE make the icon blink: a 1 second fade out, then a 1
            // second fade in, over and over.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 1000
        }
        findViewById<ImageView>(R.id.cloudRecordIcon).run {
            animation = alphaAnimation
        }

        findViewById<ImageView>(R.id.cloudRecordIconLoad).run {
            // Starts visible to match the initial currentState of 2, which shows the loading
            // spinner.
            visibility = View.VISIBLE
        }

        //转圈
        rotateAnimation.run {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
        }
        findViewById<ImageView>(R.id.cloudRecordIconLoad).run {
            animation = rotateAnimation
        }

    }

    /**
     * Cancels only animations that have started; setCloudRecordUi calls it before each
     * startAnimation so only one icon animation runs at a time.
     */
    private fun stopAnimation() {
        if (alphaAnimation.hasStarted()) {
            alphaAnimation.cancel()
        }
        if (rotateAnimation.hasStarted()) {
            rotateAnimation.cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Animations stay halted after attach until the next setCloudRecordUi starts one for the
        // current type.
        stopAnimation() //关闭动画
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Cancelling here keeps onFinish from calling switchCloudRecord on a detached view.
        cancelTimer()
    }

    private fun startTimer() {
        // Cancelling first makes each start a fresh 5 second window instead of stacking timers.
        cancelTimer()
        timer = object : CountDownTimer(5000, 1000) { //5秒后收起，每1秒回调一次
            // onTick only logs the remaining milliseconds; only onFinish acts.
            override fun onTick(sin: Long) {
                WeMeetLog.i("Log", "CountDownTimer -> sin:$sin")
            }

            override fun onFinish() {
                switchCloudRecord(false)
            }
        }
        timer?.start()
    }

    private fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloudRecordOutsideTouch(event: CloudRecordTouchOutsideEvent) {
        // Compares raw screen coordinates with the root's on-screen bounds, so a touch on the bar
        // itself does not collapse it; any other touch collapses the panel, even one that is
        // already closed.
        if (!isTouchPointInView(findViewById<LinearLayout>(R.id.llCloudRecordRoot), event.rawX, event.rawY)) {
            findViewById<LinearLayout>(R.id.llCloudRecordExpand).let {
                switchCloudRecord(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersiveMode(event: CloudRecordImmersiveModeEvent) {
        // The flag is stored for every user, but only the owner is collapsed and dimmed.
        isImmersiveMode = event.newValue
        if (isOwner) {
            if (isImmersiveMode) {
                switchCloudRecord(false)
                // The panel collapses first, then the whole bar drops to half opacity.
                findViewById<LinearLayout>(R.id.llCloudRecordRoot).alpha = 0.5F
            } else {
                findViewById<LinearLayout>(R.id.llCloudRecordRoot).alpha = 1F
            }
        }
    }

    fun setButtonClick(buttonClick: ButtonClick) {
        this.buttonClick = buttonClick
    }

    fun setCloudRecordUi(data: Variant.Map) {
        isOwner = !data.getBoolean(Prop_RecordStatusBar_UiDataFields_kBooleanBgColorClear)

        // The icon type selects one of three layouts; any other value still becomes currentState
        // but leaves the views as they were.
        data.getInteger(Prop_RecordStatusBar_UiDataFields_kIntegerRecordIconType).toInt().also {
            currentState = it
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.cloudRecordContent).text =
                        data.getString(Prop_RecordStatusBar_UiDataFields_kStringTitle)
                    // With type 1 the cloudRecordBg group is hidden, so neither icon nor animation
                    // is visible; stopAnimation below only halts the animations.
                    findViewById<ConstraintLayout>(R.id.cloudRecordBg).isVisible = false
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).isClickable = true
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).background =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.wm_bg_in_meeting_cloud_record_normal,
                            null
                        )
                    findViewById<ImageView>(R.id.cloudRecordSpread).visibility =
                        if (isExpand) GONE else VISIBLE
                    // This icon can be replaced by the first-button-type block that runs after
                    // this switch.
                    findViewById<TextView>(R.id.cloudRecordPauseBtn).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.wm_btn_selector_cloud_record_restore,
                        0,
                        0
                    )
                    stopAnimation()
                    // A non-owner gets a transparent, unclickable bar with no spread arrow and the
                    // member cloud icon.
                    if (!isOwner) {
                        findViewById<LinearLayout>(R.id.llCloudRecordRoot).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<LinearLayout>(R.id.llCloudRecordRoot).isClickable = false
                        findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
                        findViewById<ImageView>(R.id.cloudBg).setImageResource(R.drawable.wm_icon_cloud_record_member)
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.cloudRecordContent).text =
                        data.getString(Prop_RecordStatusBar_UiDataFields_kStringTitle)
                    findViewById<ConstraintLayout>(R.id.cloudRecordBg).isVisible = true
                    findViewById<ImageView>(R.id.cloudRecordIcon).visibility = GONE
                    findViewById<ImageView>(R.id.cloudRecordIconLoad).visibility = VISIBLE
                    //从录制中切换为录制中时。点击不展开
                    findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
                    findViewById<LinearLayout>(R.id.llCloudRecordExpand).visibility = GONE
                    isExpand = false
                    // Type 2 cannot be expanded: the root is not clickable and the tap handler
                    // also rejects currentState 2.
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).isClickable = false
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).background =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.wm_bg_in_meeting_cloud_record_normal,
                            null
                        )
                    // The spinner on the load icon replaces whatever animation ran before.
                    stopAnimation()
                    findViewById<ImageView>(R.id.cloudRecordIconLoad).startAnimation(rotateAnimation)

                    if (!isOwner) {
                        //隐藏背景色
                        findViewById<LinearLayout>(R.id.llCloudRecordRoot).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
                        findViewById<ImageView>(R.id.cloudBg).setImageResource(R.drawable.wm_icon_cloud_record_member)
                    }
                }
                3 -> {
                    findViewById<TextView>(R.id.cloudRecordContent).text =
                        data.getString(Prop_RecordStatusBar_UiDataFields_kStringTitle)
                    findViewById<ConstraintLayout>(R.id.cloudRecordBg).isVisible = true
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).isClickable = true
                    findViewById<ImageView>(R.id.cloudRecordIcon).visibility = VISIBLE
                    findViewById<ImageView>(R.id.cloudRecordIconLoad).visibility = GONE
                    findViewById<ImageView>(R.id.cloudRecordSpread).visibility =
                        if (isExpand) GONE else VISIBLE
                    findViewById<LinearLayout>(R.id.llCloudRecordRoot).background =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.wm_bg_in_meeting_cloud_record_normal,
                            null
                        )
                    findViewById<TextView>(R.id.cloudRecordPauseBtn).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.wm_btn_selector_cloud_record_pause,
                        0,
                        0
                    )
                    stopAnimation()
                    findViewById<ImageView>(R.id.cloudRecordIcon).startAnimation(alphaAnimation)

                    // The same non-owner rules as type 1: transparent, unclickable, member icon,
                    // no arrow.
                    if (!isOwner) {
                        //对于非主持人
                        //隐藏背景色
                        findViewById<LinearLayout>(R.id.llCloudRecordRoot).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<LinearLayout>(R.id.llCloudRecordRoot).isClickable = false
                        findViewById<ImageView>(R.id.cloudBg).setImageResource(R.drawable.wm_icon_cloud_record_member)
                        findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
                    }
                }
            }
        }

        // The button type overrides the pause icon chosen above: 1 sets the restore drawable and 2
        // sets the pause drawable; any other value keeps the icon from the type branch.
        data.getInteger(Prop_RecordStatusBar_UiDataFields_kIntegerFirstBtnType).toInt().also {
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.cloudRecordPauseBtn).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.wm_btn_selector_cloud_record_restore,
                        0,
                        0
                    )
                }
                2 -> {
                    findViewById<TextView>(R.id.cloudRecordPauseBtn).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.wm_btn_selector_cloud_record_pause,
                        0,
                        0
                    )
                }
            }
        }

        // Each UI update while the panel is shown gives it another full 5 seconds; if the panel is
        // hidden, a pending timer is dropped.
        if (findViewById<LinearLayout>(R.id.llCloudRecordExpand).isVisible) {
            startTimer()
        } else {
            cancelTimer()
        }

    }

    /**
     * Shared by the tap, the buttons, the timer and both events; true expands the panel and arms
     * the timer, false collapses it and cancels the timer.
     */
    private fun switchCloudRecord(isShow: Boolean) {
        isExpand = isShow
        if (isShow) {
            findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
            // The cast throws ClassCastException when the view was inflated with a non-Activity
            // context; both directions take 300 ms.
            animHeightToView(
                context as Activity,
                findViewById<LinearLayout>(R.id.llCloudRecordExpand),
                true,
                300
            )
            startTimer()
        } else {
            // After a collapse the spread arrow returns except for type 2, which cannot expand.
            findViewById<ImageView>(R.id.cloudRecordSpread).visibility =
                if (currentState == 2) GONE else VISIBLE
            animHeightToView(
                context as Activity,
                findViewById<LinearLayout>(R.id.llCloudRecordExpand),
                false,
                300
            )
            cancelTimer()
        }
        // Runs last, so a non-owner never sees the arrow, whatever was set above.
        if (!isOwner) {
            findViewById<ImageView>(R.id.cloudRecordSpread).visibility = GONE
        }
    }

    /**
     * Animates the layout height from start to end, writing each frame into layoutParams and
     * requesting layout.
     */
    private fun animHeightToView(v: View, start: Int, end: Int, isToShow: Boolean, duration: Long) {
        val animator = ValueAnimator.ofInt(start, end)
        val layoutParams = v.layoutParams

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            layoutParams.height = value
            v.layoutParams = layoutParams
            v.requestLayout()
            // When showing, the view turns visible on the first frame above 0, so it never shows
            // at zero height.
            if (isToShow && value > 0) {
                v.visibility = VISIBLE
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // When hiding, the view becomes GONE only after the last frame, so the shrink
                // stays visible while it runs.
                if (!isToShow) {
                    v.visibility = GONE
                }
            }
        })
        animator.duration = duration
        animator.start()
    }

    /**
     * Finds the target height for an expand or the starting height for a collapse, then delegates
     * to the animator overload.
     */
    private fun animHeightToView(context: Activity, v: View, isToShow: Boolean, duration: Long) {
        if (isToShow) {
            val resources = resources
            val displaySize = Point()
            context.windowManager.defaultDisplay.getSize(displaySize)
            // Measuring with the screen size gives the panel's natural height before it is shown.
            v.measure(displaySize.x, displaySize.y)
            val height = v.measuredHeight
            // Caps the target height at the action-sheet dimension and uses that dimension when
            // the measurement is 0 or less; with a cap of 300 px, a measured 450 or 0 gives 300
            // and a measured 200 gives 200.
            val toHeight =
                if ((height) > resources.getDimensionPixelOffset(R.dimen.wm_common_action_sheet_layout_height) || height <= 0) resources.getDimensionPixelOffset(
                    R.dimen.wm_common_action_sheet_layout_height
                ) else height
            animHeightToView(
                v,
                0,
                toHeight,
                isToShow,
                duration
            )
        } else {
            // 从当前的高度往下缩
            animHeightToView(
                v,
                v.layoutParams.height,
                0,
                isToShow,
                duration
            )
        }

    }

    /**
     * 触摸点是否在View上
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        // A null view returns false; otherwise the bounds come from the screen location plus the
        // measured size.
        view?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val top = location[1]
            val bottom = top + it.measuredHeight
            val left = location[0]
            val right = left + it.measuredWidth

            // Edges count as inside; with location (100, 50) and size 200×40, x from 100 to 300
            // and y from 50 to 90 return true.
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true
            }
        } ?: return false
        return false
    }

    @WemeetModule(
        name = "app"
    )
    /**
     * The owner of the bar gets the two expand-panel taps: the first from the pause button and the
     * second from the stop button, each after the panel starts collapsing.
     */
    interface ButtonClick {

        fun onFirstBtnClick()

        fun onSecondBtnClick()

    }

}
