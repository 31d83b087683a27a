/*
 * Shows recording status during a meeting by switching between a local-recording tip and a
 * cloud-recording view, based on view-model UI data. Each map update starts or stops the
 * foreground service's record window, then chooses which child is visible; the cloud view also
 * receives a copy of the map to draw from. The constructor wires the cloud view's two buttons to
 * the matching view-model actions.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRecordStatusBar
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Action_RecordStatusBar_kClickFirstButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Action_RecordStatusBar_kClickSecondButton
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kBooleanBarHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_UiDataFields_kIntegerRecordIconType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.record_status_bar.WRViewModel.Prop_RecordStatusBar_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingForegroundService

/**
 * ClassName : RecordStatusBarView
 * Description : 会中录制状态view
 */

@WemeetModule(name = "app")
class RecordStatusBarView : ConstraintLayout, MVVMView<StatefulViewModel> {

    override val viewModelType: Int = kViewModelRecordStatusBar

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout must contain both record children, because every later findViewById here
        // assumes they exist.
        LayoutInflater.from(context).inflate(R.layout.wm_layout_record_status_bar_view, this)
        findViewById<InMeetingCloudRecordView>(R.id.inMeetingCloudRecordView).setButtonClick(object : InMeetingCloudRecordView.ButtonClick{
            override fun onFirstBtnClick() {
                viewModel.handle(Action_RecordStatusBar_kClickFirstButton)
            }

            override fun onSecondBtnClick() {
                viewModel.handle(Action_RecordStatusBar_kClickSecondButton)
            }

        })
    }

    @VMProperty(name = Prop_RecordStatusBar_kMapUiData)
    fun onUiDataUpdate(data : Variant.Map){
        WeMeetLog.i("Log", "onUiDataUpdate:$data")
        // The value read here is the bar-hidden flag: when it is true, both children become
        // invisible and the record window is stopped; when it is false, the window is started.
        val isLocalRecording =  data.getBoolean(Prop_RecordStatusBar_UiDataFields_kBooleanBarHidden)
        WeMeetLog.i("Log", "onUiDataUpdate:$isLocalRecording")
        val status = data.getInteger(Prop_RecordStatusBar_UiDataFields_kIntegerRecordIconType).toInt()
        // The window is started or stopped on every update, even when the flag has not changed
        // since the previous one.
        if(!isLocalRecording){
            InMeetingForegroundService.startRecordWindow()
        }else{
            InMeetingForegroundService.stopRecordWindow()
        }
        when{
            isLocalRecording -> {
                findViewById<InMeetingRecordTipsView>(R.id.inMeetingLocalRecordTipsView).visibility = View.INVISIBLE
                findViewById<InMeetingCloudRecordView>(R.id.inMeetingCloudRecordView).visibility = View.INVISIBLE
            }
            status == 4-> {
                findViewById<InMeetingCloudRecordView>(R.id.inMeetingCloudRecordView).visibility = View.INVISIBLE
                findViewById<InMeetingRecordTipsView>(R.id.inMeetingLocalRecordTipsView).visibility = View.VISIBLE
            }
            else ->{
                findViewById<InMeetingRecordTipsView>(R.id.inMeetingLocalRecordTipsView).visibility = View.INVISIBLE
                findViewById<InMeetingCloudRecordView>(R.id.inMeetingCloudRecordView).visibility = View.VISIBLE
                // Only this branch passes data to the cloud view, so it gets no update while the
                // local tip or the hidden state is showing.
                findViewById<InMeetingCloudRecordView>(R.id.inMeetingCloudRecordView).setCloudRecordUi(data.copy())
            }
        }
    }
}
