/*
 * Shows a meeting's start time and date, end time and date, remaining time and a state label in
 * the wm_view_meeting_state layout. It uses 24dp and 18dp padding, wider than the 16dp and 10dp of
 * the sibling row views. Both the text setters and the click setters return the view, so a caller
 * can fill in and wire up the whole panel in one chain. Each setter finds its TextView by id on
 * every call.
 */
package com.tencent.wemeet.sdk.uikit.readonly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmMeetingStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var title by TextViewTextPropDelegate { findViewById<TextView>(R.id.tv_title) }


    init {
        LayoutInflater.from(context).inflate(R.layout.wm_view_meeting_state, this, true)
        // setPadding takes pixels, so each dp value is converted by DimenUtil.dp2px first.
        this.setPadding(DimenUtil.dp2px(24F), DimenUtil.dp2px(18F), DimenUtil.dp2px(24F), DimenUtil.dp2px(18F))
        setBackgroundResource(R.drawable.wm_selector_bg)
        isClickable = true
        StyleableBinding.process(this, WmMeetingStateView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }

    /**
     * Each text setter targets one fixed child id. Times and dates are separate views, so setting
     * a time leaves the matching date as it was.
     */
    fun setFromTimeText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_from_time).text = text }

    fun setFromDateText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_from_date).text = text }

    fun setRemainingText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_remain_time).text = text }

    fun setStateText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_state).text = text }

    fun setToTimeText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_to_time).text = text }

    fun setToDateText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_to_date).text = text }

    /**
     * The listener goes on tv_to_time, the view that setToTimeText fills.
     */
    fun setToTimeTextClickLister(clickListener: OnClickListener?) = apply { findViewById<TextView>(R.id.tv_to_time).setOnClickListener(clickListener) }

    /**
     * Passing null removes the listener, but setOnClickListener still marks the TextView
     * clickable, so it keeps taking taps.
     */
    fun setFromTimeTextClickLister(clickListener: OnClickListener?) = apply { findViewById<TextView>(R.id.tv_from_time).setOnClickListener(clickListener) }

    fun setRemainingTimeTextClickLister(clickListener: OnClickListener?) = apply { findViewById<TextView>(R.id.tv_remain_time).setOnClickListener(clickListener) }

    fun setStateClickLister(clickListener: OnClickListener?) = apply { findViewById<TextView>(R.id.tv_state).setOnClickListener(clickListener) }

}
