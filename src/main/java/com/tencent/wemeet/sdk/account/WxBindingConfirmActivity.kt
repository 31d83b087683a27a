package com.tencent.wemeet.sdk.account

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

//微信绑定确认页
@WemeetModule(name = "app")
class WxBindingConfirmActivity(override val layoutId: Int = R.layout.wm_activity_wx_binding_confirm) :
    BaseActivity()
