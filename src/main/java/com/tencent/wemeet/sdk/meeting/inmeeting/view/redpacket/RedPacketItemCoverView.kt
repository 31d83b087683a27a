/*
 * A ConstraintLayout that draws a red packet's cover: the sender's avatar and name, a greeting or
 * state text, a loading bar, an open icon and a details link. onUiDataAttached reads a Variant.Map
 * and an integer state, then chooses which of these views are shown. initUiIfNeeded, startLoading
 * and stopLoading switch the same views directly. Taps go to the listener given to
 * setClickListener. A tap on the open icon blocks further taps and starts an endless spin, which
 * lasts until stopAnimatorIfNeeded ends it and makes the icon clickable again.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import com.tencent.wemeet.ktextensions.expandTouchArea
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class RedPacketItemCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until setClickListener is called, so taps before that reach no one.
     */
    private var receiver: OnRedPacketItemPackViewClickListener? = null
    /**
     * Built in onFinishInflate; every use goes through ?. so calls made before then do nothing.
     */
    private var openIconRotationAnimator: ObjectAnimator? = null

    init {
        // Every findViewById below depends on the ids in this layout. Listeners and the animator
        // are not set up here but in onFinishInflate.
        inflate(context, R.layout.wm_item_red_packet_cover, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initClickListener()
        initAnimator()
    }

    private fun initAnimator() {
        // Turns the icon from 0 to 360 degrees around its Y axis in 1000 ms at a steady speed,
        // which is one turn per second, and repeats until end() is called.
        openIconRotationAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivOpenRedPacketIcon), "rotationY", 0f, 360f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
    }

    fun setClickListener(clickListener: OnRedPacketItemPackViewClickListener) {
        this.receiver = clickListener
    }

    private fun initClickListener() {
        WeMeetLog.i("Log", " ")
        // The details link calls the receiver on every tap, without the throttling used for the
        // open icon.
        findViewById<TextView>(R.id.tvRedPacketDetails).setOnClickListener { receiver?.onDetailClick() }
        findViewById<TextView>(R.id.tvRedPacketDetails).expandTouchArea()
        findViewById<ImageView>(R.id.ivOpenRedPacketIcon).setOnThrottleClickListener {
            WeMeetLog.i("Log", " ")
            // Makes the icon unclickable so a second tap cannot restart the spin or call
            // onOpenClick again. Only stopAnimatorIfNeeded sets it back. The spin starts before
            // the receiver is told.
            it.isClickable = false
            openIconRotationAnimator?.start()
            receiver?.onOpenClick()
        }
    }

    fun startAnimatorIfNeeded() {
        // Disables the icon, then starts the spin only if it is neither started nor running, so
        // repeated calls do not restart it from 0 degrees.
        findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isEnabled = false
        openIconRotationAnimator?.apply {
            if (!isRunning && !isStarted) {
                start()
            }
        }
    }

    /**
     * Undoes both the tap handler and startAnimatorIfNeeded. It re-enables the icon, ends any
     * started spin and restores clickability. end() jumps to the final 360 degrees, which looks
     * the same as 0.
     */
    fun stopAnimatorIfNeeded() {
        findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isEnabled = true
        openIconRotationAnimator?.apply {
            if (isStarted || isRunning) {
                end()
            }
        }
        findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isClickable = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any listeners attached to the animator when the view leaves the window.
        openIconRotationAnimator?.removeAllListeners()
    }

    /**
     * Resets the cover to its loading look. The greeting is shown with empty text and the progress
     * bar is shown, while the state text, open icon and details link are hidden. Sender avatar and
     * name are left unchanged.
     */
    fun initUiIfNeeded() {
        findViewById<TextView>(R.id.tvRedPacketGreetings).apply {
            isVisible = true
            text = ""
        }
        findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = true
        findViewById<TextView>(R.id.tvRedPacketState).isVisible = false
        findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
        findViewById<TextView>(R.id.tvRedPacketDetails).isVisible = false
    }

    /**
     * Changes only the progress bar, no other view.
     */
    fun stopLoading(){
        findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false
    }

    fun startLoading(){
        findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = true
    }

    /**
     * Every branch except state 11 runs only when uiData holds a "sender_info" map. Without that
     * map, nothing on the cover changes.
     */
    fun onUiDataAttached(uiData: Variant.Map, state: Int) {
        WeMeetLog.i("Log", "$uiData, $state")

        // hide the cover contents
        if (state == 11) {
            // State 11 leaves the progress bar and state text as they were and returns before any
            // data is read.
            findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
            findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
            findViewById<TextView>(R.id.tvRedPacketDetails).isVisible = false
            return
        }

        uiData.getMap("sender_info")?.also {
            findViewById<AvatarView>(R.id.ivRedPacketPersonImage).load(it)

            findViewById<TextView>(R.id.tvRedPacketSender).apply {
                text = it.getString("nickname")
            }

            findViewById<TextView>(R.id.tvRedPacketSenderSuffix).apply {
                // Uses the suffix from the data when the key exists, otherwise the string
                // resource.
                text = if (uiData.has("red_packet_suffix"))
                    uiData.getString("red_packet_suffix")
                else
                    this@RedPacketItemCoverView.context.getString(R.string.wm_red_packet_suffix)
            }

            // Example: state 8 with "show_detail_entrance" true hides the progress bar, shows
            // "desc" in the state text, shows the details link with "detail_entrance_name", and
            // hides the greeting and the icon. States 8, 9 and 10 do exactly the same.
            when (state) {
                -1 -> {//loading
                    findViewById<TextView>(R.id.tvRedPacketGreetings).apply {
                        isVisible = true
                        // In this state the greeting text comes from "wishing"; state 7 fills the
                        // greeting from "desc" instead.
                        text = uiData.getString("wishing")
                    }
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = true
                    findViewById<TextView>(R.id.tvRedPacketState).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                    findViewById<TextView>(R.id.tvRedPacketDetails).isVisible = false
                }
                3 -> {// only the detail entrance
                    // State 3 leaves the progress bar unchanged, so whatever state it had before
                    // stays.
                    findViewById<TextView>(R.id.tvRedPacketState).isVisible = false
                    findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                    findViewById<TextView>(R.id.tvRedPacketDetails).apply {
                        isVisible = uiData.getBoolean("show_detail_entrance")
                        text = uiData.getString("detail_entrance_name")
                    }
                }
                8 -> {
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false

                    findViewById<TextView>(R.id.tvRedPacketState).apply {
                        isVisible = true
                        text = uiData.getString("desc")
                    }

                    findViewById<TextView>(R.id.tvRedPacketDetails).apply {
                        isVisible = uiData.getBoolean("show_detail_entrance")
                        text = uiData.getString("detail_entrance_name")
                    }

                    findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                }
                9 -> {
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false

                    findViewById<TextView>(R.id.tvRedPacketState).apply {
                        isVisible = true
                        text = uiData.getString("desc")
                    }

                    findViewById<TextView>(R.id.tvRedPacketDetails).apply {
                        isVisible = uiData.getBoolean("show_detail_entrance")
                        text = uiData.getString("detail_entrance_name")
                    }
                    findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                }
                10 -> {
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false

                    findViewById<TextView>(R.id.tvRedPacketState).apply {
                        isVisible = true
                        text = uiData.getString("desc")
                    }

                    findViewById<TextView>(R.id.tvRedPacketDetails).apply {
                        isVisible = uiData.getBoolean("show_detail_entrance")
                        text = uiData.getString("detail_entrance_name")
                    }
                    findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                }
                7 -> {// greeting with the optional open icon
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false

                    findViewById<TextView>(R.id.tvRedPacketGreetings).apply {
                        isVisible = true
                        text = uiData.getString("desc")
                    }

                    // Only in state 7 can the open icon become visible, and only when
                    // "show_open_icon" is true.
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = uiData.getBoolean("show_open_icon")
                    findViewById<TextView>(R.id.tvRedPacketDetails).isVisible = uiData.getBoolean("show_detail_entrance")
                    findViewById<TextView>(R.id.tvRedPacketDetails).text = uiData.getString("detail_entrance_name")
                    findViewById<TextView>(R.id.tvRedPacketState).isVisible = false
                }

                else -> {
                    // Any state not listed shows "desc" in the state text and hides the details
                    // link, greeting and icon.
                    findViewById<ContentLoadingProgressBar>(R.id.pbRedPacketLoading).isVisible = false

                    findViewById<TextView>(R.id.tvRedPacketState).apply {
                        isVisible = true
                        text = uiData.getString("desc")
                    }

                    findViewById<TextView>(R.id.tvRedPacketDetails).isVisible = false
                    findViewById<TextView>(R.id.tvRedPacketGreetings).isVisible = false
                    findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isVisible = false
                }
            }
        }
    }

    /**
     * Receives the cover's taps: onOpenClick comes after the spin has started and the icon is
     * locked, and onDetailClick comes on every tap of the details link.
     */
    @WemeetModule(name = "app")
    interface OnRedPacketItemPackViewClickListener {
        fun onOpenClick()
        fun onDetailClick()
    }
}
