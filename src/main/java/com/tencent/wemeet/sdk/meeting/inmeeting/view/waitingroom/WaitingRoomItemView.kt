/*
 * Renders one user row in the waiting room list from a user map. bindUser hands the map to the
 * view model as action 0. The view model answers through onUserInfoChanged, which updates the row.
 * It shows one of two state views by operation_state, blocks clicks while joining, and chooses
 * between a plain name line and a name-plus-remark layout for organization info.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingRoomUserItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/**
 * 等候室人员列表项
 */
@WemeetModule(name = "app")
class WaitingRoomItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel> {
    override val viewModelType: Int
        get() = kViewModelWaitingRoomUserItem

    fun bindUser(user: Variant.Map) {
        viewModel.handle(0, user)
    }

    @VMProperty(name = 240038)
    fun onUserInfoChanged(user: Variant.Map) {
        // With operation_state 0, the idle area shows. With 1, the loading text shows and the row
        // stops taking clicks. Any other value hides both views and leaves the row clickable.
        val operationState = user.getInt("operation_state")
        val llWaitingRoomStateNone = findViewById<LinearLayout>(R.id.llWaitingRoomStateNone)
        llWaitingRoomStateNone.visibility = if (operationState == kOperationStateNone){
            View.VISIBLE
        } else {
            View.GONE
        }
        val tvWaitingRoomStateLoading = findViewById<TextView>(R.id.tvWaitingRoomStateLoading)
        tvWaitingRoomStateLoading.visibility = if (operationState == kOperationStateJoining){
            View.VISIBLE
        } else {
            View.GONE
        }
        isClickable = operationState != kOperationStateJoining
        // With show_org_info present and true, the plain name view is hidden, and nickname and
        // org_info_txt fill the two org views. Otherwise nickname fills the plain name view and
        // both org views are hidden. Either way each call sets every view's visibility, so nothing
        // left from an earlier user stays shown.
        if( user.has("show_org_info") && user.getBoolean("show_org_info")) {
            val waitingRoomItemNameVisible = findViewById<TextView>(R.id.waitingRoomItemName)
            waitingRoomItemNameVisible.visibility = View.GONE
            val orgInfoAreaVisible = findViewById<TextView>(R.id.waitingOrgRoomItemName)
            orgInfoAreaVisible.visibility = View.VISIBLE
            val waitingOrgRoomItemNameText = findViewById<TextView>(R.id.waitingOrgRoomItemName)
            waitingOrgRoomItemNameText.text = user.getString("nickname")
            val orgInfoRemarkVisible = findViewById<TextView>(R.id.waitingOrgRoomItemRemark)
            orgInfoRemarkVisible.visibility = View.VISIBLE
            val waitingOrgRoomItemRemarkText = findViewById<TextView>(R.id.waitingOrgRoomItemRemark)
            waitingOrgRoomItemRemarkText.text = user.getString("org_info_txt")
        } else {
            val waitingRoomItemName = findViewById<TextView>(R.id.waitingRoomItemName)
            waitingRoomItemName.visibility = View.VISIBLE
            val waitingRoomItemNameText = findViewById<TextView>(R.id.waitingRoomItemName)
            waitingRoomItemNameText.text = user.getString("nickname")
            val orgInfoAreaVisible = findViewById<TextView>(R.id.waitingOrgRoomItemName)
            orgInfoAreaVisible.visibility = View.GONE
            val orgInfoRemarkVisible = findViewById<TextView>(R.id.waitingOrgRoomItemRemark)
            orgInfoRemarkVisible.visibility = View.GONE
        }
    }

    /**
     * These are the operation_state values onUserInfoChanged compares against; only these two
     * values change the row's state views.
     */
    @WemeetModule(name = "app")
    companion object {
        // 未加入的无状态
        private const val kOperationStateNone = 0

        //  未加入的加入中状态
        private const val kOperationStateJoining = 1
    }
}
