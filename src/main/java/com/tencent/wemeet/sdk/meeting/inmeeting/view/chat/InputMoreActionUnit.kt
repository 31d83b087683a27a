/*
 * A LinearLayout that inflates a single icon-and-title item into itself; callers fill it after
 * construction through the icon, title and title-color setters.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InputMoreActionUnit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the layout's views as children, so each setter can
        // look up ivIcon or tvTitle by id on every call.
        View.inflate(context, R.layout.wm_item_more_unit, this)
    }

    fun setIcon(icon: Int) {
        findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
    }

    fun setTitle(title: Int) {
        findViewById<TextView>(R.id.tvTitle).setText(title)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).setText(title)
    }

    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.tvTitle).setTextColor(color)
    }

}
