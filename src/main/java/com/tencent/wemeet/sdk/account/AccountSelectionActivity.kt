package com.tencent.wemeet.sdk.account

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

//帐号选择
@WemeetModule(name = "app")
class AccountSelectionActivity(override val layoutId: Int = R.layout.wm_activity_account_selection) :
    BaseActivity()
