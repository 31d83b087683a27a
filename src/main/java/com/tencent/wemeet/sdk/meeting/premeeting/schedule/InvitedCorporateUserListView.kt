/*
 * Shows the users invited to a scheduled meeting and lets them be searched, selected, deleted or
 * added from a contact picker, with the view model deciding what is shown. init stores the
 * fragment controller and session values and wires the listeners. update() then pushes the
 * controller's invited users to the view model as action 1. The view model answers through
 * updateUserList, which refreshes the list, title, buttons and select-all box and may hand a
 * committed list back to the controller. Touch releases queue a delayed message that ScrollHandler
 * uses to snap the scroll view.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleInviteWework
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserHost
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ModelDefine.Schedule_kUserMember
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleInviteWeWorkVm_kUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.auth.impl.PickWeWorkContactCallback
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleCorporateInvitedListView

import java.lang.ref.WeakReference

@WemeetModule(name = "app")
internal class InvitedCorporateUserListView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener,
    View.OnTouchListener, ScheduleCorporateInvitedListView.IUserItemListener {

    companion object {
        /**
         * Posted on every touch release and handled only by ScrollHandler, which drops queued
         * duplicates before snapping.
         */
        const val MSG_UPDATE_SEARCH_BAR = 1001
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrSet: AttributeSet?) : super(context, attrSet)

    constructor(context: Context?, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr)

    override val viewModelType: Int = kViewModelScheduleInviteWework

    private var mFragmentRef: WeakReference<InviteUserFragmentController>? = null
    /**
     * Default used until init replaces it; update() forwards it to the view model as "page_type".
     */
    private var mInvitePageType: Int = 2

    /**
     * This and the next field stay empty until init and are passed unchanged to pickWeWorkContact.
     */
    private var mWeWorkSessionKey: String = ""
    private var mWeWorkOpenUserId: String = ""

    /**
     * Decides both the bottom bar's visibility in initView and the list edit mode (1 or 0) applied
     * after each list update.
     */
    private var mCanEdit: Boolean = false
    /**
     * True while the search text is non-empty; ensureInvitedListVisible uses it to pick which
     * empty-state text to show.
     */
    private var mIsSearch: Boolean = false

    /**
     * The handler holds only a weak reference to this view, and onViewModelDetached clears its
     * queue.
     */
    private val mHandler = ScrollHandler(this)

    /**
     * Must run after the layout is inflated, because initView looks up children by id; the
     * fragment is held weakly, so calls that need it do nothing once it is collected.
     */
    fun init(
        fragment: InviteUserFragmentController,
        pageType: Int,
        key: String,
        useId: String,
        canEdit: Boolean,
    ) {
        mInvitePageType = pageType
        mWeWorkSessionKey = key
        mWeWorkOpenUserId = useId
        mCanEdit = canEdit
        mFragmentRef = WeakReference(fragment)

        initView()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        // A null token removes every pending message, so no scroll snap fires after detach.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun hideKeyboard() {
        val imm = findViewById<EditText>(R.id.etSearch).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).windowToken, 0)
    }

    private fun initEmptyViewText() {
        // Host users get the hosts text and any other type gets the users text; if the fragment is
        // gone the layout's own text stays.
        mFragmentRef?.get()?.let { fragment ->
            val tipTextResId = when (fragment.getInviteUserType()) {
                Schedule_kUserHost -> R.string.wm_no_invited_hosts
                Schedule_kUserMember -> R.string.wm_no_invited_users
                else -> R.string.wm_no_invited_users
            }
            findViewById<TextView>(R.id.tvEmptyInviteListTip).setText(tipTextResId)
        }
    }

    private fun initView() {
        initEmptyViewText()
        findViewById<ConstraintLayout>(R.id.bottom_content).visibility = if (mCanEdit) View.VISIBLE else View.GONE
        findViewById<ScheduleCorporateInvitedListView>(R.id.inviteListView).setUserItemListener(this)
        findViewById<FrameLayout>(R.id.left_container).setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                // The left button doubles as a clear button: with search text it empties the field
                // and hides the keyboard, and only with an empty field does it navigate back.
                if ((findViewById<EditText>(R.id.etSearch).text?.length ?: 0) == 0) {
                    mFragmentRef?.get()?.navigateBack()
                } else {
                    // setText("") also reaches afterTextChanged, so mIsSearch resets and the view
                    // model gets an empty search.
                    findViewById<TextView>(R.id.etSearch).setText("")
                    hideKeyboard()
                }
            }
        })

        findViewById<Button>(R.id.btn_delete).setOnClickListener(this)
        findViewById<Button>(R.id.btn_continue_invite).setOnClickListener(this)
        findViewById<CheckBox>(R.id.select_all).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnClear).setOnClickListener(this)

        findViewById<EditText>(R.id.etSearch).onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    // Sent as action 4 every time the field gains focus, not only the first time.
                    viewModel.handle(4, Variant.ofMap("first_focus" to true))
                }
            }
        }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Runs for typed and programmatic changes alike, so each edit reaches the view
                // model.
                onSearchTextChanged(editable.toString())
            }

        })
        // Both views report touches here; onTouch returns false, so their own scrolling still
        // happens.
        findViewById<ScheduleCorporateInvitedListView>(R.id.inviteListView).setOnTouchListener(this)
        findViewById<NestedScrollView>(R.id.svContent).setOnTouchListener(this)

    }

    @VMProperty(name = ScheduleInviteWeWorkVm_kUiData)
    fun updateUserList(newValue: Variant.Map) {
        // Invite items pass through sanitizeUserItems before reaching the list widget.
        val users = InviteUserFragmentBase.sanitizeUserItems(newValue.get("invite_list_array").asList())
        onUserListUpdate(users)
        updateTitle(newValue)
        updateDeleteButton(newValue)
        updateContinueInviteButton(newValue)
        updateSelectAllButton(newValue)
        // A commit list is forwarded to the fragment controller only when the view model includes
        // it.
        if (newValue.has("commit_list_array")) {
            val commitUsers = InviteUserFragmentBase.sanitizeUserItems(newValue.get("commit_list_array").asList())
            mFragmentRef?.get()?.requestUpdateInvitedUserItems(commitUsers)
        }
    }

    private fun updateTitle(newValue: Variant.Map) {
        // With a limit message, the subtitle shows it in its colour and the main title is set too;
        // without one, the subtitle is hidden.
        if (newValue.has("invite_limited")) {
            findViewById<TextView>(R.id.tv_middle_sub).text = newValue.getString("invite_limited")
            findViewById<TextView>(R.id.tv_middle_sub)
                .setTextColor(newValue.getString("invite_limited_color").toColorOrDefault())
            findViewById<TextView>(R.id.tv_middle_sub).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_middle).text = newValue.getString("invite_title_count")
            findViewById<TextView>(R.id.tv_middle)
                .setTextColor(newValue.getString("invite_title_count_color").toColorOrDefault())
        } else {
            findViewById<TextView>(R.id.tv_middle_sub).visibility = View.GONE
        }
        // The main title only changes when a count is sent; otherwise it keeps its previous text,
        // colour and visibility.
        if (newValue.has("invite_title_count")) {
            findViewById<TextView>(R.id.tv_middle).text = newValue.getString("invite_title_count")
            findViewById<TextView>(R.id.tv_middle)
                .setTextColor(newValue.getString("invite_title_count_color").toColorOrDefault())
            findViewById<TextView>(R.id.tv_middle).visibility = View.VISIBLE
        }
    }

    private fun updateDeleteButton(newValue: Variant.Map) {
        findViewById<Button>(R.id.btn_delete).apply {
            findViewById<Button>(R.id.btn_delete).text = newValue.getString("delete_button_text")
            findViewById<Button>(R.id.btn_delete).isEnabled = newValue.getBoolean("delete_button_enable")
        }
    }

    private fun updateContinueInviteButton(newValue: Variant.Map) {
        findViewById<Button>(R.id.btn_continue_invite).apply {
            isEnabled = newValue.getBoolean("invite_button_enable")
            text = newValue.getString("invite_button_text")
        }
    }

    private fun updateSelectAllButton(newValue: Variant.Map) {
        findViewById<CheckBox>(R.id.select_all).apply {
            // Status 0 gives unchecked and enabled, 1 unchecked and disabled, 2 checked and
            // enabled; any other value leaves the box unchanged.
            when (newValue.getInt("select_all_status")) {
                0 -> {
                    isChecked = false
                    isEnabled = true
                }
                1 -> {
                    isChecked = false
                    isEnabled = false
                }
                2 -> {
                    isChecked = true
                    isEnabled = true
                }
            }
        }

    }

    private fun initEditMode() {
        // Reapplied after every list update so newly bound rows follow the current edit
        // permission.
        findViewById<ScheduleCorporateInvitedListView>(R.id.inviteListView).setEditMode(
            if (mCanEdit) {
                1
            } else {
                0
            }
        )
    }

    private fun onSearchTextChanged(searchKey: String) {
        findViewById<ImageView>(R.id.btnClear).visibility = if (searchKey.isEmpty()) View.GONE else View.VISIBLE
        mIsSearch = searchKey.isNotEmpty()
        // The view model receives the text as action 4 and replies with a filtered list through
        // updateUserList.
        viewModel.handle(4, Variant.ofMap("search_text" to searchKey))
    }

    private fun onUserListUpdate(users: List<Variant.Map>) {
        findViewById<ScheduleCorporateInvitedListView>(R.id.inviteListView).notifyUserListSetChanged(users)
        ensureInvitedListVisible(users.size)
        initEditMode()
    }

    private fun ensureInvitedListVisible(size: Int) {
        // Example: a search with zero results hides the list and the empty tip and shows
        // tvNoFindNumber; an empty list with no search shows the empty tip instead.
        val showEmptyView = size <= 0
        findViewById<ScheduleCorporateInvitedListView>(R.id.inviteListView).visibility = when {
            showEmptyView -> {
                View.GONE
            }
            else -> {
                View.VISIBLE
            }
        }
        if (mIsSearch) {
            findViewById<TextView>(R.id.tvEmptyInviteListTip).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoFindNumber).visibility = if (showEmptyView) View.VISIBLE else View.GONE
        } else {
            findViewById<TextView>(R.id.tvEmptyInviteListTip).visibility = if (showEmptyView) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvNoFindNumber).visibility = View.GONE
        }
    }

    /**
     * Does nothing if the fragment is gone or returns no invited items; otherwise copies the items
     * into a Variant list for action 1.
     */
    fun update() {
        mFragmentRef?.get()?.let { fragment ->
            fragment.getInvitedUserItems()?.let { users ->
                val vm = Variant.newMap()
                vm.set("user_type", fragment.getInviteUserType())
                vm.set("page_type", mInvitePageType)
                val param = Variant.newList()
                for (user in users) {
                    param.add(user)
                }
                vm.set("invite_list_array", param)
                viewModel.handle(1, vm)
            }
        }
    }

    override fun onUserItemSelected(user: Variant.Map) {
        // Selection and deselection go to the view model as actions 5 and 6; the list widget does
        // not change the buttons itself.
        viewModel.handle(5, user)
    }

    override fun onUserItemUnSelected(user: Variant.Map) {
        viewModel.handle(6, user)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_delete -> {
                deleteUsers()
            }
            R.id.btn_continue_invite -> {
                addInviteUser()
            }
            R.id.btnClear -> {
                findViewById<EditText>(R.id.etSearch).setText("")
                hideKeyboard()
            }
            R.id.select_all -> {
                // The checkbox has already toggled when the click arrives, so a checked box sends
                // action 7 and an unchecked one action 8; the view model then sets the final state
                // through select_all_status.
                if (findViewById<CheckBox>(R.id.select_all).isChecked) {
                    viewModel.handle(7, Variant.newMap())
                } else {
                    viewModel.handle(8, Variant.newMap())
                }
            }

        }
    }

    /**
     * Only an OAuth2Param result reports code 0 through action 10; any other result reports
     * nothing.
     */
    private val mPickContactSuccessCallback = { authParam: AuthParam? ->
        if (authParam is OAuth2Param) {
            viewModel.handle(10, Variant.ofInt(0))

        }
    }

    private fun addInviteUser() {
        // Action 9 is sent before the picker opens.
        viewModel.handle(9, Variant.ofMap())
        val controller = AuthController(WeakReference<BaseActivity>(baseActivity), mPickContactSuccessCallback)
        // A failure reports its own error code and a cancel reports 2, both through action 10.
        controller.failCallback = { errorCode: Int ->
            viewModel.handle(10, Variant.ofInt(errorCode))
        }
        controller.cancelCallback = {
            viewModel.handle(10, Variant.ofInt(2))
        }
        controller.pickWeWorkContact(mWeWorkSessionKey, mWeWorkOpenUserId, object : PickWeWorkContactCallback {
            override fun onCompleted(resultCode: Int, contacts: List<Pair<String, String>?>) {
                // Null pairs are dropped, and if none remain nothing is sent.
                val contactList = contacts.filterNotNull()

                if (contactList.isNotEmpty()) {
                    val users = Variant.newList()
                    for (i in contactList.indices) {
                        // Each pair becomes a map with its first value as "open_userid" and its
                        // second as "name"; the whole list goes out as action 3.
                        val user = Variant.ofMap(
                            "open_userid" to contactList[i].first,
                            "name" to contactList[i].second
                        )
                        users.add(user)
                    }
                    viewModel.handle(3, users)
                }
            }
        })
    }

    private fun deleteUsers() {
        // Sends an empty map, so the view model chooses which selected users to remove.
        viewModel.handle(2, Variant.newMap())
    }

    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {

        // The snap is queued 200 ms after release or cancel; returning false lets the touched view
        // handle the event normally.
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEARCH_BAR, 200)
        }
        return false
    }

    // Snaps the scroll position so that the search bar ends up either fully shown or fully hidden.
    @WemeetModule(name = "app")
    private class ScrollHandler(view: InvitedCorporateUserListView) : Handler() {
        /**
         * Weak, so a queued message does not keep a detached view alive.
         */
        private val viewRef = WeakReference(view)

        override fun handleMessage(msg: Message?) {
            viewRef.get()?.also { view ->
                if (msg?.what == MSG_UPDATE_SEARCH_BAR) {
                    // Clears other queued snap messages, so a burst of touches leads to one snap.
                    removeMessages(MSG_UPDATE_SEARCH_BAR)
                    val sv = view.findViewById<NestedScrollView>(R.id.svContent)
                    val scrollY = sv.scrollY
                    val searchBarHeight = view.findViewById<EditText>(R.id.etSearch).height
                    // Example with a 120-pixel search bar: scrollY 50 is below half, so it scrolls
                    // to 0; scrollY 80 scrolls to 120; scrollY 120 or more is left alone.
                    if (scrollY < searchBarHeight) {
                        if (scrollY < (searchBarHeight / 2)) {
                            view.findViewById<NestedScrollView>(R.id.svContent).smoothScrollTo(0, 0)
                        } else {
                            view.findViewById<NestedScrollView>(R.id.svContent).smoothScrollTo(0, searchBarHeight)
                        }
                    }
                }
            }
        }
    }
}
