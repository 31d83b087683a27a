/*
 * Shows a small badge with the number of waiting members, driven by the toolbar member view model.
 * The view inflates wm_view_waiting_num_tips into itself at construction, so it can be created
 * from code as well as from XML. Each count change both toggles the badge and rewrites its number.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbarMember
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarMemberVm_kWaitingMemberCountChanged
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class ToolBarWaitingCountTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    init {
        inflate(context, R.layout.wm_view_waiting_num_tips, this)
        // The height is fixed at 14dp converted to pixels, while the width wraps the text, so
        // "99+" makes the badge wider than a single digit.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(14.0f))
    }

    @VMProperty(name = ToolbarMemberVm_kWaitingMemberCountChanged)
    fun onWaitingMemberCountChanged(num: Int) {
        // A count of zero or below hides the badge with GONE, so it takes no space. For example, 0
        // hides it, 5 shows "5" and 120 shows "99+".
        setVisibility(if (num <= 0) View.GONE else View.VISIBLE)
        // Counts above 99 are shown as "99+"
        findViewById<TextView>(R.id.waiting_num).text = if (num <= 99) num.toString() else "99+"
    }

    override val viewModelType: Int = kViewModelToolbarMember
}
