/*
 * Shows a button bound to the simultaneous icon view model that opens SimultaneousChannelActivity
 * when tapped. Through MVVMView, viewModelType names the view model to bind, and the property
 * annotated with SimultaneousVm_kSimultaneousIconInfo delivers a map. That map's "visible" value
 * sets the button's visibility, and its "title" value fills the channelName text.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSimultaneousIcon
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.SimultaneousVm_kSimultaneousIconInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.SimultaneousChannelActivity

@WemeetModule(name = "app")
class InMeetingSimultaneousButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    init {
        View.inflate(context, R.layout.wm_in_meeting_simultaneous_listener_layout, this)
        // The whole layout is the click target; the slide transition is applied only when the
        // context resolves to an activity.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, SimultaneousChannelActivity::class.java)
                ContextCompat.startActivity(context, intent, null)
                context.asActivity()?.overridePendingTransition(R.anim.wm_slide_enter_left, R.anim.wm_hold)
            }
        })
        WeMeetLog.i("Log", "InMeetingSimultaneousButtonView init")
    }

    override val viewModelType: Int get() {
        return kViewModelSimultaneousIcon
    }

    @VMProperty(name = SimultaneousVm_kSimultaneousIconInfo)
    fun inMeetingSimultaneousBtnVisibility(value: Variant.Map) {
        WeMeetLog.i("Log", "si data from : " + value)
        if (value.getBoolean("visible")) {
            this.visibility = VISIBLE
        } else {
            this.visibility = GONE

        }
        val channelName = findViewById<TextView>(R.id.channelName)
        val title = value.getString("title")
        channelName.text = title
    }
}
