/*
 * Hosts the screen that lists a schedule's invitees and lets the user remove some of them. It
 * wires the header, both lists and the delete button to a contact-query view model, and pushes
 * results back to a weakly held fragment controller. The header menu sends a router action, and
 * the view model answers through routerResult, which either asks the controller to open search or
 * switches to mode 1. Each switch of mode re-initializes the view model with the controller's
 * current invitees and an empty temporary list. In mode 1, only a commit, delivered through
 * showFinalContactList, hands a new list to the controller and returns to mode 0.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kFinalContactList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kRouterResult
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kShowContacts
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionRouter
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionSelectContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectFromSelectedList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectFromTmpList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kRouterTypeAdd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kRouterTypeRemove
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kTypeFromSelectedList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInviteUserListView
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInvitedListView

import java.lang.ref.WeakReference

@WemeetModule(name = "app")
class InvitedUserListView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener {
    // 0: showing the invited list, 1: removing invitees
    private var mode = 0
    /**
     * Held weakly, so this view never keeps the controller alive; every method that needs it
     * returns early or does nothing once the reference is unset or cleared, so setFragmentRef must
     * run before any header, empty-tip, menu or view model work.
     */
    private var fragmentRef: WeakReference<InviteUserFragmentController>? = null

    override val viewModelType = kViewModelScheduleQueryContact

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The header's right area opens the invite/remove menu and the delete button commits the
     * pending removals; clicks with any other id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_container -> {
                showModifyInviteActionSheet()
            }
            R.id.btDelMember -> {
                confirmDelUsers()
            }
            else -> {
            }
        }
    }

    /**
     * Picks the empty-list hint by invitee type, falling back to the member wording for any type
     * other than host.
     */
    private fun initEmptyViewText() {
        val controller = fragmentRef?.get() ?: return
        val textResId = when (controller.getInviteUserType()) {
            Schedule_kUserHost -> {
                R.string.wm_no_invited_hosts
            }
            Schedule_kUserMember -> {
                R.string.wm_no_invited_users
            }
            else -> R.string.wm_no_invited_users
        }
        findViewById<TextView>(R.id.tvEmptyInviteListTip).setText(textResId)
    }

    /**
     * Stores the controller first because updateHeaderView and initEmptyViewText both return early
     * without one; calling this again replaces the previous controller.
     */
    fun setFragmentRef(fragment: InvitedUserListFragment) {
        fragmentRef = WeakReference(fragment)
        updateHeaderView()
        initEmptyViewText()
    }

    /**
     * Runs once the inflated children exist so the findViewById calls can resolve; the back icon
     * and listeners need no controller, unlike the header title.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initHeaderView()
        initListeners()
    }

    private fun initHeaderView() {
        findViewById<HeaderView>(R.id.headerView).setLeftImage(R.drawable.wm_back_normal)
    }

    /**
     * Receives both lists from the view model: select_contact_list is the invited set shown in the
     * upper list and tmp_select_contact_list holds the entries picked for removal, shown in the
     * lower list; each is copied and passed through sanitizeUserItems before use.
     */
    @VMProperty(ScheduleQueryContactVm_kShowContacts)
    fun showContacts(newValue: Variant.Map) {
        val selectUserItems =
            InviteUserFragmentBase.sanitizeUserItems(newValue.get("select_contact_list").asList().copy())
        val tmpSelectedUserItems =
            InviteUserFragmentBase.sanitizeUserItems(newValue.get("tmp_select_contact_list").asList().copy())
        // In mode 1 the upper list changes as rows are picked, so the controller is updated only
        // in mode 0; during removal its list changes only through a committed final list.
        if (mode == 0) {
            fragmentRef?.get()?.requestUpdateInvitedUserItems(selectUserItems)
        }
        onUserListUpdate(selectUserItems)
        onInvitingListUpdate(tmpSelectedUserItems)
    }

    /**
     * Arrives after a commit: the controller takes the final list before setEditMode(0) runs, so
     * the re-initialization inside setEditMode reads the updated items; the removal list is
     * emptied first.
     */
    @VMProperty(ScheduleQueryContactVm_kFinalContactList)
    fun showFinalContactList(newValue: Variant.List) {
        val userItems = InviteUserFragmentBase.sanitizeUserItems(newValue)
        fragmentRef?.get()?.requestUpdateInvitedUserItems(
            userItems
        )
        findViewById<ScheduleInviteUserListView>(R.id.rvDeleteMemberList)
            .notifyUserListSetChanged(emptyList())
        setEditMode(0)
    }

    /**
     * Acts on the scheme_url returned for a router action; any other or missing URL is ignored.
     * The add case leaves navigation to the controller, while the remove case enters mode 1 here.
     */
    @VMProperty(ScheduleQueryContactVm_kRouterResult)
    fun routerResult(newValue: Variant.Map) {
        when (newValue.getString("scheme_url")) {
            "wemeet://page/premeeting/schedule/add_invitee" -> {
                fragmentRef?.get()?.navigateToSearchPage()
            }
            "wemeet://page/premeeting/schedule/remove_invitee" -> {
                setEditMode(1)
            }
        }
    }

    /**
     * Every list callback forwards only the row position to the view model, never the item itself.
     */
    private fun initListeners() {
        findViewById<TextView>(R.id.btDelMember).setOnClickListener(this)
        findViewById<HeaderView>(R.id.headerView).setRightClickListener(this)
        findViewById<HeaderView>(R.id.headerView).setLeftClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                fragmentRef?.get()?.navigateBack()
            }
        })
        findViewById<ScheduleInvitedListView>(R.id.inviteListView).setUserItemListener(object :
            ScheduleInvitedListView.IUserItemListener {
            override fun onInvitedUserSelected(pos: Int) {
                viewModel.handle(
                    ScheduleQueryContact_kActionSelectContact, Variant.ofInt(pos)
                )
            }

            override fun onInvitedUserUnSelected(pos: Int) {
                viewModel.handle(
                    ScheduleQueryContact_kActionUnSelectContact, Variant.ofInt(pos)
                )
            }

            override fun onInvitedUserItemDeleted(pos: Int) {
                viewModel.handle(
                    ScheduleQueryContact_kActionUnSelectFromSelectedList, Variant.ofInt(pos)
                )
            }
        })
        findViewById<ScheduleInviteUserListView>(R.id.rvDeleteMemberList).setUserItemListener(object :
            ScheduleInviteUserListView.IUserItemListener {
            // Tapping a row in the lower list sends the unselect-from-temporary-list action for
            // that position.
            override fun onSearchUserSelected(pos: Int) {
                viewModel.handle(
                    ScheduleQueryContact_kActionUnSelectFromTmpList, Variant.ofInt(pos)
                )
            }
        })
    }

    /**
     * Returns early without a controller. Otherwise it copies the items into a fresh Variant list
     * and sends the init action with the user type, the from-selected-list source and an empty
     * temporary list, so every call discards pending removal picks.
     */
    private fun initQueryContactViewModel(userItems: List<Variant.Map>) {
        val controller = fragmentRef?.get() ?: return
        val useType = controller.getInviteUserType()
        val contactList = Variant.newList().also { item ->
            for (userItem in userItems) {
                item.add(userItem)
            }
        }
        viewModel.handle(
            ScheduleQueryContact_kActionInit,
            Variant.ofMap(
                "user_type" to useType,
                "select_contact_type" to ScheduleQueryContact_kTypeFromSelectedList,
                "select_contact_list" to contactList,
                "tmp_select_contact_list" to Variant.newList()
            )
        )
    }

    private fun onUserListUpdate(userList: List<Variant.Map>) {
        findViewById<ScheduleInvitedListView>(R.id.inviteListView).notifyUserListSetChanged(
            userList
        )
        ensureInvitedListVisible(userList.size)
    }

    private fun onInvitingListUpdate(userList: List<Variant.Map>) {
        val view = findViewById<ScheduleInviteUserListView>(R.id.rvDeleteMemberList)
        // Skipped unless the removal list is showing, so outside mode 1 the delete button keeps
        // its old text and stays hidden.
        if (view.visibility != VISIBLE) {
            return
        }
        findViewById<TextView>(R.id.btDelMember).apply {
            visibility = VISIBLE
            // With 3 picked entries the label is wm_invite_del_button formatted with 3.
            text = context.getString(R.string.wm_invite_del_button, userList.size)
        }
        findViewById<ScheduleInviteUserListView>(R.id.rvDeleteMemberList).notifyUserListSetChanged(
            userList
        )
    }

    /**
     * Needs the controller for the user type. The right menu icon is tied to mode 0; the title
     * uses a remove wording in mode 1 and an invited wording with a count in mode 0. For user
     * types other than member or host, the title is left as it was.
     */
    private fun updateHeaderView() {
        val userType = fragmentRef?.get()?.getInviteUserType() ?: return
        findViewById<HeaderView>(R.id.headerView).setRightImage(
            mode == 0,
            R.drawable.wm_dot_more_normal
        )
        if (mode == 1) {
            when (userType) {
                Schedule_kUserMember -> {
                    findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_schedule_invitee_fragment_title_remove_invited_member)
                }
                Schedule_kUserHost -> {
                    findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_schedule_invitee_fragment_title_remove_invited_host)
                }
            }
        } else if (mode == 0) {
            // Counts the controller's items, not the shown list; in mode 0, showContacts hands the
            // new list to the controller before this refresh runs, so the count already includes
            // it.
            val count = getInvitedUserCount()
            when (userType) {
                Schedule_kUserMember -> {
                    findViewById<HeaderView>(R.id.headerView).setMiddleText(context.getString(R.string.wm_schedule_invitee_fragment_title_invited_member, count))
                }
                Schedule_kUserHost -> {
                    findViewById<HeaderView>(R.id.headerView).setMiddleText(context.getString(R.string.wm_schedule_invitee_fragment_title_invited_host, count))
                }
            }
        }
    }

    /**
     * A size of zero or below hides the list and shows the empty tip; the header is refreshed
     * afterwards because its mode 0 title shows the count.
     */
    private fun ensureInvitedListVisible(size: Int) {
        val isEmpty = size <= 0
        findViewById<ScheduleInvitedListView>(R.id.inviteListView).visibility =
            if (isEmpty) GONE else VISIBLE
        findViewById<TextView>(R.id.tvEmptyInviteListTip).visibility =
            if (isEmpty) VISIBLE else GONE
        // 刷新一下标题
        updateHeaderView()
    }

    /**
     * Zero when the controller is gone or returns no items.
     */
    private fun getInvitedUserCount(): Int {
        return fragmentRef?.get()?.getInvitedUserItems()?.size ?: 0
    }

    /**
     * Does nothing without a controller or when ActionSheetHolder.get returns null.
     */
    private fun showModifyInviteActionSheet() {
        val userType = fragmentRef?.get()?.getInviteUserType() ?: return
        val inviteMenuStrId = when (userType) {
            Schedule_kUserMember -> {
                R.string.wm_schedule_invitee_fragment_menu_invite_member
            }
            Schedule_kUserHost -> {
                R.string.wm_schedule_invitee_fragment_menu_invite_host
            }
            else -> R.string.wm_schedule_invitee_fragment_menu_invite_member
        }
        val actionSheet = ActionSheetHolder.get(this)
        if (actionSheet != null) {
            with(actionSheet) {
                addButton(inviteMenuStrId, R.id.menu_invite)
                // The remove entry is added only when at least one invitee exists.
                if (getInvitedUserCount() > 0) {
                    addButton(
                        R.string.wm_schedule_invitee_fragment_menu_remove,
                        R.id.menu_remove
                    )
                }
                addCancelButton(R.string.wm_cancel)
                // The middle argument is compared as a position: 0 sends the add router request, 1
                // the remove request, and any other value only dismisses the sheet; the view
                // model's reply arrives in routerResult.
                setOnButtonClickListener { _, i, _ ->
                    if (i == 0) {
                        viewModel.handle(
                            ScheduleQueryContact_kActionRouter,
                            Variant.ofInt(ScheduleQueryContact_kRouterTypeAdd)
                        )
                    } else if (i == 1) {
                        viewModel.handle(
                            ScheduleQueryContact_kActionRouter,
                            Variant.ofInt(ScheduleQueryContact_kRouterTypeRemove)
                        )
                    }
                    dismissAnimated()
                }
                showAnimated()
            }
        }
    }

    /**
     * The upper list gets the same mode, and the removal list and delete button show only in mode
     * 1. The view model is then re-initialized from the controller's items, which clears any
     * temporary picks.
     */
    private fun setEditMode(m: Int) {
        mode = m
        findViewById<ScheduleInvitedListView>(R.id.inviteListView).setEditMode(m)
        findViewById<ScheduleInviteUserListView>(R.id.rvDeleteMemberList).visibility =
            if (1 == m) VISIBLE else GONE
        findViewById<TextView>(R.id.btDelMember).visibility =
            if (1 == m) VISIBLE else GONE
        updateHeaderView()
        val userItems = fragmentRef?.get()?.getInvitedUserItems()
        if (userItems != null) {
            initQueryContactViewModel(userItems)
        }
    }

    /**
     * Only sends the commit; the result comes back through showFinalContactList.
     */
    private fun confirmDelUsers() {
        viewModel.handle(ScheduleQueryContact_kActionCommit)
    }

    /**
     * Called after the controller's invitee list changes: refreshes visibility and title and
     * re-initializes the view model without changing mode.
     */
    fun updateInvitedUserItems() {
        val itemList = fragmentRef?.get()?.getInvitedUserItems() ?: return
        ensureInvitedListVisible(itemList.size)
        initQueryContactViewModel(itemList)
    }

    /**
     * Returns true, consuming back, only when leaving mode 1; in mode 0 it returns false so the
     * caller handles back.
     */
    fun onBackPressed(): Boolean {
        var handled = false
        if (mode == 1) {
            setEditMode(0)
            handled = true
        }
        return handled
    }
}
