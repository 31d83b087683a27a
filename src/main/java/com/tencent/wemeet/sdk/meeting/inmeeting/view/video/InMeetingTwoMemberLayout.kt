/*
 * Shows a two-person meeting as one large video plus one small tile, with content driven by a view
 * model through @VMProperty setters. Each setter stores a copy of the incoming map, then pushes it
 * into the InMeetingVideosSpeakerView child once that child has its own view model attached,
 * retrying once after a post. Clicking the small-video list sends the swap action to the view
 * model, and collectVisibleVideo reports whatever maps are stored.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelVideoTwoMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoTwoMembers_kBigView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoTwoMembers_kSmallView
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoTwoMembers_kActionSwap
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class InMeetingTwoMemberLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    MVVMView<StatefulViewModel> {
    private var mBigView: Variant.Map? = null
    private var mSmallView: Variant.Map? = null

    override val viewModelType: Int = kViewModelVideoTwoMembers


    override fun onFinishInflate() {
        super.onFinishInflate()

        // Corner buttons on the shared speaker view are turned off in this layout.
        findViewById<InMeetingVideosSpeakerView>(R.id.bigSmallView).enableCornerButtons = false

        findViewById<SmallVideoRecyclerView>(R.id.rvSmallListVideo).clickListener = View.OnClickListener {
            viewModel.handle(VideoTwoMembers_kActionSwap)
        }

    }

    @VMProperty(name = VideoTwoMembers_kBigView)
    fun setBigView(bigView: Variant.Map) {
        // The deferred block reads mBigView when it runs, so if updates arrive before attach, the
        // latest value is pushed.
        mBigView = bigView.copy()
        runOnAttach(findViewById<InMeetingVideosSpeakerView>(R.id.bigSmallView)) {
            mBigView?.let {
                findViewById<InMeetingVideosSpeakerView>(R.id.bigSmallView).updateMainView(it)
            }
        }
    }

    @VMProperty(name = VideoTwoMembers_kSmallView)
    fun setSmallView(smallView: Variant.Map) {
        mSmallView = smallView.copy()
        runOnAttach(findViewById<InMeetingVideosSpeakerView>(R.id.bigSmallView)) {
            mSmallView?.let {
                findViewById<InMeetingVideosSpeakerView>(R.id.bigSmallView).updateListView(
                    Variant.newList().apply {
                        add(it)
                    })
            }
        }
    }

    // 视图尚未绑定 ViewModel 时，延后一次再执行
    private fun runOnAttach(view: MVVMView<*>, lastTry: Boolean = false, func: () -> Unit) {
        // There are at most two attempts: one now and one after a post, then the update is logged
        // and dropped.
        if (view.isViewModelAttached) {
            func.invoke()
        } else if (!lastTry) {
            AppGlobals.post {
                runOnAttach(view, lastTry = true, func)
            }
        } else {
            WeMeetLog.e(
                "Log", "$view is not attached even after post, abort"
            )
        }
    }

    /**
     * Adds the big view and then the small view, skipping either one that has not been set yet.
     */
    fun collectVisibleVideo(result: Variant.List) {
        mBigView?.let {
            result.add(it)
        }
        mSmallView?.let {
            result.add(it)
        }
    }
}
