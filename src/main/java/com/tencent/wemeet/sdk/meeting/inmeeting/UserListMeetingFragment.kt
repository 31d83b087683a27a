/*
 * Shows the in-meeting participant list as a bottom sheet dialog and connects its child views: a
 * member view with a search bar, a pager and two member menu dialogs. A ViewSwitcher holds the
 * main list page as child 0 and a shared second page as child 1, which shows either the chat-mode
 * settings or the sub-search results. EventBus handlers, registered in onCreate and unregistered
 * in onDestroy, update the host flag, the member count in the title, the search-bar visibility and
 * the section-header flag. Callers must set mHost, mNeedSection and the target tab before
 * onCreateView, because that method reads them only once.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetDialog
import com.tencent.wemeet.sdk.event.GotoSubSearchEvent
import com.tencent.wemeet.sdk.event.HostControlPanelHiddenEvent
import com.tencent.wemeet.sdk.event.OpenWaitingRoomEvent
import com.tencent.wemeet.sdk.event.ShowSearchInput
import com.tencent.wemeet.sdk.event.UserListMemberUpdateEvent
import com.tencent.wemeet.sdk.ktextensions.dp
import com.tencent.wemeet.sdk.meeting.inmeeting.view.ChatSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingMemberMenuDialogView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingSearchResultView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingUserListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MembershipMenuView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.RecordSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SearchInputView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SearchResultView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.UserChatModeSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.WaitingMemberMenuDialogView
import com.tencent.wemeet.sdk.util.KeyboardUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 参会人 BottomSheetDialog
@WemeetModule(name = "app")
class UserListMeetingFragment : StatBottomSheetFragment(), IBackPressHandler, WaitingRoomTabView.OnWaitingMemberClickListener {
    override val layoutId: Int = R.layout.wm_fragment_user_list_meeting
    private var mUserListView: InMeetingUserListView? = null
    private var mUserListMemeberView: UserListMemberView? = null
    private var mViewModelUserListControl: StatefulViewModel? = null
    private var mMemberMenuDialog: InMeetingMemberMenuDialogView? = null
    private var mWaitingMemberMenuDialog: WaitingMemberMenuDialogView? = null
    /**
     * Set by onHostControlPanelHiddenEvent. It decides whether the settings icon is shown and
     * which title format string updateTitle uses.
     */
    private var mHost = false
    /**
     * Changes only on a UserListMemberUpdateEvent whose type is 0, and is printed into the title.
     */
    private var mMemberCount = 0
    /**
     * Read once in onCreateView to scroll the pager, so setTargetTab has an effect only before the
     * view is created. Expected values are TAB_INMEETING (0) or TAB_WAITINGROOM (1).
     */
    private var mTargetTab = TAB_INMEETING
    private var mTitleTv: TextView? = null
    /**
     * The four animations are null until onCreateView loads them. Forward moves slide out to the
     * left and in from the right; animTurnPre uses the opposite pair.
     */
    private var mAnimationLeftIn: Animation? = null
    private var mAnimationLeftOut: Animation? = null
    private var mAnimationRightIn: Animation? = null
    private var mAnimationRightOut: Animation? = null
    private var mUserListMeetingSetting: ImageView? = null
    /**
     * Passed to the search result view only in onCreateView. An OpenWaitingRoomEvent that arrives
     * later updates this field but not the view that already exists.
     */
    private var mNeedSection = false
    private var mLock = false
    private var mUserSearch: View? = null
    /**
     * Refreshed from the activity intent on every resume, and -1 when the extra is missing.
     */
    private var schemeRouterAction: Int = -1

    override val dismissEventId: Int get() {
        return 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class returns a nullable view, and the !! makes a null result throw here
        // instead of failing later.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        mUserSearch = view.findViewById<SearchInputView>(R.id.userSearchBar)
        mTitleTv = view.findViewById<TextView>(R.id.titledes)
        mUserListMemeberView = view.findViewById(R.id.userListViewContainer)

        mUserListMeetingSetting = view.findViewById<ImageView>(R.id.userlistmeetingsetting)
        mUserListMeetingSetting?.apply {
            // This reflects mHost at creation time only. Later host changes reach the icon through
            // onHostControlPanelHiddenEvent.
            if (mHost) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            setOnClickListener {
                mViewModelUserListControl?.handle(16)

                // Moves the switcher to child 1 with the chat-mode settings visible.
                animTurnNextToChatSet()
            }
        }

        val userChatModeSettingView = view.findViewById<UserChatModeSettingView?>(R.id.user_list_meeting_user_chat_mode)
        userChatModeSettingView?.run {
            setCallBack(object : UserChatModeSettingView.Callback {
                // Leaving chat-mode settings slides back to the main list page.
                override fun onBack() {
                    animTurnPre()

                }
            })
        }

        // This view is the sub-search page. Its waiting-room actions are forwarded to the member
        // view so both pages handle them in the same way.
        val searchResultView = view.findViewById<SearchResultView?>(R.id.seach_sub_view)
        searchResultView?.run {
            setCallBack(object : SearchResultView.Callback {
                override fun waitingRoomRemove(item: Variant.Map) {
                    mUserListMemeberView?.handleWaitingRoomRemove(item)
                }

                override fun waitingRoomAllow(item: Variant.Map) {
                    mUserListMemeberView?.handleWaitingRoomAllow(item)
                }

                override fun waitingRoomClick(item: Variant.Map) {
                    mUserListMemeberView?.handleWaitingMemberClick(item)
                }

                override fun cancel() {
                    // The member view clears its search state first, and then the page slides
                    // back.
                    mUserListMemeberView?.handleCancelSearch()
                    animTurnPre()
                }

                override fun onSubSearchKey(newSearchKey: String) {
                    // Keeps the main search bar's text in step with the key edited on the
                    // sub-search page. The bar is looked up inside the member view rather than the
                    // fragment root.
                    mUserListMemeberView?.findViewById<SearchInputView>(R.id.userSearchBar)?.updateSearchKey(newSearchKey)
                }

                override fun onBack(newSearchKey: String) {
                    // Copies the key before sliding back, and requests focus afterwards, so the
                    // first page shows the current word with the bar ready for typing.
                    mUserListMemeberView?.findViewById<SearchInputView>(R.id.userSearchBar)?.updateSearchKey(newSearchKey)
                    animTurnPre()
                    mUserListMemeberView?.findViewById<SearchInputView>(R.id.userSearchBar)?.requestSearchFocus()
                }
            })
        }
        mMemberMenuDialog = view.findViewById(R.id.memberMenuDialog)
        mWaitingMemberMenuDialog = view.findViewById(R.id.waitingMemberMenuDialog)
        // Hands both menu dialogs to the member view, which opens them for in-meeting and
        // waiting-room members.
        mUserListMemeberView?.setMemberMenuDialogView(mMemberMenuDialog, mWaitingMemberMenuDialog)

        //需要额外处理横屏时候下面间隔高度
        val orientation = resources.configuration.orientation
        // Sets the bottom control frame height to 69 dp in landscape and 94 dp in any other
        // orientation. It is computed only here, so a rotation while the sheet is open does not
        // change it.
        val itemHeight = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> LAND_HEIGHG.dp
            else -> PARTIIAL_HEIGHT.dp
        }
        val controlButtonsFrame = view.findViewById<FrameLayout>(R.id.controlButtonsFrame)
        controlButtonsFrame?.also {
            val lp = it.layoutParams
            // If the frame has no layout params yet, the layout's own height is kept.
            if (lp != null) {
                lp.height = itemHeight
            }
        }

        val mDialogSearchResultView = view.findViewById<InMeetingSearchResultView>(R.id.searchresult)
        mDialogSearchResultView?.also {
            it.setNeedSectionHeader(mNeedSection)
        }

        // Before any member event arrives, the count shown here is 0.
        updateTitle()
        mAnimationLeftIn = AnimationUtils.loadAnimation(activity, R.anim.wm_chat_setting_slide_in_from_left)
        mAnimationRightIn = AnimationUtils.loadAnimation(activity, R.anim.wm_chat_setting_slide_in_from_right)
        mAnimationLeftOut = AnimationUtils.loadAnimation(activity, R.anim.wm_chat_setting_slide_out_to_left)
        mAnimationRightOut = AnimationUtils.loadAnimation(activity, R.anim.wm_chat_setting_slide_out_to_right)

        mUserListMemeberView?.pagerScrollTo(mTargetTab)

        WeMeetLog.i("Log", "onCreateView")
        // Below API 21, neither the activity window nor the dialog window is resized or panned
        // when the keyboard opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }


        val waitingRoomTabView = view.findViewById<WaitingRoomTabView>(R.id.waitingRoomTab)
        // Waiting-room tab clicks come back to onWaitingMemberClick on this fragment.
        waitingRoomTabView.setWaitingMemberClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because initTitleBarCloseListeners dereferences view with !!.
        // onConfigurationChanged calls it again.
        initTitleBarCloseListeners()
    }

    private fun initTitleBarCloseListeners() {
        val orientation = resources.configuration.orientation //获取屏幕方向
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // In portrait the close buttons are shown and dismiss the sheet. In landscape they are
        // hidden and given a null listener, which clears any listener set in an earlier portrait
        // pass.
        val visibility = if (isPortrait) View.VISIBLE else View.GONE

        val listener = if (isPortrait) View.OnClickListener {
            dismissWithCloseButton()
        } else {
            null
        }

        (view!!.findViewById<ImageView>(R.id.userlist_close)).apply {
            this.visibility = visibility
            setOnClickListener(listener)
        }

        (view!!.findViewById<ImageView>(R.id.userheadview_close)).apply {
            this.visibility = visibility
            setOnClickListener(listener)
        }

        // The three settings pages receive the same listener, so in landscape their close actions
        // are cleared too.
        view!!.findViewById<MembershipMenuView>(R.id.membership_setting_view).setCloseListener(
            listener
        )
        view!!.findViewById<ChatSettingView>(R.id.user_chat_mode_setting_view).setCloseClickListener(
            listener
        )
        view!!.findViewById<RecordSettingView>(R.id.user_record_mode_setting_view)
            .setCloseClickListener(listener)
    }

    override val dialogStatView: DialogStatView get() {
        // Looked up again on every access, so it requires the view to exist.
        return view!!.findViewById(R.id.dialog_stat)
    }

    override fun isTopBarIndicatorVisible(): Boolean {
        return false
    }

    fun setTargetTab(idx: Int) {
        mTargetTab = idx
    }

    fun animTurnNextToChatSet() {
        // Only one of the two second-page views is visible, so child 1 shows the chat-mode
        // settings. ViewSwitcher.showNext wraps around, so calling this while already on child 1
        // returns to child 0.
        view!!.findViewById<UserChatModeSettingView>(R.id.user_list_meeting_user_chat_mode).setVisibility(View.VISIBLE)
        view!!.findViewById<SearchResultView>(R.id.seach_sub_view).setVisibility(View.GONE)
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setOutAnimation(mAnimationLeftOut);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setInAnimation(mAnimationRightIn);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).showNext();
    }

    fun animTurnNextToSubSearch(inMeeting: Boolean) {
        // Arguments are set before the page is shown. They carry the current word from the main
        // search bar and the in-meeting member menu dialog.
        view!!.findViewById<SearchResultView>(R.id.seach_sub_view).setArguments(
            inMeeting,
            view!!.findViewById<SearchInputView>(R.id.userSearchBar).getSearchWord(),
            mMemberMenuDialog
        )

        view!!.findViewById<UserChatModeSettingView>(R.id.user_list_meeting_user_chat_mode).setVisibility(View.GONE)
        view!!.findViewById<SearchResultView>(R.id.seach_sub_view).setVisibility(View.VISIBLE)
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setOutAnimation(mAnimationLeftOut);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setInAnimation(mAnimationRightIn);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).showNext();
    }

    fun animTurnPre() {
        // Uses the reverse animation pair: the previous page enters from the left and the current
        // one leaves to the right.
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setOutAnimation(mAnimationRightOut);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).setInAnimation(mAnimationLeftIn);
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).showPrevious();
    }

    private fun getSearchStateHelper(): SearchStateHelper? {
        // Yields null unless the fragment's root view is a UserListMemberView. Every caller below
        // uses ?., so in that case save, restore, visibility and back handling do nothing.
        return (view as? UserListMemberView)?.searchStateHelper
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getSearchStateHelper()?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            getSearchStateHelper()?.onRestoreInstanceState(it)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads userVisibleHint after super, so it already holds the new value.
        if (!userVisibleHint) {
            getSearchStateHelper()?.onFragmentInvisible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            getSearchStateHelper()?.onFragmentInvisible()
        }
    }

    override fun onBackPressed(): Boolean {
        // Reports the back press as handled only when the helper exists and returns true.
        // Otherwise the caller's default back handling runs.
        return getSearchStateHelper()?.onBackPressed() == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // setStyle has to be called before the dialog is built, and onCreate runs before that
            // happens.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
        }
        // Because registration spans onCreate to onDestroy, events can arrive before the view is
        // created or after it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Touches outside the sheet are intercepted only while the soft keyboard is up. The
        // keyboard is then hidden and the search cancelled, and if child 1 is showing, the
        // switcher slides back whether that page holds search results or chat-mode settings.
        setTouchOutsizeInterceptListener(object : BottomSheetDialog.TouchOutsizeInterceptListener {
            override fun onTouchOutsizeInterceptCallback() {
                KeyboardUtil.hideSoftInput(mUserSearch as View)
                if (view!!.findViewById<ViewSwitcher>(R.id.view_switcher).displayedChild == 1) {
                    mUserListMemeberView?.handleCancelSearch()
                    animTurnPre();
                } else {
                    mUserListMemeberView?.handleCancelSearch()
                }
            }

            override fun shouldTouchOutsizeIntercept(): Boolean {
                return KeyboardUtil.isSoftInputVisible(activity as Activity)
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d(TAG, "Fragment onConfigurationChanged");
        super.onConfigurationChanged(newConfig)

        // Recomputes close-button visibility and listeners for the new orientation.
        initTitleBarCloseListeners()
    }

    override fun onResume() {
        super.onResume()

        val intent = activity?.takeIf { it != null }?.intent
        // Reads the scheme_router_action extra on every resume, defaulting to -1.
        schemeRouterAction = if (activity != null && intent != null) {
            intent.getIntExtra("scheme_router_action", -1)
        } else {
            -1
        }

        if (schemeRouterAction == 5) {
            // After this action is handled, the field is reset to -1. The intent extra itself is
            // not removed, so a later resume reads the same value again.
            mUserListView?.scrollToPosition(0)
            schemeRouterAction = -1
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closes both member menus so neither stays open after the sheet is dismissed.
        mMemberMenuDialog?.dismiss()
        mWaitingMemberMenuDialog?.dismiss()
    }

    @JvmName("updateTitle")
    fun updateTitle() {
        mTitleTv?.also {
            // Both format strings receive mMemberCount. For example, with 12 members, whichever of
            // the host or usual strings applies is filled with 12.
            it.text = if (mHost) {
                getString(R.string.wm_user_list_tag_meeting_host, mMemberCount)
            } else {
                getString(R.string.wm_user_list_tag_meeting_usual, mMemberCount)
            }
        }
    }

    @JvmName("onUserListMemberUpdateEvent")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserListMemberUpdateEvent(event: UserListMemberUpdateEvent) {
        // Events of any other type are ignored here.
        if (event.type == 0) {
            Log.i(TAG, "UserListMemberUpdateEvent:" + event.count)
            mMemberCount = event.count
            updateTitle()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHostControlPanelHiddenEvent(event: HostControlPanelHiddenEvent) {
        // Only VISIBLE counts as host; GONE or INVISIBLE clears mHost. The settings icon follows
        // the same value, and the title is reformatted with the matching string.
        mHost = event.visibility == View.VISIBLE
        if (event.visibility == View.VISIBLE) {
            mUserListMeetingSetting?.apply { visibility = View.VISIBLE }
        } else {
            mUserListMeetingSetting?.apply { visibility = View.GONE }
        }
        updateTitle()
    }

    @JvmName("gotoSubSearchEvent")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotoSubSearchEvent(event: GotoSubSearchEvent) {
        WeMeetLog.i("Log", "gotoSubSearchEvent: " + event)
        // Opens the sub-search page, passing whether the search targets in-meeting members.
        animTurnNextToSubSearch(event.inMeeting);
    }

    @JvmName("openWaitingRoomEvent")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openWaitingRoomEvent(event: OpenWaitingRoomEvent) {
        WeMeetLog.i("Log", "openWaitingRoomEvent: " + event)
        // Only stores the flag. It reaches the search result view on the next onCreateView.
        mNeedSection = event.openWaitingRoom;
    }

    @JvmName("showSearchInput")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSearchInput(event: ShowSearchInput) {
        WeMeetLog.i("Log", "showSearchInput: " + event)
        // Shows the search bar and opens the keyboard on its input field.
        mUserSearch?.also {
            it.visibility = View.VISIBLE
            KeyboardUtil.showSoftInput(it.findViewById<ResetableEditText>(R.id.search_input_userSearchKeyword))
        }
    }

    override fun onWaitingMemberClick(item: Variant.Map) {
        // Forwards to the member view, the same path used by the sub-search page's
        // waitingRoomClick.
        mUserListMemeberView?.handleWaitingMemberClick(item)
    }

    companion object {
        const val TAG = "UserListMeetingFragment"
        const val TAB_INMEETING = 0
        const val TAB_WAITINGROOM = 1
        /**
         * Control frame heights in dp, used for landscape and for all other orientations
         * respectively.
         */
        const val LAND_HEIGHG = 69
        const val PARTIIAL_HEIGHT = 94
    }
}
