/*
 * Base class for video tiles bound to a video-item view model. Subclasses supply the item type and
 * react to user-info and mirror changes, and this class routes view-model properties to them. When
 * a model attaches, the subclass's getViewItemType value is sent to it. setUser pushes user data
 * in as an action, and property updates arrive through the @VMProperty methods.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelVideoItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoItemVm_kMirrorHorizSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.RProp.VideoItemVm_kVideoDebugInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kActionSetVideoItemType
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
abstract class BaseVideoView(ctx: Context, attr: AttributeSet?) : RelativeLayout(ctx, attr), MVVMView<StatefulViewModel> {

    abstract fun onUserChanged(item: Variant.Map)

    /**
     * Optional hook that does nothing by default, so subclasses without a pause display need not
     * override it.
     */
    open fun updateScreenPause(isPause: Boolean, pauseText: String) {}

    abstract fun onMirrorChanged(enable: Boolean)

    abstract fun getViewItemType():Int

    fun setUser(user: Variant) {
        viewModel.handle(VideoItem_kActionSetUserInfo, user)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Runs on every attach, after the super call, so each newly attached model learns which
        // kind of tile it serves.
        viewModel.handle(VideoItem_kActionSetVideoItemType, Variant.ofInt(getViewItemType()))
    }

    override val viewModelType: Int = kViewModelVideoItem

    @VMProperty(name = VideoItemVm_kUserInfo)
    fun baseUserChanged(newValue: Variant.Map) {
        // The subclass sees the whole user map first, and then the pause state is taken from the
        // same map. For example, a map with is_screen_pause true and no pause_text key calls
        // updateScreenPause(true, "") because pause_text falls back to an empty string.
        onUserChanged(newValue)
        updateScreenPause(
            newValue.getBoolean("is_screen_pause"),
            if (newValue.has("pause_text")) newValue.getString("pause_text") else ""
        )
    }

    // 主要是用来打开关闭镜像用的
    @VMProperty(name = VideoItemVm_kMirrorHorizSwitch)
    fun baseMirrorChanged(enable: Boolean) {
        WeMeetLog.i("Log", "onMirrorChanged $enable")
        onMirrorChanged(enable)
    }

    @VMProperty(name = VideoItemVm_kVideoDebugInfo)
    fun baseUpdateDebugInfo(info: String) {
        // The debug TextView may be absent from a subclass layout, in which case the lookup gives
        // null and the text is dropped. When present, every update sets the text, makes it visible
        // and colours it red, and nothing here hides it again.
        findViewById<TextView?>(R.id.tvDebugInfo)?.apply {
            text = info
            visibility = View.VISIBLE
            setTextColor(Color.RED)
        }
    }

}
