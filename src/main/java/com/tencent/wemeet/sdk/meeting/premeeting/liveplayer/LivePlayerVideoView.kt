/*
 * Binds a constraint-layout view to the watch-live-video view model and turns its state updates
 * into calls on the hosting LivePlayerActivity. onFinishInflate caches that activity.
 * onStateChange reads the integer "state" and the "data" map's "describe" text, then starts or
 * stops loading or shows the error UI. actionVideoRetry sends the retry action back to the view
 * model.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveVideo
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_video.WRViewModel.Action_WatchLiveVideo_kRetryPlay
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLiveVideo_kStateError
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLiveVideo_kStateLoading
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLiveVideo_kStatePlaying
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class LivePlayerVideoView @JvmOverloads constructor(
    context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    private var livePlayerActivity: LivePlayerActivity? = null

    override val viewModelType: Int
        get() = kViewModelWatchLiveVideo

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hard cast: inflating this view inside any other activity throws a ClassCastException
        // here.
        livePlayerActivity = activity as LivePlayerActivity
    }

    fun actionVideoRetry() {
        viewModel.handle(Action_WatchLiveVideo_kRetryPlay)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Safe cast checked on every update, so updates are dropped silently when the host is not
        // a LivePlayerActivity; the branches below still call through the cached reference set in
        // onFinishInflate.
        val playerActivity = (activity as? LivePlayerActivity) ?: return
        // Debug logging only outside the publish_release build
        if ("publish_release" != "publish_release") WeMeetLog.d(TAG, "isFinishing = ${playerActivity.isFinishing}")
        // Ignores state updates while the activity is finishing, so the UI is not touched during
        // teardown.
        if (playerActivity.isFinishing) return
        val state = value.getInt("state")
        val dataMap = value.getMap("data")
        val dataDesc = dataMap?.getString("describe")
        WeMeetLog.i(TAG, "state changed: $state")
        when (state) {
            WatchLiveVideo_kStateLoading -> {
                // A missing or empty description keeps the current player text, but loading still
                // starts.
                if (!dataDesc.isNullOrEmpty()) {
                    livePlayerActivity?.updatePlayerState(dataDesc)
                }
                livePlayerActivity?.startLoading()
            }
            WatchLiveVideo_kStatePlaying -> {
                livePlayerActivity?.stopLoading()
            }
            WatchLiveVideo_kStateError -> {
                // Switches the layout to LIVE_ERROR before filling in the error text and button
                // title, and either of those may be null.
                livePlayerActivity?.updateVideoViewLayout(LivePlayerController.LIVE_ERROR)
                livePlayerActivity?.updateVideoError(dataDesc, dataMap?.getString("button_title"))
            }
        }
    }

    companion object {
        private const val TAG = "Log"
    }
}
