/*
 * Shows two cooperation settings as checkboxes. Their starting states come from the intent extras
 * "allow_other_cooperation" and "show_cooperation_name", defaulting to false. Each toggle forwards
 * the new boolean to the view model of the embedded CooperationSettingView. The header shows the
 * title and a back icon that finishes the activity.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.widget.CheckBox

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_setting.WRViewModel.Action_CooperationSetting_kBooleanAllowCooperate
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.cooperation_setting.WRViewModel.Action_CooperationSetting_kBooleanShowCooperatorName
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.CooperationSettingView

@WemeetModule(name = "app")
class CooperationSettingActivity(
    override val layoutId: Int = R.layout.wm_activity_cooperation_setting,
) : BaseActivity() {


    override fun initView() {
        super.initView()

        // The checkboxes get their starting values before the listeners below are attached, so
        // restoring the intent values sends no actions to the view model.
        findViewById<CheckBox>(R.id.cbAllowAddCooperate).isChecked = intent.getBooleanExtra("allow_other_cooperation", false)
        findViewById<CheckBox>(R.id.cbShowCooperatorName).isChecked = intent.getBooleanExtra("show_cooperation_name", false)

        // Each change looks up the CooperationSettingView again and sends its own action with the
        // new checked state.
        findViewById<CheckBox>(R.id.cbAllowAddCooperate).setOnCheckedChangeListener { _, isChecked ->
            (findViewById<CooperationSettingView>(R.id.cooperationSettingView)).viewModel.handle(Action_CooperationSetting_kBooleanAllowCooperate, Variant.ofBoolean(isChecked))
        }

        findViewById<CheckBox>(R.id.cbShowCooperatorName).setOnCheckedChangeListener { _, isChecked ->
            (findViewById<CooperationSettingView>(R.id.cooperationSettingView)).viewModel.handle(Action_CooperationSetting_kBooleanShowCooperatorName, Variant.ofBoolean(isChecked))
        }

        // All three header calls look up the same header view again by id.
        findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_cooperation_setting_title)
        findViewById<HeaderView>(R.id.headerView).setLeftImage(R.drawable.wm_back_normal)
        findViewById<HeaderView>(R.id.headerView).setLeftClickListener {
            this.finish()
        }
    }
}
