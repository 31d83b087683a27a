/*
 * A settings-style row that inflates its layout into itself and exposes a title, two divider
 * visibility flags and a check box. Each method looks up its child view by id on every call
 * instead of caching it, so it only works after the init block has inflated the layout. Setters
 * that return the view can be chained, for example setTitle(id).setCheck(true). Row clicks and
 * check box changes are separate: the row is clickable by itself, while listeners attach only to
 * the check box.
 */
package com.tencent.wemeet.sdk.uikit.switch_

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.expandTouchArea
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewVisiblePropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmSwitchView
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: CharSequence by TextViewTextPropDelegate { findViewById(R.id.tv_title) }

    var topDividerVisibility: Boolean by ViewVisiblePropDelegate { findViewById(R.id.topDivider) }
    var bottomDividerVisibility: Boolean by ViewVisiblePropDelegate { findViewById(R.id.bottomDivider) }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, which is what lets the findViewById calls and the property delegates
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.wm_view_switch, this, true)
        this.setBackgroundResource(R.drawable.wm_selector_bg)
        // The row must be clickable for its selector background to respond to presses
        // independently of the check box.
        this.isClickable = true

        val box = findViewById<CheckBox>(R.id.cb_btn)
        box.expandTouchArea()

        // Binding styleable
        val set = R.styleable.WMWmView
        // This runs after inflation, so any attribute applied here can already reach the inflated
        // children.
        StyleableBinding.process(this, WmSwitchView::class.java, attrs, defStyleAttr, set)

        setMinHeight(DimenUtil.dp2px(R.dimen.wm_normal_view_height))
    }

    // Both overloads and the title property write the same TextView. An unknown string id makes
    // getString throw Resources.NotFoundException.
    fun setTitle(stringId: Int): WmSwitchView {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = context.getString(stringId)
        return this
    }

    fun setTitle(title: CharSequence): WmSwitchView {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        return this
    }

    // Only the check box is disabled. The row itself stays clickable.
    fun enableCheckBox(enable: Boolean) {
        val box = findViewById<CheckBox>(R.id.cb_btn)
        box.isEnabled = enable
    }

    // This fires only when the check box itself is clicked, not on setCheck or toggle.
    fun setCheckBoxClickListener(listener: OnClickListener) {
        val box = findViewById<CheckBox>(R.id.cb_btn)
        box.setOnClickListener(listener)
    }

    // CompoundButton invokes this whenever the checked state actually changes, including changes
    // made through setCheck and toggle. Setting the current value again does not trigger it.
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        val box = findViewById<CheckBox>(R.id.cb_btn)
        box.setOnCheckedChangeListener(listener)
    }

    fun isChecked(): Boolean {
        val box = findViewById<CheckBox>(R.id.cb_btn)
        return box.isChecked
    }

    fun setCheck(check: Boolean): WmSwitchView {
        val box = findViewById<CheckBox>(R.id.cb_btn)
        box.isChecked = check
        return this
    }

    fun toggle() {
        findViewById<CheckBox>(R.id.cb_btn).toggle()
    }
}
