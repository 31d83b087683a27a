package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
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
        get() = 190

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This cast throws if the view is inflated outside a LivePlayerActivity. The state handler
        // uses its own safe cast and only then calls into this field.
        livePlayerActivity = activity as LivePlayerActivity
    }

    fun actionVideoRetry() {
        viewModel.handle(840015)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val playerActivity = (activity as? LivePlayerActivity) ?: return
        // Debug logging only outside the publish_release build
        if ("publish_release" != "publish_release") WeMeetLog.d(TAG, "isFinishing = ${playerActivity.isFinishing}")
        // Once the activity is finishing, state updates are dropped so the UI of a closing screen
        // is not touched.
        if (playerActivity.isFinishing) return
        val state = value.getInt("state")
        val dataMap = value.getMap("data")
        val dataDesc = dataMap?.getString("describe")
        WeMeetLog.i(TAG, "state changed: $state")
        // State 2 shows a non-empty description and then starts loading. State 3 stops loading.
        // State -1 switches to the error layout with a message and button title, either of which
        // may be null. Other states are ignored.
        when (state) {
            2 -> {
                if (!dataDesc.isNullOrEmpty()) {
                    livePlayerActivity?.updatePlayerState(dataDesc)
                }
                livePlayerActivity?.startLoading()
            }
            3 -> {
                livePlayerActivity?.stopLoading()
            }
            -1 -> {
                livePlayerActivity?.updateVideoViewLayout(LivePlayerController.LIVE_ERROR)
                livePlayerActivity?.updateVideoError(dataDesc, dataMap?.getString("button_title"))
            }
        }
    }

    companion object {
        private const val TAG = "Log"
    }
}
