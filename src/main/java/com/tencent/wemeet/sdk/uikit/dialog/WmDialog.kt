/*
 * A modal dialog built on the platform Dialog that needs an Activity context and throws
 * IllegalArgumentException otherwise. Construction inflates one layout and sets up the window.
 * Chained calls then fill in the title, content text, up to two checkboxes, the positive and
 * negative buttons and a stacked list of extra buttons, each by finding a view by id and making it
 * visible. show defers the caller's setup lambda, the single-button styling and the real display
 * until the activity window is attached. Clicks report back through (DialogInterface, which)
 * callbacks.
 */
package com.tencent.wemeet.sdk.uikit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.MovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.app.activityNotRunning
import com.tencent.wemeet.sdk.app.postOnUiThreadAfterWindowAttached
import com.tencent.wemeet.sdk.uikit.btn.WmBorderlessBtn
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.LoggerWrapper
import com.tencent.wemeet.sdk.util.R

open class WmDialog(
        context: Context,
        width: Int = DimenUtil.dp2px(R.dimen.wm_dialog_width)
) : Dialog(context) {
    /**
     * Declared before mActivity because property initializers run in order, and the next
     * initializer passes this view to setContentView.
     */
    private val mView: View = View.inflate(context, R.layout.wm_view_dialog, null)

    /**
     * The setup runs only when the context resolves to an Activity. requestWindowFeature has to
     * come before setContentView, or Android rejects it. The width is applied to the window
     * attributes, so the dialog keeps that fixed width whatever its content measures.
     */
    private var mActivity: Activity = context.asActivity()?.also {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(mView)
        window?.attributes?.width = width

        // Not cancelable, so back presses and outside touches do not close it; only the buttons or
        // an explicit dismiss do.
        setCancelable(false)
    } ?: throw IllegalArgumentException("context must be a activity for dialog!")

    /**
     * The max-width and line-spacing constants share the numbers 1 and 2, but content compares
     * each parameter only with its own constant.
     */
    companion object {
        /**
         * 内容文字最大宽度：充满屏幕
         */
        const val CONTENT_MAX_WIDTH_MATCH_PARENT = 1

        /**
         * 内容文字最大宽度：固定宽度
         */
        const val CONTENT_MAX_WIDTH_FIX = 2

        /**
         * 文字行间距：正常间距
         */
        const val CONTENT_LINE_NORMAL_SPACING = 2

        /**
         * 文字行间距：额外间距
         */
        const val CONTENT_LINE_EXTRA_SPACING = 1

        const val TAG = "WmDialog"
    }

    /**
     * Final because the constructor calls it, so a subclass override can never run before the
     * subclass is initialised.
     */
    final override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
    }

    final override fun setContentView(view: View) {
        super.setContentView(view)
    }

    /**
     * func runs inside the posted block on the window-attached path, so the configuration calls
     * happen there and not at the call site. The single-button check follows func so that it sees
     * the visibility func set.
     */
    fun show(func: WmDialog.() -> Unit) {
        mActivity.postOnUiThreadAfterWindowAttached {
            func()
            // For example, after only negativeBtn runs, the negative button is VISIBLE; if
            // positive is GONE, the negative button gets the single-button background.
            if (isSingleNegativeBtn()) {
                findViewById<TextView>(R.id.btn_negative).setBackgroundResource(R.drawable.wm_selector_dialog_single_btn)
            } else if (isSinglePositiveBtn()) {
                findViewById<TextView>(R.id.btn_positive).setBackgroundResource(R.drawable.wm_selector_dialog_single_btn)
            }
            try {
                // This exits only the posted lambda. The dialog is not shown, even though func has
                // already changed its views.
                if (context.activityNotRunning()) {
                    return@postOnUiThreadAfterWindowAttached
                }
                super.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun title(@StringRes textId: Int): WmDialog {
        return title(context.getString(textId))
    }

    /**
     * Calling it again replaces the text; the title stays visible once set.
     */
    fun title(text: CharSequence): WmDialog {
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = text
        return this
    }

    fun checkBox(
            @StringRes textId: Int,
            checked: Boolean = false,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        return checkBox(context.getString(textId), checked, function)
    }

    /**
     * Reads the live state, so a click callback or a caller after dismissal can query it.
     */
    fun checked(): Boolean {
        return findViewById<CheckBox>(R.id.cb_btn).isChecked
    }

    fun checkBox(
            text: CharSequence,
            checked: Boolean = false,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        return setCheckBox(findViewById<CheckBox>(R.id.cb_btn), text, checked, function)
    }

    fun subChecked(): Boolean {
        return findViewById<CheckBox>(R.id.sub_cb_btn).isChecked
    }

    fun subCheckBox(
            text: CharSequence,
            checked: Boolean = false,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        return setCheckBox(findViewById<CheckBox>(R.id.sub_cb_btn), text, checked, function)
    }

    /**
     * Replaces any earlier click listener on the same box. The callback gets BUTTON_POSITIVE when
     * the box is checked after the click and BUTTON_NEGATIVE when unchecked. Toggling never
     * dismisses the dialog.
     */
    private fun setCheckBox(
            checkBox: CheckBox,
            text: CharSequence,
            checked: Boolean = false,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        checkBox.visibility = View.VISIBLE
        checkBox.text = text
        checkBox.isChecked = checked
        checkBox.setOnClickListener {
            function?.invoke(
                    this,
                    if (checkBox.isChecked) {
                        DialogInterface.BUTTON_POSITIVE

                    } else {
                        DialogInterface.BUTTON_NEGATIVE
                    }
            )
        }
        return this
    }

    fun content(
            text: CharSequence?,
            @ColorInt
            color: Int = ContextCompat.getColor(context, R.color.wm_k6),
            movementMethod: MovementMethod? = null,
            highlightColor: Int = -1,
            maxHeight: Int = -1,
            @IntRange(
                    from = CONTENT_MAX_WIDTH_MATCH_PARENT.toLong(),
                    to = CONTENT_MAX_WIDTH_FIX.toLong()
            )
            maxWidth: Int = CONTENT_MAX_WIDTH_FIX,
            textSize: Float = 0F,
            @DimenRes textSizeRes: Int = 0,
            @IntRange(
                    from = CONTENT_LINE_EXTRA_SPACING.toLong(),
                    to = CONTENT_LINE_NORMAL_SPACING.toLong()
            )
            lineSpace: Int = CONTENT_LINE_EXTRA_SPACING
    ): WmDialog {
        // Null or empty text hides the content view, but the color, highlight and movement method
        // are still applied to it.
        findViewById<TextView>(R.id.tv_content).text = text
        findViewById<TextView>(R.id.tv_content).visibility =
                if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_content).setTextColor(color)
        // Unlike maxHeight, the -1 default here is not a skip marker; it is always assigned.
        findViewById<TextView>(R.id.tv_content).highlightColor = highlightColor
        findViewById<TextView>(R.id.tv_content).movementMethod = movementMethod
        // textSize is in pixels, and 0 leaves the layout's size. textSizeRes must be used alone,
        // because the check below throws IllegalStateException if both are non-zero.
        if (textSize != 0F) {
            findViewById<TextView>(R.id.tv_content).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        if (textSizeRes != 0) {
            check(textSize == 0F)
            findViewById<TextView>(R.id.tv_content).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(textSizeRes)
            )
        }
        // With the EXTRA default, the line height becomes 1.25 times normal (a 16px line becomes
        // 20px); NORMAL leaves the layout's spacing as it is.
        if (lineSpace == CONTENT_LINE_EXTRA_SPACING) {
            findViewById<TextView>(R.id.tv_content).setLineSpacing(0f, 1.25f)
        }
        if (maxHeight != -1) {
            findViewById<TextView>(R.id.tv_content).maxHeight = maxHeight
        }
        // Reassigning layoutParams, instead of only mutating them, makes the view request a new
        // layout. With MATCH_PARENT the width from the layout file is kept.
        if (maxWidth == CONTENT_MAX_WIDTH_FIX) {
            findViewById<TextView>(R.id.tv_content).apply {
                layoutParams = layoutParams.apply {
                    width = context.resources.getDimensionPixelOffset(R.dimen.wm_dialog_content_max_width)
                }
            }
        }
        return this
    }

    fun setPositiveColor(@ColorInt positiveColor: Int): WmDialog {
        findViewById<TextView>(R.id.btn_positive).setTextColor(positiveColor)
        return this
    }

    fun negativeBtn(
            @StringRes text: Int,
            dismiss: Boolean = true,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        return negativeBtn(
                context.getString(text),
                dismiss,
                function
        )
    }

    /**
     * dismiss runs before the callback, so the callback receives an already-dismissing dialog.
     * With dismiss = false the dialog stays open and the callback must close it.
     */
    open fun negativeBtn(
            text: String,
            dismiss: Boolean = true,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        findViewById<TextView>(R.id.btn_negative).text = text
        findViewById<TextView>(R.id.btn_negative).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn_negative).setOnClickListener {
            if (dismiss) {
                this.dismiss()
            }
            function?.invoke(this, DialogInterface.BUTTON_NEGATIVE)
        }
        return this
    }

    fun positiveBtn(
            @StringRes textId: Int,
            dismiss: Boolean = true,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        return positiveBtn(
                context.getString(textId),
                dismiss,
                function
        )
    }

    /**
     * Same effect as setPositiveColor, but with a default color.
     */
    fun positiveBtnColor(
            @ColorInt
            positiveColor: Int = ContextCompat.getColor(context, R.color.wm_b3)
    ): WmDialog {
        findViewById<TextView>(R.id.btn_positive).setTextColor(positiveColor)
        return this
    }

    open fun positiveBtn(
            text: String,
            dismiss: Boolean = true,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        findViewById<TextView>(R.id.btn_positive).text = text
        findViewById<TextView>(R.id.btn_positive).visibility = View.VISIBLE
        // Mirrors negativeBtn but reports BUTTON_POSITIVE.
        findViewById<TextView>(R.id.btn_positive).setOnClickListener {
            if (dismiss) {
                this.dismiss()
            }
            function?.invoke(this, DialogInterface.BUTTON_POSITIVE)
        }
        return this
    }

    /**
     * Changes only the label; the listener and visibility set by positiveBtn stay.
     */
    fun updatePositiveBtnText(text: String) {
        findViewById<TextView>(R.id.btn_positive).text = text
    }

    /**
     * Each call appends one button. The first one, found by a child count of 0 before adding, gets
     * a top divider and the wm_b3 color; later ones use wm_k7. For three calls with isLast only on
     * the third: the first is b3 with a top divider, the second and third are k7, and the third
     * has no bottom divider. Clicks report BUTTON_NEUTRAL and never dismiss.
     */
    fun horizontalBtn(
            text: String,
            isLast: Boolean = false,
            function: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): WmDialog {
        findViewById<LinearLayout>(R.id.secondary_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.secondary_layout).layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        (findViewById<LinearLayout>(R.id.secondary_layout).childCount > 0).let { notFirstElement ->
            WmBorderlessBtn(context).apply {
                if (!notFirstElement) {
                    topDividerVisibility = true
                }
                if (isLast) {
                    bottomDividerVisibility = false
                }
                text(
                        text,
                        ContextCompat.getColor(
                                context,
                                if (!notFirstElement) R.color.wm_b3 else R.color.wm_k7
                        )
                )
                setOnClickListener {
                    function?.invoke(this@WmDialog, DialogInterface.BUTTON_NEUTRAL)
                }
                // Needs this@WmDialog because inside apply a bare findViewById would search the
                // new button's own children.
                this@WmDialog.findViewById<LinearLayout>(R.id.secondary_layout).addView(
                        this,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            findViewById<LinearLayout>(R.id.secondary_layout).requestLayout()
        }
        return this
    }

    // ktlint-disable
    override fun dismiss() {
        // The buttons call this as well as outside callers. It does nothing while the activity is
        // finishing. Exceptions from the platform dismiss are printed, not thrown.
        LoggerWrapper.i(
                "call dismiss(): activity $mActivity: isDestroyed = ${mActivity.isDestroyed}, isFinishing = ${mActivity.isFinishing} "
        )
        if (mActivity.isFinishing) {
            return
        }
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Negative is VISIBLE and positive is GONE; an INVISIBLE positive button gives false.
     */
    private fun isSingleNegativeBtn(): Boolean {
        if (findViewById<TextView>(R.id.btn_negative).visibility == View.VISIBLE) {
            if (findViewById<TextView>(R.id.btn_positive).visibility == View.GONE) {
                return true
            }
        }
        return false
    }

    /**
     * The mirror case: positive is VISIBLE and negative is GONE; called by show only when the
     * negative-only case is false.
     */
    private fun isSinglePositiveBtn(): Boolean {
        if (findViewById<TextView>(R.id.btn_positive).visibility == View.VISIBLE) {
            if (findViewById<TextView>(R.id.btn_negative).visibility == View.GONE) {
                return true
            }
        }
        return false
    }
}
