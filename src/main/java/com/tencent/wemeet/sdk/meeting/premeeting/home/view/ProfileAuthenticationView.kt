/*
 * Displays a profile authentication screen driven by a view model selected through viewModelType,
 * and relays the user's steps back to that view model. When the view model attaches, the
 * activity's intent extras are sent to it as the profile to show. Pressing the button sends a
 * go-next request. A state change with value 2 opens a captcha check, and a passed check sends a
 * second go-next request carrying the ticket and random string. UI data from the view model fills
 * the title, tip text, phone and button label.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileAuthentication
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileAuthenticationVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileAuthentication_kGoNext
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileAuthentication_kSetProfile
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.util.CaptchaUtil

@WemeetModule(name = "app")
class ProfileAuthenticationView(context: Context, attrs: AttributeSet):
    ConstraintLayout(context, attrs), View.OnClickListener, MVVMView<StatefulViewModel> {

    companion object {
        const val TAG: String = "ProfileAuthenticationView"

        /**
         * State value from onStateChange that opens the captcha check.
         */
        const val START_WATER_WALL = 2
    }

    override val viewModelType: Int
        get() = kViewModelProfileAuthentication


    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // If the activity has no intent or the intent has no extras, nothing is sent and the view
        // model gets no profile from this view.
        activity.intent?.extras?.toVariant()?.let {
            viewModel.handle(ProfileAuthentication_kSetProfile, it)
        }
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onClick(v: View) {
        // Only the button registered in initClickListener is handled, and any other view id is
        // ignored. The request built here carries a ticket entry but no rand_string entry.
        when (v.id) {
            // 获取verticode
            R.id.btnGetVerCode-> viewModel.handle(ProfileAuthentication_kGoNext, Variant.ofMap("ticket" to ""))
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registration waits until inflation is finished, so the child views can be found by id.
        initClickListener()
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Only state 2 is acted on here. Every other state goes only to the superclass.
        when (value.getInt("state")) {
            // 拉起验证码校验
            START_WATER_WALL -> {
                // On success the second callback argument is ignored. On failure the code only
                // logs the error code and text, and the view model is not told.
                CaptchaUtil.doCaptchaCheck(
                    context,
                    "YOUR_CAPTCHA_APP_ID",
                    null,
                    { ticket: String, _: String, randStr: String ->
                        viewModel.handle(ProfileAuthentication_kGoNext, Variant.ofMap("ticket" to ticket, "rand_string" to randStr))
                    },
                    { errorCode: Int, errorDesc: String ->
                        WeMeetLog.e("Log", "captcha check failed. errCode=${errorCode}, info=${errorDesc}")
                    }
                )
            }
        }
    }

    private fun initClickListener() {
        findViewById<Button>(R.id.btnGetVerCode).setOnClickListener(this)
    }

    /**
     * Called with the view model's UI data map. It passes four string entries to the four binders
     * below, one view each.
     */
    @VMProperty(name = ProfileAuthenticationVm_kUIData)
    fun onBindUIData(data: Variant.Map) {

        onBindTitle(data.getString("title"))
        onBindText(data.getString("text"))
        onBindPhone(data.getString("phone"))
        onBindBtnTitle(data.getString("button_title"))
    }

    fun onBindTitle(title: String) {
        findViewById<TextView>(R.id.tvHeaderTitle).text = title
    }

    fun onBindText(text: String) {
        findViewById<TextView>(R.id.tvTipTitle).text = text
    }

    fun onBindPhone(phone: String) {
        findViewById<TextView>(R.id.tvPhoneText).text = phone
    }

    fun onBindBtnTitle(btnStr: String) {
        findViewById<Button>(R.id.btnGetVerCode).text = btnStr
    }

}
