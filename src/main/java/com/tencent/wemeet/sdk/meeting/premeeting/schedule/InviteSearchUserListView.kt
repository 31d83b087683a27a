/*
 * A search screen for choosing meeting invitees, built as a ConstraintLayout bound to a
 * StatefulViewModel of type kViewModelScheduleQueryContact. Typed text goes through a TextWatcher
 * to onSearchTextChanged, which asks the view model to run or cancel a contact query. The view
 * model pushes results back through the @VMProperty methods, which refresh the recent list, the
 * search list and the bottom list of chosen users. Clicks, list updates and keyboard events from
 * EventBus all write mViewState, and updateViewVisible turns it into view visibility. A fragment
 * controller, held only weakly, supplies the invite type and the already-invited users and
 * receives the committed list.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kFinalContactList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kHintSearchContacts
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kPlaceholderContactsList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kQueryContactList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kRecentContactList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kShowContacts
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleQueryContactVm_kShowQueryNone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionCancelQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionSelectFromQueryList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionSelectRecent
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectFromQueryList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectFromTmpList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kActionUnSelectRecent
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kSelectStatusNo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kSelectStatusTemp
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.ScheduleQueryContact_kTypeFromQueryList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.event.KeyboardShowHideEvent
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteUserFragmentBase.Companion.sanitizeUserItems
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInviteUserListView
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleInviteUserSearchListView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view is its own click listener, so onClick dispatches by view id for the add button, the
 * clear button, and the search list and its empty label.
 */
