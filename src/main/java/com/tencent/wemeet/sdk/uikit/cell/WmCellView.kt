/*
 * Builds a vertical settings cell: it inflates a layout with a styled title header, then grows by
 * appending child rows such as switch rows, multiple-choice rows and description text views. Title
 * text can be set through the title property or the chainable setTitle overloads, and both reach
 * the cell_title header. Each add or set call appends after all existing children, so the order of
 * calls sets the on-screen order.
 */
package com.tencent.wemeet.sdk.uikit.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.uikit.multiply.WmMultiplyChoiceView
import com.tencent.wemeet.sdk.uikit.readonly.WmDoubleTextView
import com.tencent.wemeet.sdk.uikit.switch_.WmSwitchView
import com.tencent.wemeet.sdk.uikit.util.StyleableBinding
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.util.R

class WmCellView : LinearLayout {
    // Reads and writes the text of the title view inside the cell header
    var title: CharSequence by TextViewTextPropDelegate {
        findViewById<WmDoubleTextView>(R.id.cell_title).findViewById<TextView>(R.id.tv_title)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        // Attaching the inflated layout to this view must come first, because cell_title only
        // exists after inflation.
        LayoutInflater.from(context).inflate(R.layout.wm_view_cell, this, true)
        findViewById<WmDoubleTextView>(R.id.cell_title).apply {
            setTitleColor(ContextCompat.getColor(context, R.color.wm_k6))
            setBackgroundResource(R.drawable.wm_shape_cell_title)
        }

        orientation = VERTICAL
        // Styleable binding runs after the header views exist.
        StyleableBinding.process(this, WmCellView::class.java, attrs, defStyleAttr, R.styleable.WMWmView)
    }


    /**
     * Returns this so that calls can be chained.
     */
    fun setTitle(stringId: Int): WmCellView {
        findViewById<WmDoubleTextView>(R.id.cell_title).setTitle(context.getString(stringId))
        return this
    }

    fun setTitle(text: CharSequence): WmCellView {
        findViewById<WmDoubleTextView>(R.id.cell_title).setTitle(text)
        return this
    }

    /**
     * Each call appends a new row below all current children and returns it for further setup.
     */
    fun addSwitchLayout(title: String = ""): WmSwitchView {
        val switchView = WmSwitchView(context)
        switchView.setTitle(title)
        addView(switchView)
        return switchView
    }

    fun addIconLayout(title: String = ""): WmMultiplyChoiceView{
        val iconLayout = WmMultiplyChoiceView(context)
        iconLayout.setTitle(title)
        addView(iconLayout)
        return iconLayout
    }

    /**
     * Each call inflates and appends another description view; it does not replace an earlier one.
     */
    fun setLastDesText(stringId: Int){
        // With no parent at inflation, the XML root's layout params are dropped, and addView uses
        // LinearLayout defaults.
        val textView = LayoutInflater.from(context).inflate(R.layout.wm_cell_des_text_view, null, false) as TextView
        textView.setText(stringId)
        addView(textView)
    }

    fun setLastDesText(text: CharSequence){
        val textView = LayoutInflater.from(context).inflate(R.layout.wm_cell_des_text_view, null, false) as TextView
        textView.text = text
        this.addView(textView)
    }

}
