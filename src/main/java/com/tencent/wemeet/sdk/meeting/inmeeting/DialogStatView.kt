/*
 * Declares a View with no drawing or logic of its own that binds through MVVMView to a
 * StatefulViewModel of type kViewModelMeetingDialogStat; @JvmOverloads generates the one-, two-
 * and three-argument constructors used from code and layout inflation.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingDialogStat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView

@WemeetModule(name = "app")
class DialogStatView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : View(ctx, attrs, style), MVVMView<StatefulViewModel> {
    override val viewModelType = kViewModelMeetingDialogStat
}
