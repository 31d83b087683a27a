/*
 * Runs an enterprise-domain entry screen whose decisions are made by the view model; the view only
 * forwards events and renders pushed properties. After inflation it wires the done button, the
 * manual-server link, the header's back action and a text watcher on the domain field. Once the
 * view model attaches, the view sends an attach parameter that marks this instance as not the home
 * page. The view model then supplies every visible string, the prefilled domain, the button text,
 * the enabled and loading states, and whether back is allowed. When the reported state asks for a
 * ticket, a captcha check is launched and its success, error or cancel outcome is routed back as
 * separate events.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateMain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kBackEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kCommitButtonEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kCommitButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kServerDomainData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kUiLoading
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kAttachParam
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kCaptchaCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kCaptchaError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kCaptchaSuccess
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kManualSetServer
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.PrivateInputDomain_kStateNeedTicket
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.util.CaptchaUtil

@WemeetModule(name = "app")
class PrivateMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    override val viewModelType: Int get() = kViewModelPrivateMain

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<CommonProgressButton>(R.id.btnDone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSettingByManually).setOnClickListener(this)
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener { activity.finish() }
        }

        findViewById<EditText>(R.id.etEnterpriseDomain).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // The full field text is sent as a plain string on each change. The text is read
                // from the field itself rather than from the editable argument.
                viewModel.handle(PrivateInputDomain_kInputChange, Variant.ofString(findViewById<EditText>(R.id.etEnterpriseDomain).text.toString()))
            }
        })
    }

    /**
     * The event is sent after the base attach so that viewModel is available for handle.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        val extra = Variant.newMap()
        // Flags this instance as not the home page; the view model receives it before any user
        // input.
        extra["is_home_page"] = false
        viewModel.handle(PrivateInputDomain_kAttachParam, extra)
    }

    @VMProperty(name = PrivateMainVm_kCommitButtonText)
    fun onCommitBtnText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnDone).setText(text)
    }

    @VMProperty(name = PrivateMainVm_kCommitButtonEnable)
    fun onCommitBtnEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnDone).isEnabled = enable
    }

    @VMProperty(name = PrivateMainVm_kUiLoading)
    fun onCommitBtnLoading(enable: Boolean) {
        // Loading drives the button's progress indicator. The button's enabled state is separate
        // and comes from PrivateMainVm_kCommitButtonEnable.
        findViewById<CommonProgressButton>(R.id.btnDone).setProgressEnable(enable)
    }

    /**
     * All page copy comes from one pushed map; the view holds no strings of its own for these five
     * widgets.
     */
    @VMProperty(name = PrivateMainVm_kUiData)
    fun onBindUiData(data: Variant.Map) {
        findViewById<EditText>(R.id.etEnterpriseDomain).hint = data.getString("input_hint_text")
        findViewById<TextView>(R.id.tvEnterpriseDomain).text = data.getString("input_title_text")
        findViewById<TextView>(R.id.tvSettingByManually).text = data.getString("manual_set_sever_text")
        findViewById<TextView>(R.id.tvTitle).text = data.getString("page_title")
        findViewById<TextView>(R.id.tvDescription).text = data.getString("input_description")
    }

    @VMProperty(name = PrivateMainVm_kServerDomainData)
    fun onBindDomainData(data: Variant.Map) {
        // Replacing an EditText's text notifies its watchers. As a result, the watcher above sends
        // an input-change event that echoes the domain the view model just pushed.
        findViewById<EditText>(R.id.etEnterpriseDomain).text = Editable.Factory.getInstance().newEditable(data.getString("domain"))
    }

    @VMProperty(name = PrivateMainVm_kBackEnable)
    fun onBindBackEnable(enable: Boolean) {
        // Toggles only the header's left button; the finish handler set in onFinishInflate stays
        // registered.
        findViewById<HeaderView>(R.id.headerView).setLeftEnable(enable)
    }

    /**
     * The base class handles every state first. This override adds work only for
     * PrivateInputDomain_kStateNeedTicket and ignores all other states.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val state = value.getInt("state")
        if (state == PrivateInputDomain_kStateNeedTicket) {
            // Three callbacks map captcha outcomes to events. Success forwards the ticket and
            // random string and drops the middle argument; failure forwards the error code and
            // info; cancel sends a bare event with no payload.
            CaptchaUtil.doCaptchaCheck(activity, "YOUR_CAPTCHA_APP_ID", null, { ticket, _, randStr ->
                viewModel.handle(PrivateInputDomain_kCaptchaSuccess, Variant.ofMap(
                    "ticket" to ticket,
                    "rand_string" to randStr
                ))
            }, { errorCode, info ->
                viewModel.handle(PrivateInputDomain_kCaptchaError, Variant.ofMap(
                    "errorCode" to errorCode,
                    "info" to info
                ))
            }, {
                viewModel.handle(PrivateInputDomain_kCaptchaCancel)
            })
        }
    }

    /**
     * Both clicks carry no payload, so the domain text reaches the view model only through the
     * input-change events sent by the watcher.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.btnDone -> {
                viewModel.handle(PrivateInputDomain_kCommit)
            }
            R.id.tvSettingByManually -> {
                viewModel.handle(PrivateInputDomain_kManualSetServer)
            }
        }
    }

}
