/*
 * Search page of the invite flow. Once its view exists, it hands itself to the view cast from its
 * root, so the view can reach the shared invitee list through the base class, and it opens the
 * soft keyboard on the search field. When another page edits the shared list, the activity calls
 * onInvitedUserItemsUpdate and the view refreshes its items. Edits made here are reported with the
 * internal import type.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kImportInternal
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class InviteSearchUserListFragment : InviteUserFragmentBase() {
    companion object {
        const val TAG = "InviteSearchUserListFragment"
        const val VIEW_STATE_LATEST_EMPTY = 1
        const val VIEW_STATE_LATEST = 2
        const val VIEW_STATE_SEARCH_BEGIN = 3
        const val VIEW_STATE_SEARCH_NO_RESULT_EMPTY = 4
        const val VIEW_STATE_SEARCH = 5
        const val SCROLL_MIN = 30
    }

    override val layoutId: Int get() {
        return R.layout.wm_fragment_search_invite_user
    }

    /**
     * The cast throws if the layout's root is not an InviteSearchUserListView. It works only while
     * the fragment has a view, between onCreateView and onDestroyView.
     */
    private val viewCasted: InviteSearchUserListView
        get() {
            return view as InviteSearchUserListView
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCasted.setFragmentRef(this)
        // The non-null assertion holds here because onViewCreated runs after the view has been
        // created.
        KeyboardUtil.showSoftInput(this.view!!.findViewById<EditText>(R.id.etSearch))
    }

    override fun onInvitedUserItemsUpdate() {
        viewCasted.updateInvitedUserItems()
    }

    override fun getInviteImportType(): Int {
        return Schedule_kImportInternal
    }
}
