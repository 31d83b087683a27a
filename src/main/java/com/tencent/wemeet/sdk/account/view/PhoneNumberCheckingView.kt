/*
 * Drives the phone-number step of a password reset. It reads "from", "phone" and "area" from the
 * hosting activity's intent extras, prefills the PhoneNumberInputView, and forwards what the user
 * types to the view model. Tapping next sends the area code, origin and current number as a check
 * request. The view model pushes back the title, the button label and the button's enabled state
 * through the VMProperty-bound methods. onAttachedToWindow depends on onFinishInflate having run
 * first, because it prefills the phone that onFinishInflate captured.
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCheckPhoneNumber
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckPhoneNumberVm_kBtnNextEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckPhoneNumberVm_kBtnNextText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.CheckPhoneNumberVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Input_kTypePhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kCheckPhoneNumber
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ResetPassword_kInputChange
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import java.util.concurrent.atomic.AtomicBoolean

@WemeetModule(name = "app")
class PhoneNumberCheckingView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    TouchHideImmConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Origin code that is passed back unchanged in the check request; it stays -1 when the intent
     * carries no extras.
     */
    private var from: Int = -1
    /**
     * Number used for the one-time prefill; it stays empty when the intent has no extras.
     */
    private var phone: String = ""

    /**
     * Guards the prefill in onAttachedToWindow so that a detach followed by a re-attach does not
     * overwrite what the user typed with the intent value.
     */
    private val initFlag = AtomicBoolean(false)

    override val viewModelType: Int get() = kViewModelCheckPhoneNumber

    @VMProperty(name = CheckPhoneNumberVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = CheckPhoneNumberVm_kBtnNextText)
    fun onBindBtnNextText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnNext).setText(text)
    }

    /**
     * The view never sets the next button's enabled state on its own; only this binding changes
     * it.
     */
    @VMProperty(name = CheckPhoneNumberVm_kBtnNextEnable)
    fun onBindBtnNextEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnNext).isEnabled = enable
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The extras are converted to a Variant so they are read the same way as view model data.
        // With no intent or no extras, from and phone keep their defaults and areaCode is null.
        val bundle = activity.intent?.extras?.toVariant()
        bundle?.let {
            from = it.getInt("from")
            phone = it.getString("phone")
        }
        val areaCode: String? = bundle?.getString("area")

        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener { activity.finish() }
        }

        findViewById<CommonProgressButton>(R.id.btnNext).setOnClickListener(this)

        // Each edit sends the whole current text, tagged with Input_kTypePhone, rather than only
        // the changed part.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.handle(ResetPassword_kInputChange, Variant.ofMap(
                    "type" to Input_kTypePhone,
                    "content" to editable.toString()
                ))
            }
        })

        // Only a non-null area code is applied; otherwise the input view's area code is left
        // untouched.
        if (areaCode != null) {
            // The area code can only be applied once the input view has been laid out
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode = areaCode
                    // Removing the listener after the first layout pass makes this run once, so
                    // later layouts cannot reapply the intent value over the user's choice.
                    findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (initFlag.compareAndSet(false, true)) {
            findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber = phone
        }
        // Focus is requested on every attach, unlike the prefill, which happens only once.
        findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).requestFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                // The values are read from the input view at click time, so the area code reflects
                // any change made after the intent value was applied.
                viewModel.handle(ResetPassword_kCheckPhoneNumber, Variant.ofMap(
                    "area" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).areaCode,
                    "from" to from,
                    "phone" to findViewById<PhoneNumberInputView>(R.id.viewPhoneNumberInput).phoneNumber
                ))
            }
        }
    }
}
