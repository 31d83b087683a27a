/*
 * A layout bound to the red packet receiver view model. On attach, it reads the host activity's
 * intent extras. If they carry a non-empty ticket, it wires the header back button and sends the
 * extras to the view model as action 8. State updates 100 to 103 pass their data map to the nested
 * RedPacketItemDetailView. That view reports clicks back here, and they become view model actions
 * 12 and 13.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.setStatusBarColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketReceiver
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket.RedPacketItemDetailView

@WemeetModule(name = "app")
internal class RedPacketDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>,
        RedPacketItemDetailView.OnRedPacketItemUnPackViewClickListener {

    /**
     * onBind uses viewModel, so it runs only after super has attached it. The transparent status
     * bar is set only on API 21 and above.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        onBind()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setStatusBarColor(android.R.color.transparent)
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", value.toString())
        }
        // A state with no data map yields null here. The call below substitutes an empty map, so
        // the item view always receives a map.
        val uiData: Variant.Map? = value.getMap("data")
        val targetState = value.getInt("state")
        // Only states 100 to 103 reach the item view. Any other state leaves it unchanged.
        when (targetState) {
            100,
            101,
            102,
            103,
            -> {
                attachUIDataToUnpackView(uiData ?: Variant.newMap(), targetState)
            }
            else -> {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "state error")
                }
            }
        }
    }

    /**
     * This looks up the item view on every call and sets this view as its click listener again,
     * replacing the same listener. The cast fails if rpItemDetail is another view type.
     */
    private fun attachUIDataToUnpackView(uiData: Variant.Map, state: Int = -1) {
        val rpItemDetail = findViewById<View>(R.id.rpItemDetail) as RedPacketItemDetailView
        rpItemDetail.setClickListener(this)
        rpItemDetail.onUiDataAttached(uiData, state)
    }

    /**
     * This calls the view model directly rather than through withViewModel.
     */
    override fun onDetailsBackClick(ticket: String) {
        viewModel.handle(13, Variant.ofMap("ticket" to ticket))
    }

    override fun onCheckMoreRedPacketDetail() {
        withViewModel {
            this@RedPacketDetailView.viewModel.handle(12)
        }
    }

    /**
     * Runs the block only while a view model is attached. Otherwise it logs an error and drops the
     * call.
     */
    private fun withViewModel(block: () -> Unit) {
        if (!isViewModelAttached) {
            WeMeetLog.e("Log", "viewModel not attached!")
            return
        }
        block()
    }

    /**
     * Does nothing when the intent has no extras. If the ticket is missing or empty, it only logs
     * the extras and sends nothing to the view model.
     */
    fun onBind() {
        activity.intent.extras?.toVariant()?.let { redPacketInfo ->
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onBind: $redPacketInfo")
            }
            if (redPacketInfo.has("ticket") && !redPacketInfo.getString("ticket").isEmpty()) {
                findViewById<HeaderView>(R.id.redPacketDetailHeaderView)?.run {
                    setLeftClickListener(View.OnClickListener {
                        if ("publish_release" != "publish_release") {
                            WeMeetLog.d("Log", "left click")
                        }
                        // Action 20 is handled before the activity is finished.
                        this@RedPacketDetailView.viewModel.handle(20)
                        this@RedPacketDetailView.activity.finish()
                    })
                    setLeftText(R.string.wm_meet_header_left_back)
                }
                viewModel.handle(8, redPacketInfo)
            } else {
                WeMeetLog.i("Log", redPacketInfo.toString())
            }
        }
    }

    override val viewModelType: Int get() {
        return kViewModelRedPacketReceiver
    }
}
