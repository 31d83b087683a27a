/*
 * Builds a dark toolbar from wm_black_header_view. Construction inflates the layout into this
 * ConstraintLayout, sets the colors, the horizontal padding and a minimum height, and calls
 * expandTouchArea on the two left icons and the right text. Each public setter looks its child up
 * by id on every call and returns this, so calls can be chained in any order after construction.
 */
package com.tencent.wemeet.sdk.uikit.headerveiw

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.expandTouchArea
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmBlackHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.wm_black_header_view, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.wm_text_secondary_dark_60))
        // The same pixel value goes on the left and the right. Top and bottom padding stay 0, so
        // height comes from the children and from minHeight.
        val paddingHorizontal = DimenUtil.dp2px(12f)
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        setBackgroundColor(ContextCompat.getColor(context, R.color.wm_bg_dark))
        findViewById<ImageView>(R.id.ivLeft1).expandTouchArea()
        findViewById<ImageView>(R.id.ivLeft2).expandTouchArea()
        findViewById<TextView>(R.id.tvRight).expandTouchArea()

        // The toolbar height dimension, converted through DimenUtil.dp2px.
        minHeight = DimenUtil.dp2px(R.dimen.wm_toolbar_height)
    }

    fun setFirstLeftImageClickLister(listener: OnClickListener?): WmBlackHeaderView {
        findViewById<ImageView>(R.id.ivLeft1).setOnClickListener(listener)
        return this
    }

    fun setSecondLeftImageClickLister(listener: OnClickListener?): WmBlackHeaderView {
        findViewById<ImageView>(R.id.ivLeft2).setOnClickListener(listener)
        return this
    }

    fun setMiddleTopText(@StringRes stringId: Int): WmBlackHeaderView {
        findViewById<TextView>(R.id.tvMiddleTop).text = context.getString(stringId)
        return this
    }

    fun setMiddleTopText(text: CharSequence): WmBlackHeaderView {
        findViewById<TextView>(R.id.tvMiddleTop).text = text
        return this
    }

    fun setMiddleBottomText(@StringRes stringId: Int): WmBlackHeaderView {
        findViewById<TextView>(R.id.tvMiddleBottom).text = context.getString(stringId)
        return this
    }

    fun setMiddleBottomText(text: CharSequence): WmBlackHeaderView {
        // Unlike the string-resource overload, this one also makes tvMiddleBottom visible, so it
        // undoes an earlier setMiddleBottomTextVisiblity(View.GONE).
        findViewById<TextView>(R.id.tvMiddleBottom).visibility = (View.VISIBLE)
        findViewById<TextView>(R.id.tvMiddleBottom).text = text
        return this
    }

    /**
     * v goes straight to View.visibility, so pass View.VISIBLE, INVISIBLE or GONE.
     */
    fun setMiddleBottomTextVisiblity(v: Int): WmBlackHeaderView {
        findViewById<TextView>(R.id.tvMiddleBottom).visibility = (v)
        return this
    }

    fun setRightTextClickLister(listener: OnClickListener?): WmBlackHeaderView {
        findViewById<TextView>(R.id.tvRight).setOnClickListener(listener)
        return this
    }

}