@WemeetModule(name = "app")
class InviteSearchUserListView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * Each constructor only forwards to ConstraintLayout; children are looked up by id from the
     * inflated layout and wired in onFinishInflate.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onClick(v: View) {
        when (v.id) {
            // Commit hides the keyboard, then asks the view model to commit; the reply comes back
            // through finalContactList, which hands the list to the fragment and navigates back.
            R.id.btAddMember -> {
                hideKeyboard()
                viewModel?.handle(ScheduleQueryContact_kActionCommit)
            }
            // Clearing the text fires afterTextChanged with an empty string, so
            // onSearchTextChanged empties the search list, restores the search icon, sets HIDE_ALL
            // and cancels the query.
            R.id.btn_clear -> {
                etSearch.setText("")
            }
            // setText("") runs the watcher, which sets HIDE_ALL; the state must be assigned after
            // it so the recent-contacts state wins.
            R.id.rvMemberListSearch,R.id.tvEmptyMemberListSearch ->{
                // Tapping the search list or its empty label leaves search mode, returning to the
                // recent list or its placeholder depending on mHasRecent.
                hideKeyboard()
                etSearch.setText("")
                mViewState = if (mHasRecent) ViewState.CONTACT_LIST_SHOW else ViewState.CONTACT_LIST_EMPTY
                updateViewVisible()
            }
        }
    }
    /**
     * Placeholder text for an empty recent list, set by the view model but applied only in
     * initViewWithViewModel.
     */
    private var mPlaceholderContactsList: String = ""
    private var mHintSearchContacts: String = ""
    /**
     * Mirrors the last keyboard event; while true, onRecentUserListUpdate leaves mViewState and
     * mHasRecent unchanged.
     */
    private var mKeyboardShow: Boolean = false
    /**
     * Every use goes through get(), so each fragment call silently does nothing before
     * setFragmentRef or once the fragment has been collected.
     */
    private var mFragmentRef : WeakReference<InviteUserFragmentController>? = null
    /**
     * Starts as CONTACT_LIST_EMPTY, so the recent-contacts placeholder shows before any data
     * arrives.
     */
    private var mViewState: ViewState = ViewState.CONTACT_LIST_EMPTY
    /**
     * Whether the last recent list received with the keyboard hidden had entries; picks the state
     * to return to when search is left.
     */
    private var mHasRecent = false

    /**
     * Each getter calls findViewById on every access instead of caching the view.
     */
    private val headerView: HeaderView get() = findViewById(R.id.headerView)
    private val btAddMember: TextView get() = findViewById(R.id.btAddMember)
    private val etSearch: EditText get() = findViewById(R.id.etSearch)
    private val btn_clear: ImageView get() = findViewById(R.id.btn_clear)
    private val tv_latest_contact: TextView get() = findViewById(R.id.tv_latest_contact)
    private val rvLatestContact: ScheduleInviteUserSearchListView get() = findViewById(R.id.rvLatestContact)
    private val tvEmptyLatestContact: TextView get() = findViewById(R.id.tvEmptyLatestContact)
    private val rvMemberListSearch: ScheduleInviteUserSearchListView get() = findViewById(R.id.rvMemberListSearch)
    private val tvEmptyMemberListSearch: TextView get() = findViewById(R.id.tvEmptyMemberListSearch)
    private val rvInvitingMembers: ScheduleInviteUserListView get() = findViewById(R.id.rvInvitingMembers)

    /**
     * The EventBus subscription is tied to the view model's lifetime: registered here and
     * unregistered on detach.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        EventBus.getDefault().register(this)
        initViewWithViewModel()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * initView sets up only listeners that need no view model.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override val viewModelType: Int = kViewModelScheduleQueryContact
    /**
     * Setting the reference also sets the title, since updateTitleText reads the invite type from
     * the fragment.
     */
    fun setFragmentRef(fragment: InviteUserFragmentController) {
        mFragmentRef = WeakReference(fragment)
        updateTitleText()
    }

    /**
     * Ends by applying the initial state and calling updateBottomView(0), which hides the bottom
     * list and the add button.
     */
    fun initView(){
        headerView.setLeftImage(R.drawable.wm_back_normal)
        headerView.setLeftClickListener {
            hideKeyboard()
            mFragmentRef?.get()?.navigateBack()
        }
        btAddMember.setOnClickListener(this)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                onSearchTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        btn_clear.setOnClickListener(this)
        rvMemberListSearch.setOnClickListener(this)
        rvMemberListSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a scroll of 30 pixels or more toward the end of the list in one callback
                // hides the keyboard; smaller moves and scrolls back up leave it open.
                if (dy >= 30) {
                    hideKeyboard()
                }
            }
        })
        tvEmptyMemberListSearch.setOnClickListener(this)
        updateViewVisible()
        updateBottomView(0)
    }

    /**
     * The view model's no-result text goes into the empty label; passing an empty list then
     * switches to SEARCH_LIST_EMPTY so that label becomes visible.
     */
    @VMProperty(name = ScheduleQueryContactVm_kShowQueryNone)
    fun showQueryNone(value: String) {
        tvEmptyMemberListSearch.text = value
        onUserListUpdate(emptyList())
    }

    /**
     * The view model's reply to commit; a sanitized copy goes to the fragment before it navigates
     * back, and nothing happens if the fragment is gone.
     */
    @VMProperty(name = ScheduleQueryContactVm_kFinalContactList)
    fun finalContactList(newValue: Variant.List) {
        mFragmentRef?.get()?.run {
            requestUpdateInvitedUserItems(sanitizeUserItems(newValue.copy()))
            navigateBack()
        }
    }
    /**
     * Results that arrive after the box has been emptied are dropped, so a late reply cannot
     * replace the HIDE_ALL or recent-contacts state.
     */
    @VMProperty(name = ScheduleQueryContactVm_kQueryContactList)
    fun queryContactList(newValue: Variant.List) {
        if(etSearch.text.toString().isEmpty())
            return

        onUserListUpdate(sanitizeUserItems(newValue.copy()))
    }

    /**
     * Only stored here; it becomes the search hint in initViewWithViewModel.
     */
    @VMProperty(name = ScheduleQueryContactVm_kHintSearchContacts)
    fun queryHintSearchContacts(text: String) {
        mHintSearchContacts = text
    }

    @VMProperty(name = ScheduleQueryContactVm_kPlaceholderContactsList)
    fun queryPlaceholderContactsList(text: String) {
        mPlaceholderContactsList = text
    }
    /**
     * Wires item clicks that need the view model, then sends a first query.
     */
    private fun initViewWithViewModel()
    {
        etSearch.hint = mHintSearchContacts
        tvEmptyLatestContact.text = mPlaceholderContactsList
        rvMemberListSearch.setOnItemClickListener(object : BaseBindableAdapter.OnItemClickListener<Variant.Map> {
            override fun onItemClick(pos: Int, item: Variant.Map) {
                // select_status picks select or unselect, sending pos as an index into the view
                // model's list; any other status is ignored.
                when (item.getInt("select_status")) {
                    ScheduleQueryContact_kSelectStatusNo -> {
                        viewModel?.handle(ScheduleQueryContact_kActionSelectFromQueryList, Variant.ofInt(pos))
                        // setText(null) fires the watcher with empty text, so a pick from the
                        // search results also cancels the query and sets HIDE_ALL.
                        clearSearch()
                    }
                    ScheduleQueryContact_kSelectStatusTemp -> {
                        viewModel?.handle(ScheduleQueryContact_kActionUnSelectFromQueryList, Variant.ofInt(pos))
                        clearSearch()
                    }
                }
            }
        })
        // Unlike the search list, picks from the recent list leave the search text as it is.
        rvLatestContact.setOnItemClickListener(object : BaseBindableAdapter.OnItemClickListener<Variant.Map> {
            override fun onItemClick(pos: Int, item: Variant.Map) {
                when (item.getInt("select_status")) {
                    ScheduleQueryContact_kSelectStatusNo -> {
                        viewModel?.handle(
                            ScheduleQueryContact_kActionSelectRecent,
                            Variant.ofInt(pos)
                        )
                    }
                    ScheduleQueryContact_kSelectStatusTemp -> {
                        viewModel?.handle(
                            ScheduleQueryContact_kActionUnSelectRecent,
                            Variant.ofInt(pos)
                        )
                    }
                }
            }
        })
        // Tapping a user in the bottom list removes that position from the temporary selection.
        rvInvitingMembers.setUserItemListener(object : ScheduleInviteUserListView.IUserItemListener {
            override fun onSearchUserSelected(position: Int) {
                viewModel?.handle(
                    ScheduleQueryContact_kActionUnSelectFromTmpList,
                    Variant.ofInt(position)
                )
            }
        })
        // Initial query with an empty key and zero for type, mode and scene, the same map shape
        // that onSearchTextChanged sends for typed text.
        viewModel?.handle(ScheduleQueryContact_kActionQueryContact,
            Variant.ofMap(
                "query_key" to "",
                "query_type" to 0,
                "query_mode" to 0,
                "scene" to 0
            ))
    }

    /**
     * Sends Init with the fragment's invite type, its invited users as the selected list, and an
     * empty temporary list; it does nothing if the fragment is gone or getInvitedUserItems returns
     * null.
     */
    fun updateInvitedUserItems() {
        // Local helper that copies each map into a new Variant.List in order.
        fun List<Variant.Map>.toVariantList(): Variant.List {
            val result = Variant.CREATOR.newList()
            forEach(result::add)
            return result
        }

        mFragmentRef?.get()?.run {
            getInvitedUserItems()?.run {
                viewModel?.handle(
                    ScheduleQueryContact_kActionInit,
                    Variant.ofMap(
                        "user_type" to getInviteUserType(),
                        "select_contact_type" to ScheduleQueryContact_kTypeFromQueryList,
                        "select_contact_list" to this.toVariantList(),
                        "tmp_select_contact_list" to Variant.CREATOR.newList()
                    )
                )
            }
        }
    }
    /**
     * The state is set before the adapter gets data: three items give SEARCH_LIST_SHOW, none gives
     * SEARCH_LIST_EMPTY.
     */
    private fun onUserListUpdate(list :List<Variant.Map>) {
        mViewState = if (list.isNotEmpty()) {
            ViewState.SEARCH_LIST_SHOW
        } else {
            ViewState.SEARCH_LIST_EMPTY
        }
        updateViewVisible()
        rvMemberListSearch.notifyUserListSetChanged(list)
    }
    /**
     * A two-item list with the keyboard hidden sets CONTACT_LIST_SHOW and mHasRecent to true. With
     * the keyboard shown, only the adapter is refreshed and mHasRecent keeps its old value until
     * the next update.
     */
    @VMProperty(name = ScheduleQueryContactVm_kRecentContactList)
    fun onRecentUserListUpdate(list: Variant.List) {
        val lis = sanitizeUserItems(list.copy())
        if(!mKeyboardShow) {
            if (lis.isNotEmpty()) {
                mViewState =  ViewState.CONTACT_LIST_SHOW
                mHasRecent = true
            } else {
                mViewState =  ViewState.CONTACT_LIST_EMPTY
                mHasRecent = false
            }
        }
        updateViewVisible()
        rvLatestContact.notifyUserListSetChanged(lis)
    }

    /**
     * Only tmp_select_contact_list is read from the map; its sanitized size drives the bottom bar.
     */
    @VMProperty(name = ScheduleQueryContactVm_kShowContacts)
    fun onInvitingListUpdate(newValue: Variant.Map) {
        val invitingList = sanitizeUserItems(newValue.get("tmp_select_contact_list").asList().copy())
        updateBottomView(invitingList.size)
        rvInvitingMembers.notifyUserListSetChanged(invitingList)
    }

    /**
     * Each state sets all five views, so no view keeps a visibility left over from the previous
     * state.
     */
    private fun updateViewVisible()
    {
        when(mViewState)
        {
            ViewState.CONTACT_LIST_SHOW  ->
            {
                tv_latest_contact.visibility = View.VISIBLE
                rvLatestContact.visibility = View.VISIBLE
                tvEmptyLatestContact.visibility = View.GONE
                rvMemberListSearch.visibility = View.GONE
                tvEmptyMemberListSearch.visibility = View.GONE
            }
            ViewState.CONTACT_LIST_EMPTY   ->
            {
                tv_latest_contact.visibility = View.GONE
                rvLatestContact.visibility = View.GONE
                tvEmptyLatestContact.visibility = View.VISIBLE
                rvMemberListSearch.visibility = View.GONE
                tvEmptyMemberListSearch.visibility = View.GONE
            }
            // The search empty label stays visible but blank; showQueryNone fills it later without
            // changing visibility itself.
            ViewState.HIDE_ALL             ->
            {
                tv_latest_contact.visibility = View.GONE
                rvLatestContact.visibility = View.GONE
                tvEmptyLatestContact.visibility = View.GONE
                rvMemberListSearch.visibility = View.GONE
                tvEmptyMemberListSearch.visibility = View.VISIBLE
                tvEmptyMemberListSearch.text = ""
            }
            ViewState.SEARCH_LIST_EMPTY    ->
            {
                tv_latest_contact.visibility = View.GONE
                rvLatestContact.visibility = View.GONE
                tvEmptyLatestContact.visibility = View.GONE
                rvMemberListSearch.visibility = View.GONE
                tvEmptyMemberListSearch.visibility = View.VISIBLE
            }
            ViewState.SEARCH_LIST_SHOW     ->
            {
                tv_latest_contact.visibility = View.GONE
                rvLatestContact.visibility = View.GONE
                tvEmptyLatestContact.visibility = View.GONE
                rvMemberListSearch.visibility = View.VISIBLE
                tvEmptyMemberListSearch.visibility = View.GONE
            }
        }
    }

    /**
     * With two users, the bottom list and button show and the label is formatted with 2; with 0,
     * both are hidden, though the label is still formatted.
     */
    private fun updateBottomView(inviteNum: Int) {
        val showView = (inviteNum > 0)
        rvInvitingMembers.visibility = if (showView) View.VISIBLE else View.GONE
        btAddMember.visibility = if (showView) View.VISIBLE else View.GONE
        btAddMember.text = context?.getString(R.string.wm_invite_add_button, inviteNum)
    }

    /**
     * Each change sends a new query. Non-empty text switches to SEARCH_LIST_SHOW at once, so the
     * previous results stay on screen until queryContactList delivers new ones.
     */
    private fun onSearchTextChanged(searchKey : String)
    {
        if (searchKey.isEmpty()) {
            rvMemberListSearch.notifyUserListSetChanged(emptyList())
            btn_clear.setImageResource(R.drawable.wm_selector_search_icon)
            mViewState = ViewState.HIDE_ALL
            updateViewVisible()
            viewModel?.handle(ScheduleQueryContact_kActionCancelQueryContact)
        } else {
            btn_clear.setImageResource(R.drawable.wm_meeting_icon_delete)
            mViewState = ViewState.SEARCH_LIST_SHOW
            updateViewVisible()
            viewModel?.handle(ScheduleQueryContact_kActionQueryContact, Variant.ofMap(
                "query_key" to searchKey,
                "query_type" to 0,
                "query_mode" to 0,
                "scene" to 0
            )
            )
        }
    }

    /**
     * Uses the search box's window token with no flags.
     */
    private fun hideKeyboard() {
        (etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            etSearch.windowToken,
            0
        )
    }

    /**
     * Routes through the TextWatcher like the clear button, giving the same empty-text handling.
     */
    private fun clearSearch() {
        etSearch.setText(null)
    }

    /**
     * Delivered on the main thread. Showing the keyboard hides every list; hiding it returns to
     * the recent state only if the search text is empty, otherwise the search state stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToInviteUserListEvent(event: KeyboardShowHideEvent) {
        mKeyboardShow = event.show
        if(event.show)
        {
            mViewState = ViewState.HIDE_ALL
            updateViewVisible()
        }
        else
        {
            if (etSearch.text.toString().isEmpty()) {
                mViewState = if (mHasRecent) {
                    ViewState.CONTACT_LIST_SHOW
                } else {
                    ViewState.CONTACT_LIST_EMPTY
                }
                updateViewVisible()
            }
        }
    }

    /**
     * Invite types other than host and member leave the header title unchanged.
     */
    private fun updateTitleText() {
        mFragmentRef?.get()?.run {
            when (getInviteUserType()) {
                Schedule_kUserHost -> headerView.setMiddleText(R.string.wm_schedule_invitee_fragment_title_search_host)
                Schedule_kUserMember -> headerView.setMiddleText(R.string.wm_schedule_invitee_fragment_title_search_member)
            }
        }
    }

    /**
     * The five display modes that updateViewVisible maps onto the recent list, its placeholder,
     * the search list and its empty label.
     */
    private enum class ViewState {
        CONTACT_LIST_SHOW,
        CONTACT_LIST_EMPTY,
        HIDE_ALL,
        SEARCH_LIST_EMPTY,
        SEARCH_LIST_SHOW
    }
}
