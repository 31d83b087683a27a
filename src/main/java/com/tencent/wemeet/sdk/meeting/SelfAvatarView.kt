/*
 * Avatar view for the current user. Each time a view model attaches, the base class first
 * registers the callback and replays any pending user. After that this view requests the self
 * avatar, so the self request is the last one made.
 */
package com.tencent.wemeet.sdk.meeting

import android.content.Context
import android.util.AttributeSet

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.premeeting.login.viewmodel.AvatarViewModel

@WemeetModule(name = "app")
class SelfAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AvatarView(
    context,
    attrs,
    defStyleAttr
) {

    override fun onViewModelAttached(vm: AvatarViewModel) {
        super.onViewModelAttached(vm)
        loadSelfAvatar()
    }

}
