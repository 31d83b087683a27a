/*
 * Renders a 49dp badge showing how many participants have raised hands, fed by the handsup view
 * model through onBindHandsupInfo, and opens HandsupListActivity when tapped. Visibility is
 * decided from the latest info but applied only once a global layout has happened. The layout
 * listener sets isReLayout, applies the stored flag and centres the badge horizontally over
 * containerInMeetingMembers; after that, later info updates apply visibility directly. The
 * listener is registered in init and removed in onDetachedFromWindow.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.handsup

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHandsup
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.HandsupVm_kHandsupInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.meeting.inmeeting.HandsupListActivity
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class InMeetingHandsupCountView : ConstraintLayout, MVVMView<StatefulViewModel> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs)

    /**
     * 举手view显示规则：
     *     1、举手人数大于0，且自己为host，才显示
     *     2、如果人数为0，或者自己不为host，那么这个View不显示
     */
    private var handsUpViewVisibility = false

    /**
     * Set by the first global layout and never cleared; before then, onBindHandsupInfo only
     * records the visibility flag.
     */
    private var isReLayout = false

    /**
     * Runs on every global layout pass, so the badge is re-centred whenever the members container
     * or this view changes size or position.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // 要求handsup的view的center.x与containerInMeetingMembers的center.x一样
        isReLayout = true
        visibility = if (handsUpViewVisibility) View.VISIBLE else View.GONE
        val parentLayout = activity.findViewById<RelativeLayout>(R.id.containerInMeetingMembers)!!
        // The width difference is halved in integer math before the float add. With parent left
        // 100, parent width 300 and badge width 147, (300 - 147) / 2 = 76, so x = 176.0.
        x = parentLayout.left.toFloat() + (parentLayout.width - width) / 2
    }

    init {
        inflate(context, R.layout.wm_popup_handsup, this)
        setOnClickListener {
            context.startActivity(Intent(context, HandsupListActivity::class.java))
        }
        layoutParams =
            ConstraintLayout.LayoutParams(
                DimenUtil.dp2px(49f), DimenUtil.dp2px(49f)
            )
        setBackgroundResource(R.drawable.wm_in_meeting_popup_hands)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override val viewModelType: Int = kViewModelHandsup

    @VMProperty(name = HandsupVm_kHandsupInfo)
    fun onBindHandsupInfo(info: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "handsup_info = $info")
        }
        // Example: count 3 with host true shows "3" and sets the flag; count 3 with host false
        // still writes "3", but the badge is hidden.
        val size = info["count"].asInt()
        val isHost = info["host"].asBoolean()
        val handsupCount = findViewById<TextView>(R.id.tvHandsupCount)
        handsupCount.text = size.toString()
        handsUpViewVisibility = size > 0 && isHost
        if (!isReLayout) {
            // 第一次初始化的时候，因为globalLayout还没回来，所以不知道具体位置
            WeMeetLog.i("Log", "wait for relayout")
            return
        }
        visibility = if (handsUpViewVisibility) View.VISIBLE else View.GONE
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "HandsupCountView"
    }
}
