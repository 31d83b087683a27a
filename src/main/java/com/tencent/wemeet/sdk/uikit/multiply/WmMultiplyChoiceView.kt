/*
 * Builds a clickable row from the wm_view_to_list_choice layout, which holds three TextViews:
 * tv_title, tv_des and tv_arrow_des. The init block inflates the layout into this view, sets
 * padding and background, and then passes attrs to StyleableBinding. After that, setters change
 * text, color, drawables or visibility. Each setter looks its TextView up by id on every call
 * instead of keeping a reference. The text, color, drawable and visibility setters return the view
 * so calls can be chained; the click-listener setters do not.
 */
package com.tencent.wemeet.sdk.uikit.multiply

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.ktextensions.setLeftCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.ktextensions.setRightCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmMultiplyChoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The delegate is given a lambda that finds tv_title by id, so the property reads and writes
     * the title's text.
     */
    var title by TextViewTextPropDelegate { findViewById<TextView>(R.id.tv_title) }

    /**
     * Takes a View visibility constant such as View.GONE; only tv_title changes, and the two
     * description views are left as they are.
     */
    fun setTitleVisibility(visibility: Int) = apply {
        findViewById<TextView>(R.id.tv_title).visibility = visibility

    }

    fun setDescTextLeftDrawable(leftDrawable: Int) = apply {
        findViewById<TextView>(R.id.tv_des).setLeftCompoundDrawablesWithIntrinsicBounds(leftDrawable)
    }

    fun setDescTextColor(textColor: Int) = apply {
        findViewById<TextView>(R.id.tv_des).setTextColor(textColor)
    }

    fun setArrowDescRightDrawable(rightDrawable: Int) = apply {
        findViewById<TextView>(R.id.tv_arrow_des).setRightCompoundDrawablesWithIntrinsicBounds(rightDrawable)
    }

    fun setArrowDescTextColor(textColor: Int) = apply {
        findViewById<TextView>(R.id.tv_arrow_des).setTextColor(textColor)
    }

    fun setTitle(stringId: Int) = apply { findViewById<TextView>(R.id.tv_title).text = context.getString(stringId) }
    fun setTitle(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_title).text = text }

    fun setDescText(stringId: Int) = apply { findViewById<TextView>(R.id.tv_des).text = context.getString(stringId) }
    fun setDescText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_des).text = text }


    fun setArrowDescTxt(stringId: Int) = apply { findViewById<TextView>(R.id.tv_arrow_des).text = context.getString(stringId) }
    fun setArrowDescTxt(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_arrow_des).text = text }


    init {

        // With attachToRoot set to true, the inflated children go straight into this
        // ConstraintLayout. That is why every findViewById in this class can reach them.
        LayoutInflater.from(context).inflate(R.layout.wm_view_to_list_choice, this, true)

        this.setPadding(DimenUtil.dp2px(16F), DimenUtil.dp2px(10F), DimenUtil.dp2px(16F), DimenUtil.dp2px(10F))

        setBackgroundResource(R.drawable.wm_selector_bg)

        isClickable = true

        // Runs last in init, after the layout exists and the defaults above are set, with the
        // constructor's attrs and defStyleAttr and the WMWmView styleable.
        StyleableBinding.process(this, WmMultiplyChoiceView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }

    fun getTitleView(): TextView = findViewById(R.id.tv_title)

    /**
     * The expression body returns the Unit from setOnClickListener, so unlike the setters above,
     * this call cannot be chained.
     */
    fun setDescTextClickListener(clickListener: OnClickListener) =
        findViewById<TextView>(R.id.tv_des).setOnClickListener(clickListener)

    /**
     * Wraps the lambda in a listener that ignores the clicked View. A TextView keeps one click
     * listener, so a later call to either overload replaces it.
     */
    fun setArrowDescClickListener(onClick: () -> Unit) =
        findViewById<TextView>(R.id.tv_arrow_des).setOnClickListener { onClick() }

    fun setArrowDescClickListener(clickListener: OnClickListener) =
        findViewById<TextView>(R.id.tv_arrow_des).setOnClickListener(clickListener)
}
