/*
 * A button that swaps its text label for a progress spinner while loading and switches between a
 * white and a blue color scheme. The constructor inflates the layout into itself, sets the white
 * background and minimum height, and applies styleable attributes. The loading and style setters
 * then act directly on the inflated children.
 */
package com.tencent.wemeet.sdk.uikit.btn

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.R

class WmLoadingButton : LinearLayout {
    companion object {
        /**
         * The enum sits inside the companion object, so code outside this class refers to it as
         * WmLoadingButton.Companion.Style unless it is imported.
         */
        enum class Style { Blue, White }
    }

    var title by TextViewTextPropDelegate { findViewById(R.id.tvJoinText) }

    /**
     * Visibility is updated on every assignment, even when the value is unchanged; GONE rather
     * than INVISIBLE lets the label give up its space to the spinner.
     */
    var loading = false
        set(value) {
            if (value) {
                findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvJoinText).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
                findViewById<TextView>(R.id.tvJoinText).visibility = View.VISIBLE
            }

            field = value
        }

    /**
     * Each style pairs a background selector with a matching text color selector. The initializer
     * White does not run this setter, so until style is assigned the text color comes from the
     * layout.
     */
    var style = Style.White
        set(value) {
            if (value == Style.White) {
                setBackgroundResource(R.drawable.wm_selector_bg)
                findViewById<TextView>(R.id.tvJoinText)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.wm_selector_blue_text
                        )
                    )

            } else if (value == Style.Blue) {
                setBackgroundResource(R.drawable.wm_selector_blue_btn)
                findViewById<TextView>(R.id.tvJoinText)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.wm_selector_white_text
                        )
                    )
            }

            field = value
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.wm_loading_btn, this, true)
        // This matches the initial White style, because the property initializer does not invoke
        // the style setter.
        setBackgroundResource(R.drawable.wm_selector_bg)
        minimumHeight = context.resources.getDimensionPixelSize(R.dimen.wm_button_height)
        // Called after inflation and after the default background and minimum height are set, so
        // the child views exist by then.
        StyleableBinding.process(this, WmLoadingButton::class.java, attrs, defStyleAttr, R.styleable.WMWmView)

        // The inflated spinner and label are centered within the horizontal space.
        gravity = Gravity.CENTER
    }
}
