/*
 * Hosts a whiteboard view inflated from a layout and places it inside this frame using a map of
 * view info from the cooperation view model. The map handler reads four numeric entries and
 * applies them as left, top, width and height. onDestroy releases the whiteboard's bitmap. Both
 * methods look the whiteboard up by id on every call.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.tencent.tmboard.sdk.view.WhiteBoardView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCooperation
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation.WRViewModel.Prop_Cooperation_kMapCooperationViewInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.view.setLayout

@WemeetModule(name = "app")
class CooperationWhiteBoardViewContainer : FrameLayout, MVVMView<StatefulViewModel> {
    override val viewModelType = kViewModelCooperation

    /**
     * The one- and two-argument constructors chain into the three-argument one, so the layout is
     * inflated exactly once whichever constructor the inflater picks.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(
            context,
            R.layout.wm_panel_in_meeting_cooperation_white_board_view,
            this
        )
    }

    @VMProperty(name = Prop_Cooperation_kMapCooperationViewInfo)
    fun onReceiveCooperationViewInfo(newValue: Variant.Map) {
        // In the layout editor preview there is no view model data, so the handler returns without
        // touching the whiteboard.
        if (isInEditMode) {
            return
        }
        val cooperationWhiteBoardView: WhiteBoardView = findViewById(R.id.cooperationWbView)
        // Each entry is read as a double and toInt truncates toward zero, so 12.9 becomes 12 and
        // -0.5 becomes 0.
        val leftPos = newValue[420014].asDouble().toInt();
        val topPos = newValue[420015].asDouble().toInt();
        val width = newValue[420016].asDouble().toInt();
        val height = newValue[420017].asDouble().toInt();
        cooperationWhiteBoardView.setLayout(leftPos, topPos, width, height);
    }

    fun onDestroy() {
        val cooperationWhiteBoardView: WhiteBoardView = findViewById(R.id.cooperationWbView)
        cooperationWhiteBoardView.recycleBitmap()
    }
}
