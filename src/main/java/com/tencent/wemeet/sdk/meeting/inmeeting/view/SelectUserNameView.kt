/*
 * Passes the private chat members view model's member label name to Kotlin code through a
 * callback, without showing it in this TextView itself.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMembersVm_kChatMemberLabelName
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class SelectUserNameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Receives each new label as a String; updates that arrive while it is null are dropped.
     */
    var onSendToUserNameChanged : ((String) -> Unit)? = null

    @VMProperty(PrivateChatMembersVm_kChatMemberLabelName)
    fun onChatMemberLableNameChanged(label: Variant) {
        // The label Variant is converted with asString before the callback sees it.
        onSendToUserNameChanged?.invoke(label.asString())
    }

    override val viewModelType: Int get() {
        return kViewModelPrivateChatMembers
    }

}
