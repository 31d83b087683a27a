/*
 * Shows a two-option language switch for simultaneous speech and binds it to a view model.
 * updateSwitchInfo reads visibility, two labels and the selected index from the view model's
 * property and updates the two radio buttons. A click on either button sends the speak-switch
 * action with that button's index. The layout is inflated in init, so the buttons exist before
 * either path runs.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSimultaneousSpeakSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.SimultaneousVm_kSimultaneousSpeakSwitchInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Simultaneous_kActionSpeakSwitchClick
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class InMeetingTranslateLangSwitchView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int =0):RelativeLayout(context,attrs,defStyleAttr),
    MVVMView<StatefulViewModel>,View.OnClickListener {

    init {
        View.inflate(context, R.layout.wm_in_meeting_switch_translate_lang, this)
        // Both buttons share this view as their listener; onClick tells them apart by id.
        findViewById<RadioButton>(R.id.lang1).setOnClickListener(this)
        findViewById<RadioButton>(R.id.lang2).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        v?.run {
            when(id){
                R.id.lang1 -> {
                    WeMeetLog.i("Log","click lang1")
                    // Index 0 maps to lang1 and 1 to lang2, matching the order of list in
                    // updateSwitchInfo.
                    var params = "selected_index" to 0
                    var map = Variant.CREATOR.ofMap(params)
                    viewModel.handle(Simultaneous_kActionSpeakSwitchClick,map)
                }
                R.id.lang2 -> {
                    WeMeetLog.i("Log","click lang2")
                    var params = "selected_index" to 1
                    var map = Variant.CREATOR.ofMap(params)
                    viewModel.handle(Simultaneous_kActionSpeakSwitchClick,map)
                }
            }
        }

    }

    @VMProperty(name = SimultaneousVm_kSimultaneousSpeakSwitchInfo)
    fun updateSwitchInfo(value: Variant.Map) {
        WeMeetLog.i("Log", "simultaneous lang data : $value")
        // When visible is false, the labels and checked states are left untouched and the whole
        // view is GONE.
        if(value.getBoolean("visible")){
            visibility = View.VISIBLE
            // Assumes list has at least two string entries; with fewer, the index lookups below
            // fail.
            val list = value["list"].asList()
            findViewById<RadioButton>(R.id.lang1).text = list[0].asString()
            findViewById<RadioButton>(R.id.lang2).text = list[1].asString()
            // Only 0 checks lang1; any other index, such as 1 or 2, checks lang2.
            if(value.getInt("selected_index") == 0) {
                findViewById<RadioButton>(R.id.lang1).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.lang2).isChecked = true
            }
        } else {
            visibility = View.GONE
        }

    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
        viewModel
        // debug log, skipped in the publish_release build
        if("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "on view model created")
        }
    }

    override val viewModelType: Int
        get() = kViewModelSimultaneousSpeakSwitch


}
