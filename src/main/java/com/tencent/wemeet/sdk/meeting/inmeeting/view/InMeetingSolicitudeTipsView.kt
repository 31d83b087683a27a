/*
 * Turns a view model property into a top-centered toast whose icon depends on the tip type.
 * Through viewModelType the framework binds this view to the solicitude-tips view model and calls
 * inMeetingSolicitudeTipsViewShow when SolicitudeTipsVm_kShowSolicitudeTip changes. That method
 * reads "type" and "text", picks a drawable and passes both to SystemToast.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.RProp.SolicitudeTipsVm_kShowSolicitudeTip
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSolicitudeTips
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.SolicitudeTips_kTooLong
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.uikit.toast.SystemToast

/**
 * Shows in-meeting solicitude tips as a toast with an icon.
 */
@WemeetModule(name = "app")
class InMeetingSolicitudeTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle),
    MVVMView<StatefulViewModel> {

    init {
        // Kept GONE so the view takes no space; tips appear as toasts rather than inside this
        // layout.
        visibility = View.GONE
        WeMeetLog.i("Log",  "InMeetingSolicitudeTipsView init")
    }

    @VMProperty(name = SolicitudeTipsVm_kShowSolicitudeTip)
    fun inMeetingSolicitudeTipsViewShow(data: Variant.Map) {
        WeMeetLog.i("Log", "InMeetingSolicitudeTipsView si data from : $data")
        val type = data.getInt("type")
        // Only SolicitudeTips_kTooLong selects the "long" icon; every other type value falls to
        // the "later" icon.
        val openType: Boolean = type == SolicitudeTips_kTooLong
        val text = data.getString("text")
        // Pixel distance from the top edge, passed below as the toast's y offset.
        val dimension: Int = resources.getDimensionPixelSize(R.dimen.wm_in_meeting_solicitude_tips_top_margin)
        val resouceID = if (openType) {
            R.drawable.wm_ic_in_meeting_solicitude_long
        } else {
            R.drawable.wm_ic_in_meeting_solicitude_later
        }

        val drawable = ResourcesCompat.getDrawable(context.resources, resouceID, null)
        // With Gravity.TOP or CENTER_HORIZONTAL, x 0 and y = dimension, the toast sits centered
        // horizontally, dimension pixels below the top.
        val toast = SystemToast.makeText(context.applicationContext, text, Toast.LENGTH_LONG, 2, drawable, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, dimension)
        toast.show()
    }

    /**
     * Names the view model this view binds to, so the VMProperty method above receives its
     * updates.
     */
    override val viewModelType: Int = kViewModelSolicitudeTips
}
