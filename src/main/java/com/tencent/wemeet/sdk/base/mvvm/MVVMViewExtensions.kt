/*
 * Adds a baseActivity property to every MVVMView that casts its activity to BaseActivity, throwing
 * ClassCastException when the host is some other Activity.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.base.mvvm

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.base.BaseActivity

val MVVMView<*>.baseActivity: BaseActivity
    get() = activity as BaseActivity
