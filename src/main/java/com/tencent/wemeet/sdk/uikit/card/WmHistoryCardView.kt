/*
 * Inflates wm_history_view_card into a clickable ConstraintLayout and fills its number, title,
 * join-time and owner text views. Each field has a delegated property and two chained setters, one
 * taking a string resource id and one taking text. Both setter overloads write the same view, so
 * the last call wins.
 */
package com.tencent.wemeet.sdk.uikit.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.R

class WmHistoryCardView : ConstraintLayout {
    /**
     * The lambda performs a lookup rather than holding a view, and it refers to the tv_number
     * child that the constructor inflates.
     */
    var number by TextViewTextPropDelegate { findViewById(R.id.tv_number) }

    var title by TextViewTextPropDelegate { findViewById(R.id.tv_title) }

    var time by TextViewTextPropDelegate { findViewById(R.id.tv_join_time) }

    var owner by TextViewTextPropDelegate { findViewById(R.id.tv_owner) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflation into this must come before any property or setter use, since every lookup
        // targets its children. No padding or background is set in code here.
        LayoutInflater.from(context).inflate(R.layout.wm_history_view_card, this, true)
        isClickable = true
        StyleableBinding.process(this, WmHistoryCardView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }

    fun setNumber(stringId: Int) = apply { findViewById<TextView>(R.id.tv_number).text = context.getString(stringId) }
    fun setNumber(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_number).text = text }

    fun setTitle(stringId: Int) = apply { findViewById<TextView>(R.id.tv_title).text = context.getString(stringId) }
    fun setTitle(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_title).text = text }

    /**
     * The time field is bound to tv_join_time, not to a tv_time view.
     */
    fun setTime(stringId: Int) = apply { findViewById<TextView>(R.id.tv_join_time).text = context.getString(stringId) }
    fun setTime(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_join_time).text = text }

    /**
     * An id that is not a string resource makes getString throw Resources.NotFoundException.
     */
    fun setOwner(stringId: Int) = apply { findViewById<TextView>(R.id.tv_owner).text = context.getString(stringId) }
    fun setOwner(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_owner).text = text }

}
