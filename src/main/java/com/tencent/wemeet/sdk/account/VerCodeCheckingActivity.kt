package com.tencent.wemeet.sdk.account

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

//验证码校验
@WemeetModule(name = "app")
class VerCodeCheckingActivity(override val layoutId: Int = R.layout.wm_activity_ver_code_checking) :
    BaseActivity()
