/*
 * Hosts the private-chat member picker and ties it to the private chat members view model.
 * jumpSelectMember sets up the child PrivateChatSelectMemberView and installs a callback. That
 * callback sends the chosen user to the view model, then tells the listener given to
 * setSelectListener. The view model's selected-user property comes back through
 * onPrivateInfoUpdate, which caches the app ID and app UID and marks the matching row. A tap
 * outside the search input hides the soft keyboard, and detaching from the window sends a close
 * action.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMembersVm_kPrivateChatUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionClose
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionSetPrivateChatUser
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kWaitingUserAllItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.ISelectPrivateMemberListener
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class SelectMemberFragmentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Being lateinit, it must be set through setSelectListener before any selection or back event
     * arrives, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: ISelectPrivateMemberListener
    private var mPrivateChatAppID = ""
    private var mPrivateChatAppUID = ""

    override val viewModelType: Int get() {
        return kViewModelPrivateChatMembers
    }

    /**
     * Each step looks up privateChatSelectView again by ID, so the layout must already contain it,
     * or the call on the null result fails.
     */
    fun jumpSelectMember() {
        findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView).setBulletSelect(true);
        findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView).showBack(false);
        findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView).updateUserList();
        findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView).initSearchLayout();
        findViewById<PrivateChatSelectMemberView>(R.id.privateChatSelectView).setItemSelectedCallback(object : PrivateChatSelectMemberView.SelectCallback {
            override fun onSelect(itemSelected: PrivateChatSelectMemberView.PrivateSelectItem) {
                // A row without originalInfo sends an empty map instead, and the listener still
                // gets that row's nickname afterwards.
                itemSelected.originalInfo?.let { updatePrivateToUser(it) }
                    ?: kotlin.run { updatePrivateToUser(Variant.newMap()) }
                WeMeetLog.i("Log", "itemSelected.strNickName " + itemSelected.strNickName)
                mListener.onSelect(itemSelected.strNickName)
            }

            override fun onBack() {
                mListener.onBack()
            }
        });
    }

    @VMProperty(PrivateChatMembersVm_kPrivateChatUserInfo)
    fun onPrivateInfoUpdate(mapSelectUserInfo: Variant.Map) {
        WeMeetLog.i("Log", "onPrivateInfoUpdate $mapSelectUserInfo")

        if (mapSelectUserInfo.isEmpty()) {
            WeMeetLog.i("Log", "onPrivateInfoUpdate empty ")
            mPrivateChatAppID = ""
            mPrivateChatAppUID = ""
        } else {
            val statu = mapSelectUserInfo["status"].asInt()
            // A map whose status is the waiting-all value clears both IDs, just as an empty map
            // does; any other status reads app_id and app_uid.
            if (statu == PrivateChatMembers_kWaitingUserAllItem) {
                mPrivateChatAppID = ""
                mPrivateChatAppUID = ""
            } else {
                mPrivateChatAppID = mapSelectUserInfo.getString("app_id")
                mPrivateChatAppUID = mapSelectUserInfo.getString("app_uid")
                val strNickName = mapSelectUserInfo.getString("nickname")
                WeMeetLog.i(
                    "Log",
                    "onPrivateInfoUpdate AppID : $mPrivateChatAppID  AppUID : $mPrivateChatAppUID NickName :  $strNickName"
                )

            }
        }
        // Runs in every branch with the unchanged map, so the checked row follows the view model
        // even when the IDs were cleared; the nullable lookup skips this when the list view is
        // absent.
        findViewById<PrivateChatSelectMemberView?>(R.id.privateChatSelectView)?.setCurrentChecked(mapSelectUserInfo)
    }

    fun updatePrivateToUser(mapSelectUserInfo: Variant.Map) {
        viewModel.handle(PrivateChatMembers_kActionSetPrivateChatUser, mapSelectUserInfo)
    }

    fun setSelectListener(listener: ISelectPrivateMemberListener) {
        mListener = listener
    }


    override fun onDetachedFromWindow() {
        // The close action is sent before the superclass detach work runs.
        viewModel.handle(PrivateChatMembers_kActionClose, Variant.ofBoolean(true))
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // Only ACTION_DOWN is checked, so a drag that starts inside the input and ends outside
            // it does not hide the keyboard.
            if (it.action == MotionEvent.ACTION_DOWN) {
                // The && evaluates isShouldHideInput first, so its focus change happens on every
                // outside tap, even when the keyboard is already hidden.
                if (isShouldHideInput(findViewById<EditText>(R.id.etInputMsg), ev) && KeyboardUtil.isSoftInputVisible(this.activity)) {
                    KeyboardUtil.hideSoftInput(findViewById<EditText>(R.id.etInputMsg))
                }
            }
        }
        // The event is always passed on, so the tap that hides the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 点击位置不在输入框 [v] 内时返回 true，并让输入框失去焦点
     * @param event 点击事件
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        v?.let {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            it.getLocationOnScreen(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + it.height
            val right: Int = left + it.width
            // The comparisons are strict, so the border counts as outside: with left 100 and width
            // 200, right is 300, and a tap at rawX 300 returns true.
            if ((event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom)) {
                return false
            } else {
                // Turning focusable off drops the current focus. Turning focus in touch mode back
                // on also makes the view focusable again, so a later tap can focus it.
                it.isFocusable = false
                it.isFocusableInTouchMode = true
                return true
            }
        }
        return false
    }
}
