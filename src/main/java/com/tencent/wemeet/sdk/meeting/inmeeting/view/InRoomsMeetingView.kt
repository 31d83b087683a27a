/*
 * Bridges a view-model property to the event bus. The view is bound to the toolbar screen-share
 * view model, receives its prepare-share-screen value, and posts a StartRoomsScreenShare event on
 * the default EventBus only when that value is true. Any subscriber registered there reacts to the
 * start.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbarScreenShare
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.toolbar_screen_share.WRViewModel.Prop_ToolbarScreenShare_kMapPrepareShareScreen
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.event.StartRoomsScreenShare

import org.greenrobot.eventbus.EventBus

/**
 * 会议页面中监听 Rooms 投屏信令的 View。
 */
@WemeetModule(name = "app")
class InRoomsMeetingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    /**
     * 收到信令后，start 为 true 时发出开始 Rooms 投屏的事件。
     *
     * @param start 是否开始投屏
     */
    @VMProperty(name = Prop_ToolbarScreenShare_kMapPrepareShareScreen)
    fun startScreenShareOnRooms(start: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "start screen share on rooms: $start")
        }
        // A false value is ignored and no stop event is posted, so subscribers only ever hear
        // about starts.
        if (start) {
            EventBus.getDefault().post(StartRoomsScreenShare())
        }
    }

    /**
     * Names the toolbar screen-share view model as the one this view binds to, which is where the
     * annotated property's name comes from.
     */
    override val viewModelType: Int = kViewModelToolbarScreenShare
}
