/*
 * Shows the in-meeting raised-hands screen: a header with a back button, a title and a member
 * count, a list of raised hands, a placeholder tip and a reject-all button. After inflation,
 * initView wires the header, the button and a RecyclerView that holds a HandsupListAdapter. When
 * the view model attaches, that same adapter is given the view model. The view model pushes three
 * properties through the VMProperty methods, which update the placeholder, the header subtitle,
 * and the list together with the reject-all button's enabled state. Views are looked up by id on
 * each call rather than cached.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHandsup
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.HandsupVm_kHandsupInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.HandsupVm_kHandsupList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.HandsupVm_kNobodyHandsupTips
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.Handsup_kActionRejectAll
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.handsup.HandsupListAdapter

@WemeetModule(name = "app")
private class HandsUpContainer : LinearLayout, MVVMView<StatefulViewModel> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs once the children exist, so every findViewById in initView can find the layout's views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun initView() {
        findViewById<HeaderView>(R.id.headerView).apply {
            // 初始化头部
            setLeftClickListener {
                // Back leaves the screen by finishing the hosting activity.
                this@HandsUpContainer.activity.finish()
            }
            setLeftImage(R.drawable.wm_back_normal)
        }
        findViewById<Button>(R.id.btnRejectAll).apply {
            // The click only sends the reject-all action to the view model; the list shown here
            // changes only through onHandsupListChanged.
            setOnClickListener {
                // reject all raised hands
                this@HandsUpContainer.viewModel.handle(Handsup_kActionRejectAll)
            }
        }
        findViewById<HeaderView>(R.id.headerView).apply {
            setMiddleText(R.string.wm_in_meeting_handsup)
        }
        findViewById<RecyclerView>(R.id.handsupList).also {
            it.layoutManager = LinearLayoutManager(activity)
            // The adapter is created here without a view model; initViewWithViewModel supplies one
            // later.
            it.adapter = HandsupListAdapter()
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        initViewWithViewModel()
    }

    /**
     * The safe cast makes this a no-op if the adapter is unset or of another type, for example if
     * the view model attaches before onFinishInflate has run.
     */
    fun initViewWithViewModel() {
        (findViewById<RecyclerView>(R.id.handsupList).adapter as? HandsupListAdapter)
                ?.apply {
                    setHandsupVm(this@HandsUpContainer.viewModel)
                }
    }

    /**
     * 无人举手提示
     */
    @VMProperty(name = HandsupVm_kNobodyHandsupTips)
    fun onNobodyHandsupTips(tips: Variant) {
        val str = tips.asString()
        findViewById<TextView>(R.id.listPlaceholder).apply {
            // An empty tip hides the placeholder, and any other text shows it.
            visibility = if (TextUtils.isEmpty(str)) View.GONE else View.VISIBLE
        }
        // Text is written only while the placeholder is visible, so an empty tip leaves the
        // previous text in place but hidden.
        findViewById<TextView>(R.id.listPlaceholder).apply {
            if (visibility == View.VISIBLE) {
                text = str
            }
        }
    }

    /**
     * title更新
     */
    @VMProperty(name = HandsupVm_kHandsupInfo)
    fun onHandsupChange(info: Variant.Map) {
        // The map's "count" entry fills the string's format argument, so a count of 3 yields that
        // string formatted with 3.
        findViewById<HeaderView>(R.id.headerView).setMiddleSubText(
                activity.getString(R.string.wm_user_list_user_count, info["count"].asInt())
        )
    }

    /**
     * 举手列表更新
     */
    @VMProperty(name = HandsupVm_kHandsupList)
    fun onHandsupListChanged(list: Variant.List) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "handsup_list = $list")
        }
        (findViewById<RecyclerView>(R.id.handsupList).adapter as? HandsupListAdapter)?.apply {
            // Each list entry is read as a map and copied before the adapter receives it.
            setHandsupList(list.map { it: Variant -> it.asMap().copy() })
        }
        findViewById<Button>(R.id.btnRejectAll).apply {
            // Reject-all is enabled only while at least one hand is raised; an empty list disables
            // it.
            isEnabled = list.isNotEmpty()
        }
    }

    // every MVVMView must and should implement this
    override val viewModelType: Int = kViewModelHandsup

    companion object {
        private const val TAG = "HandsUpContainer"
    }
}
