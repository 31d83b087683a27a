package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCooperationSetting
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView

/**
 * Holds the CooperationSetting view model (178) of the screen-cooperation settings page; the page's
 * check boxes send Action_CooperationSetting_kBooleanAllowCooperate / ...ShowCooperatorName through it.
 */
@WemeetModule(name = "app")
class CooperationSettingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    MVVMView<StatefulViewModel> {
    override val viewModelType: Int
        get() = kViewModelCooperationSetting
}
