/*
 * Shows the pay-info settings row. Bound UI data sets the row's title and content text and makes
 * the row visible. A tap on the row is passed to the view model as SettingPayInfo_kClickItem
 * rather than handled here. The row found by spivSettingPayInfoItem gets its click listener once
 * inflation finishes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSettingPayinfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.RProp.SettingPayInfoVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.SettingPayInfo_kClickItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class SettingPayInfoView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<SettingPayInfoView>(R.id.spivSettingPayInfoItem).setOnClickListener(this)
    }

    @VMProperty(name = SettingPayInfoVm_kUiData)
    fun onBindUIData(data: Variant.List) {
        // Only the first list entry is used. Neither name nor item_text is checked with has(), so
        // the map is expected to carry both keys.
        val dataMap = data.get(0).asMap()

        findViewById<SettingPayInfoView>(R.id.spivSettingPayInfoItem).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSettingPayInfoText).text = dataMap.getString("name")

        findViewById<TextView>(R.id.tvSettingPayInfoItemContent).text = dataMap.getString("item_text")
    }

    override fun onClick(v: View) {
        // An empty Variant is sent as the argument, so the view model decides what the click leads
        // to.
        viewModel.handle(SettingPayInfo_kClickItem, Variant())
    }

    override val viewModelType: Int = kViewModelSettingPayinfo
}
