/*
 * Connects a record button view to its view model. Map updates arrive through onUiDataUpdate and
 * are passed as copies to a single registered UiDataUpdate, and doClick sends the button-clicked
 * action back. No layout is inflated here, so the caller decides what is drawn and must register
 * the listener before updates can be seen.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.record

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRecordMainButton
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_MainRecordButton_kBooleanButtonClicked
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MainRecordButton_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class RecordMainButtonView : ConstraintLayout, MVVMView<StatefulViewModel> {

    override val viewModelType: Int = kViewModelRecordMainButton
    /**
     * Holds one listener only: setOnUiDataUpdate replaces any earlier one, and updates that arrive
     * while it is null are logged and then dropped.
     */
    private var uiDataUpdate: UiDataUpdate? = null

    @VMProperty(name = Prop_MainRecordButton_kMapUiData)
    fun onUiDataUpdate(data: Variant.Map) {
        WeMeetLog.i("Log", "onUiDataUpdate:$data")
        uiDataUpdate?.uiDataUpdate(data.copy())
    }

    @WemeetModule(name = "app")
    interface UiDataUpdate {
        fun uiDataUpdate(data: Variant.Map)
    }

    fun doClick() {
        viewModel.handle(Action_MainRecordButton_kBooleanButtonClicked)
    }

    fun setOnUiDataUpdate(uiDataUpdate: UiDataUpdate) {
        this.uiDataUpdate = uiDataUpdate
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }
}
