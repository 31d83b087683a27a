/*
 * Binds a phone-number and SMS-code form to a stateful view model. Methods tagged with VMProperty
 * take strings and flags from the model and write them into the header, the labels and the confirm
 * button. onFinishInflate wires the clicks and the text watchers, so every edit in either input
 * goes to the model as an input-change map tagged with its input type. Once the model is attached,
 * the hosting activity's intent extras are passed to it as router params. Confirm sends the area
 * code, phone number and SMS code together. The protocol labels open the links the model delivered
 * earlier, and the back button finishes the activity.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelGuestJoinCheckPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_CheckPhoneFields_kStringArea
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_CheckPhoneFields_kStringCode
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_CheckPhoneFields_kStringPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_InputChangeFields_kIntegerType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_InputChangeFields_kStringContent
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_kClickSubTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_kMapCheckPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_kMapInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Action_CommonCheckPhone_kSetRouterParams
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kBooleanBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kBooleanBtnConfirmProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringBtnConfirmText
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringSubTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextAnd
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextBack
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextBottomTips
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextPrivateProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextPrivateProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextSoftProtocol
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextSoftProtocolLink
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypeSmsCode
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
 * 访客登录
 */
@WemeetModule(name = "app")
open class GuestCheckPhoneView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) : TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>,
    View.OnClickListener {


    // Set only by the model's link bindings and null until then. A tap on the matching label
    // before a link arrives does nothing.
    private var mSoftwareProtocolLink: String? = null
    private var mPrivateProtocolLink: String? = null

    // Identifies which kind of view model this view is bound to.
    override val viewModelType: Int
        get() = kViewModelGuestJoinCheckPhone

    // Each annotation ties its method to the named model property, and the value arrives as the
    // parameter. This one sets the header's left text, beside the back image set in
    // onFinishInflate.
    @VMProperty(name = Prop_CommonCheckPhone_kStringTextBack)
    fun onBindTextBack(text: String) {
        findViewById<HeaderView>(R.id.headerView).setLeftText(text)
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringBtnConfirmText)
    fun onBindBtnBtmConfirmText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setText(text)
    }

    // True shows the spinner inside the confirm button. False removes it from the layout.
    @VMProperty(name = Prop_CommonCheckPhone_kBooleanBtnConfirmProgress)
    fun onBindBtnConfirmProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextBottomTips)
    fun onBindBottomTips(tips: String) {
        findViewById<TextView>(R.id.tvTips).text = tips
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextSoftProtocol)
    fun onBindSoftwareProtocolText(text: String) {
        findViewById<TextView>(R.id.tvSoftwareProtocol).text = text
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextPrivateProtocol)
    fun onBindPrivateProtocolText(text: String) {
        findViewById<TextView>(R.id.tvPrivateProtocol).text = text
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextAnd)
    fun onBindAndText(text: String) {
        findViewById<TextView>(R.id.tvAnd).text = text
    }

    // The link is only stored, not shown. onClick reads it when the software protocol label is
    // tapped.
    @VMProperty(name = Prop_CommonCheckPhone_kStringTextSoftProtocolLink)
    fun onBindSoftwareProtocolLink(link: String) {
        mSoftwareProtocolLink = link
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringTextPrivateProtocolLink)
    fun onBindPrivateProtocolLink(link: String) {
        mPrivateProtocolLink = link
    }

    // Enables or disables the confirm button. A disabled button gets no clicks, so no check-phone
    // action reaches the model.
    @VMProperty(name = Prop_CommonCheckPhone_kBooleanBtnConfirmEnable)
    fun onBindBtnRegisterEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).isEnabled = enable
    }

    @VMProperty(name = Prop_CommonCheckPhone_kStringSubTitle)
    fun onBindSubTitle(subTitle: String) {
        findViewById<TextView>(R.id.tvSubtitle).text = subTitle
    }

    // Runs once the XML children exist, so every lookup here relies on the layout supplying these
    // ids. All wiring happens once per inflation.
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            // Back closes the whole hosting activity rather than stepping back inside this view.
            setLeftClickListener {
                activity.finish()
            }
        }
        findViewById<TextView>(R.id.tvSoftwareProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)
        findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubtitle).setOnClickListener(this)

        // The lambdas look up the phone view each time they run. The SMS input therefore gets the
        // number and area code as they are at call time, not as they were at inflation.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).phoneNumberProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
        }
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).areaCodeProvider = {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode
        }
        // Unlike the two providers above, this one returns the constant 1 without reading any
        // view.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).businessIdProvider = { 1 }

        // Fires after every edit, deletions included. Example: typing a digit sends a map with
        // type Input_kTypePhone and the whole current text, not just the new digit.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput)
            .addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.handle(
                        Action_CommonCheckPhone_kMapInputChange,
                        Variant.newMap().apply {
                            set(Action_CommonCheckPhone_InputChangeFields_kIntegerType, Input_kTypePhone)
                            set(Action_CommonCheckPhone_InputChangeFields_kStringContent, s.toString())
                        })
                }
            })
        // Same shape as the phone watcher, but tagged Input_kTypeSmsCode so the model can tell
        // which field changed.
        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput)
            .addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    viewModel.handle(
                        Action_CommonCheckPhone_kMapInputChange,
                        Variant.newMap().apply {
                            set(Action_CommonCheckPhone_InputChangeFields_kIntegerType, Input_kTypeSmsCode)
                            set(Action_CommonCheckPhone_InputChangeFields_kStringContent, s.toString())
                        })
                }
            })
    }

    // viewModel is used here, so the router params are sent only after super has attached the
    // model.
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        val extras = activity.intent?.extras
        // A missing intent, or one without extras, sends nothing, and the model gets no router
        // params.
        extras?.toVariant()?.let {
            viewModel.handle(Action_CommonCheckPhone_kSetRouterParams, it)
        }
    }

    // Dispatches by view id. The header's back button has its own listener and never comes here.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                // All three values are read at tap time, so the map carries what the inputs hold
                // now. This view does no checking of its own before sending.
                viewModel.handle(Action_CommonCheckPhone_kMapCheckPhone, Variant.newMap().apply {
                    set(
                        Action_CommonCheckPhone_CheckPhoneFields_kStringArea,
                        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode
                    )
                    set(
                        Action_CommonCheckPhone_CheckPhoneFields_kStringPhone,
                        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
                    )
                    set(
                        Action_CommonCheckPhone_CheckPhoneFields_kStringCode,
                        findViewById<SmsCodeInputView>(R.id.viewSmsCodeInput).getSmsCode()
                    )
                })
            }
            R.id.tvSubtitle -> {
                // Only the action id is sent, with no payload.
                viewModel.handle(Action_CommonCheckPhone_kClickSubTitle)
            }
            R.id.tvSoftwareProtocol -> {
                // With no link bound yet the tap is ignored. Otherwise the URL opens in
                // GestureUIWebViewActivity, started from the hosting activity.
                mSoftwareProtocolLink?.let { GestureUIWebViewActivity.openUrl(activity, it) }
            }
            R.id.tvPrivateProtocol -> {
                // Same handling as the software protocol label, using the private protocol link.
                mPrivateProtocolLink?.let { GestureUIWebViewActivity.openUrl(activity, it) }
            }
        }
    }
}
