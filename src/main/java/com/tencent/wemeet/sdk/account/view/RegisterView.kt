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
     * Empty until onFinishInflate reads it from the intent extras.
     */
    private var mSession: String = ""
    /**
     * Defaults to oversea until the view model binds the real value.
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

    @VMProperty(name = 280131)
    fun onBindTextBack(text: String) {
        findViewById<HeaderView>(R.id.headerView).setLeftText(text)
    }

    @VMProperty(name = 280132)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = 280133)
    fun onBindBtnRegisterText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnRegister).setText(text)
    }

    @VMProperty(name = 280148)
    fun onBindBtnRegisterInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnRegister).setProgressEnable(enable)
    }

    @VMProperty(name = 280134)
    fun onBindBottomTips(tips: String) {
        findViewById<TextView>(R.id.tvRegisterTips).text = tips
    }

    /**
     * The same text goes to the domestic and oversea labels, because only one of them is shown at
     * a time.
     */
    @VMProperty(name = 280135)
    fun onBindSoftwareProtocolText(text: String) {
        findViewById<TextView>(R.id.tvSoftwareProtocol).text = text
        findViewById<TextView>(R.id.tvOverseaSoftwareProtocol).text = text
    }

    @VMProperty(name = 280136)
    fun onBindPrivateProtocolText(text: String) {
        findViewById<TextView>(R.id.tvPrivateProtocol).text = text
        findViewById<TextView>(R.id.tvOverseaPrivateProtocol).text = text
    }

    @VMProperty(name = 280137)
    fun onBindJapaneseSoftProtocol(text: String) {
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).text = text
    }

    @VMProperty(name = 280138)
    fun onBindJapanesePrivateProtocol(text: String) {
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).text = text
    }

    @VMProperty(name = 280141)
    fun onBindAndText(text:String) {
        findViewById<TextView>(R.id.tvAnd).text = text
    }

    @VMProperty(name = 280142)
    fun onBindSoftwareProtocolLink(link: String) {
        this.mSoftwareProtocolLink = link
    }

    @VMProperty(name = 280143)
    fun onBindPrivateProtocolLink(link: String) {
        this.mPrivateProtocolLink = link
    }

    @VMProperty(name = 280144)
    fun onBindJapaneseSoftProtocolLink(link: String) {
        this.mJapaneseSoftwareProtocolLink = link
    }

    @VMProperty(name = 280145)
    fun onBindJapanesePrivateProtocollLink(link: String) {
        this.mJapanesePrivateProtocolLink = link
    }

    /**
     * Both Japanese labels are shown or hidden together.
     */
    @VMProperty(name = 280146)
    fun onBindEnableExtraJapaneseLink(enable: Boolean) {
        val visibility = if (enable) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).visibility = visibility
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).visibility = visibility
    }

    @VMProperty(name = 280140)
    fun onBindOverseaProtocolTip(tip: String) {
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).text = tip
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).text = tip
    }

    @VMProperty(name = 280147)
    fun onBindBtnRegisterEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnRegister).isEnabled = enable
    }

    /**
     * Exactly one protocol block is visible: the domestic tips and protocol row when not oversea,
     * or the two oversea rows when oversea.
     */
    @VMProperty(name = 280139)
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
        val bundle = activity.intent?.extras?.toVariant()
        var phone: String? = ""
        var area: String? = ""
        if (bundle != null) {
            // Unlike phone and area, session is read without a has() check. When extras are
            // missing, mSession keeps its "" default and that is sent on register.
            mSession = bundle.getString("session")
            phone = if (bundle.has("phone")) bundle.getString("phone") else ""
            area = if (bundle.has("area")) bundle.getString("area") else ""
        }

        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            // Back closes the whole activity instead of going back a step within this view.
            setLeftClickListener {
                activity.finish()
            }
        }

        findViewById<TextView>(R.id.tvSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOverseaSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOverseaPrivateProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJapaneseOverseaSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJapaneseOverseaPrivateProtocol).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnRegister).setOnClickListener(this)

        // These providers read the input view when the SMS view calls them, so it always gets the
        // current number and area, not values captured at inflate time.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).phoneNumberProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
        }
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).areaCodeProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode
        }

        // The SMS request always uses business id 1 for this screen.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).businessIdProvider = {
            1
        }

        // Each box reports under its own event id (4 here, 5 below), but both send the combined
        // state rather than this box's own value.
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).setOnCheckedChangeListener { _, _ ->
            viewModel.handle(4, Variant.ofMap("isAllowAllProtocolCheck" to isAllowAllProtocol()))
        }
        findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).setOnCheckedChangeListener { _, _ ->
            viewModel.handle(5, Variant.ofMap("isAllowAllProtocolCheck" to isAllowAllProtocol()))
        }
        // Event 3 fires on every area code edit and carries the current code.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addAreaChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    3,
                    Variant.ofMap("show_country_code" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode)
                )
            }
        })
        // Event 2 is shared by both inputs; "type" 1 marks the phone field and 2 the SMS code
        // field.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    2, Variant.ofMap(
                        "type" to 1,
                        "content" to editable.toString(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
        })

        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(
                    2, Variant.ofMap(
                        "type" to 2,
                        "content" to editable.toString(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
        })
        // Prefill runs on the first global layout, not here, and the listener removes itself after
        // one pass, so later layouts never overwrite what the user types. With no intent extras,
        // phone stays "" and an empty value is written.
        if (phone != null) {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber = phone
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
        }
        // Same one-shot deferred prefill for the area code. It is registered separately, so the
        // two fields are filled independently on the same layout pass.
        if (area != null) {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode = area
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Focus goes to the phone field each time the view is attached.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Event 1 sends everything needed to register in one map, read from the inputs at
            // click time.
            R.id.btnRegister -> {
                viewModel.handle(
                    1, Variant.ofMap(
                        "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                        "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber,
                        "session" to mSession,
                        "code" to findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).getSmsCode(),
                        "isAllowAllProtocolCheck" to isAllowAllProtocol()
                    )
                )
            }
            // Domestic and oversea labels share one link. A tap before the link is bound does
            // nothing.
            R.id.tvOverseaSoftwareProtocol,
            R.id.tvSoftwareProtocol -> {
                if (mSoftwareProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mSoftwareProtocolLink!!)
                }
            }
            R.id.tvOverseaPrivateProtocol,
            R.id.tvPrivateProtocol -> {
                if (mPrivateProtocolLink != null) {
                    GestureUIWebViewActivity.openUrl(activity, mPrivateProtocolLink!!)
                }
            }

            // The Japanese links are opened only from their own labels, which stay hidden unless
            // the extra-link flag is enabled.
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
     * True only when both oversea checkboxes are checked. This combined flag is attached to every
     * input and register event, so the view model never sees a single box on its own.
     */
    private fun isAllowAllProtocol(): Boolean {
        return findViewById<AppCompatCheckBox>(R.id.checkboxOverseaPrivateProtocol).isChecked &&
            findViewById<AppCompatCheckBox>(R.id.checkboxOverseaSoftwareProtocol).isChecked
    }

    override val viewModelType: Int get() {
        return 54
    }

}
