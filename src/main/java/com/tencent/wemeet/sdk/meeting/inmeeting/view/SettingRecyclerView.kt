package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSetting
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView

/** The general-settings list of the settings page; it holds the Setting view model (79). */
@WemeetModule(name = "app")
class SettingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs),
    MVVMView<StatefulViewModel> {
    override val viewModelType: Int
        get() = kViewModelSetting
}
