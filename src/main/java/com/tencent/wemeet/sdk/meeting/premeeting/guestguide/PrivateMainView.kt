/*
 * A constraint-layout view for configuring a private server: it forwards domain edits, button
 * taps, login and captcha results to a view model as numbered actions, and applies properties
 * pushed back by the view model to its widgets. A tap on the login icon creates an AuthController
 * whose success result is stored in mAuthParam. That result is forwarded only while the host is
 * resumed, which is tracked by mInteractable through onResume and onPause. The view model's state
 * 1 starts a captcha check, and the captcha outcome is reported back as an action. initPrivateVm
 * sends action 0 and must be called to start the view model.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.guestguide

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.CommonProgressButton
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateMain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kCommitButtonEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kCommitButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kPrivateMainSSOLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kResetSSOAuthCode
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kServerDomainData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kShowSettingServerManually
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.PrivateMainVm_kUiLoading
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.util.CaptchaUtil
import java.lang.ref.WeakReference

/**
 * 私有化服务器设置View
 */
@WemeetModule(name = "app")
class PrivateMainView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {

    /**
     * These are getters, not cached fields, so each access runs findViewById again against the
     * current children.
     */
    private val btnDone: CommonProgressButton get() = findViewById(R.id.btnDone)
    private val tvManualSettingService: TextView get() = findViewById(R.id.tvManualSettingService)
    private val ivManualSettingService: ImageView get() = findViewById(R.id.ivManualSettingService)
    private val etEnterpriseDomain: EditText get() = findViewById(R.id.etEnterpriseDomain)
    private val tvEnterpriseDomain: TextView get() = findViewById(R.id.tvEnterpriseDomain)
    private val tvDescription: TextView get() = findViewById(R.id.tvDescription)
    private val btnGovWeWorkLogin: ImageView get() = findViewById(R.id.btnGovWeWorkLogin)
    private val groupPrivateSSOLoginView: Group get() = findViewById(R.id.groupPrivateSSOLoginView)
    private val ivLogo: ImageView get() = findViewById(R.id.ivLogo)

    /**
     * This is true only between onResume and onPause, and ifAuthorize does nothing while it is
     * false.
     */
    private var mInteractable = false
    /**
     * Holds a login result that has not been forwarded yet, so a result that arrives while paused
     * is kept until the next onResume.
     */
    private var mAuthParam: OAuth2Param? = null
    private var mSSOAuthCallback: ((Boolean) -> Unit)? = null

