/*
 * Runs the bottom-sheet fragment in which the user picks a member for a private chat. It lays out
 * wm_fragment_select_member and, in onStart, hands the listener to the embedded
 * SelectMemberFragmentView and opens member selection. It adds a close button in portrait only,
 * rechecking this whenever the configuration changes. While the soft keyboard is up, a touch
 * outside the sheet is intercepted to hide the keyboard. When the view is destroyed, it asks the
 * host activity to show its message input again.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.os.Bundle
import android.content.res.Configuration
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetDialog
import com.tencent.wemeet.sdk.meeting.inmeeting.DialogStatView
import com.tencent.wemeet.sdk.meeting.inmeeting.ISelectPrivateMemberListener
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.StatBottomSheetFragment
import com.tencent.wemeet.sdk.util.KeyboardUtil

/**
 * 私聊成员选择页fragment
 */
@WemeetModule(
    name = "app"
)
class SelectMemberFragment : StatBottomSheetFragment() {

    override val dialogStatView: DialogStatView get() {
        return requireView().findViewById<DialogStatView>(R.id.dialog_stat)
    }

    override val dismissEventId: Int get() {
        return 1
    }

    override fun isTopBarIndicatorVisible(): Boolean {
        return false
    }


    override val layoutId: Int = R.layout.wm_fragment_select_member
    /**
     * setSelectListener must be called before onStart reads this field; otherwise the lateinit
     * access throws.
     */
    private lateinit var mListener: ISelectPrivateMemberListener

    private fun initTitleBarCloseListeners() {
        // In portrait the close button dismisses through dismissWithCloseButton; in landscape a
        // null listener is passed, leaving the close button without a click action.
        val closeClickListener = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            View.OnClickListener { dismissWithCloseButton() }
        } else {
            null
        }
        requireView().findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView)
            .setCloseClickListener(closeClickListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBarCloseListeners()
    }

    override fun onStart() {
        super.onStart()
        // The listener is passed on at every start, then member selection is opened.
        requireView().findViewById<SelectMemberFragmentView>(R.id.selectMemberFragmentView)
            .setSelectListener(mListener)
        requireView().findViewById<SelectMemberFragmentView>(R.id.selectMemberFragmentView)
            .jumpSelectMember()
        // A touch outside the sheet is intercepted only while the keyboard is visible. In that
        // case it hides the keyboard and clears focus from the search field.
        setTouchOutsizeInterceptListener(object : BottomSheetDialog.TouchOutsizeInterceptListener {
            override fun shouldTouchOutsizeIntercept(): Boolean {
                return KeyboardUtil.isSoftInputVisible(requireActivity())
            }

            override fun onTouchOutsizeInterceptCallback() {
                KeyboardUtil.hideSoftInput(requireView().findViewById<ResetableEditText>(R.id.re_search_private_chat))
                requireView().findViewById<ResetableEditText>(R.id.re_search_private_chat).clearFocus()
            }
        })
    }

    /**
     * Orientation may have changed, so the close listener is chosen again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initTitleBarCloseListeners()
    }

    fun setSelectListener(listener: ISelectPrivateMemberListener) {
        mListener = listener
    }

    /**
     * The host must be an InMeetingActivity, or the cast throws. The message input is shown again
     * before the view is torn down.
     */
    override fun onDestroyView() {
        (requireActivity() as InMeetingActivity).showMsgInputLayout(true)
        super.onDestroyView()
    }
}
