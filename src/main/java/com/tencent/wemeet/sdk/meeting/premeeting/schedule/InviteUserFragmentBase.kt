/*
 * Base for the invite pages. It implements InviteUserFragmentController by forwarding list reads,
 * list edits, search navigation and back navigation to the hosting InviteUserActivity. Subclasses
 * supply a refresh hook and their import type. The refresh runs once when the activity is created,
 * and again whenever another page edits the list.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.os.Bundle

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseFragment

@WemeetModule(name = "app")
abstract class InviteUserFragmentBase : BaseFragment(), InviteUserFragmentController {
    /**
     * Null when the fragment is detached; the forwarding calls then do nothing or return null.
     */
    private val activityCasted: InviteUserActivity?
        get() {
            return activity as InviteUserActivity?
        }

    override fun getInviteUserType(): Int {
        // Throws if no arguments were set. A missing key yields 0.
        return arguments!!.getInt(InviteUserActivity.ARG_USER_TYPE)
    }

    abstract fun onInvitedUserItemsUpdate()
    abstract fun getInviteImportType(): Int

    // optional overrides
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onInvitedUserItemsUpdate()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun navigateToSearchPage() {
        activityCasted?.navigateToSearchPage()
    }

    override fun getInvitedUserItems(): List<Variant.Map>? {
        return activityCasted?.invitedUserItems
    }

    override fun requestUpdateInvitedUserItems(list: List<Variant.Map>) {
        activityCasted?.requestUpdateFragments(list, this)
    }

    override fun navigateBack() {
        activityCasted?.onBackPressed()
    }

    companion object {
        /**
         * Keeps only maps that have app_uid and adds copy() of each kept map. For example, three
         * maps of which one lacks app_uid yield two entries.
         */
        fun sanitizeUserItems(list: Variant.List): ArrayList<Variant.Map> {
            val ret = ArrayList<Variant.Map>()
            list.forEach {
                val user = it.asMap()
                if (!user.has("app_uid")) {
                    return@forEach
                }
                ret.add(user.copy())
            }
            return ret
        }
    }
}