    private var mAuthController: AuthController? = null
    /**
     * Only OAuth2Param results are stored and forwarded, and other AuthParam types are dropped.
     * The controller reference is cleared in both cases.
     */
    private val mLoginSuccessCallback: (AuthParam) -> Unit = {
        if (it is OAuth2Param) {
            mAuthParam = it
            ifAuthorize()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "param = $it")
            }
        }
        mAuthController = null
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        // Stops a login still in flight from invoking this view's callbacks after the view model
        // has gone.
        mAuthController?.removeAllCallBack()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        btnDone.setOnClickListener { viewModel.handle(2) }
        tvManualSettingService.setOnClickListener { viewModel.handle(3) }
        ivManualSettingService.setOnClickListener { viewModel.handle(3) }

        // Every change sends the full current text as action 1, including changes made by
        // handleServerDomainData setting the text.
        etEnterpriseDomain.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                viewModel.handle(1, Variant.ofString(etEnterpriseDomain.text.toString()))
            }
        })
        btnGovWeWorkLogin.setOnClickListener {
            // The cast throws if the host activity is not a GuestGuideActivity.
            val activity = activity as GuestGuideActivity
            AuthController(WeakReference<BaseActivity>(activity), mLoginSuccessCallback).also {
                // A cancelled login is reported as action 10 with the fixed value 2.
                it.cancelCallback = {
                    viewModel.handle(
                        10,
                        Variant.ofInt(2)
                    )
                    mAuthController = null
                }
                // A failed login is reported as action 10 carrying the controller's error code.
                it.failCallback = { errorCode ->
                    viewModel.handle(
                        10,
                        Variant.ofInt(errorCode)
                    )
                    mAuthController = null
                }
                it.loginByWeWork()
                // Kept so that onViewModelDetached can remove its callbacks. Each tap creates a
                // new controller and replaces this reference.
                mAuthController = it
            }
        }
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
    }

    override val viewModelType: Int = kViewModelPrivateMain

    // 开始调用.
    fun initPrivateVm() {
        // The map is sent with action 0, and is_home_page is always true here.
        val param = Variant.newMap()
        param["is_home_page"] = true
        viewModel.handle(0, param)
    }

    @VMProperty(name = PrivateMainVm_kUiLoading)
    fun handleUiLoading(enable: Boolean) {
        btnDone.setProgressEnable(enable)
    }

    @VMProperty(name = PrivateMainVm_kCommitButtonText)
    fun handleCommitButtonText(text: String) {
        btnDone.setText(text)
    }

    @VMProperty(name = PrivateMainVm_kCommitButtonEnable)
    fun handleCommitButtonEnable(enable: Boolean) {
        btnDone.isEnabled = enable
    }

    @VMProperty(name = PrivateMainVm_kServerDomainData)
    fun handleServerDomainData(value: Variant.Map) {
        etEnterpriseDomain.text = Editable.Factory.getInstance().newEditable(value.getString("domain"))
    }

    @VMProperty(name = PrivateMainVm_kPrivateMainSSOLogin)
    fun handlePrivateMainSSOLogin(showSSOLoginView: Boolean) {
        // The referenced ids are reset on every call, so the group always controls exactly the
        // domain input, its title and its description.
        groupPrivateSSOLoginView.referencedIds = intArrayOf(
            R.id.etEnterpriseDomain,
            R.id.tvEnterpriseDomain,
            R.id.tvDescription
        )
        // true hides the input group with INVISIBLE, which keeps its layout space, and shows the
        // logo. false shows the inputs and removes the logo with GONE.
        groupPrivateSSOLoginView.visibility =
            if (showSSOLoginView) View.INVISIBLE else View.VISIBLE
        ivLogo.visibility = if (showSSOLoginView) View.VISIBLE else View.GONE
    }

    @VMProperty(name = PrivateMainVm_kShowSettingServerManually)
    fun onShowSettingServerManually(isShow: Boolean) {
        // Only the text's visibility follows isShow, and the icon is hidden in every case.
        tvManualSettingService.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ivManualSettingService.visibility = View.GONE
    }

    @VMProperty(name = PrivateMainVm_kUiData)
    fun handleUiData(value: Variant.Map) {
        // Each string is read from the pushed map by its key, and all four labels are replaced
        // together.
        etEnterpriseDomain.hint = value.getString("input_hint_text")
        tvEnterpriseDomain.text = value.getString("input_title_text")
        tvDescription.text = value.getString("input_description")
        tvManualSettingService.text = value.getString("manual_set_sever_text")
    }

    @VMProperty(name = PrivateMainVm_kResetSSOAuthCode)
    fun resetSSOAuthCode(value: Variant) {
        WeMeetLog.i("Log", value.toString())
        // The pushed value is only logged, and the callback always receives true. Nothing happens
        // if no callback has been set.
        mSSOAuthCallback?.invoke(true)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Only state 1 is handled. It starts a captcha check whose success, error and cancel
        // results are sent as actions 5, 6 and 7, and all other states are ignored.
        when (value.getInt("state")) {
            1 -> {
                CaptchaUtil.doCaptchaCheck(
                    context = this.activity,
                    appId = "YOUR_CAPTCHA_APP_ID",
                    param = null,
                    onSuccess = { ticket, _, randStr ->
                        viewModel.handle(
                            5,
                            Variant.ofMap("ticket" to ticket, "rand_string" to randStr)
                        )
                    },
                    onError = { errorCode, info ->
                        viewModel.handle(
                            6,
                            Variant.ofMap("errorCode" to errorCode, "info" to info)
                        )
                    },
                    onCancel = {
                        viewModel.handle(7)
                    }
                )
            }
        }
    }

    /**
     * Re-enables forwarding and immediately flushes a login result that arrived while the view was
     * paused.
     */
    fun onResume() {
        mInteractable = true
        ifAuthorize()
    }

    fun onPause() {
        mInteractable = false
    }

    private fun ifAuthorize() {
        // For example, a result that arrives during a pause returns here, stays in mAuthParam, and
        // is sent by the next onResume.
        if (!mInteractable) return
        mAuthParam?.also {
            // Cleared before dispatching so each result is forwarded at most once. For a login
            // method other than "WW", this means the result is discarded.
            mAuthParam = null
            when (it.loginMethod) {
                "WW" -> viewModel.handle(
                    9,
                    Variant.ofMap("auth_code" to it.authCode)
                )
            }
        }
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    /**
     * Passing null removes the callback, and resetSSOAuthCode then does nothing beyond logging.
     */
    fun setSSOAuthCallBack(callback: ((Boolean) -> Unit)?) {
        this.mSSOAuthCallback = callback
    }
}
