/*
 * Drives a phone-binding screen: view model properties fill its titles, confirm button and
 * protocol labels, and each edit of the phone or SMS code field is sent to the view model as an
 * input-change event. onFinishInflate reads the host activity's intent extras, picks one of three
 * bind events from "from_page", wires the listeners and the SMS code providers, and restores a
 * passed area code after the first layout. Confirm sends the entered values plus the data captured
 * from the extras under the chosen bind event. A view model state of 1 finishes the activity.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelBindPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kBtnConfirmInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kBtnConfirmText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextAnd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextBottomTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextPrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextPrivateProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextSoftProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextSubTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.BindPhoneVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindPhone_kGoogleBind
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindPhone_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindPhone_kWechatBind
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindPhone_kWeworkBind
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeSmsCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeGoogleLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeWechatBind
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SmsCode_kTypeWeworkBind
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity

/**
 * One class acts as both the MVVM view and the click listener for the confirm button and both
 * protocol labels, so onClick dispatches by view id.
 */
@WemeetModule(name = "app")
class PhoneNumberBindingView(context: Context, attrs: AttributeSet) : TouchHideImmConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * Filled from intent extras in onFinishInflate and forwarded unchanged in the confirm payload;
     * it stays empty when the activity has no extras.
     */
    private var mAuthCode: String = ""
    private var mNickname: String = ""
    /**
     * The bind event id: it chooses the SMS business id, hides the subtitle for WeWork, and is the
     * event sent on confirm. It stays 0 if there are no extras.
     */
    private var mBindPage: Int = 0

    companion object {
        /**
         * The "state" value in onStateChange that closes the host activity.
         */
        private const val FINISH_CURRENT_VIEW = 1
    }

    /**
     * Both links are only stored by their property setters and opened when the matching label is
     * clicked. They are empty until the view model provides them.
     */
    private var mSoftwareProtocolLink: String = ""
    private var mPrivateProtocolLink: String = ""
    /**
     * Passed through from the extras to the confirm payload, with no other use here.
     */
    private var mSession: String = ""

    // 透传过来的来源页面
    private var mFromPage: String = ""

    /**
     * Each property setter looks its view up by id on every call, so it depends on the layout
     * already being inflated.
     */
    @VMProperty(name = BindPhoneVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = BindPhoneVm_kTextSubTitle)
    fun onBindTextSubTitle(subtitle: String) {
        findViewById<TextView>(R.id.tvSubtitle).text = subtitle
    }

    @VMProperty(name = BindPhoneVm_kBtnConfirmText)
    fun onBindBtnConfirmText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setText(text)
    }

    @VMProperty(name = BindPhoneVm_kBtnConfirmEnable)
    fun onBindBtnConfrimEnable(enable: Boolean) {
        // A disabled button delivers no clicks, so this flag decides whether onClick can send the
        // bind event.
        findViewById<CommonProgressButton>(R.id.btnConfirm).isEnabled = enable
    }

    @VMProperty(name = BindPhoneVm_kBtnConfirmInProgress)
    fun onBindBtnConfirmInProgress(enable: Boolean) {
        // Only the button's progress display changes here; the enabled state is set by its own
        // property.
        findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
    }

    @VMProperty(name = BindPhoneVm_kTextBottomTips)
    fun onBindTips(tips: String) {
        findViewById<TextView>(R.id.tvBindingTips).text = tips
    }

    @VMProperty(name = BindPhoneVm_kTextSoftProtocol)
    fun onBindSoftwareProtocolText(text: String) {
        findViewById<TextView>(R.id.tvSoftwareProtocol).text = text
    }

    @VMProperty(name = BindPhoneVm_kTextPrivateProtocol)
    fun onBindPrivateProtocolText(text: String) {
        findViewById<TextView>(R.id.tvPrivateProtocol).text = text
    }

    @VMProperty(name = BindPhoneVm_kTextAnd)
    fun onBindAndText(text: String) {
        findViewById<TextView>(R.id.tvAnd).text = text
    }

    @VMProperty(name = BindPhoneVm_kTextSoftProtocolLink)
    fun onBindSoftwareProtocolLink(link: String) {
        mSoftwareProtocolLink = link
    }

    @VMProperty(name = BindPhoneVm_kTextPrivateProtocolLink)
    fun onBindPrivateProtocolLink(link: String) {
        mPrivateProtocolLink = link
    }

    /**
     * Only a "state" of FINISH_CURRENT_VIEW closes the activity; the super call receives every
     * other state.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)

        // 是否关闭当前页面
        if (value.getInt("state") == FINISH_CURRENT_VIEW) {
            activity.finish()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // 解析从对应页传过来的数据
        val extras = activity.intent?.extras?.toVariant()
        // With no extras, this block is skipped and every field keeps its default. The early
        // return further down also skips the area-code restore.
        extras?.let {
            mAuthCode = it.getString("auth_code")
            mNickname = it.getString("wechat_nickname")
            mSession = it.getString("session")
            mFromPage = it.getString("from_page")

            // For example, "wework_register" gives BindPhone_kWeworkBind, and "google_register"
            // gives BindPhone_kGoogleBind. Any other value, including an empty one, falls back to
            // the WeChat bind.
            mBindPage = when (mFromPage) {
                // Google绑定
                "google_register" -> {
                    BindPhone_kGoogleBind
                }

                // 企业微信绑定
                "wework_register" -> {
                    BindPhone_kWeworkBind
                }

                else -> {
                    BindPhone_kWechatBind
                }
            }
        }

        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            // The back arrow finishes the activity directly and sends no event to the view model.
            setLeftClickListener {
                this@PhoneNumberBindingView.activity.finish()
            }
        }
        findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)

        findViewById<TextView>(R.id.tvSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)

        // Each edit sends the whole current text tagged as SMS code input, so the view model
        // always sees the full field contents.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    BindPhone_kInputChange, Variant.ofMap(
                        "type" to Input_kTypeSmsCode,
                        "content" to editable.toString(),
                    )
                )
            }
        })

        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                // The phone field reports the same way, tagged Input_kTypePhone.
                viewModel.handle(
                    BindPhone_kInputChange, Variant.ofMap(
                        "type" to Input_kTypePhone,
                        "content" to editable.toString(),
                    )
                )
            }
        })

        // 企业微信绑定的场景不显示副标题
        val tvSubtitle = findViewById<TextView>(R.id.tvSubtitle)
        tvSubtitle.visibility = if (mBindPage == BindPhone_kWeworkBind) View.GONE else View.VISIBLE

        // The providers are lambdas, so the SMS view reads the phone number and area code at the
        // moment it asks, not at setup time.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).phoneNumberProvider =
            { findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber }

        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).areaCodeProvider =
            { findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode }

        // 按绑定来源选择短信验证码的业务 id
        var businessId = SmsCode_kTypeWechatBind
        // Google binds map to the Google login SMS type, and WeWork binds map to the WeWork type.
        // Every other bind page keeps the WeChat default.
        when (mBindPage) {
            BindPhone_kGoogleBind -> businessId = SmsCode_kTypeGoogleLogin
            BindPhone_kWeworkBind -> businessId = SmsCode_kTypeWeworkBind
        }
        // The lambda captures the local businessId, which is fixed once inflation finishes.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).businessIdProvider = { businessId }

        // If there are no extras, or no "area" entry, the phone input keeps its own area code.
        val data = extras ?: return
        val area = data.getString("area") ?: return
        // The listener removes itself after its first call. The passed area is therefore applied
        // once, on the first layout pass, and later area changes by the user are not overwritten.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode = area
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The phone field takes focus again each time the view is attached to a window.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                // The event id is mBindPage, so the same button sends a Google, WeWork or WeChat
                // bind depending on "from_page". Area, phone and code are read from the inputs at
                // click time.
                viewModel.handle(
                    mBindPage, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "code" to findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).getSmsCode(),
                        "session" to mSession,
                        "auth_code" to mAuthCode,
                        "nickname" to mNickname,
                    )
                )
            }

            R.id.tvSoftwareProtocol -> {
                mSoftwareProtocolLink?.let {
                    // Opens the stored link in GestureUIWebViewActivity, launched from the host
                    // activity.
                    GestureUIWebViewActivity.openUrl(activity, it)
                }
            }

            R.id.tvPrivateProtocol -> {
                mPrivateProtocolLink?.let {
                    GestureUIWebViewActivity.openUrl(activity, it)
                }
            }
        }
    }

    /**
     * Selects the bind-phone view model for this view.
     */
    override val viewModelType: Int
        get() = kViewModelBindPhone
}
