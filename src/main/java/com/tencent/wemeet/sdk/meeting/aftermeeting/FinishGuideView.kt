/*
 * Shows the after-meeting guide card and binds it to the StatefulViewModel chosen by
 * viewModelType. The view model pushes a Variant.Map into onReceiveUiData, which sets the upper,
 * main and detail labels, the button text and a background image. Taps on the detail button and
 * the close image go back to the view model as actions through viewModel.handle. Listeners are set
 * on attach, and labels are filled on each data push.
 */
package com.tencent.wemeet.sdk.meeting.aftermeeting

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAfterMeetingGuide
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Action_AfterMeetingGuide_kClickCloseButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Action_AfterMeetingGuide_kClickMainButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kBooleanHasDetailLabel
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kStringDetailLabelText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kStringImageUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kStringMainButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kStringMainLabelText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_UiDataFields_kStringUpperLabelText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_guide.WRViewModel.Prop_AfterMeetingGuide_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

// 下面只有一个 @VMProperty，直接看下面的onReceiveUiData就好了。
@WemeetModule(name = "app")
class FinishGuideView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {

    /**
     * Returns the view-model kind this view expects; it must match the kind that delivers the
     * guide UI map.
     */
    override val viewModelType: Int get() {
        return kViewModelAfterMeetingGuide
    }

    /**
     * Listeners are set only after a view model is attached, since each click calls
     * viewModel.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // 点击事件回调
        findViewById<Button>(R.id.btnJumpDetail).setOnClickListener {
            // The detail button sends the main-button action, and the close image sends the close
            // action; neither passes any data.
            viewModel.handle(Action_AfterMeetingGuide_kClickMainButton)
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            viewModel.handle(Action_AfterMeetingGuide_kClickCloseButton)
        }

    }

    /**
     * Each map received overwrites all four text fields and starts a new image load.
     */
    @VMProperty(Prop_AfterMeetingGuide_kMapUiData)
    fun onReceiveUiData(data: Variant.Map) {
        // 接收到业务层数据
        // 进行ui层面的更新
        WeMeetLog.i("Log", "on receive ui data:$data")
        // The flag can only turn the content label on. When it is false, the label keeps the
        // visibility it already has from the layout or an earlier map, so a true followed by a
        // false leaves it shown.
        val showContent = data.getBoolean(Prop_AfterMeetingGuide_UiDataFields_kBooleanHasDetailLabel)
        if (showContent) {
            findViewById<TextView>(R.id.content).visibility=VISIBLE
        }
        findViewById<TextView>(R.id.topTitle).text = data.getString(Prop_AfterMeetingGuide_UiDataFields_kStringUpperLabelText)
        findViewById<TextView>(R.id.title).text = data.getString(Prop_AfterMeetingGuide_UiDataFields_kStringMainLabelText)
        // The detail text is written whether or not the label is visible, so it is already in
        // place if a later map sets the flag.
        findViewById<TextView>(R.id.content).text = data.getString(Prop_AfterMeetingGuide_UiDataFields_kStringDetailLabelText)
        findViewById<Button>(R.id.btnJumpDetail).text = data.getString(Prop_AfterMeetingGuide_UiDataFields_kStringMainButtonText)
        // placeholder shows wm_bg_guide while the load is running, and fallback shows the same
        // drawable when Glide gets a null model.
        Glide.with(getContext()).load(data.getString(Prop_AfterMeetingGuide_UiDataFields_kStringImageUrl))
            .placeholder(R.drawable.wm_bg_guide).fallback(R.drawable.wm_bg_guide)
            .into((findViewById<ImageView>(R.id.imgBackGround)))

    }
}
