/*
 * Contract between the invitee list views and their page: read and replace the shared invitee
 * list, open search, read the user type, and handle back navigation.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface InviteUserFragmentController {
    fun getInvitedUserItems(): List<Variant.Map>?
    fun requestUpdateInvitedUserItems(list: List<Variant.Map>)
    fun navigateToSearchPage()
    fun getInviteUserType(): Int
    fun onBackPressed(): Boolean
    fun navigateBack()
}
