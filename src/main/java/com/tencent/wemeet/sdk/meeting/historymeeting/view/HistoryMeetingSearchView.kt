/*
 * A constraint layout that inflates the search layout into itself and acts as an MVVM view,
 * copying the view model's hint-text property into the embedded search field.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsSearch
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.history_meeting_search.WRViewModel.Prop_HistoryMeetingSearch_kStringHintText
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.ResetableEditText

@WemeetModule(name = "app")
class HistoryMeetingSearchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    init {
        inflate(context, R.layout.wm_history_meeting_search_layout, this)
    }

    override val viewModelType: Int get() {
        return kViewModelHistoricalMeetingsSearch
    }

    @VMProperty(name = Prop_HistoryMeetingSearch_kStringHintText)
    fun hintText(text: String) {
        // This relies on the init block having already inflated the layout. Without it, the lookup
        // would find no field to receive the hint.
        findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).hint = text
    }

}
