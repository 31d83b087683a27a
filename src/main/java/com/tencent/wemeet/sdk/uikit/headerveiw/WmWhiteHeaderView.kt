/*
 * Builds a light toolbar from wm_white_header_view. It has a left slot for tvLeft text or the
 * ivLeft icon, a middle title, and on the right the tvRight text and the icons ivRight1 and
 * ivRight2. setViewMode picks which left and right children are shown through private visibility
 * helpers, and the public setters fill in texts, images and click handlers, each returning this
 * for chaining. Setters that show a child should come after setViewMode, because a later
 * setViewMode call hides children again according to the mode.
 */
package com.tencent.wemeet.sdk.uikit.headerveiw

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmWhiteHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Holds the last mode passed to setViewMode; assigning it directly changes no visibility. init
     * never applies TEXT_TEXT, so the layout's own visibilities hold until setViewMode runs.
     */
    var mode = HeaderViewMode.TEXT_TEXT

    companion object {
        /**
         * Each value decides only which of ivLeft, tvLeft, ivRight1 and ivRight2 are shown. No
         * mode touches tvRight or tvMiddle.
         */
        enum class HeaderViewMode {
            TEXT_TEXT,
            ICON_,
            TRIPLE_ICON,
            ICON_ICON,
        }
    }

    init {
        inflate(context, R.layout.wm_white_header_view, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.wm_k0))

        minHeight = DimenUtil.dp2px(R.dimen.wm_toolbar_height)
    }

    fun setViewMode(mode: HeaderViewMode = HeaderViewMode.TEXT_TEXT): WmWhiteHeaderView {
        this.mode = mode
        // For example, ICON_ICON shows ivLeft and ivRight2 and hides tvLeft and ivRight1.
        when (mode) {
            HeaderViewMode.TEXT_TEXT -> {
                changeToTextTextModeVisibility()
            }
            HeaderViewMode.ICON_ -> {
                changeIconModeVisibility()
            }
            HeaderViewMode.TRIPLE_ICON -> {
                changeTripleIconModeVisibility()
            }
            HeaderViewMode.ICON_ICON -> {
                changeIconIconModeVisibility()
            }
        }
        return this
    }

    /**
     * This is the only mode that shows tvLeft and hides ivLeft. It shows ivRight1 but leaves that
     * icon's image and listener as they were.
     */
    private fun changeToTextTextModeVisibility(): WmWhiteHeaderView {
        setLeftImageVisibility(View.GONE)
        setLeftTextVisibility(View.VISIBLE)
        setRightSecondIconVisibility(View.GONE)
        setRightFirstIconVisibility(View.VISIBLE)
        return this
    }

    /**
     * All three icon modes reset ivLeft to wm_back_normal through setLeftImage with no click. That
     * replaces any earlier left-image listener with one that does nothing.
     */
    private fun changeIconModeVisibility(): WmWhiteHeaderView {
        setLeftImageVisibility(View.VISIBLE)
        setLeftTextVisibility(View.GONE)
        setRightSecondIconVisibility(View.GONE)
        setRightFirstIconVisibility(View.GONE)
        setLeftImage(R.drawable.wm_back_normal)
        return this
    }

    private fun changeTripleIconModeVisibility(): WmWhiteHeaderView {
        setLeftImageVisibility(View.VISIBLE)
        setLeftTextVisibility(View.GONE)
        setRightSecondIconVisibility(View.VISIBLE)
        setRightFirstIconVisibility(View.VISIBLE)
        setLeftImage(R.drawable.wm_back_normal)
        return this
    }

    private fun changeIconIconModeVisibility(): WmWhiteHeaderView {
        setLeftImageVisibility(View.VISIBLE)
        setLeftTextVisibility(View.GONE)
        setRightSecondIconVisibility(View.VISIBLE)
        setRightFirstIconVisibility(View.GONE)
        setLeftImage(R.drawable.wm_back_normal)
        return this
    }

    private fun setLeftTextVisibility(v: Int): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvLeft).visibility = v
        return this
    }

    fun setLeftText(@StringRes stringId: Int): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvLeft).text = context.getString(stringId)
        return this
    }

    /**
     * Resolves the string and hands it to the CharSequence overload, so click handling is the same
     * in both.
     */
    fun leftText(@StringRes stringId: Int, click: ((View) -> Unit)? = null) = leftText(context.getString(stringId), click)

    fun leftText(text: CharSequence = "", click: ((View) -> Unit)? = null): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvLeft).text = text
        // A listener is installed even when click is null; it then does nothing. It also replaces
        // anything set earlier through setLeftTextClickLister.
        findViewById<TextView>(R.id.tvLeft).setOnClickListener { click?.invoke(it) }
        return this
    }

    /**
     * A null text is shown as an empty string.
     */
    fun setLeftText(text: CharSequence?): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvLeft).text = text ?: ""
        return this
    }

    fun setLeftTextClickLister(listener: OnClickListener?): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvLeft).setOnClickListener(listener)
        return this
    }

    private fun setLeftImageVisibility(v: Int): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivLeft).visibility = v
        return this
    }

    fun setLeftImageClickLister(listener: OnClickListener?): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(listener)
        return this
    }

    fun setLeftImage(@DrawableRes resId: Int, click: ((View) -> Unit)? = null): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivLeft).setImageResource(resId)
        // As in leftText, a null click still installs a listener that does nothing, replacing one
        // from setLeftImageClickLister.
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener { click?.invoke(it) }
        return this
    }

    fun setMiddleText(@StringRes stringId: Int): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvMiddle).text = context.getString(stringId)
        return this
    }

    fun setMiddleText(text: CharSequence): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvMiddle).text = text
        return this
    }

    /**
     * Unlike setRightSecondImage, this also makes ivRight1 visible and sets its click handler.
     */
    fun setRightFirstImage(resId: Int, click: ((View) -> Unit)? = null): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivRight1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRight1).setImageResource(resId)
        findViewById<ImageView>(R.id.ivRight1).setOnClickListener { click?.invoke(it) }
        return this
    }

    /**
     * Changes only the image. ivRight2 is made visible only by the TRIPLE_ICON or ICON_ICON mode,
     * and its listener comes from setRightSecondIconClickLister.
     */
    fun setRightSecondImage(resId: Int): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivRight2).setImageResource(resId)
        return this
    }

    fun setRightFirstText(@StringRes stringId: Int, click: ((View) -> Unit)? = null) = setRightFirstText(context.getString(stringId), click)

    fun setRightFirstText(text: CharSequence, click: ((View) -> Unit)? = null): WmWhiteHeaderView {
        // No mode hides tvRight, so once shown here it stays visible.
        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).text = text
        findViewById<TextView>(R.id.tvRight).setOnClickListener { click?.invoke(it) }
        return this
    }

    fun setRightFirstTextEnable(enable: Boolean): WmWhiteHeaderView {
        // A disabled TextView does not deliver clicks, so this pauses the handler from
        // setRightFirstText without removing it.
        findViewById<TextView>(R.id.tvRight).isEnabled = (enable)
        return this
    }

    /**
     * colorResId is a color resource id, resolved through ContextCompat, not a color value.
     */
    fun setRightFirstTextColor(colorResId: Int): WmWhiteHeaderView {
        findViewById<TextView>(R.id.tvRight).setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    fun setRightSecondIconClickLister(listener: OnClickListener?): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivRight2).setOnClickListener(listener)
        return this
    }

    /**
     * Used only by the mode helpers, which makes setViewMode the only outside path to hide
     * ivRight1.
     */
    private fun setRightFirstIconVisibility(v: Int): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivRight1).visibility = v
        return this
    }

    private fun setRightSecondIconVisibility(v: Int): WmWhiteHeaderView {
        findViewById<ImageView>(R.id.ivRight2).visibility = v
        return this
    }

}
