/*
 * Adds a clear button to a TextInputLayout. Once the EditText is added, an ImageView is placed at
 * the end of the EditText's parent and centred vertically, and an invisible end compound drawable
 * of the same width keeps typed text from running under it. One inner callback object both watches
 * text changes and handles clicks, so clearing the text immediately re-runs the visibility check.
 * Visibility is recomputed after text edits and after drawable state changes, which covers focus
 * being gained or lost.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.material.textfield.TextInputLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.dp

import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

@WemeetModule(name="app")
class ResetableTextInputLayout @JvmOverloads constructor(
        ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : TextInputLayout(ctx, attrs, style) {

    /**
     * Acts as both the text watcher and the click listener; setting the text to null fires
     * afterTextChanged, which then hides the button because the text is empty.
     */
    private inner class IconButtonCallback : TextWatcherAdapter(), View.OnClickListener {
        override fun onClick(v: View?) {
            editText?.text = null
        }

        override fun afterTextChanged(editable: Editable) {
            updateIconButton()
        }
    }

    private var iconButton: View? = null

    /**
     * The 4dp padding on each side counts toward the view's measured width, and so toward the
     * space the dummy drawable reserves.
     */
    private fun createIconButton(): View {
        return ImageView(context).apply {
            setImageResource(R.drawable.wm_ic_input_clear)
            setBackgroundResource(android.R.color.transparent)
            setPaddingRelative(ICON_PADDING_LEFT.dp, 0, ICON_PADDING_RIGHT.dp, 0)
            layoutParams = FrameLayout.LayoutParams(
                    WRAP_CONTENT, WRAP_CONTENT
            ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        }
    }

    /**
     * Creates an invisible drawable as wide as the given view, used to reserve room for it at the end of the text.
     */
    private fun createDummyDrawable(v: View): Drawable {
        val drawable = ColorDrawable()
        // UNSPECIFIED lets the button report its natural width, the clear icon plus both paddings,
        // before it has been laid out.
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        v.measure(measureSpec, measureSpec)
        drawable.setBounds(0, 0, v.measuredWidth, 1)
        return drawable
    }

    private fun updateIconButton() {
        iconButton?.apply {
            val et = editText
            // The button is shown only when an EditText exists, holds text and has focus;
            // otherwise it is hidden.
            this.isVisible = (et != null && !et.text.isNullOrEmpty()
                    && et.isFocused)
        }
    }

    private fun ensureIconButton() {
        // addView runs for every child, so the button is created at most once, and only after the
        // EditText sits in a ViewGroup parent.
        if (iconButton != null) return
        val et = editText ?: return
        val parent = et.parent as? ViewGroup ?: return
        val btn = createIconButton()
        val dummyDrawable = createDummyDrawable(btn)
        val callback = IconButtonCallback()
        // Start, top and bottom drawables are kept; only the end slot is replaced with the spacer.
        val drawables = TextViewCompat.getCompoundDrawablesRelative(et)
        TextViewCompat.setCompoundDrawablesRelative(
                et, drawables[0], drawables[1], dummyDrawable, drawables[3]
        )
        et.addTextChangedListener(callback)
        btn.setOnClickListener(callback)
        parent.addView(btn)
        iconButton = btn
        updateIconButton()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        ensureIconButton()
    }

    /**
     * Focus changes refresh the drawable state, so this keeps the button in step with focus.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateIconButton()
    }

    companion object {
        const val ICON_PADDING_LEFT = 4
        const val ICON_PADDING_RIGHT = 4
    }
}
