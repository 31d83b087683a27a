/*
 * Shows the message center icon and ties it to its view model. A single ImageView, built in code,
 * fills the frame. One boolean property picks the unread or the default image. A second property
 * decides whether the icon is shown and clickable. A click sends the message-center click action
 * to the view model through a throttled listener.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.wemeet.ktextensions.OnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMessageCenterEntrance
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_MessageCenterEntrance_kMessageCenterClick
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MessageCenterEntrance_kBooleanHasUnreadMessage
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MessageCenterEntrance_kBooleanMessageCenterEnable
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
class MessageCenterEntranceView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    MVVMView<StatefulViewModel> {

    override val viewModelType: Int
        get() = kViewModelMessageCenterEntrance

    private val messageCenterDefault = R.drawable.wm_action_icon_message_center_default
    private val messageCenterRedDot = R.drawable.wm_action_icon_message_center_red_dot
    /**
     * Created in code rather than inflated, and added as the only child in init.
     */
    private val iconContainer = ImageView(context)

    @VMProperty(name = Prop_MessageCenterEntrance_kBooleanHasUnreadMessage)
    fun onBindHasNewMessage(hasNewMessage: Boolean) {
        if (hasNewMessage) {
            iconContainer.setImageResource(messageCenterRedDot)
        } else {
            iconContainer.setImageResource(messageCenterDefault)
        }
    }

    @VMProperty(name = Prop_MessageCenterEntrance_kBooleanMessageCenterEnable)
    fun onBindMessageCenterEnable(enable: Boolean) {
        // Each true value installs a new listener that replaces the previous one; a false value
        // leaves the old listener, but a GONE view receives no clicks.
        if (enable) {
            iconContainer.visibility = View.VISIBLE
            // The 300 passed here is the throttle interval handed to OnThrottleClickListener.
            iconContainer.setOnClickListener(OnThrottleClickListener({
                viewModel.handle(Action_MessageCenterEntrance_kMessageCenterClick)
            }, 300))
        } else {
            iconContainer.visibility = View.GONE
        }
    }

    init {
        // CENTER draws the icon unscaled in the middle of the full-size frame.
        iconContainer.scaleType = ImageView.ScaleType.CENTER
        addView(iconContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
