/*
 * A form row that combines a title label, an editable content field and an operation label,
 * inflated into this ConstraintLayout. Construction inflates the layout, sets a selector
 * background, makes the row clickable, applies styled attributes through StyleableBinding and
 * finally sets a minimum height. The delegated properties and setters forward straight to the
 * inflated child views, and most setters return this so calls can be chained. Content reads such
 * as getContent hand back the field's own Editable.
 */
package com.tencent.wemeet.sdk.uikit.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.uikit.util.EditTextHintPropDelegate
import com.tencent.wemeet.sdk.uikit.util.EditTextInputTypePropDelegate
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewVisiblePropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

import kotlinx.android.synthetic.main.wm_view_form_input.view.*

open class WmFormInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // These property delegates are created before the init block inflates the layout, so each is
    // given a lambda instead of the view itself and the child view is looked up only when that
    // lambda runs.
    var title: CharSequence by TextViewTextPropDelegate { tv_title }

    var contentHint: CharSequence by EditTextHintPropDelegate { edit_content }

    var inputType: Int by EditTextInputTypePropDelegate { edit_content }

    var topDividerVisibility: Boolean by ViewVisiblePropDelegate { topDivider }

    var bottomDividerVisibility: Boolean by ViewVisiblePropDelegate { bottomDivider }

    init {
        // With attachToRoot true the children become direct children of this view; this must run
        // before any accessor or the attribute processing below touches the child views.
        LayoutInflater.from(context).inflate(R.layout.wm_view_form_input, this, true)

        setBackgroundResource(R.drawable.wm_selector_bg)
        isClickable = true

        // Runs after inflation, so the child views already exist when the WMWmView attributes are
        // applied to this view.
        StyleableBinding.process(this, WmFormInputView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)

        // The dimension resource is converted to pixels by DimenUtil before it becomes the row's
        // minimum height.
        minHeight = DimenUtil.dp2px(R.dimen.wm_normal_view_height)
    }

    fun setTitle(stringId: Int): WmFormInputView {
        tv_title.text = context.getString(stringId)
        return this
    }

    fun setTitle(text: CharSequence): WmFormInputView {
        tv_title.text = text
        return this
    }

    fun setTitleColor(color: Int): WmFormInputView {
        tv_title.setTextColor(color)
        return this
    }

    fun setTitleVisibility(v: Int): WmFormInputView {
        tv_title.visibility = v
        return this
    }

    fun setContentInputType(type: Int): WmFormInputView {
        edit_content.inputType = type
        return this
    }

    fun setContent(stringId: Int): WmFormInputView {
        return setContent(context.getString(stringId))
    }

    fun setContent(text: CharSequence): WmFormInputView {
        edit_content.setText(text)
        return this
    }

    fun setContentGravity(gravity: Int): WmFormInputView {
        edit_content.gravity = gravity
        return this
    }

    // The lambda runs with edit_content as receiver; passing null does nothing but still returns
    // this for chaining.
    fun setContent(func: (EditText.() -> Unit)? = null): WmFormInputView {
        func?.invoke(edit_content)
        return this
    }

    // Replaces any existing length filter while keeping the other filters.
    fun setMaxLength(maxLength: Int): WmFormInputView {
        // Negative lengths throw IllegalArgumentException; zero is accepted and lets no characters
        // be entered.
        require(maxLength >= 0)
        edit_content.apply {
            // Example: filters [AllCaps, LengthFilter(10)] with maxLength 5 become [AllCaps,
            // LengthFilter(5)], and the new length filter always goes last.
            filters = this.filters.filter { it !is InputFilter.LengthFilter }.toTypedArray() +
                    InputFilter.LengthFilter(maxLength)
        }
        return this
    }

    fun requestEditTextFocus() {
        edit_content.requestFocus()
        // Puts the cursor after the last character once the field has focus.
        edit_content.setSelection(edit_content.length())
    }

    fun setContentShape(shape: Int): WmFormInputView {
        edit_content.setBackgroundResource(shape)
        return this
    }

    fun addContentTextChangedListener(watcher: TextWatcher) {
        edit_content.addTextChangedListener(watcher)
    }

    // Targets the same hint as the contentHint property, so the later of the two writes wins.
    fun setHint(stringId: Int): WmFormInputView {
        edit_content.setHint(stringId)
        return this
    }

    fun setContentVisibility(v: Int): WmFormInputView {
        edit_content.visibility = v
        return this
    }

    fun clearContent() {
        // Clears the existing Editable in place, so watchers added through
        // addContentTextChangedListener see the change.
        edit_content.text.clear()
    }

    fun setContentOnEditorActionListener(l: TextView.OnEditorActionListener) {
        edit_content.setOnEditorActionListener(l)
    }

    // Edits made to the returned Editable change the field directly.
    fun getContent(): Editable {
        return edit_content.text
    }

    fun getContentVisibility(): Int {
        return edit_content.visibility
    }

    fun setHintTextColor(color: Int): WmFormInputView {
        edit_content.setHintTextColor(color)
        return this
    }

    fun setSelection() {
        edit_content.setSelection(edit_content.length())
    }

    // The position must lie between 0 and the text length, otherwise EditText.setSelection throws
    // IndexOutOfBoundsException.
    fun setSelection(length: Int) {
        edit_content.setSelection(length)
    }

    fun getContentEditText(): EditText {
        return edit_content
    }

    fun isContentFocus(): Boolean {
        return edit_content.isFocused
    }

    fun isContentNotEmpty(): Boolean {
        return edit_content.text.isNotEmpty()
    }

    fun isContentEmpty(): Boolean {
        return edit_content.text.isEmpty()
    }

    fun requestContentFocus(): Boolean {
        return edit_content.requestFocus()
    }

    fun setContentImeOptions(option: Int) {
        edit_content.imeOptions = option
    }

    // Setting operation text also makes the label visible; to keep it hidden, call
    // setOperationVisibility afterwards.
    fun setOperationText(stringId: Int): WmFormInputView {
        tv_operation.text = context.getString(stringId)
        setOperationVisibility(View.VISIBLE)
        return this
    }

    fun setOperationText(text: CharSequence): WmFormInputView {
        tv_operation.text = text
        setOperationVisibility(View.VISIBLE)
        return this
    }

    fun setOperationVisibility(v: Int): WmFormInputView {
        tv_operation.visibility = v
        return this
    }

    // Only the enabled state changes; any listener set through setOperationOnClickListener stays
    // attached.
    fun setOperationEnable(enable: Boolean): WmFormInputView {
        tv_operation.isEnabled = enable
        return this
    }

    fun setOperationOnClickListener(c: OnClickListener): WmFormInputView {
        tv_operation.setOnClickListener(c)
        return this
    }

    fun setOperationTextColor(color: Int): WmFormInputView {
        tv_operation.setTextColor(color)
        return this
    }
}
