/*
 * Inflates a progress layout into this LinearLayout and forwards progress values to the inner
 * ProgressBar, ignoring any value outside 0 to 100.
 */
package com.tencent.wemeet.sdk.base.widget.progressbar

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

// 网页加载组件

@WemeetModule(name = "app")
class WebProgressBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.wm_web_progress_bar,this)
    }

    fun setProgress(curProgress: Int) {
        // Values such as -1 or 101 are dropped silently, so the bar keeps its previous progress.
        if (curProgress in 0..100) {
            // The inner bar is looked up again on every call rather than cached.
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.progress = curProgress
            Log.i("WebProgressBar", "onProgressChanged:$curProgress,currentP:${progressBar.progress}")
        }
    }
}
