/*
 * Builds a clickable card by inflating wm_view_card into this ConstraintLayout and exposing its
 * title, state, time and period text views plus the join button. Text can be set through the
 * delegated properties or through chained setters. Each setter looks its child view up by id on
 * every call and returns this card.
 */
package com.tencent.wemeet.sdk.uikit.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmCardView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Kotlin runs the property delegate initializers before this body, whatever their position
     * below, so the delegates already exist when StyleableBinding.process runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attaching to this (true) makes the layout's children reachable through findViewById;
        // without it every lookup below would return null.
        LayoutInflater.from(context).inflate(R.layout.wm_view_card, this, true)
        val horizontalPadding = DimenUtil.dp2px(24f)
        val verticalPadding = DimenUtil.dp2px(15f)
        // Padding and background are set in code after inflation, so they apply to this card
        // itself rather than to any inflated child.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundResource(R.drawable.wm_selector_bg)
        isClickable = true
        StyleableBinding.process(this, WmCardView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }

    var title by TextViewTextPropDelegate { findViewById(R.id.tv_title) }

    var state by TextViewTextPropDelegate { findViewById(R.id.tv_state) }

    var time by TextViewTextPropDelegate { findViewById(R.id.tv_time) }

    var period by TextViewTextPropDelegate { findViewById(R.id.tv_period) }

    /**
     * getString throws Resources.NotFoundException for an id that is not a string resource.
     */
    fun setTitle(stringId: Int) = apply { findViewById<TextView>(R.id.tv_title).text = context.getString(stringId) }
    fun setTitle(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_title).text = text }

    fun setStateText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_state).text = text }
    /**
     * Changes only the state label's color; the title, time and period views keep whatever color
     * the layout gives them.
     */
    fun setStateTextColor(textColor: Int) = apply { findViewById<TextView>(R.id.tv_state).setTextColor(textColor) }
    fun setStateClickListener(listener: OnClickListener) = apply {
        findViewById<TextView>(R.id.tv_state).setOnClickListener(listener)
    }

    // time是开始日期加时间
    fun setTimeText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_time).text = text }
    // period是循环周期
    fun setPeriodText(text: CharSequence) = apply {
        findViewById<TextView>(R.id.tv_period).text = text
        findViewById<TextView>(R.id.tv_period).visibility = View.VISIBLE
    }

    fun setPeriodVisibility(visibility: Int) = apply {
        findViewById<TextView>(R.id.tv_period).visibility = visibility
    }


    fun setTimeClickListener(listener: OnClickListener) = apply {
        findViewById<TextView>(R.id.tv_time).setOnClickListener(listener)
    }

    /**
     * Only the join button gets this listener; clicks on the rest of the card go to the card's own
     * OnClickListener.
     */
    fun setBtnClickListener(listener: OnClickListener) = apply {
        findViewById<Button>(R.id.btn_join).setOnClickListener(listener)
    }

    fun setBtnText(text: CharSequence) = apply {
        findViewById<Button>(R.id.btn_join).text = text
    }

}
