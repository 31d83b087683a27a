/*
 * A constraint layout that serves as the MVVM view for the live-record list view model. After
 * inflation it styles its header and makes the back button finish the hosting activity. When the
 * view model attaches, the view forwards the launching intent's extras as an update-info action.
 * It then hands the same view model to the embedded list, so the list's rows can send play and
 * delete actions. From then on, three properties drive it: the record array fills the list, the
 * empty-data map toggles the empty placeholder, and the UI-data map sets the header title.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelLiveRecordList
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Action_LiveRecordList_kMapUpdateInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileEmptyDataFields_kBooleanIsVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileEmptyDataFields_kStringText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_MobileUiDataFields_kStringTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_kArrayMobileRecordList
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_kMapMobileEmptyData
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list.WRViewModel.Prop_LiveRecordList_kMapMobileUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
private class LiveRecordView : ConstraintLayout, MVVMView<StatefulViewModel> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val viewModelType: Int get() {
        return kViewModelLiveRecordList
    }

    /**
     * This runs after the child views are inflated, so the header lookup succeeds here. It would
     * not succeed in a constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headView).apply {
            setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_textSize16dp).toFloat())
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(OnClickListener {
                this@LiveRecordView.activity.finish()
            })
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // The intent extras are converted to a Variant. If there are no extras, params is null and
        // no update-info action is sent.
        val params = activity.intent.extras?.toVariant()?.copy()
        if (params != null) {
            viewModel.handle(Action_LiveRecordList_kMapUpdateInfo, params)
        }
        // This is set after the update-info action is sent. Only from this line on can the list's
        // taps reach the view model; earlier taps are ignored.
        findViewById<LiveRecordListView>(R.id.liveRecordListView).setViewModel(viewModel)
    }

    @VMProperty(name = Prop_LiveRecordList_kArrayMobileRecordList)
    fun onLiveRecordUpdate(newValue: Variant.List) {
        // Although it is named map, this is a list. Each array element goes through copy() and
        // then asMap(), and array order is kept, because the list uses that order for the
        // positions it sends.
        val map = mutableListOf<Variant.Map>()
        for (attribute in newValue) {
            map.add(attribute.copy().asMap())
        }
        findViewById<LiveRecordListView>(R.id.liveRecordListView).notifyUserListSetChanged(map)
    }

    @VMProperty(name = Prop_LiveRecordList_kMapMobileEmptyData)
    fun onLiveRecordEmpty(newValue: Variant.Map) {
        val isVisible = newValue[Prop_LiveRecordList_MobileEmptyDataFields_kBooleanIsVisible].asBoolean()
        val text = newValue[Prop_LiveRecordList_MobileEmptyDataFields_kStringText].asString()
        // When hidden, the placeholder uses GONE, so it takes no space in the layout. The text is
        // set whether or not the placeholder is visible.
        findViewById<ConstraintLayout>(R.id.layoutEmptyView).visibility = if (isVisible)
	    View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLiveRecordEmpty).text = text
    }

    @VMProperty(name = Prop_LiveRecordList_kMapMobileUiData)
    fun onSubTitleUpdate(newValue: Variant.Map) {
        findViewById<HeaderView>(R.id.headView).setMiddleText(
            newValue[Prop_LiveRecordList_MobileUiDataFields_kStringTitle].asString()
        )
    }
}
