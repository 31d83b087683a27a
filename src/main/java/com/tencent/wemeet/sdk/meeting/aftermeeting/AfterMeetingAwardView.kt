/*
 * Renders the after-meeting award card in a ConstraintLayout and binds it to the StatefulViewModel
 * chosen by viewModelType. Data flows down: the view model pushes a Variant.Map into
 * onReceiveData, which fills the title, content, button labels and background image. Clicks flow
 * back up as action constants passed to viewModel.handle. The listeners exist only after
 * onViewModelAttached has run, so the buttons do nothing before a view model is attached.
 */
package com.tencent.wemeet.sdk.meeting.aftermeeting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAfterMeetingAward
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Action_AfterMeetingAward_kClickCloseButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Action_AfterMeetingAward_kClickMainButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Action_AfterMeetingAward_kClickSecondButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_DataFields_kStringBackgroundUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_DataFields_kStringBtnText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_DataFields_kStringContent
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_DataFields_kStringSecondBtnText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_DataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.after_meeting_award.WRViewModel.Prop_AfterMeetingAward_kMapData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

// 下面只有 1 个 @VMProperty，直接看下面的onReceiveData就好了。
@WemeetModule(name = "app")
class AfterMeetingAwardView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {

    /**
     * Returns the view-model kind this view expects, as MVVMView requires; it must match the kind
     * that supplies the award data map below.
     */
    override val viewModelType: Int get() {
        return kViewModelAfterMeetingAward
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        // The MVVMView default runs before the listeners are wired; the listeners reach the view
        // model through the viewModel extension, not the vm parameter.
        super.onViewModelAttached(vm)
        // 点击事件回调
        findViewById<Button>(R.id.btnMain).setOnClickListener {
            // Each button maps to exactly one action constant; the view sends only the action,
            // with no payload, and leaves the outcome to the view model.
            viewModel.handle(Action_AfterMeetingAward_kClickMainButton)
        }
        findViewById<Button>(R.id.btnSecond).setOnClickListener {
            viewModel.handle(Action_AfterMeetingAward_kClickSecondButton)
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            viewModel.handle(Action_AfterMeetingAward_kClickCloseButton)
        }

    }

    @VMProperty(Prop_AfterMeetingAward_kMapData)
    fun onReceiveData(data: Variant.Map) {
        // 接收到业务层数据
        // 进行ui层面的更新
        WeMeetLog.i("Log", "on receive after meeting award data:$data")
        findViewById<TextView>(R.id.tvTitle).text = data.getString(Prop_AfterMeetingAward_DataFields_kStringTitle)
        findViewById<TextView>(R.id.tvContent).text = data.getString(Prop_AfterMeetingAward_DataFields_kStringContent)
        findViewById<Button>(R.id.btnMain).text = data.getString(Prop_AfterMeetingAward_DataFields_kStringBtnText)
        val secondTitle = data.getString(Prop_AfterMeetingAward_DataFields_kStringSecondBtnText)
        // isBlank treats empty and whitespace-only text alike, so " " also hides the button. GONE
        // frees its layout space, unlike INVISIBLE. VISIBLE is set in the else branch so that a
        // button hidden by an earlier map shows again.
        if (secondTitle.isBlank()) {
            findViewById<Button>(R.id.btnSecond).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btnSecond).text = secondTitle
            findViewById<Button>(R.id.btnSecond).visibility = View.VISIBLE
        }
        // Glide loads the URL asynchronously into ivAwardCard. Unlike the guide view, no
        // placeholder or fallback drawable is given here.
        Glide.with(context).load(data.getString(Prop_AfterMeetingAward_DataFields_kStringBackgroundUrl))
            .into(findViewById<ImageView>(R.id.ivAwardCard))
    }
}
