/*
 * Builds a clickable row from wm_view_double_text with a title TextView and an operation TextView.
 * It is inflated, padded and styled in init the same way as the other row views, then set up
 * through chainable setters that find each child by id on every call. The nested TextColor enum
 * chooses between two fixed color resources for the operation text.
 */
package com.tencent.wemeet.sdk.uikit.readonly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmDoubleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        enum class TextColor {
            BLUE, GRAY
        }
    }


    var title by TextViewTextPropDelegate { findViewById<TextView>(R.id.tv_title) }


    init {

        LayoutInflater.from(context).inflate(R.layout.wm_view_double_text, this, true)

        this.setPadding(DimenUtil.dp2px(16F), DimenUtil.dp2px(10F), DimenUtil.dp2px(16F), DimenUtil.dp2px(10F))

        setBackgroundResource(R.drawable.wm_selector_bg)

        isClickable = true

        StyleableBinding.process(this, WmDoubleTextView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }


    fun setTitle(stringId: Int) = apply { findViewById<TextView>(R.id.tv_title).text = context.getString(stringId) }

    fun setTitle(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_title).text = text }

    /**
     * Takes a resolved color int, not a resource id, such as the ContextCompat.getColor result
     * used in setOperationText(TextColor) below.
     */
    fun setTitleColor(textColor: Int) = apply { findViewById<TextView>(R.id.tv_title).setTextColor(textColor) }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setOperationTextVisiblity(visible: Int) = apply { findViewById<TextView>(R.id.tv_operation).visibility = visible }

    fun setOperationText(text: CharSequence) = apply { findViewById<TextView>(R.id.tv_operation).text = text }

    fun setOperationOnClickListener(clickListener: OnClickListener) = apply { findViewById<TextView>(R.id.tv_operation).setOnClickListener(clickListener) }

    /**
     * This overload sets only the color, never the text. GRAY maps to wm_k6, and every other value
     * (only BLUE) maps to wm_b1, each resolved against this view's context.
     */
    fun setOperationText(textColor: TextColor) = apply {
        if (textColor == TextColor.GRAY) {
            findViewById<TextView>(R.id.tv_operation).setTextColor(ContextCompat.getColor(context, R.color.wm_k6))
        } else {
            findViewById<TextView>(R.id.tv_operation).setTextColor(ContextCompat.getColor(context, R.color.wm_b1))
        }
    }
}
