/*
 * Lets a pre-meeting screen bind the user's WeChat account. bindWeChat starts a WeChat login
 * through AuthController; on success it sends the returned auth code to the bind-WeChat view model
 * as a map under the key "auth_code" and then reports true to the listener. Cancel and failure
 * both report false. The listener is stored in onBindWeChat through setOnBindWeChat, and the view
 * model's UI-data property arrives in onUiDataUpdate.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.wechat.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelBindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.bind_wechat.WRViewModel.Action_BindWechat_kMapBind
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.bind_wechat.WRViewModel.Prop_BindWechat_kMapUiData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.loginutlis.AuthController

import java.lang.ref.WeakReference

/**
 * 绑定微信的 view
 */
@WemeetModule(name = "app")
class BindWeChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Tells MVVMView which view model type to bind; the Action and Prop constants used below
     * belong to that model.
     */
    override val viewModelType: Int
        get() = kViewModelBindWechat

    /**
     * Nullable and never cleared here; every result path uses a safe call, so with no listener set
     * the outcome is dropped without error.
     */
    internal var onBindWeChat: OnBindWeChat? = null


    /**
     * 调起微信完成授权，并将 authCode 交给 ViewModel 处理
     *
     */
    fun bindWeChat() {
        // The activity is held through a WeakReference. The success lambda gets an untyped result
        // and casts it to OAuth2Param, so a result of another type would throw ClassCastException
        // before the view model is called.
        val controller = AuthController(WeakReference<BaseActivity>(baseActivity)) {
            it as OAuth2Param
            WeMeetLog.i("Log", "OAuth2Param：${it.authCode}")
            viewModel.handle(Action_BindWechat_kMapBind, Variant.ofMap("auth_code" to it.authCode))
            onBindWeChat?.onWeChatBindResult(true)
        }
        // Both callbacks are assigned before loginByWeChat, so they are in place before the login
        // starts.
        controller.cancelCallback = { onBindWeChat?.onWeChatBindResult(false) }
        controller.failCallback = { onBindWeChat?.onWeChatBindResult(false) }
        controller.loginByWeChat()
    }

    /**
     * The VMProperty annotation ties this method to the model's UI-data property; its body does
     * nothing but a guarded debug log.
     */
    @VMProperty(name = Prop_BindWechat_kMapUiData)
    fun onUiDataUpdate(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onUiDataUpdate：$data")
        }
    }

    /**
     * 设置微信绑定的回调
     *
     * @param listener 绑定回调监听
     */
    fun setOnBindWeChat(listener: OnBindWeChat) {
        onBindWeChat = listener
    }



    /**
     * 微信授权后的回调
     */
    @WemeetModule(name = "app")
    interface OnBindWeChat {
        /**
         * 当微信回调结果的时候回调此方法
         *
         * @param state 为 true 时表示绑定成功，否则为 false
         */
        fun onWeChatBindResult(state: Boolean)
    }
}
