/*
 * Search-bar layout that inflates its own child views and, while it is attached to a window,
 * listens on the default EventBus. When a ShowNormalSearchVIewEvent arrives on the main thread, it
 * hides the cancel text view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.event.ShowNormalSearchVIewEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@WemeetModule(name = "app")
class FakedSearchInputView : ConstraintLayout {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With attachToRoot set to true, the inflated views become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.wm_view_in_search_input_item, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attach and is paired with unregistering on detach, so events
        // only reach the view while it is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, which allows the visibility change below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showNormalSearchVIewEvent(event: ShowNormalSearchVIewEvent) {
        WeMeetLog.i(
            "Log",
            "showNormalSearchVIewEvent: $event"
        )
        val view: TextView = findViewById(R.id.search_input_userSearchCancel)
        view.setVisibility(View.GONE)
    }
}
