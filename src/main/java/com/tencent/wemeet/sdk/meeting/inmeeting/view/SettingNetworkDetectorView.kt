/*
 * Shows the network-detection settings row. Bound UI data fills in the row's title and optional
 * item text and then makes the row visible. A tap on the row opens SettingNetworkDetectorActivity
 * directly, without going through the view model.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSettingNetworkdetect
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.SettingNetworkDetectVm_kUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.SettingNetworkDetectorActivity

@WemeetModule(name = "app")
class SettingNetworkDetectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs here because the child ids only resolve once the inflated children have been
        // added.
        findViewById<SettingNetworkDetectorView>(R.id.layoutSettingNetworkDetector).setOnClickListener(this)
    }

    @VMProperty(name = SettingNetworkDetectVm_kUiData)
    fun onBindUIData(data: Variant.List) {
        // Only the first list entry is read, as a map, and any further entries are ignored.
        val dataMap = data.get(0).asMap()
        findViewById<SettingNetworkDetectorView>(R.id.layoutSettingNetworkDetector).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSettingNetworkDetectorText).text = dataMap.getString("name")
        // If the item_text key is missing, the second line is set blank instead of reading an
        // absent key.
        findViewById<TextView>(R.id.tvSettingNetworkDetectorItem).text =
            if (dataMap.has("item_text")) dataMap.getString("item_text") else ""
    }

    override fun onClick(v: View) {
        context.startActivity(Intent(context, SettingNetworkDetectorActivity::class.java))
    }

    override val viewModelType: Int = kViewModelSettingNetworkdetect
}
