/*
 * Extends the shared package-upgrade view for the upgrade view model. When the view model
 * publishes its UI data map, showUpgradeDialog unpacks three booleans and three strings and passes
 * them, along with the whole map, to the inherited showPackageUpdateAlert. State changes always go
 * to the parent handler first. The state value 6 also finishes the hosting activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelUpgrade
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyMandatoryAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyOptionalAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyOriginAlert
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.UpgradeVm_kUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.upgrade.PackageUpgradeView

@WemeetModule(name = "app")
@VMBindingOptions(searchSupers = true)
class AnnouncementUpgradeView(context: Context, attrs: AttributeSet) :
    PackageUpgradeView(context, attrs) {

    /**
     * The map is passed whole as the first argument, then the three booleans, then the three
     * strings, each group in the order upgrade_now, upgrade_later, custom; any change to this
     * order must match showPackageUpdateAlert's parameter list.
     */
    @VMProperty(name = UpgradeVm_kUiData)
    fun showUpgradeDialog(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "showUpgradeDialog data: $data")
        }
        showPackageUpdateAlert(
            data,
            data.getBoolean("upgrade_now_show"),
            data.getBoolean("upgrade_later_show"),
            data.getBoolean("custom_show"),
            data.getString("upgrade_now_text"),
            data.getString("upgrade_later_text"),
            data.getString("custom_text"),
        )
    }

    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyOptionalAlert)
    fun showOptionalPackageUpdateAlertByUpgradeViewModel(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "showOptionalPackageUpdateAlertByUpgradeViewModel data: $data")
        }
    }

    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyMandatoryAlert)
    fun showMandatoryPackageUpdateAlertByUpgradeViewModel(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "showMandatoryPackageUpdateAlertByUpgradeViewModel data: $data")
        }
    }

    @VMProperty(name = PackageVm_kShowPackageUpgradePolicyOriginAlert)
    fun showOriginPackageUpdateAlertByUpgradeViewModel(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "showOriginPackageUpdateAlertByUpgradeViewModel data: $data")
        }
    }

    /**
     * Selects which view model the binding layer attaches to this view.
     */
    override val viewModelType: Int = kViewModelUpgrade

    /**
     * The parent handler runs before the when, and the when has no other branches, so any state
     * except 6 leaves the activity open.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        when (value.getInt("state")) {
            // activity is the hosting activity resolved from this view, so finishing it closes the
            // whole screen, not just this view.
            6 -> {
                activity.finish()
            }
        }
    }

}
