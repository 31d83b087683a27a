/*
 * This is the text label of the toolbar microphone button, updated from the mic view model's state
 * map. On each change it logs the state number and shows the text found under data.text.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbarMic
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView

@WemeetModule(name = "app")
class ToolbarMicTextView(ctx: Context, attrs: AttributeSet) :
    TextView(ctx, attrs), MVVMView<StatefulViewModel> {

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val state = value.getInt("state")
        WeMeetLog.i("Log", "state: $state")
        val data = value.getMap("data")
        // The text starts empty, so a missing data map or a missing text key falls through to the
        // emptiness check below.
        var text:String? = ""
        if (data != null && data.has("text")) {
            text = data.getString("text")
        }
        // Empty or null text leaves the last shown label in place instead of clearing it.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
    }
    override val viewModelType: Int = kViewModelToolbarMic
    companion object {
        private const val TAG = "ToolbarMicView"
    }
}
