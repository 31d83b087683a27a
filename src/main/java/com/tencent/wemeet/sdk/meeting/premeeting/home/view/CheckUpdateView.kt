package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.ViewModelDefine.Package_kActionCheckUpgrade
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.upgrade.PackageUpgradeView

/**
 * The "check for updates" row of the about / profile menus: a tap asks the package view model to
 * check (Package_kActionCheckUpgrade); the upgrade alerts of [PackageUpgradeView] follow.
 */
@WemeetModule(name = "app")
class CheckUpdateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PackageUpgradeView(context, attrs) {

    fun onClick() {
        viewModel.handle(Package_kActionCheckUpgrade)
    }
}
