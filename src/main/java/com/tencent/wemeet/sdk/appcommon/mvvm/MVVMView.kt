/*
 * Callback contract for views bound to a StatefulViewModel of type T, where every callback
 * defaults to doing nothing so implementers override only what they need.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.provider.Settings
import androidx.lifecycle.Lifecycle
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant

interface MVVMView<T : StatefulViewModel> {
    fun onViewModelCreated(vm: T) {}
    fun onViewModelAttached(vm: T) {}
    fun onViewModelDetached() {}
    fun onViewTreeInflated() {}
    fun onActivityLifecycleEvent(event: Lifecycle.Event) {}
    /**
     * Declared so that Java implementers may throw this checked exception.
     */
    @Throws(Settings.SettingNotFoundException::class)
    fun onStateChange(value: Variant.Map) {}
    fun onViewModelVisibilityChanged(visible: Boolean) {}

    /**
     * Has no default, so every implementer must supply it.
     */
    val viewModelType: Int
}
