/*
 * Renders the SSO login screen where a user types an email, as a view bound to a StatefulViewModel
 * of type kViewModelSsoInputEmail. Taps and each edit of the email field reach the view model
 * through handle(...). The @VMProperty methods push back texts, the default email, the commit
 * button's enabled state and its progress display. Intent extras are sent once, on attach. One
 * EnableTextWatcher feeds edits to the view model and is muted while onDefaultEmail fills the
 * field.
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSsoInputEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kCommitButtonEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kCommitButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kGetSSOURLInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kIKnowDomainText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kSSOHelpText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kSubtitleText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kTextfieldPlaceholder
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kTitleText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputEmailVm_kUserDefaultEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputEmail_kAttachParam
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputEmail_kCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputEmail_kIKnowDomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputEmail_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputEmail_kSSOHelp
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.EnableTextWatcher
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class SSOEmailLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) :
    TouchHideImmConstraintLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel>,
    View.OnClickListener {

    /**
     * A null view or an unmatched id falls through silently. The guide link carries the same id as
     * on the domain screen but sends kIKnowDomain here. It then finishes the activity once handle
     * has returned.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGuideEnterpriseDomainLogin -> {
                viewModel.handle(SSOInputEmail_kIKnowDomain)
                activity.finish()
            }
            R.id.btnLogin -> {
                viewModel.handle(SSOInputEmail_kCommit)
            }

            R.id.tvSSOHelpLink -> {
                viewModel.handle(SSOInputEmail_kSSOHelp)
            }
        }
    }

    /**
     * Selects the email-input view model kind for binding to this view.
     */
    override val viewModelType: Int get() = kViewModelSsoInputEmail

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Forward the launching intent's extras to the view model
        activity.intent.extras?.let {
            // Without extras, the view model gets no action 0.
            vm.handle(SSOInputEmail_kAttachParam, it.toVariant())
        }
    }

    /**
     * Sends the whole current email on every edit, read from etSSOEmail rather than from the
     * Editable. Deleting the last character of "ab" sends "a".
     */
    private val mInputChangeLister = EnableTextWatcher(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            viewModel.handle(
                SSOInputEmail_kInputChange,
                Variant.ofString(
                    findViewById<EditText>(R.id.etSSOEmail).text.toString()
                )
            )
        }
    })

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The watcher is attached here, detached in onDetachedFromWindow and re-added in onAttachedToWindow.
        findViewById<EditText>(R.id.etSSOEmail).addTextChangedListener(mInputChangeLister)

        // The guide link, the login button and the help link all use this view as their listener,
        // and onClick separates them by id.
        with(findViewById<TextView>(R.id.tvGuideEnterpriseDomainLogin)) {
            setOnClickListener(this@SSOEmailLoginView)
        }
        with(findViewById<CommonProgressButton>(R.id.btnLogin)) {
            setOnClickListener(this@SSOEmailLoginView)

        }
        with(findViewById<TextView>(R.id.tvSSOHelpLink)) {
            setOnClickListener(this@SSOEmailLoginView)
        }

        // The back arrow finishes the activity without notifying the view model, unlike the guide
        // link, which sends an action first.
        with(findViewById<HeaderView>(R.id.headerView)) {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-register after a detach; removing first keeps a single registration.
        val et = findViewById<EditText>(R.id.etSSOEmail)
        // The first attach comes after onFinishInflate has already added the watcher, and TextView
        // keeps duplicates. Removing it first therefore stops each edit from producing two
        // kInputChange actions.
        et.removeTextChangedListener(mInputChangeLister)
        et.addTextChangedListener(mInputChangeLister)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<EditText>(R.id.etSSOEmail).removeTextChangedListener(mInputChangeLister)
    }

    @VMProperty(SSOInputEmailVm_kTitleText)
    fun onTitleChanged(title: String) {
        findViewById<TextView>(R.id.tvTitle).apply {
            text=title
        }
    }

    /**
     * Mirrors the kGetSSOURLInProgress flag onto the button's progress display only. Whether the
     * button is enabled is a separate property, handled by onButtonEnableChanged.
     */
    @VMProperty(SSOInputEmailVm_kGetSSOURLInProgress)
    fun onBtnLoadingChanged(loading: Boolean) {
        with(findViewById<CommonProgressButton>(R.id.btnLogin)) {
            setProgressEnable(loading)
        }
    }

    @VMProperty(SSOInputEmailVm_kSubtitleText)
    fun onLabelChanged(subTitle: String) {
        findViewById<TextView>(R.id.tvSSOLoginLabel).apply {
            text = subTitle
        }
    }

    @VMProperty(SSOInputEmailVm_kTextfieldPlaceholder)
    fun onHintChanged(hint: String) {
        // Replaces only the placeholder, so text the user has already entered is kept.
        findViewById<EditText>(R.id.etSSOEmail).apply {
            this.hint = hint
        }
    }

    @VMProperty(SSOInputEmailVm_kUserDefaultEmail)
    fun onDefaultEmail(text: String) {
        // Suppress the watcher so a programmatic update is not echoed back to the view model
        mInputChangeLister.enabled = false
        findViewById<EditText>(R.id.etSSOEmail).apply { this.setText(text) }
        // Turned back on immediately after setText, so the user's later edits are reported again.
        mInputChangeLister.enabled = true
    }


    @VMProperty(SSOInputEmailVm_kIKnowDomainText)
    fun onIKnowDomainTextChanged(knowDomainText: String) {
        findViewById<TextView>(R.id.tvGuideEnterpriseDomainLogin).apply {
            this.text = knowDomainText
        }
    }

    @VMProperty(SSOInputEmailVm_kCommitButtonText)
    fun onCommitButtonTextChanged(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
            setText(text)
        }
    }

    @VMProperty(SSOInputEmailVm_kCommitButtonEnable)
    fun onButtonEnableChanged(enable: Boolean) {
        // The button's enabled state is set only from the view model, and the view does not
        // validate the email itself.
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
            this.setEnabled(enable)
        }
    }

    @VMProperty(SSOInputEmailVm_kSSOHelpText)
    fun onSSOHelpText(text: String) {
        // The help link's click action is fixed in onClick, and only its label comes from this
        // property.
        findViewById<TextView>(R.id.tvSSOHelpLink).apply {
            this.text = text
        }
    }

}
