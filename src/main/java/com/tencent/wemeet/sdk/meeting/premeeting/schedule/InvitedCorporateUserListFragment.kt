/*
 * WeWork invitee page. After its view exists, it reads the session key, the open user id, the edit
 * flag and the page type from its arguments, and hands them to the view cast from its root. Later
 * list changes from other pages call update on that view. Edits are reported with the WeWork
 * import type.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.os.Bundle
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kImportWeWork
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InvitedCorporateUserListFragment : InviteUserFragmentBase() {
    override val layoutId: Int get() {
        return R.layout.wm_fragment_invited_corporate_user_list
    }

    private val viewCasted: InvitedCorporateUserListView get() = view as InvitedCorporateUserListView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or keys fall back to empty strings, false and 0. The view-only start
        // passes null for both strings, so they arrive here as "".
        val sessionKey: String = arguments?.getString(InviteUserActivity.ARG_WEWORK_SESSION_KEY) ?: ""
        val openUserId: String = arguments?.getString(InviteUserActivity.ARG_WEWORK_OPEN_USER_ID) ?: ""
        val canEdit : Boolean = arguments?.getBoolean(InviteUserActivity.ARG_WEWORK_CAN_EDIT) ?: false
        val pageType : Int = arguments?.getInt(InviteUserActivity.ARG_INVITE_PAGE_TYPE) ?: 0

        viewCasted.init(this, pageType, sessionKey, openUserId, canEdit)
    }

    override fun onInvitedUserItemsUpdate() {
        viewCasted.update()
    }

    override fun getInviteImportType(): Int {
        return Schedule_kImportWeWork
    }
}
