package com.tencent.wemeet.sdk.account

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

//身份切换
@WemeetModule(name = "app")
class IdentitySwitchingActivity(override val layoutId: Int = R.layout.wm_activity_identity_switching) :
    BaseActivity()
