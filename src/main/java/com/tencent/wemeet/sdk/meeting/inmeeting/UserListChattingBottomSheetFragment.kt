/*
 * Shows the in-meeting chat and member list as a bottom sheet and keeps its layout in step with
 * screen orientation and the soft keyboard. Each time the view is created or the configuration
 * changes, the code resets the chat and input padding, the close-button listeners and the
 * title-bar button positions. While the sheet is started, the fragment receives keyboard height
 * changes as an (Int) -> Unit callback and recomputes the input padding. A back button replaces
 * the close button only after setBackListener has been called.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.tencent.wemeet.ktextensions.addSoftInputKeyboardListener
import com.tencent.wemeet.ktextensions.contentViewInvisibleHeight
import com.tencent.wemeet.ktextensions.removeSoftInputKeyboardListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetDialog
import com.tencent.wemeet.sdk.meeting.inmeeting.view.ChatSettingView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingChatListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.PrivateChatSelectMemberView
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.gone
import com.tencent.wemeet.sdk.view.visible

@WemeetModule(name = "app")
class UserListChattingBottomSheetFragment : StatBottomSheetFragment(),
    (Int) -> Unit {
    /**
     * Read when the back button is clicked, so a listener set after the view exists still takes
     * effect.
     */
    private var mBackListener: IBackListener? = null
    /**
     * Becomes true only in setBackListener, and is read only by resolveTitleBarButtons, so it
     * changes the title bar on the next view creation or configuration change.
     */
    private var mShowBack: Boolean = false

    companion object {
        private const val TAG = "UserListChattingFragment"
    }


    override val dialogStatView: DialogStatView get() {
        return requireView().findViewById(R.id.dialog_stat)
    }

    override val layoutId = R.layout.wm_fragment_user_list_bottom_sheet

    /**
     * Subtracted from the hidden content height, so in portrait with the keyboard up the input row
     * sits slightly lower than the full keyboard height.
     */
    val inputPaddingBottomForVerticalAndKeyboardShow = DisplayUtil.dp2FixPx(12f)
    private val inputPaddingBottomForHorizontal = DisplayUtil.dp2FixPx(21f)
    private val inputPaddingTop = DisplayUtil.dp2FixPx(5f)
    private val chattingPaddingLeft = DisplayUtil.dp2FixPx(5f)

    override val dismissEventId: Int get() {
        return 1
    }

    private fun initTitleBarCloseListeners() {
        // Only portrait gets a dismiss listener; in landscape the null listener clears any handler
        // set earlier, so the close controls stop dismissing the sheet after rotation.
        val listener = if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            View.OnClickListener { dismissWithCloseButton() }
        } else {
            null
        }
        requireView().findViewById<ImageView>(R.id.chat_close)
            .setOnClickListener(listener)
        requireView().findViewById<ChatSettingView>(R.id.chat_setting_view)
            .setCloseClickListener(listener)
        requireView().findViewById<PrivateChatSelectMemberView>(R.id.private_chat_select_view)
            .setCloseClickListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBarCloseListeners()
        resolveTitleBarButtons()
    }

    /**
     * Padding is applied before the superclass handles the change, and the container is resized
     * afterwards, so both use the new orientation rather than the stale configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        setPaddingForEditText(
            newConfig.orientation,
            KeyboardUtil.isSoftInputVisible(activity as Activity)
        )
        setPaddingForChat(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
        requireView().findViewById<UserListChattingBottomSheetFragmentView>(R.id.chattingContainer)
            .resizeUI(newConfig.orientation)
        // Re-run on every rotation because both the close listeners and the button placement
        // depend on orientation.
        initTitleBarCloseListeners()
        resolveTitleBarButtons()
    }

    private fun setPaddingForChat(orientation: Int) {
        if (orientation == ORIENTATION_LANDSCAPE) {
            // 横屏的时候，聊天窗口左间距大于竖屏
            requireView().findViewById<InMeetingChatListView>(R.id.message_list)
                .setPadding(chattingPaddingLeft, 0, 0, 0)
            requireView().findViewById<RelativeLayout>(R.id.layout_edit_warper)
                .setPadding(chattingPaddingLeft, 0, 0, 0)
        } else {
            requireView().findViewById<InMeetingChatListView>(R.id.message_list)
                .setPadding(0, 0, 0, 0)
            requireView().findViewById<RelativeLayout>(R.id.layout_edit_warper)
                .setPadding(0, 0, 0, 0)
        }
    }

    /**
     * In landscape and in portrait without the keyboard, the bottom padding is zero; only portrait
     * with the keyboard visible pads the input row up. For example, if the hidden height is 800 px
     * and the 12dp value converts to 36 px, the bottom padding is 764 px.
     */
    private fun setPaddingForEditText(orientation: Int, isKeyboardShow: Boolean) {
        WeMeetLog.logDebug("isKeyboardShow : $isKeyboardShow")
        if (orientation == ORIENTATION_LANDSCAPE) {
            // 横屏
            requireView().findViewById<LinearLayout>(R.id.layout_edit).setPadding(
                getLayoutEditLeftPadding(orientation) ?: 0,
                inputPaddingTop,
                0,
                0
            )
        } else if (isKeyboardShow) {
            // 竖屏且键盘弹出
            requireView().findViewById<LinearLayout>(R.id.layout_edit).setPadding(
                getLayoutEditLeftPadding(orientation) ?: 0,
                inputPaddingTop,
                0,
                (activity as Activity).contentViewInvisibleHeight - inputPaddingBottomForVerticalAndKeyboardShow
            )
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_edit).setPadding(
                getLayoutEditLeftPadding(orientation) ?: 0,
                inputPaddingTop,
                0,
                0
            )
        }
    }

    // 获取输入框左边距
    private fun getLayoutEditLeftPadding(orientation: Int): Int? {
        // Returns null when the fragment has no context, and callers fall back to a left padding
        // of 0.
        return context?.resources?.getDimension(
            if (orientation == ORIENTATION_PORTRAIT) {
                R.dimen.wm_chat_bottom_left_edt_padding_portrait
            } else {
                R.dimen.wm_chat_bottom_left_edt_padding_landscape
            }
        )?.toInt()
    }

    /**
     * Called with the keyboard height, but the height is ignored; visibility is queried again and
     * the padding is recomputed. It does nothing if the fragment is detached.
     */
    override fun invoke(height: Int) {
        if (activity != null) {
            setPaddingForEditText(
                resources.configuration.orientation,
                KeyboardUtil.isSoftInputVisible(activity!!)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            setPaddingForEditText(
                resources.configuration.orientation,
                KeyboardUtil.isSoftInputVisible(activity!!)
            )
        }
        setPaddingForChat(resources.configuration.orientation)
        // From Lollipop on, the keyboard listener drives the padding. On older versions the dialog
        // window pans instead, and invoke is never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (activity as? BaseActivity)?.addSoftInputKeyboardListener(this)
        } else {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        // While the keyboard is showing, a touch outside the sheet is intercepted. The callback
        // hides the keyboard and clears focus from the message field.
        setTouchOutsizeInterceptListener(object : BottomSheetDialog.TouchOutsizeInterceptListener {
            override fun shouldTouchOutsizeIntercept(): Boolean {
                return KeyboardUtil.isSoftInputVisible(activity as Activity)
            }

            override fun onTouchOutsizeInterceptCallback() {
                KeyboardUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etMeetingMessage))
                requireView().findViewById<EditText>(R.id.etMeetingMessage).clearFocus()
            }
        })
    }

    private fun resolveTitleBarButtons() {
        // addRule accumulates on the same LayoutParams, so the alignment rules are stripped first.
        // Without this, a rotation could leave a view aligned to both start and end. The cast
        // requires both buttons to sit in a RelativeLayout.
        val clearParams = { v: View ->
            val param = v.layoutParams as RelativeLayout.LayoutParams
            param.removeRule(RelativeLayout.ALIGN_PARENT_START)
            param.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            param.removeRule(RelativeLayout.ALIGN_PARENT_END)
            param.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            param
        }

        val closeParams = clearParams(requireView().findViewById<ImageView>(R.id.chat_close))
        val settingParams = clearParams(requireView().findViewById<ImageView>(R.id.chat_setting))

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            mBackListener?.onBack()
        }
        // 优先处理回退按钮
        if (mShowBack) {
            requireView().findViewById<ImageView>(R.id.back).visible()
            requireView().findViewById<ImageView>(R.id.chat_close).gone()
            settingParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                requireView().findViewById<ImageView>(R.id.back).gone()
                requireView().findViewById<ImageView>(R.id.chat_close).visible()

                settingParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            } else {
                requireView().findViewById<ImageView>(R.id.back).gone()
                requireView().findViewById<ImageView>(R.id.chat_close).gone()
                settingParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        }
        // Changed rules on the existing LayoutParams take effect only after the parent is laid out
        // again.
        requireView().findViewById<RelativeLayout>(R.id.title_block).requestLayout()
    }

    override fun onStop() {
        // Pairs with the registration in onStart, so the activity stops calling invoke while the
        // sheet is stopped.
        super.onStop()
        (activity as? BaseActivity)?.removeSoftInputKeyboardListener(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("BottomSheetFragment", "UserListChattingBottomSheetFragment onCreate")
        // The fragment is not retained across activity recreation, so it is rebuilt with the new
        // configuration.
        setRetainInstance(false)
        super.onCreate(savedInstanceState)
    }

    override fun isTopBarIndicatorVisible(): Boolean {
        return false
    }

    // 设置返回按钮事件监听
    fun setBackListener(backListener: IBackListener) {
        // Besides storing the listener, this switches the title bar to show the back button from
        // the next resolveTitleBarButtons call onward.
        mBackListener = backListener
        mShowBack = true
    }
}
