/*
 * Hosts the guest guide screen as an Android view. Button clicks go to the view model as actions,
 * and view model properties come back to set texts and visibility. WeChat and WeWork logins run
 * through an AuthController. Its result is held in mAuthParam and passed on by ifAuthorize only
 * while mInteractable is true, which onResume sets and onPause clears. An SSO code given to
 * onResume starts its own controller and is sent once login succeeds. The pending controller is
 * kept in mAuthController, so onViewModelDetached can remove its callbacks.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.guestguide

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelGuide
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kBtnGoogle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kBtnJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kBtnLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kBtnWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kGoogleButtonVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kGoogleLoginUrl
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kSSOVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kShowPrivateMainView
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.GuideVm_kWeWorkLoginVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionLoginOrRegister
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionOpenSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionSSOAuthorize
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionSSOLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionWechatAurhorize
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionWechatAuthorizeError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionWeworkAurhorize
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kActionWeworkAuthorizeError
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kAuthCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Guide_kAuthFailed
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.model.AuthParam
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.auth.model.SSOAuthParam
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import java.lang.ref.WeakReference

/**
 * Guide screen layout bound to the kViewModelGuide view model; it is also the click listener for
 * every login and setting button wired in onFinishInflate.
 */
@WemeetModule(name = "app")
internal class GuideModelView @JvmOverloads constructor(
    context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * OAuth2 result waiting to be sent; written by mLoginSuccessCallback and read once by
     * ifAuthorize, which nulls it before dispatching.
     */
    private var mAuthParam: OAuth2Param? = null

    // 等待外部界面状态刷新好后再处理登录后的状态
    private var mInteractable = false
    /**
     * SSO code from the last onResume; it is sent only after SSO login succeeds, then cleared so a
     * repeated success cannot send it twice.
     */
    private var mSsoAuthCode: String? = null
    /**
     * Filled only by handleGoogleLoginUrl and read when the Google button is clicked.
     */
    private var mGoogleLoginUrl = ""

    /**
     * The controller of the login in progress. Each success, cancel or fail callback sets it back
     * to null, so a non-null value means a login may still report back.
     */
    private var mAuthController: AuthController? = null

    /**
     * Shared by the WeChat, WeWork and QR-code paths. A null or non-OAuth2 param is ignored, but
     * the controller reference is still dropped.
     */
    private val mLoginSuccessCallback = { param: AuthParam? ->
        if (param is OAuth2Param) {
            mAuthParam = param
            // If the screen is paused, the param stays stored and is sent by the next onResume
            // that has no SSO code.
            ifAuthorize()
            // debug logs are skipped in the publish_release build
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "param = $param")
            }
        }
        mAuthController = null
    }

    /**
     * Acts only on an SSOAuthParam and only while a code from onResume is still held. The code
     * sent is the one kept here, not a value read from the param.
     */
    private val ssoLoginSuccessCallback = { param: AuthParam ->
        if (param is SSOAuthParam) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "mSsoAuthCode = $mSsoAuthCode")
            }
            if (mSsoAuthCode != null) {
                viewModel.handle(
                    Guide_kActionSSOAuthorize,
                    Variant.ofMap("auth_code" to mSsoAuthCode)
                )
                mSsoAuthCode = null
            }
        }
        mAuthController = null
    }

    /**
     * Sends a stored OAuth2 result once. The field is cleared before the when, so a loginMethod
     * other than "WX" or "WW" is dropped, not retried. "WX" sends the code under "code" and "WW"
     * sends it under "auth_code", to different actions.
     */
    private fun ifAuthorize() {
        if (!mInteractable) {
            return
        }
        mAuthParam?.let {
            mAuthParam = null
            when (it.loginMethod) {
                "WX" -> {
                    viewModel.handle(Guide_kActionWechatAurhorize, Variant.ofMap("code" to it.authCode))
                }
                "WW" -> {
                    viewModel.handle(
                        Guide_kActionWeworkAurhorize,
                        Variant.ofMap("auth_code" to it.authCode)
                    )
                }
            }
        }
    }

    /**
     * Sets Group membership in code, then the start state: guide buttons shown and the private
     * views hidden. groupPrivateSSOLoginView lists three of the same views as groupPrivateView, so
     * both groups' visibility settings land on those widgets.
     */
    fun initGroupStatus() {
        findViewById<Group>(R.id.groupPrivateView).apply {
            referencedIds = intArrayOf(
                R.id.etEnterpriseDomain,
                R.id.tvEnterpriseDomain,
                R.id.tvDescription,
                R.id.btnDone
            )
        }

        findViewById<Group>(R.id.groupPrivateGovWeWorkView).apply {
            referencedIds = intArrayOf(
                R.id.tvSeparatorTips,
                R.id.view1,
                R.id.view2,
                R.id.btnGovWeWorkLogin,
                R.id.tvGovWeWorkLogin
            )
        }

        findViewById<Group>(R.id.groupGuideView).apply {
            referencedIds = intArrayOf(
                R.id.btnSetting,
                R.id.btnJoinMeeting,
                R.id.btnRegisterOrLogin,
                R.id.btnWeChatLogin,
                R.id.btnSSOLogin,
                R.id.tvSSOLogin,
                R.id.tvWeChatLogin,
                R.id.tvWeWorkLogin,
                R.id.btnWeWorkLogin
            )
        }

        findViewById<Group>(R.id.groupPrivateSSOLoginView).apply {
            referencedIds = intArrayOf(
                R.id.etEnterpriseDomain,
                R.id.tvEnterpriseDomain,
                R.id.tvDescription,
            )
        }

        findViewById<Group>(R.id.groupGuideView).isVisible = true
        findViewById<Group>(R.id.groupPrivateView).isVisible = false
        findViewById<Group>(R.id.groupPrivateGovWeWorkView).isVisible = false
        // INVISIBLE, unlike the GONE used by isVisible = false on the other groups, keeps this
        // group's views in the layout while hiding them.
        findViewById<Group>(R.id.groupPrivateSSOLoginView).visibility = View.INVISIBLE
    }

    override val viewModelType: Int get() {
        return kViewModelGuide
    }

    /**
     * mInteractable is set first so that ifAuthorize below can dispatch. With a code, SSO login
     * starts and the method returns early, so any stored OAuth2 result waits for a later resume.
     * The cast throws ClassCastException if the host activity is not a GuestGuideActivity.
     */
    fun onResume(code: String?) {
        mInteractable = true
        val activity = activity as GuestGuideActivity
        mSsoAuthCode = code
        if (code != null) {
            mAuthController = AuthController(WeakReference(activity), ssoLoginSuccessCallback).apply {
                loginBySSO(code)
            }
            return
        }
        ifAuthorize()
    }

    /**
     * From here until the next onResume, OAuth2 results are only stored, not sent.
     */
    fun onPause() {
        mInteractable = false
    }

    /**
     * Detaches the callbacks of a login still in flight; the mAuthController field itself is left
     * as it is.
     */
    override fun onViewModelDetached() {
        super.onViewModelDetached()
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "removeAllCallBack")
        }
        mAuthController?.removeAllCallBack()
    }

    /**
     * QR-code login reuses the WeChat/WeWork success callback, so it follows the same pause rule
     * and the same "WX"/"WW" dispatch.
     */
    fun onQRCodeLoginSuccess(param: OAuth2Param?) {
        mLoginSuccessCallback(param)
    }

    /**
     * Plain actions go straight to the view model. WeChat and WeWork first create an
     * AuthController and report to the view model only through its callbacks.
     */
    override fun onClick(v: View) {
        val activity = activity as GuestGuideActivity
        when (v.id) {
            R.id.btnJoinMeeting -> {
                viewModel.handle(Guide_kActionJoinMeeting)
            }
            R.id.btnWeChatLogin -> {
                // WeChat cancel and fail both send Guide_kActionWechatAuthorizeError, told apart
                // by Guide_kAuthCancel versus Guide_kAuthFailed.
                mAuthController = AuthController(WeakReference(activity), mLoginSuccessCallback).apply {
                    cancelCallback = {
                        viewModel.handle(
                            Guide_kActionWechatAuthorizeError,
                            Variant.ofInt(Guide_kAuthCancel)
                        )
                        mAuthController = null
                    }
                    failCallback = {
                        viewModel.handle(
                            Guide_kActionWechatAuthorizeError,
                            Variant.ofInt(Guide_kAuthFailed)
                        )
                        mAuthController = null
                    }
                    loginByWeChat()
                }
            }
            R.id.btnWeWorkLogin -> {
                mAuthController = AuthController(WeakReference(activity), mLoginSuccessCallback).apply {
                    cancelCallback = {
                        viewModel.handle(
                            Guide_kActionWeworkAuthorizeError,
                            Variant.ofInt(Guide_kAuthCancel)
                        )
                        mAuthController = null
                    }
                    // Unlike WeChat, a WeWork failure sends the controller's own int code, not
                    // Guide_kAuthFailed.
                    failCallback = {
                        viewModel.handle(
                            Guide_kActionWeworkAuthorizeError,
                            Variant.ofInt(it)
                        )
                        mAuthController = null
                    }
                    loginByWeWork()
                }
            }
            R.id.btnSSOLogin -> {
                viewModel.handle(Guide_kActionSSOLogin)
            }
            R.id.btnRegisterOrLogin -> {
                viewModel.handle(Guide_kActionLoginOrRegister)
            }
            R.id.btnSetting -> {
                viewModel.handle(Guide_kActionOpenSetting)
            }
            R.id.btnGoogleLogin -> {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "will goto CustomTabsIntent $mGoogleLoginUrl")
                }
                // Opens whatever URL the view model last pushed, passing false as the third
                // argument.
                GestureUIWebViewActivity.openUrl(activity, mGoogleLoginUrl, false)
            }
        }
    }

    /**
     * Listeners are set once inflation is done, because only then can findViewById reach the child
     * views. Ids not listed here never reach onClick.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<Button>(R.id.btnJoinMeeting).setOnClickListener(this)
        findViewById<Button>(R.id.btnRegisterOrLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnWeChatLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnWeWorkLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnSetting).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnSSOLogin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnGoogleLogin).setOnClickListener(this)
    }

    /**
     * Each text property replaces the label of its button or caption as the view model pushes it.
     */
    @VMProperty(name = GuideVm_kBtnJoin)
    fun handleBtnJoin(text: String) {
        findViewById<Button>(R.id.btnJoinMeeting).text = text
    }

    @VMProperty(name = GuideVm_kBtnWechat)
    fun handleBtnWechat(text: String) {
        findViewById<TextView>(R.id.tvWeChatLogin).text = text
    }

    @VMProperty(name = GuideVm_kBtnLogin)
    fun handleBtnLogin(text: String) {
        findViewById<Button>(R.id.btnRegisterOrLogin).text = text
    }

    @VMProperty(name = GuideVm_kShowPrivateMainView)
    fun handleShowPrivateMainView(isShow: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", isShow.toString())
        }
        // The update runs inside post on privateMainView, so it happens in a later UI-thread
        // message and not during the property callback. initPrivateVm runs only when switching to
        // the private view.
        findViewById<PrivateMainView>(R.id.privateMainView).post {
            // 切换到私有化的界面
            findViewById<Group>(R.id.groupPrivateView).isVisible = isShow
            findViewById<TextView>(R.id.tvManualSettingService).isVisible = isShow
            findViewById<TextView>(R.id.tvManualSettingService).setTextColor(Color.parseColor("#FF026EFF"))
            // The manual-setting icon is hidden whether the private view is shown or not.
            findViewById<ImageView>(R.id.ivManualSettingService).isVisible = false
            findViewById<ImageView>(R.id.ivLogo).isVisible = !isShow
            // 切换到guideGroup时，显示的逻辑反过来
            findViewById<Group>(R.id.groupGuideView).isVisible = !isShow
            // The government WeWork group is hidden in both directions; no code here shows it
            // again.
            findViewById<Group>(R.id.groupPrivateGovWeWorkView).isVisible = false
            if (isShow) {
                findViewById<PrivateMainView>(R.id.privateMainView).initPrivateVm()
            }
        }
    }

    @VMProperty(name = GuideVm_kBtnGoogle)
    fun handleBtnGoogle(text: String) {
        findViewById<TextView>(R.id.tvGoogleLogin).text = text
    }

    /**
     * Only stores the URL; nothing on screen changes until the Google button is clicked.
     */
    @VMProperty(name = GuideVm_kGoogleLoginUrl)
    fun handleGoogleLoginUrl(url: String) {
        val activity = activity as GuestGuideActivity
        mGoogleLoginUrl = url
    }

    /**
     * Each visibility property toggles an icon and its caption together, so they stay in step.
     */
    @VMProperty(name = GuideVm_kGoogleButtonVisible)
    fun handleGoogleButtonVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btnGoogleLogin).isVisible = visible
        findViewById<TextView>(R.id.tvGoogleLogin).isVisible = visible
    }

    @VMProperty(name = GuideVm_kSSOVisible)
    fun handleSSOVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btnSSOLogin).isVisible = visible
        findViewById<TextView>(R.id.tvSSOLogin).isVisible = visible
    }

    @VMProperty(name = GuideVm_kWeWorkLoginVisible)
    fun handleWeworkLoginVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btnWeWorkLogin).isVisible = visible
        findViewById<TextView>(R.id.tvWeWorkLogin).isVisible = visible
    }
}
