/*
 * Ties a RelativeLayout to the view model chosen by kViewModelPrivateChatAuthority and forwards an
 * allow-chat choice to it; this code draws nothing of its own. @JvmOverloads generates the usual
 * view constructors, with every argument defaulted.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatAuthority
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatAuthority_kActionSelect_AllowChat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
internal class PrivateChatAuthorityView @JvmOverloads constructor(
    context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    /**
     * Forwards vData unchanged as the select-allow-chat action argument; its keys are interpreted
     * by the view model.
     */
    fun selectAllowChat(vData: Variant.Map) {
        viewModel.handle(PrivateChatAuthority_kActionSelect_AllowChat, vData)
    }

    /**
     * Fixed id naming the view model type this view is bound to.
     */
    override val viewModelType: Int get() {
        return kViewModelPrivateChatAuthority
    }
}
