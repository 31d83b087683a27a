/*
 * Shows a notification card that slides in from the top when members are waiting, with two actions
 * and a title whose number is coloured. initView or initWithConfiguration inflates a portrait or
 * landscape layout into this view, and initOthers wires its buttons and swipe gestures. The
 * handlers tagged with VMProperty look up child views, so a layout must be inflated before they
 * run. Those handlers receive the button labels, a visibility-and-animation pair and the title
 * text. Show and hide are done by animating the top margin or alpha. The title is kept in the
 * companion object, which is shared by every instance, so a rebuilt layout can show it again.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.animation.SimpleAnimatorListener
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingRoomNotification
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.view.marginTop

@WemeetModule(
    name = "app"
)
class WaitingRoomNotificationView(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet), MVVMView<StatefulViewModel> {
    /***
     *   触摸屏幕横坐标
     */
    var x1 = 0.0f
    var x2 = 0.0f

    /***
     *   触摸屏幕纵坐标
     */
    var y1 = 0.0f
    var y2 = 0.0f

    /***
     *   判断滑动的距离
     */
    val SCROLL_INSTANCE = 30

    /***
     *  点击查看入会成员或下滑通知卡片时的回调，通过observeShowWaitingRoom设置
     */
    private var mShowWaitingRoomBlock: () -> Unit = {}

    /**
     * A value of -1 means the resting top margin has not been captured yet. showSlide records it
     * on its first run and reuses it after that, because dismissSlide leaves marginTop negative.
     */
    private var initialMargin = -1

    /**
     * Picks the layout from the current resources orientation and adds it to this view. Unlike
     * initWithConfiguration, it does not clear existing children first.
     */
    fun initView() {
        var childView: View? = null

        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            childView =
                LayoutInflater.from(context)
                    .inflate(R.layout.wm_view_waiting_room_notification_landscape, this, true)
        } else {
            childView =
                LayoutInflater.from(context)
                    .inflate(R.layout.wm_view_waiting_room_notification_portrait, this, true)
        }

        initOthers(childView)
    }

    /**
     * Clears all children before inflating, so a single layout stays attached. The orientation is
     * read from the passed configuration, not from resources.
     */
    fun initWithConfiguration(newConfiguration: Configuration) {
        removeAllViews()

        var childView: View? = null

        if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            childView =
                LayoutInflater.from(context)
                    .inflate(R.layout.wm_view_waiting_room_notification_landscape, this, true)
        } else {
            childView =
                LayoutInflater.from(context)
                    .inflate(R.layout.wm_view_waiting_room_notification_portrait, this, true)
        }

        initOthers(childView)
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    override val viewModelType: Int get() {
        return kViewModelWaitingRoomNotification
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    /**
     * Wires a freshly inflated layout. The no-more-reminders button sends code 0 to the view
     * model. The checkout button and a swipe down both send code 1 and then run the host callback,
     * in that order. The title is refilled from the shared titleText.
     */
    private fun initOthers(childView: View) {
        // 不再提醒
        childView.findViewById<View>(R.id.waitingRoomNotificationNoMoreRemind)
            .setOnClickListener {
                viewModel.handle(0)
            }

        // 查看入会成员
        childView.findViewById<View>(R.id.waitingRoomNotificationCheckout).setOnClickListener {
            viewModel.handle(1)
            mShowWaitingRoomBlock.invoke()
        }

        WeMeetLog.i("Log", "initOthers titleText=" + titleText)
        // 设置Title
        val title = childView.findViewById<TextView>(R.id.waitingRoomNotificationTitle)
        // After a rebuild, this shows the last title received by onWaitingMemberChanged, but as
        // plain text without its colour spans.
        title.text = titleText

        // 触屏响应：上滑收起，下滑查看入会成员
        childView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                x1 = event.x
                y1 = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                x2 = event.x
                y2 = event.y
                // Only vertical travel between DOWN and UP counts, with a 30 px threshold. For
                // example, y1 = 100 and y2 = 60 gives 40 > 30, a swipe up that slides the card
                // away. With y2 = 120 the travel is 20 either way, so nothing happens.
                if (y1 - y2 > SCROLL_INSTANCE) { //上滑
                    dismissSlide()
                } else if (y2 - y1 > SCROLL_INSTANCE) { //下滑
                    viewModel.handle(1)
                    mShowWaitingRoomBlock.invoke()
                }
            }
            // Returning true consumes the gesture from its DOWN onward, which is what lets the
            // later UP reach this listener.
            return@setOnTouchListener true
        }
    }

    /**
     *  设置通知卡片点击时的回调监听
     */
    fun observeShowWaitingRoom(block: () -> Unit) {
        mShowWaitingRoomBlock = block
    }

    @VMProperty(name = 240029)
    fun onUiDataChanged(data: Variant.Map) {
        // 不再提醒
        val noRemind = findViewById<TextView>(R.id.waitingRoomNotificationNoMoreRemind)
        noRemind.setText(data.getString("waiting_room_no_notification"))
        // 查看入会成员
        val checkout = findViewById<TextView>(R.id.waitingRoomNotificationCheckout)
        checkout.setText(data.getString("waiting_room_open_waiting_room"))
    }

    @VMProperty(name = 240030)
    fun onNotificationVisibilityChanged(map: Variant.Map) {
        WeMeetLog.i("Log", map.toString())
        val visible = map.getBoolean("notification_is_visible")
        // Visible with type 1 slides the card in. Hidden with type 2 fades it out, and hidden with
        // type 3 slides it up. Any other pair, such as visible with type 2, leaves the card as it
        // is.
        if (visible) {
            when (map.getInt("notification_animation_type")) {
                1 -> showSlide()
            }
        } else {
            when (map.getInt("notification_animation_type")) {
                2 -> dismissFadeOut()
                3 -> dismissSlide()
            }
        }
    }


    @VMProperty(name = 240031)
    fun onWaitingMemberChanged(newTitle: Variant) {
        WeMeetLog.i("Log", newTitle.toString())
        // This stores the title in the shared companion field, so initOthers can show it after a
        // re-inflation.
        titleText = newTitle.asString()
        // The text between the first and last space is treated as the number. For "Waiting 3
        // members", the first space is at 7 and the last at 9. So 7..9 (" 3") gets wm_b3, 0..7
        // gets wm_k8, and 10..17 gets wm_k8, while the space at index 9 stays uncoloured.
        val startNumber = titleText.indexOf(" ")
        val endNumber = titleText.lastIndexOf(" ")
        // With no space, both indexes are -1; with exactly one space, they are equal. Either case
        // shows the title plain.
        if (startNumber >= endNumber) {
            val title = findViewById<TextView>(R.id.waitingRoomNotificationTitle)
            title.text = titleText
        } else {
            // 设置Title
            val title = findViewById<TextView>(R.id.waitingRoomNotificationTitle)

            val notify = SpannableString(newTitle.asString())
            notify.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.wm_b3)),
                startNumber,
                endNumber,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            notify.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.wm_k8)),
                0,
                startNumber,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            notify.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.wm_k8)),
                endNumber + 1,
                titleText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            title.text = notify
        }
    }

    /**
     * Animates the top margin from minus the height, just above the resting spot, to the resting
     * margin over 150 ms. Alpha is set back to 1, undoing a fade-out that ended at 0, and VISIBLE
     * is applied on every frame.
     */
    private fun showSlide() {
        this.alpha = 1.0f
        val startY = -this.height
        val endY = if (initialMargin == -1) {
            // On the first run, the current top margin is captured as the resting position.
            this.marginTop.also { initialMargin = it }
        } else {
            initialMargin
        }
        val animator = ValueAnimator.ofInt(startY, endY)
        animator.interpolator = AccelerateInterpolator()
        // 从顶部滑入
        animator.addUpdateListener { animation ->
            val translationY = animation.animatedValue as Int
            this.marginTop = translationY
            this.visibility = VISIBLE
        }

        animator.duration = 150
        animator.start()
    }

    /**
     * Fades alpha from 1 to 0 over 150 ms and sets GONE when the animation ends. The margin is
     * left untouched, and showSlide later starts from minus the height anyway.
     */
    private fun dismissFadeOut() {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.interpolator = DecelerateInterpolator()
        // 淡出
        animator.addUpdateListener { animation ->
            val translationY = animation.animatedValue as Float
            this.alpha = translationY
        }
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                this@WaitingRoomNotificationView.visibility = GONE
            }
        })

        animator.duration = 150
        animator.start()
    }

    /**
     * Moves the top margin from its current value to minus the height over 150 ms, so the card
     * ends fully above its top edge.
     */
    private fun dismissSlide() {
        val startY = this.marginTop
        val endY = -this.height
        val animator = ValueAnimator.ofInt(startY, endY)
        animator.interpolator = DecelerateInterpolator()
        // 向顶部滑出
        animator.addUpdateListener { animation ->
            val translationY = animation.animatedValue as Int
            this.marginTop = translationY
            // This compares against the value just applied, so INVISIBLE is set only on the frame
            // where the margin reaches endY, which is the animator's final value.
            if (marginTop == endY) {
                this.visibility = INVISIBLE
            }
        }

        animator.duration = 150
        animator.start()
    }

    companion object {
        /**
         * This single field is shared by all instances of the class.
         */
        private var titleText = ""
    }

}
