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
     * Clicks are routed by view id; a null view or any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGuideEnterpriseDomainLogin -> {
                // The action goes to the view model before finish() is called, so it is handled
                // while the activity is still running.
                viewModel.handle(2)
                activity.finish()
            }
            R.id.btnLogin -> {
                viewModel.handle(4)
            }

            R.id.tvSSOHelpLink -> {
                viewModel.handle(5)
            }
        }
    }

    /**
     * The view model type is fixed per screen: 62 here and 63 for the email login view.
     */
    override val viewModelType: Int get() = 62

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Forward the launching intent's extras to the view model
        activity.intent.extras?.let {
            // Nothing is sent when the activity has no extras or they cannot be converted to a
            // Variant.
            vm.handle(0, it.toVariant())
        }
    }

    /**
     * Sends action 1 with the field's full current text after every edit, unless disabled while
     * text is being set in code.
     */
    private val mInputChangeLister = EnableTextWatcher(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            viewModel.handle(
                1,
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

        with(findViewById<HeaderView>(R.id.headerView)) {
            setLeftImage(R.drawable.wm_back_normal)
            // The back button only closes the screen. Unlike the guide link, it sends no action to
            // the view model.
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    activity.finish()
                }
            })
        }

        // All three clickable views share this view's onClick, which tells them apart by id.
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
        et.removeTextChangedListener(mInputChangeLister)
        et.addTextChangedListener(mInputChangeLister)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching stops text changes from reaching the view model.
        findViewById<EditText>(R.id.etSSOSubDomain).removeTextChangedListener(mInputChangeLister)
    }

    @VMProperty(280211)
    fun onTitleChanged(title: String) {
        findViewById<TextView>(R.id.tvTitle).apply {
            text=title
        }
    }

    @VMProperty(280218)
    fun onSubDomain(subDomain: String) {
        // Suppress the watcher so a programmatic update is not echoed back to the view model
        mInputChangeLister.enabled = false
        findViewById<EditText>(R.id.etSSOSubDomain).apply {
            setText(subDomain)
        }
        mInputChangeLister.enabled = true
    }

    @VMProperty(280210)
    fun onDomainChanged(domain: String) {
        findViewById<TextView>(R.id.tvSSODomain).apply {
            text = domain
        }
    }

    @VMProperty(280212)
    fun onLabelChanged(subTitle: String) {
        findViewById<TextView>(R.id.tvSSOLoginLabel).apply {
            text = subTitle
        }
    }

    @VMProperty(280213)
    fun onHintChanged(hint: String) {
        findViewById<EditText>(R.id.etSSOSubDomain).apply {
            this.hint = hint
        }
    }

    @VMProperty(280214)
    fun onIKnowDomainTextChanged(text: String) {
        findViewById<TextView>(R.id.tvGuideEnterpriseDomainLogin).apply {
            this.text = text
        }
    }

    @VMProperty(280215)
    fun onAnnotationTextChanged(text: String) {
        findViewById<TextView>(R.id.tvSSOLoginHint).apply {
            this.text = text
        }
    }

    @VMProperty(280216)
    fun onCommitButtonTextChanged(text: String) {
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
           setText(text)
        }
    }

    @VMProperty(280217)
    fun onButtonEnableChanged(enable: Boolean) {
        // Whether the button is enabled comes only from the view model; edits to the field never
        // change it directly.
        findViewById<CommonProgressButton>(R.id.btnLogin).apply {
            this.setEnabled(enable)
        }
    }

    @VMProperty(280219)
    fun onSSOHelpChanged(text: String) {
        findViewById<TextView>(R.id.tvSSOHelpLink).apply {
            this.text = text
        }
    }
}
