/*
 * Edit page that lists the current invitees. The view gets a reference to this fragment, refreshes
 * when another page changes the list, and has the first say on back presses. Edits are reported as
 * internal imports.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.os.Bundle
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kImportInternal
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InvitedUserListFragment : InviteUserFragmentBase() {
    override val layoutId: Int get() {
        return R.layout.wm_fragment_invited_user_list
    }

    private val viewCasted: InvitedUserListView get() = view as InvitedUserListView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCasted.setFragmentRef(this)
    }

    override fun onBackPressed(): Boolean {
        // When the view returns true, InviteUserActivity skips its default back handling.
        return viewCasted.onBackPressed()
    }

    override fun onInvitedUserItemsUpdate() {
        viewCasted.updateInvitedUserItems()
    }

    override fun getInviteImportType(): Int {
        return Schedule_kImportInternal
    }
}
