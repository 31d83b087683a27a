/*
 * Bound to the private chat authority view model, it caches the allowed chat mode list from that
 * model. When onClick is called, it opens a SettingChatModeDialog over that list. The dialog is
 * centred vertically and sized to the screen width minus a fixed margin on each side.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatAuthority
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatAuthorityVm_kAllowChatList
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

@WemeetModule(name = "app")
class SettingChatModeView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel> {
    private var mMoreActionSheet: ActionSheetInterface? = null
    private var mSettingChatModeVM: StatefulViewModel? = null
    private var mCallBack: ChatSettingView.Callback? = null
    private var mActionSheetInterface: ActionSheetInterface? = null

    private var mModeList = Variant.newList()

    private var mActivity: BaseActivity? = null

    init {
        val activity: Activity? = context.asActivity()
        if (activity is BaseActivity) {
            mActivity = activity
        }
    }

    override val viewModelType: Int
        get() = kViewModelPrivateChatAuthority

    @VMProperty(name = PrivateChatAuthorityVm_kAllowChatList)
    fun onAllowChatList(list: Variant.List) {
        // Stores the result of copy() rather than the incoming list; the dialog is built from
        // whatever was stored last.
        mModeList = list.copy()
    }

    fun onClick(){
        chatModeDialog()
    }

    fun chatModeDialog() {
        val dialog = SettingChatModeDialog(context,R.style.WMcustom_dialog2, mModeList)
        dialog.setCanceledOnTouchOutside(true);
        val window = dialog.window
        // Uses the system display metrics, not the activity's resources.
        val dm = Resources.getSystem().displayMetrics
        // The margin is 44 dp per side: at density 3.0 it comes to 264 px, so a 1080 px wide
        // screen gives a dialog width of 816 px; toInt drops any fraction.
        val lpParamsWidth = 44 * dm.density * 2
        val wmlp = window?.attributes
        // The width goes into the window's attributes before show; when the dialog has no window,
        // wmlp is null and nothing is set.
        wmlp?.width = (dm.widthPixels - lpParamsWidth).toInt();

        window?.setGravity(Gravity.CENTER_VERTICAL)
        dialog.show()
    }

    fun dismiss() {
        // Cancels only when the sheet reports that it is showing; with a null sheet the comparison
        // with true fails and nothing happens.
        if (mActionSheetInterface?.isShowing() == true) {
            mActionSheetInterface?.cancel()
        }
    }

}
