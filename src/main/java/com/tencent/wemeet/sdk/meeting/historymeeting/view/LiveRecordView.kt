package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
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
        return 184
    }

    /**
     * The header is set up here because its child views exist only once inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headView).apply {
            setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_textSize16dp).toFloat())
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(OnClickListener {
                // The back image closes the whole hosting activity, not just this view.
                this@LiveRecordView.activity.finish()
            })
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // If the intent has no extras, the view model gets no start parameters.
        val params = activity.intent.extras?.toVariant()?.copy()
        if (params != null) {
            viewModel.handle(560039, params)
        }
        // Until this runs, the list's view model is null, so taps and deletes are dropped.
        findViewById<LiveRecordListView>(R.id.liveRecordListView).setViewModel(viewModel)
    }

    @VMProperty(name = 560010)
    fun onLiveRecordUpdate(newValue: Variant.List) {
        val map = mutableListOf<Variant.Map>()
        for (attribute in newValue) {
            map.add(attribute.copy().asMap())
        }
        findViewById<LiveRecordListView>(R.id.liveRecordListView).notifyUserListSetChanged(map)
    }

    @VMProperty(name = 560012)
    fun onLiveRecordEmpty(newValue: Variant.Map) {
        val isVisible = newValue[560029L].asBoolean()
        val text = newValue[560030L].asString()
        // Visibility and text are set together on each update, so a hidden empty view still gets
        // the latest text.
        findViewById<ConstraintLayout>(R.id.layoutEmptyView).visibility = if (isVisible)
	    View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLiveRecordEmpty).text = text
    }

    @VMProperty(name = 560011)
    fun onSubTitleUpdate(newValue: Variant.Map) {
        findViewById<HeaderView>(R.id.headView).setMiddleText(
            newValue[560025L].asString()
        )
    }
}
