/*
 * Hosts the invitee pages. The static start helpers put a page name, a user type and the invitee
 * list into an intent. onCreate adds the matching fragment and copies the filtered list into
 * invitedUserItems, which every page reads through InviteUserFragmentBase. When one page edits the
 * list, requestUpdateFragments replaces the shared list, tells every other attached page to
 * refresh, then posts an InviteeItemsEditEvent on the default EventBus. The user type and the list
 * go into the saved state, so a re-created screen gets them back.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kPageTypeUnknown
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.putVariant
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.event.InviteeItemsEditEvent
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class InviteUserActivity : BaseActivity() {
    override val layoutId: Int = R.layout.wm_fits_system_window_fragment_container
    /**
     * Stays 0 until initArguments reads ARG_USER_TYPE. It is passed to the search page and into
     * every edit event.
     */
    private var invitedUserType: Int = 0
    /**
     * Fragments get this same instance from getInvitedUserItems. It is a val, so it is only ever
     * changed in place with clear and addAll.
     */
    val invitedUserItems: ArrayList<Variant.Map> = ArrayList<Variant.Map>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commit() in initFragment is asynchronous, so the page's view is created after
        // initArguments has filled invitedUserItems. A re-created screen gets its page back from
        // the fragment manager and its edited list from the saved state.
        if (savedInstanceState == null) {
            initFragment()
        }
        // On re-creation this reads the bundle written by onSaveInstanceState; on first start it
        // reads the intent extras. If the bundle has no ARG_INVITED_USERS, both the list and the
        // type keep their current values.
        initArguments(savedInstanceState ?: intent.extras)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_USER_TYPE, invitedUserType)
        // The list is wrapped in a Variant list so that initArguments can read it back with
        // getParcelable.
        outState.putVariant(ARG_INVITED_USERS, Variant.newList().apply { invitedUserItems.forEach { add(it) } })
    }

    fun navigateToSearchPage() {
        val intent = Intent()
        intent.putExtra(ARG_USER_TYPE, invitedUserType)
        // Only the user type goes along with the page; the search fragment reads the invitee list
        // from this activity.
        navigateFragment(InviteSearchUserListFragment(), intent)
    }

    fun requestUpdateFragments(list: List<Variant.Map>, requester: InviteUserFragmentBase) {
        invitedUserItems.clear()
        invitedUserItems.addAll(list)

        // Every attached fragment is cast to InviteUserFragmentBase. The requester is skipped
        // because it already shows the list it sent.
        for (it in supportFragmentManager.fragments) {
            if (it != requester) {
                (it as InviteUserFragmentBase).onInvitedUserItemsUpdate()
            }
        }
        // The import type comes from the requesting page, so internal and WeWork edits can be told
        // apart. The event carries the shared list instance itself.
        EventBus.getDefault().post(InviteeItemsEditEvent(requester.getInviteImportType(), invitedUserType, invitedUserItems))
    }

    /**
     * Adds no page if the extras are missing, the redirect name is missing, or the name is
     * unknown. For example, "search" adds an InviteSearchUserListFragment.
     */
    private fun initFragment() {
        val bundle: Bundle = intent.extras ?: return
        val fragmentName = bundle.getString(ARG_REDIRECT_PAGE) ?: return
        supportFragmentManager ?: return

        val fragment = when (fragmentName) {
            PAGE_TYPE_EDIT -> InvitedUserListFragment()
            PAGE_TYPE_SEARCH -> InviteSearchUserListFragment()
            PAGE_TYPE_WEWORK -> InvitedCorporateUserListFragment()
            else -> return
        }

        // The page is given the launching intent before it is added; its class's simple name is
        // used as the tag.
        fragment.setNewIntent(intent)
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, fragment::class.java.simpleName)
                .commit()
    }

    private fun initArguments(bundle: Bundle?) {
        bundle ?: return
        val users = bundle.getParcelable<Variant>(ARG_INVITED_USERS) ?: return
        invitedUserItems.clear()
        // Entries without app_uid are dropped. The type is read only when a list is present.
        invitedUserItems.addAll(InviteUserFragmentBase.sanitizeUserItems(users.asList()))
        invitedUserType = bundle.getInt(ARG_USER_TYPE, 0)
    }

    override fun onBackPressed() {
        // The last fragment in the manager's list is treated as the current page. If it returns
        // false, or is not an invite page, default back handling runs.
        val currentFragment = supportFragmentManager.fragments.lastOrNull() as? InviteUserFragmentBase
        if (currentFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object {
        const val ARG_REDIRECT_PAGE = "redirect"
        const val ARG_USER_TYPE = "user_type"
        const val ARG_INVITED_USERS = "invited_users"
        const val PAGE_TYPE_EDIT = "edit"
        const val PAGE_TYPE_SEARCH = "search"
        const val PAGE_TYPE_WEWORK = "wework"

        // 企业微信用户数据
        const val ARG_WEWORK_SESSION_KEY = "WeWorkSessionKey"
        const val ARG_WEWORK_OPEN_USER_ID = "WeWorkOpenUserId"
        const val ARG_WEWORK_CAN_EDIT = "canEdit"
        const val ARG_INVITE_PAGE_TYPE = "invite_page_type"

        /**
         * Every start helper builds on this intent, so every page receives the same three extras.
         */
        private fun newIntent(ctx: Context, page: String, userType: Int, users: Variant): Intent {
            return Intent().apply {
                setClass(ctx, InviteUserActivity::class.java)
                putExtra(ARG_REDIRECT_PAGE, page)
                putExtra(ARG_USER_TYPE, userType)
                putExtra(ARG_INVITED_USERS, users)
            }
        }

        private fun startInviteeActivity(ctx: Context, page: String, userType: Int, users: Variant) {
            ContextCompat.startActivity(ctx, newIntent(ctx, page, userType, users), null)
        }

        fun startInviteeEditActivity(ctx: Context, user: Int, items: Variant) {
            startInviteeActivity(ctx, PAGE_TYPE_EDIT, user, items)
        }

        fun startInviteeSearchActivity(ctx: Context, user: Int, items: Variant) {
            startInviteeActivity(ctx, PAGE_TYPE_SEARCH, user, items)
        }

        /**
         * Adds the WeWork extras on top of the common ones. The view-only variant passes null for
         * the key and the user id, false for canEdit, and Schedule_kPageTypeUnknown.
         */
        private fun startWeWorkActivity(ctx: Context, pageType: Int, userType: Int, users: Variant,
                                        sessionKey: String?, openUserId: String?, canEdit: Boolean) {
            val intent = newIntent(ctx, PAGE_TYPE_WEWORK, userType, users)
            intent.putExtra(ARG_INVITE_PAGE_TYPE, pageType)
            intent.putExtra(ARG_WEWORK_SESSION_KEY, sessionKey)
            intent.putExtra(ARG_WEWORK_OPEN_USER_ID, openUserId)
            intent.putExtra(ARG_WEWORK_CAN_EDIT, canEdit)
            ContextCompat.startActivity(ctx, intent, null)
        }

        fun startWeWorkEditActivity(ctx: Context, pageType: Int, user: Int, items: Variant,
                                    key: String, userId: String) {
            startWeWorkActivity(ctx, pageType, user, items, key, userId, true)
        }

        fun startWeWorkViewActivity(ctx: Context, user: Int, items: Variant) {
            startWeWorkActivity(ctx, Schedule_kPageTypeUnknown, user, items, null, null, false)
        }
    }
}
