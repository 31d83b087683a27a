/*
 * Shows a screen that confirms binding a WeChat account to a phone number. A view model drives the
 * screen through the VMProperty methods, which fill the title, info, tips and confirm button. In
 * onFinishInflate, the binding data is read from the hosting activity's intent extras into five
 * string fields. Android runs that before the view is attached, so onAttachedToWindow can then
 * forward area, phone and nickname to the view model as the profile. Tapping confirm later sends
 * area, phone, SMS code and auth code as the bind request, while the header's back button only
 * finishes the activity.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelConfirmWechatBinding
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kBtnConfirmInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kBtnConfirmText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kTextInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kTextTips
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ConfirmWechatBindingVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindWechat_kBind
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.BindWechat_kSetProfile
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class WxBindingConfirmView @JvmOverloads constructor(context: Context, attrs: AttributeSet)
  : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener
{
  override val viewModelType: Int = kViewModelConfirmWechatBinding

  // All five fields start empty and stay empty when the intent has no extras, so the view model
  // then receives empty strings rather than nulls.
  private var mAreaCode = ""
  private var mPhoneNumber = ""
  // The SMS code and auth code go only with the bind request, never with the profile.
  private var mSmsCode = ""
  private var mAuthCode = ""
  // The nickname goes only with the profile, never with the bind request.
  private var mNickname = ""

  @VMProperty(name = ConfirmWechatBindingVm_kTextTitle)
  fun onBindTextTitle(title: String) {
    findViewById<TextView>(R.id.tvTitle).text = title
  }

  @VMProperty(name = ConfirmWechatBindingVm_kTextInfo)
  fun onBindTextInfo(text: String) {
    findViewById<TextView>(R.id.tvInfo).text = text
  }

  @VMProperty(name = ConfirmWechatBindingVm_kTextTips)
  fun onBindTextTips(text: String) {
    findViewById<TextView>(R.id.tvTips).text = text
  }

  @VMProperty(name = ConfirmWechatBindingVm_kBtnConfirmText)
  fun onBindBtnConfirmText(text: String) {
    findViewById<CommonProgressButton>(R.id.btnConfirm).setText(text)
  }

  @VMProperty(name = ConfirmWechatBindingVm_kBtnConfirmEnable)
  fun onBindBtnConfirmEnable(enable: Boolean) {
    findViewById<CommonProgressButton>(R.id.btnConfirm).isEnabled = enable
  }

  @VMProperty(name = ConfirmWechatBindingVm_kBtnConfirmInProgress)
  fun onBindBtnConfirmInProgress(enable: Boolean) {
    // Only the progress state changes here; whether the button is enabled is set separately
    // through the kBtnConfirmEnable property.
    findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    // Binding data is passed in through the hosting activity's intent extras
    val arguments = activity.intent?.extras?.toVariant()
    arguments?.let {
      mAreaCode = arguments.getString("area")
      mPhoneNumber = arguments.getString("phone")
      mSmsCode = arguments.getString("code")
      mAuthCode = arguments.getString("auth_code")
      mNickname = arguments.getString("wechat_nickname")
    }

    val headerView = findViewById<HeaderView>(R.id.headerView)
    headerView.setLeftImage(R.drawable.wm_back_normal)
    headerView.setLeftClickListener {
      activity.finish()
    }

    findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // This runs after onFinishInflate, so the fields already hold the intent values. It runs again
    // on every reattach, which resends the same profile.
    viewModel.handle(BindWechat_kSetProfile, Variant.ofMap(
      "area" to mAreaCode,
      "phone" to mPhoneNumber,
      "wechat_nickname" to mNickname
    ))
  }

  override fun onClick(v: View) {
    // Only the confirm button is registered with this listener, so any other id falls through with
    // no effect.
    when (v.id) {
      R.id.btnConfirm -> {
        viewModel.handle(BindWechat_kBind, Variant.ofMap(
          "area" to mAreaCode,
          "phone" to mPhoneNumber,
          "code" to mSmsCode,
          "auth_code" to mAuthCode
        ))
      }
    }
  }
}
