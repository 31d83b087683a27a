/*
 * Renders the SSO login screen where a user types an enterprise subdomain, as a view bound to a
 * StatefulViewModel of type kViewModelSsoInputDomain. Data runs both ways. Taps and each edit of
 * the subdomain field go to the view model as handle(...) actions. The @VMProperty methods write
 * texts, the default subdomain and the commit button's enabled state back into the widgets. The
 * launching intent's extras are sent once, when the view model attaches. A single
 * EnableTextWatcher is shared by the inflation and window-lifecycle hooks and by onSubDomain,
 * which mutes it around its own setText.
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSsoInputDomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kAnnotationText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kCommitButtonEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kCommitButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kDomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kIDontKnowDomainText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kSSOHelpText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kSubtitleText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kTextfieldPlaceholder
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kTitleText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SSOInputDomainVm_kUserDefaultSubdomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputDomain_kAttachParam
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputDomain_kCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputDomain_kIDontKnowDomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputDomain_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SSOInputDomain_kSSOHelp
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
class SSODomainLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) :
    TouchHideImmConstraintLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel>,
    View.OnClickListener {

    /**
     * Taps are routed by view id, and a null view or any other id matches no branch and does
     * nothing. Only the guide link closes the screen. It hands its action to the view model first
     * and asks the activity to finish only after handle returns.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGuideEnterpriseDomainLogin -> {
                viewModel.handle(SSOInputDomain_kIDontKnowDomain)
                activity.finish()
            }
            R.id.btnLogin -> {
                viewModel.handle(SSOInputDomain_kCommit)
            }

            R.id.tvSSOHelpLink -> {
                viewModel.handle(SSOInputDomain_kSSOHelp)
            }
        }
    }

    /**
     * Tells the MVVM layer which view model kind to bind to this view.
     */
    override val viewModelType: Int get() = kViewModelSsoInputDomain

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Forward the launching intent's extras to the view model
        activity.intent.extras?.let {
            // Nothing is sent when the activity has no extras.
            vm.handle(SSOInputDomain_kAttachParam, it.toVariant())
        }
    }

    /**
     * Each edit is reported as kInputChange carrying the field's whole current text, read back
     * from etSSOSubDomain rather than from the Editable argument. Typing "a" then "b" sends "a"
     * and then "ab".
     */
    private val mInputChangeLister = EnableTextWatcher(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            viewModel.handle(
                SSOInputDomain_kInputChange,
                Variant.ofString(
                    findViewById<EditText>(R.id.etSSOSubDomain).text.toString()
                )
            )
        }
    })

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registered after inflation, removed in onDetachedFromWindow and re-added in onAttachedToWindow.
        findViewById<EditText>(R.id.etSSOSubDomain).addTextChangedListener(mInputChangeLister)

        // The header's back arrow closes the activity directly and sends no action to the view
        // model.
        with(findViewById<HeaderView>(R.id.headerView)) {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }

        // All three clickable views share this view as their listener, and onClick tells them
        // apart by id.
        with(findViewById<TextView>(R.id.tvGuideEnterpriseDomainLogin)) {
            setOnClickListener(this@SSODomainLoginView)
        }
        with(findViewById<CommonProgressButton>(R.id.btnLogin)) {
            setOnClickListener(this@SSODomainLoginView)

        }
        with(findViewById<TextView>(R.id.tvSSOHelpLink)) {
            setOnClickListener(this@SSODomainLoginView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-register after a detach; removing first keeps a single registration.
        val et = findViewById<EditText>(R.id.etSSOSubDomain)
        // TextView keeps duplicate watchers, and the first attach comes after onFinishInflate has
        // already added this one. This remove drops that inflation-time registration, which would
        // otherwise make each edit be reported twice.
        et.removeTextChangedListener(mInputChangeLister)
        et.addTextChangedListener(mInputChangeLister)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // While the view is detached, edits in the field are not forwarded to the view model.
        findViewById<EditText>(R.id.etSSOSubDomain).removeTextChangedListener(mInputChangeLister)
    }

    @VMProperty(SSOInputDomainVm_kTitleText)
    fun onTitleChanged(title: String) {
        findViewById<TextView>(R.id.tvTitle).apply {
            text=title
        }
    }

    @VMProperty(SSOInputDomainVm_kUserDefaultSubdomain)
    fun onSubDomain(subDomain: String) {
        // Suppress the watcher so a programmatic update is not echoed back to the view model
        mInputChangeLister.enabled = false
        findViewById<EditText>(R.id.etSSOSubDomain).apply {
            setText(subDomain)
        }
        // Turned back on straight after setText, so the user's later typing is reported again.
        mInputChangeLister.enabled = true
    }

    @VMProperty(SSOInputDomainVm_kDomain)
    fun onDomainChanged(domain: String) {
        findViewById<TextView>(R.id.tvSSODomain).apply {
            text = domain
        }
    }

    @VMProperty(SSOInputDomainVm_kSubtitleText)
    fun onLabelChanged(subTitle: String) {
        findViewById<TextView>(R.id.tvSSOLoginLabel).apply {
            text = subTitle
        }
    }

    /**
     * Only the placeholder changes, and any text the user has already typed stays in the field.
     */
    @VMProperty(SSOInputDomainVm_kTextfieldPlaceholder)
    fun onHintChanged(hint: String) {
        findViewById<EditText>(R.id.etSSOSubDomain).apply {
            this.hint = hint
        }
    }

    @VMProperty(SSOInputDomainVm_kIDontKnowDomainText)
    fun onIKnowDomainTextChanged(text: String) {
        findViewById<TextView>(R.id.tvGuideEnterpriseDomainLogin).apply {
            this.text = text
        }
    }

    @VMProperty(SSOInputDomainVm_kAnnotationText)
    fun onAnnotationTextChanged(text: String) {
        findViewById<TextView>(R.id.tvSSOLoginHint).apply {
            this.text = text
        }
    }

    @VMProperty(SSOInputDomainVm_kCommitButtonText)
    fun onCommitButtonTextChanged(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
           setText(text)
        }
    }

    /**
     * Whether the button is enabled comes only from the view model, and this view never inspects
     * the input itself.
     */
    @VMProperty(SSOInputDomainVm_kCommitButtonEnable)
    fun onButtonEnableChanged(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
            this.setEnabled(enable)
        }
    }

    @VMProperty(SSOInputDomainVm_kSSOHelpText)
    fun onSSOHelpChanged(text: String) {
        findViewById<TextView>(R.id.tvSSOHelpLink).apply {
            this.text = text
        }
    }
}
