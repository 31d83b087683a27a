/*
 * Shows a phone-number registration screen whose texts, visibility and button state are pushed in
 * by the view model through @VMProperty setters, while user input goes back through
 * viewModel.handle. onFinishInflate reads session, phone and area from the activity's intent
 * extras, wires every listener, and delays filling in the phone and area fields until the first
 * layout pass. Protocol links arrive as properties, are kept in fields, and are opened in a web
 * view only when the matching label is tapped. Every phone, SMS-code and checkbox event also sends
 * isAllowAllProtocolCheck, which is the combined state of both oversea checkboxes, and the
 * register click sends area, phone, session and code together.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kBtnRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kBtnRegisterEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kBtnRegisterInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kEnableExtraJapaneseLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kIsOverseaVersion
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kOverseaProtocolTip
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextAnd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextBack
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextBottomTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextJapanesePrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextJapanesePrivateProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextJapaneseSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextJapaneseSoftProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextPrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextPrivateProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextSoftProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.RegisterVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Register_kActionRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Register_kAreaCodeChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Register_kCheckPrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Register_kCheckSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Register_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeRegister
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity

/**
 * 手机号注册
 */
@WemeetModule(name = "app")
class RegisterView constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * Stays empty unless the activity was started with extras; it is sent unchanged as "session"
     * when register is tapped.
     */
    private var mSession: String = ""
    /**
     * Defaults to true until the view model binds RegisterVm_kIsOverseaVersion; it is only read in
     * onBindIsOverseaVersion.
     */
    private var mIsOverseaVersion = true

    // 用户服务协议的链接
    private var mSoftwareProtocolLink: String? = null

    // 隐私服务协议的链接
    private var mPrivateProtocolLink: String? = null

    // 日本用户服务协议的链接
    private var mJapaneseSoftwareProtocolLink: String? = null

    // 日本隐私服务协议的链接
    private var mJapanesePrivateProtocolLink: String? = null

    @VMProperty(name = RegisterVm_kTextBack)
    fun onBindTextBack(text: String) {
        findViewById<HeaderView>(R.id.headerView).setLeftText(text)
    }

    @VMProperty(name = RegisterVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = RegisterVm_kBtnRegister)
    fun onBindBtnRegisterText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnRegister).setText(text)
    }

    /**
     * Switches the register button's progress state, so the view model can show that a
     * registration request is running.
     */
    @VMProperty(name = RegisterVm_kBtnRegisterInProgress)
    fun onBindBtnRegisterInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnRegister).setProgressEnable(enable)
    }

    @VMProperty(name = RegisterVm_kTextBottomTips)
    fun onBindBottomTips(tips: String) {
        findViewById<TextView>(R.id.tvRegisterTips).text = tips
    }

    /**
     * The same text goes to both the domestic and the oversea label, so whichever layout
     * onBindIsOverseaVersion reveals already shows it.
     */
    @VMProperty(name = RegisterVm_kTextSoftProtocol)
    fun onBindSoftwareProtocolText(text: String) {
        findViewById<TextView>(R.id.tvSoftwareProtocol).text = text
        findViewById<TextView>(R.id.tvOverseaSoftwareProtocol).text = text
    }

    /**
     * Same pattern as the software protocol text: the domestic and oversea labels always show the
     * same string.
     */
    @VMProperty(name = RegisterVm_kTextPrivateProtocol)
    fun onBindPrivateProtocolText(text: String) {
        findViewById<TextView>(R.id.tvPrivateProtocol).text = text
        findViewById<TextView>(R.id.tvOverseaPrivateProtocol).text = text
    }

    @VMProperty(name = RegisterVm_kTextJapaneseSoftProtocol)
    fun onBindJapaneseSoftProtocol(text: String) {
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).text = text
    }

    @VMProperty(name = RegisterVm_kTextJapanesePrivateProtocol)
    fun onBindJapanesePrivateProtocol(text: String) {
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).text = text
    }

    @VMProperty(name = RegisterVm_kTextAnd)
    fun onBindAndText(text:String) {
        findViewById<TextView>(R.id.tvAnd).text = text
    }

    /**
     * Links are only stored here and read in onClick; until one is bound, its field stays null and
     * taps on its labels do nothing.
     */
    @VMProperty(name = RegisterVm_kTextSoftProtocolLink)
    fun onBindSoftwareProtocolLink(link: String) {
        this.mSoftwareProtocolLink = link
    }

    @VMProperty(name = RegisterVm_kTextPrivateProtocolLink)
    fun onBindPrivateProtocolLink(link: String) {
        this.mPrivateProtocolLink = link
    }

    @VMProperty(name = RegisterVm_kTextJapaneseSoftProtocolLink)
    fun onBindJapaneseSoftProtocolLink(link: String) {
        this.mJapaneseSoftwareProtocolLink = link
    }

    @VMProperty(name = RegisterVm_kTextJapanesePrivateProtocolLink)
    fun onBindJapanesePrivateProtocollLink(link: String) {
        this.mJapanesePrivateProtocolLink = link
    }

    /**
     * Shows or hides both Japanese labels together. Their click listeners are set in
     * onFinishInflate either way, but a GONE view cannot be tapped.
     */
    @VMProperty(name = RegisterVm_kEnableExtraJapaneseLink)
    fun onBindEnableExtraJapaneseLink(enable: Boolean) {
        val visibility = if (enable) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).visibility = visibility
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).visibility = visibility
    }

    /**
     * Both oversea checkboxes get the same tip text.
     */
    @VMProperty(name = RegisterVm_kOverseaProtocolTip)
    fun onBindOverseaProtocolTip(tip: String) {
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).text = tip
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).text = tip
    }

    /**
     * Enabling is left to the view model, which learns the input contents and the checkbox state
     * from the handle calls in onFinishInflate.
     */
    @VMProperty(name = RegisterVm_kBtnRegisterEnable)
    fun onBindBtnRegisterEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnRegister).isEnabled = enable
    }

    /**
     * Keeps the two protocol groups mutually exclusive. For example, true hides the bottom tips
     * and layoutProtocol and shows both oversea checkbox rows, while false does the reverse. The
     * check below reads the field that was just assigned, so it always equals isOversea.
     */
    @VMProperty(name = RegisterVm_kIsOverseaVersion)
    fun onBindIsOverseaVersion(isOversea: Boolean) {
        mIsOverseaVersion = isOversea
        val protocolVisibility = if (isOversea) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvRegisterTips).visibility = protocolVisibility
        findViewById<LinearLayout>(R.id.layoutProtocol).visibility = protocolVisibility

        val overseaVisibility = if (mIsOverseaVersion) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.layoutOverseaSoftwareProtocol).visibility = overseaVisibility
        findViewById<RelativeLayout>(R.id.layoutOverseaPrivateProtocol).visibility = overseaVisibility
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This is null when the activity has no extras, and then the session stays empty and phone
        // and area keep their "" defaults.
        val bundle = activity.intent?.extras?.toVariant()
        var phone: String? = ""
        var area: String? = ""
        if (bundle != null) {
            mSession = bundle.getString("session")
            // The has checks make a missing phone or area key yield "" instead of reading an
            // absent entry. Session is read without such a check.
            phone = if (bundle.has("phone")) bundle.getString("phone") else ""
            area = if (bundle.has("area")) bundle.getString("area") else ""
        }

        // The header's back action finishes the hosting activity directly and sends nothing to the
        // view model.
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener {
                activity.finish()
            }
        }

        // All protocol labels and the register button share this view as their listener, and
        // onClick tells them apart by view id.
        findViewById<TextView>(R.id.tvSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOverseaSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOverseaPrivateProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnRegister).setOnClickListener(this)

        // The providers are lambdas, so SmsCodeInputView gets the phone number and area code as
        // they are when it calls them, not as they were at inflation.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).phoneNumberProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
        }
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).areaCodeProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode
        }

        // A fixed business id, so SMS codes requested from this screen are always of the register
        // type.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).businessIdProvider = {
            SmsCode_kTypeRegister
        }

        // Each checkbox listener ignores its own new state and recomputes from both boxes. For
        // example, checking software while private is unchecked still sends false.
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).setOnCheckedChangeListener { _, _ ->
            viewModel.handle(Register_kCheckSoftProtocol, Variant.ofMap("isAllowAllProtocolCheck" to isAllowAllProtocol()))
        }
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).setOnCheckedChangeListener { _, _ ->
            viewModel.handle(Register_kCheckPrivateProtocol, Variant.ofMap("isAllowAllProtocolCheck" to isAllowAllProtocol()))
        }
        // Area code edits are reported under the key show_country_code, separately from the phone
        // number edits below.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addAreaChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    Register_kAreaCodeChange,
                    Variant.ofMap("show_country_code" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode)
                )
            }
        })
        // Phone and SMS-code edits use the same action and are told apart by "type". Each one
        // carries the full raw text and the current protocol flag.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    Register_kInputChange, Variant.ofMap(
                        "type" to Input_kTypePhone,
                        "content" to editable.toString(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
        })

        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    Register_kInputChange, Variant.ofMap(
                        "type" to Input_kTypeSmsCode,
                        "content" to editable.toString(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
        })
        // Phone is "" rather than null when no extras exist, so this listener is skipped only when
        // the extras lookup itself produced null. The value is set on the first global layout, and
        // the listener then removes itself so the prefill runs once.
        if (phone != null) {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber = phone
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
        }
        // Same one-shot deferral for the area code, registered as a separate listener on the same
        // view tree observer.
        if (area != null) {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode = area
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
        }
    }

    /**
     * The phone input is asked for focus every time this view is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Sends a snapshot of the current inputs at tap time, together with the session from
            // the intent and the combined checkbox flag.
            R.id.btnRegister -> {
                viewModel.handle(
                    Register_kActionRegister, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "session" to mSession,
                        "code" to findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).getSmsCode(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
            // The domestic and oversea software labels share one link, matching how
            // onBindSoftwareProtocolText fills both with the same text.
            R.id.tvOverseaSoftwareProtocol,
            R.id.tvSoftwareProtocol -> {
                // A tap does nothing until the view model has bound the link.
                if (mSoftwareProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mSoftwareProtocolLink!!)
                }
            }
            // Same as the software case, for the private protocol link.
            R.id.tvOverseaPrivateProtocol,
            R.id.tvPrivateProtocol -> {
                if (mPrivateProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mPrivateProtocolLink!!)
                }
            }

            // The Japanese labels use their own links, which are bound separately from the general
            // protocol links.
            R.id.tvJapaneseOverseaSoftwareProtocol -> {
                if (mJapaneseSoftwareProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mJapaneseSoftwareProtocolLink!!)
                }
            }
            R.id.tvJapaneseOverseaPrivateProtocol -> {
                if (mJapanesePrivateProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mJapanesePrivateProtocolLink!!)
                }
            }
        }
    }

    /**
     * True only when both oversea checkboxes are checked. It is also computed on the domestic
     * layout, where those boxes are hidden and simply keep their last state.
     */
    private fun isAllowAllProtocol(): Boolean {
        return findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).isChecked &&
            findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).isChecked
    }

    /**
     * Tells the MVVM layer which view model type to attach to this view.
     */
    override val viewModelType: Int get() {
        return kViewModelRegister
    }

}
