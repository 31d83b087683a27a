/*
 * Shows a text that switches between one folded line and full multi-line display, with optional
 * expand and fold buttons. Whether the text is expandable is re-checked after every layout pass
 * and every setText, using the TextView's laid-out lines. When that result changes, the listener
 * gets onExpandableChanged and the buttons are refreshed. expand and fold flip the TextView's
 * single-line mode, update isExpanded, refresh the buttons and report onExpandStateChanged.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.res.ColorStateList
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ExpandableTextContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Set only by adjustActionButton. It stays false until the text has a layout that runs past
     * one line or is ellipsized.
     */
    var isExpandable = false
        private set
    var isExpanded = false
        private set
    var onExpandStateChangedListener: OnExpandStateChangedListener? = null
    /**
     * Gates both action buttons: when false, neither button is shown whatever the state.
     */
    private var isActionButtonEnable = false

    init {
        // The layout must be inflated first, because every setter below looks up its child views
        // by id.
        inflate(context, R.layout.wm_view_expandable_container, this)
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.WMwemeet_expandableTextContainer)
            setActionButtonEnable(
                typedArray.getBoolean(
                    R.styleable.WMwemeet_expandableTextContainer_actionButtonEnable,
                    false
                )
            )
            // An unset expandText or foldText attribute falls back to the string resources through
            // getStringWithDefault.
            setActionButtonText(
                typedArray.getStringWithDefault(
                    R.styleable.WMwemeet_expandableTextContainer_expandText,
                    R.string.wm_schedule_text_expand
                ),
                typedArray.getStringWithDefault(
                    R.styleable.WMwemeet_expandableTextContainer_foldText,
                    R.string.wm_schedule_text_fold
                )
            )
            // No layout exists yet, so isOverlong returns false and isExpandable stays false until
            // onLayout checks again.
            setText(typedArray.getString(R.styleable.WMwemeet_expandableTextContainer_text) ?: "")
            setTextColor(
                typedArray.getColorWithDefault(
                    R.styleable.WMwemeet_expandableTextContainer_textColor,
                    R.color.wm_schedule_common_text_color
                )
            )
            setActionButtonTextColor(
                typedArray.getColorWithDefault(
                    R.styleable.WMwemeet_expandableTextContainer_actionTextColor,
                    R.color.wm_b3
                )
            )
            // Runs after all attributes are read; the TypedArray must not be read after it is
            // recycled.
            typedArray.recycle()
        }
        // The buttons call fold and expand directly, so a click does nothing unless that method's
        // state guard passes.
        findViewById<TextView>(R.id.tvFoldAction).setOnClickListener {
            fold()
        }
        findViewById<TextView>(R.id.tvExpandAction).setOnClickListener {
            expand()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Checked again on each layout because the line count and ellipsis depend on the measured
        // width.
        adjustActionButton()
    }

    fun setText(text: String) {
        val tvText = findViewById<TextView>(R.id.tvText)
        tvText.text = text
        adjustActionButton()
    }

    fun setTextColor(color: Int) {
        findViewById<TextView>(R.id.tvText).setTextColor(color)
    }

    fun setTextColor(colors: ColorStateList) {
        findViewById<TextView>(R.id.tvText).setTextColor(colors)
    }

    fun setActionButtonText(expandText: String, foldText: String) {
        findViewById<TextView>(R.id.tvExpandAction).text = expandText
        findViewById<TextView>(R.id.tvFoldAction).text = foldText
    }

    fun setActionButtonEnable(enable: Boolean) {
        isActionButtonEnable = enable
        refreshActionButton()
    }

    fun setActionButtonTextColor(color: Int) {
        findViewById<TextView>(R.id.tvExpandAction).setTextColor(color)
        findViewById<TextView>(R.id.tvFoldAction).setTextColor(color)
    }

    fun setActionButtonTextColor(colors: ColorStateList) {
        findViewById<TextView>(R.id.tvExpandAction).setTextColor(colors)
        findViewById<TextView>(R.id.tvFoldAction).setTextColor(colors)
    }

    fun toggle() {
        // Returns early while the text fits, so callers can toggle without checking isExpandable
        // themselves.
        if (!isExpandable) return
        if (isExpanded) fold() else expand()
    }

    fun expand() {
        if (isExpandable && !isExpanded) {
            // Turning off single-line mode lets the text wrap to full length. The listener is told
            // only after the state and buttons are updated.
            findViewById<TextView>(R.id.tvText).isSingleLine = false
            isExpanded = true
            refreshActionButton()
            onExpandStateChangedListener?.onExpandStateChanged(true)
        }
    }

    fun fold() {
        if (isExpandable && isExpanded) {
            findViewById<TextView>(R.id.tvText).isSingleLine = true
            isExpanded = false
            refreshActionButton()
            onExpandStateChangedListener?.onExpandStateChanged(false)
        }
    }

    private fun adjustActionButton() {
        val tvText = findViewById<TextView>(R.id.tvText)
        val newIsExpandable = tvText.isOverlong()
        // The listener and the button refresh fire only on a real change, so repeated layouts with
        // the same result stay silent.
        if (newIsExpandable != isExpandable) {
            isExpandable = newIsExpandable
            onExpandStateChangedListener?.onExpandableChanged(newIsExpandable)
            refreshActionButton()
        }
    }

    private fun refreshActionButton() {
        // Example with buttons enabled: expandable and folded shows only expand; expandable and
        // expanded shows only fold; not expandable hides both.
        findViewById<TextView>(R.id.tvExpandAction).visibility =
            if (isActionButtonEnable && isExpandable && !isExpanded) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFoldAction).visibility =
            if (isActionButtonEnable && isExpandable && isExpanded) View.VISIBLE else View.GONE
    }

    // True when the text spans more than one line or its last line is ellipsized.
    private fun TextView.isOverlong(): Boolean {
        // Before the first layout pass, layout is null and the result is false. With 3 lines, line
        // is 2, so the text is overlong. With 1 line, line is 0 and only an ellipsis on it counts.
        // With 0 lines, line is -1 and the result is false.
        return layout?.run {
            val line = lineCount - 1
            line >= 1 || (line >= 0 && getEllipsisCount(line) > 0)
        } ?: false
    }

    private fun TypedArray.getStringWithDefault(index: Int, defaultStrId: Int): String {
        // Falls back to the string resource only when the attribute yields null.
        return getString(index) ?: context.resources.getString(defaultStrId)
    }

    private fun TypedArray.getColorWithDefault(index: Int, defaultColorId: Int): Int {
        // hasValue is checked so the resource default is used, not the 0 passed to getColor.
        return if (hasValue(index)) getColor(index, 0) else ContextCompat.getColor(
            context, defaultColorId
        )
    }

    /**
     * onExpandableChanged comes from adjustActionButton. onExpandStateChanged comes only from
     * expand or fold.
     */
    @WemeetModule(name = "app")
    interface OnExpandStateChangedListener {
        fun onExpandableChanged(isExpandable: Boolean)
        fun onExpandStateChanged(isExpanded: Boolean)
    }
}
