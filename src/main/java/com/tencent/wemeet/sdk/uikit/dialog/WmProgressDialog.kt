/*
 * Wraps a layout inflated from wm_layout_progress_bar in a WmDialog and makes the window
 * background transparent; the two properties both reach that layout's tvContent TextView through
 * delegates.
 */
package com.tencent.wemeet.sdk.uikit.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wemeet.sdk.uikit.util.TextViewTextPropDelegate
import com.tencent.wemeet.sdk.uikit.util.ViewVisiblePropDelegate
import com.tencent.wemeet.sdk.util.R

class WmProgressDialog(context: Context, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT) :
    WmDialog(context, width) {

    private val view = View.inflate(context, R.layout.wm_layout_progress_bar, null)

    /**
     * view is declared before this delegate, so the lambda handed to it looks up tvContent in the
     * layout that is already inflated.
     */
    var content: CharSequence by TextViewTextPropDelegate {
        view.findViewById<TextView>(R.id.tvContent)
    }

    var showTextContent: Boolean by ViewVisiblePropDelegate {
        view.findViewById<TextView>(R.id.tvContent)
    }

    init {
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
