/*
 * Builds a clickable row from an inflated layout holding a title, an editable content field, a
 * description text and a "more" text, and exposes chainable setters that each look up their child
 * by id and return this view. The "more" text works as a toggle: each click flips mMode and
 * switches the content field between single-line text truncated at the end and multi-line
 * wrapping, swapping the label between the expand and collapse strings. mMode is shared state that
 * only that default listener changes, so replacing the listener stops the toggle.
 */
package com.tencent.wemeet.sdk.uikit.readonly

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.R

class WmTripleTextEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Collapsed keeps the content on one line truncated at the end; Open lets it wrap over
         * several lines.
         */
        enum class Mode {
            Collapsed, // 收缩模式 单行输入内容
            Open,  // 展开模式 多行输入内容
        }
    }

    /**
     * Reads and writes go straight to tv_title's text through the delegate, which writes the same
     * view as the setTitle overloads.
     */
    var title: CharSequence by TextViewTextPropDelegate { findViewById<TextView>(R.id.tv_title) }
    /**
     * Starts Collapsed to match a field first shown on one line; assigning it directly does not
     * change the field or the label.
     */
    var mMode = Mode.Collapsed

    init {
        // Attaching the inflated layout to this view makes its children findable here, so this
        // must run before the listener setup and the styleable binding below.
        LayoutInflater.from(context).inflate(R.layout.wm_view_triple_text_edit, this, true)
        val padding = DimenUtil.dp2px(16f)
        // Padding is 16dp left and right, 10dp on top and none at the bottom.
        setPadding(padding, DimenUtil.dp2px(10f), padding, 0)
        setBackgroundResource(R.drawable.wm_selector_bg)
        // Example: in Collapsed, a click sets Open, turns off single-line mode, clears ellipsize
        // and shows the collapse string; the next click reverses all three steps.
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            if (mMode == Mode.Collapsed) {
                mMode = Mode.Open
                findViewById<EditText>(R.id.edit_content).setSingleLine(false)
                // Clearing ellipsize keeps the wrapped text from being truncated.
                findViewById<EditText>(R.id.edit_content).ellipsize = null
                findViewById<TextView>(R.id.tv_more).setText(R.string.wm_uikit_collpse)
            } else {
                mMode = Mode.Collapsed
                findViewById<EditText>(R.id.edit_content).setSingleLine(true)
                findViewById<EditText>(R.id.edit_content).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.tv_more).setText(R.string.wm_uikit_expand)
            }
        }
        isClickable = true
        // Styled attributes are applied only after inflation, so the child views they may touch
        // already exist.
        StyleableBinding.process(this, WmTripleTextEditView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }


    fun setTitle(@StringRes stringId: Int): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_title).text = context.getString(stringId)
        return this
    }

    fun setTitle(text: CharSequence): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_title).text = text
        return this
    }

    fun setContent(@StringRes stringId: Int): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).setText(stringId)
        return this
    }

    fun setContent(text: CharSequence): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).setText(text)
        return this
    }
    fun setContentShape(res: Int): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).setBackgroundResource(res)
        return this
    }
    fun addContentTextChangedListener( watcher: TextWatcher) {
        findViewById<EditText>(R.id.edit_content).addTextChangedListener(watcher)
    }
    fun setHint(@StringRes stringId: Int): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).setHint(stringId)
       return this
    }
    fun setContentVisibility( v :Int): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).visibility = v
        return this
    }
    /**
     * Returns the field's live text, so later edits show up in the returned value.
     */
    fun getContent(): CharSequence {
       return findViewById<EditText>(R.id.edit_content).text
    }
    fun setHintTextColor(@ColorInt color:Int): WmTripleTextEditView {
        findViewById<EditText>(R.id.edit_content).setHintTextColor(color)
        return this
    }
    fun setDesTxt(text:CharSequence): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_des).text=text;
        return this
    }
    /**
     * Hands the content EditText to the caller for any extra setup; with null nothing happens and
     * only this view is returned.
     */
    fun setContent( func: ((EditText) -> Unit)? =null): WmTripleTextEditView {
        func?.invoke(findViewById(R.id.edit_content))
        return this
    }
    fun setDesTxt(@StringRes stringId: Int): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_des).text=context.getString(stringId)
        return this
    }
    /**
     * Unlike the CharSequence overload, this leaves the visibility of tv_more unchanged.
     */
    fun setMoreTxt(@StringRes stringId: Int): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_more).text=context.getString(stringId)
        return this
    }
    fun setMoreTxt(text: CharSequence): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_more).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_more).text=text
        return this
    }
    fun setDesTextColor(@ColorInt color:Int): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_des).setTextColor(color)
        return this
    }
    fun setDesTextClickListener(listener:View.OnClickListener): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_des).setOnClickListener(listener)
        return this
    }
    /**
     * Replaces the expand/collapse listener set in init, so clicks no longer change mMode or the
     * field's line mode.
     */
    fun setMoreTextClickListener(listener:View.OnClickListener): WmTripleTextEditView {
        findViewById<TextView>(R.id.tv_more).setOnClickListener(listener)
        return this
    }
}
