/*
 * Shows a waiting-room member's action menu in a dialog driven by a view model. showWith passes
 * the user map to the view model as action 0. The view model pushes menu groups back through
 * updateMenu, and user info through updateOrgInfo, which stores it and opens the dialog. show then
 * sets the title from the stored info. Tapping an item sends its id to the view model as action 1
 * and closes the dialog.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom

import android.content.Context
import android.util.AttributeSet
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingMemberMenu
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MemberMenuDialogView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MemberMenuView

/**
 * 等候室人员菜单弹窗
 */
@WemeetModule(name = "app")
class WaitingMemberMenuDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    MemberMenuDialogView(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    override val viewModelType: Int
        get() = kViewModelWaitingMemberMenu

    init {
        menuView.onMenuItemClickListener = (object : MemberMenuView.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MemberMenuView.MenuItem) {
                // The view model receives the tapped id before the dialog is dismissed.
                viewModel.handle(1, Variant.ofInt(item.id))
                dismiss()
            }
        })
    }

    @VMProperty(name = 240044)
    fun updateOrgInfo(info: Variant.Map) {
        userInfo = info
        show()
    }

    @VMProperty(name = 240043)
    fun updateMenu(menu: Variant.List) {
        // Each entry in the list is a map whose "items" list becomes one MenuGroup; groups and
        // items keep their order.
        menuView.setMenu(MemberMenuView.Menu(menu.map { it: Variant -> it.asMap().toMenuGroup() }))
    }

    private fun Variant.Map.toMenuGroup() = MemberMenuView.MenuGroup(
        get("items").asList().map { it: Variant -> it.asMap().toMenuItem() }
    )

    private fun Variant.Map.toMenuItem(): MemberMenuView.MenuItem {
        val id = getInt("id")
        return MemberMenuView.MenuItem(
            id = id,
            text = getString("title"),
            iconResId = getMenuItemIconRes(id)
        )
    }

    /**
     * Ids 0, 1 and 2 map to the grant, auto-grant and kick-out drawables. Any other id is logged
     * as a fault and gets resource id 0.
     */
    private fun getMenuItemIconRes(id: Int): Int {
        return when (id) {
            0 ->
                R.drawable.wm_membermenu_grant
            1 ->
                R.drawable.wm_membermenu_auto_grant
            2 ->
                R.drawable.wm_membermenu_kickout
            else -> {
                WeMeetLog.fault("Log", "unexpected id: $id")
                return 0
            }
        }
    }

    /**
     * 展示等候室人员菜单弹窗
     */
    fun showWith(user: Variant.Map) {
        viewModel.handle(0, user)
    }

    override fun show() {
        super.show()
        // With no stored user info, the dialog opens and its title is left unchanged.
        val user = userInfo ?: return
        // The title is org_info_txt only when show_org_info is present and true. A false or
        // missing flag, or a missing org_info_txt, gives an empty title.
        val showOrgInfo = if (
            user.has("show_org_info")
                && user.getBoolean("show_org_info")
        ) true else false
        var orgInfo = ""
        if (showOrgInfo && user.has("org_info_txt")) {
            orgInfo = user.getString("org_info_txt")
        }
        title = if (showOrgInfo) orgInfo else ""
    }
}
