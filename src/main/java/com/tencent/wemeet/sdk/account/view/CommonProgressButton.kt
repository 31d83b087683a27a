/*
 * A ConstraintLayout that inflates its own child layout into itself and offers two setters: one
 * writes a label into the child TextView with id name, the other shows or removes the child
 * ProgressBar with id loading.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 带progress加载的按钮
 */
@WemeetModule(name = "app")
class CommonProgressButton @JvmOverloads
constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.wm_common_progress_button, this)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.name).text = text
    }

    fun setProgressEnable(enable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no room in the layout.
        findViewById<ProgressBar>(R.id.loading).visibility =
            if (enable) View.VISIBLE else View.GONE
    }
}
