/*
 * Button bound to a lock-button view model. Clicks are forwarded to the view model as an action,
 * and the view model's button-info property sets the button's visibility and its lock or unlock
 * background.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelLockButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoVm_kLockButtonInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.Video_kActionClickBigViewLockButton
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class LockButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleArr: Int = 0)
    : AppCompatButton(context, attrs, defStyleArr), MVVMView<StatefulViewModel> {

    override val viewModelType: Int get() {
        return kViewModelLockButton
    }

    init {
        setOnClickListener {
            // A click only sends the action; the lock state shown changes only when the view model
            // pushes new button info.
            viewModel.handle(Video_kActionClickBigViewLockButton)
        }
    }

    /**
     * Reads the "visible" and "locked" flags from the map. Hidden means GONE, so the button also
     * gives up its layout space, and the background switches between the lock and unlock
     * drawables.
     */
    @VMProperty(name = VideoVm_kLockButtonInfo)
    fun onButtonInfoChanged(param: Variant.Map) {
        visibility = if (param.getBoolean("visible")) View.VISIBLE else View.GONE
        val isLock = param.getBoolean("locked")
        setBackgroundResource(if (isLock) R.drawable.wm_video_lockvideo else R.drawable.wm_video_unlockvideo)
    }
}
