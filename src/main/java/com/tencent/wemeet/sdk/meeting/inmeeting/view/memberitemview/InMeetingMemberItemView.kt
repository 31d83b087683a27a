/*
 * Defines the contract for member-list item views bound to the member item view model. The view
 * model pushes user info through onUserInfoChanged, which caches a copy in userInfo before handing
 * the map to the implementer's onReceiveUserInfo. setUserIndexValue sends a value back to the view
 * model.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMemberItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MemberItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.MemberItem_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
interface InMeetingMemberItemView : MVVMView<StatefulViewModel> {
    var userInfo: Variant.Map?

    override val viewModelType: Int
        get() = kViewModelMemberItem

    fun onReceiveUserInfo(item: Variant.Map)
    fun setUserIndexValue(value: Variant.Primitive) {
        // When no view model is attached, the value is silently dropped.
        if (this.isViewModelAttached) {
            viewModel.handle(
                MemberItem_kActionSetUserInfo,
                value,
            )
        }
    }

    @VMProperty(name = MemberItemVm_kUserInfo)
    fun onUserInfoChanged(userInfoItem: Variant.Map) {
        // The copy is stored before the callback, so onReceiveUserInfo can already read userInfo.
        userInfo = userInfoItem.copy()
        onReceiveUserInfo(userInfoItem)
    }
}
