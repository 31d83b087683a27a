/*
 * Shows an unbind screen driven by a StatefulViewModel of type kViewModelProfileUnbindWechat.
 * After the view model attaches, it gets the activity's intent extras as
 * ProfileUnbindWechat_kSetProfile. It replies with a UI data map that sets the header, title, tip
 * text and button label. Clicking btnUnbindWechat sends ProfileUnbindWechat_kUnbindWechat with no
 * arguments, and a state value of FINISH_CURRENT_VIEW closes the hosting activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileUnbindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileUnbindWechatVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileUnbindWechat_kSetProfile
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ProfileUnbindWechat_kUnbindWechat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class ProfileUnbindWeChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {



    override fun onClick(v: View) {
        when(v.id) {
            R.id.btnUnbindWechat -> {
                viewModel.handle(ProfileUnbindWechat_kUnbindWechat)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Click wiring waits until inflation has finished so that btnUnbindWechat can be found by
        // id.
        initClicklisener()
    }

    private fun initClicklisener() {
        findViewById<Button>(R.id.btnUnbindWechat).setOnClickListener(this)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Without intent extras, nothing is sent, and the view model never receives
        // ProfileUnbindWechat_kSetProfile from this view.
        activity.intent.extras?.toVariant()?.let {
            viewModel.handle(ProfileUnbindWechat_kSetProfile, it)
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Any other state value gets only the superclass handling and leaves the activity open.
        if (value.getInt("state") == FINISH_CURRENT_VIEW) {
            activity.finish()
        }
    }

    /**
     * Runs with the map published under ProfileUnbindWechatVm_kUIData; each key read here feeds
     * exactly one widget through its bind helper.
     */
    @VMProperty(name = ProfileUnbindWechatVm_kUIData)
    fun onUIDataChanged(data: Variant.Map) {
        onBindHeaderTitle(data.getString("header_title"))
        onBindWeChatTitle(data.getString("wechat_title"))
        onBindText(data.getString("text"))
        onBindButton(data.getString("header_title"))
    }

    fun onBindHeaderTitle(headerStr: String) {
        findViewById<TextView>(R.id.tvHeaderTitle).text = headerStr
    }

    fun onBindWeChatTitle(wechatStr: String) {
        findViewById<TextView>(R.id.tvWeChatTitle).text = wechatStr
    }

    fun onBindText(tipStr: String) {
        findViewById<TextView>(R.id.tvTipText).text = tipStr
    }

    fun onBindButton(title: String) {
        findViewById<Button>(R.id.btnUnbindWechat).text = title
    }

    override val viewModelType: Int
        get() = kViewModelProfileUnbindWechat

    companion object {
        /**
         * Compared with the "state" entry in onStateChange; a value of 1 finishes the hosting
         * activity.
         */
        private const val FINISH_CURRENT_VIEW = 1
    }
}
