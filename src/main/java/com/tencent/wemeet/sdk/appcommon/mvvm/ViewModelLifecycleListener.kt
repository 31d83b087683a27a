package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

/**
 * ViewModel 生命周期接口
 */
interface ViewModelLifecycleListener {
    /**
     * ViewModel 生命周期事件.
     * @param event 生命周期事件
     * @param view 目标 ViewModel View
     */
    fun onViewModelLifecycleEvent(event: ViewModelLifecycleEvent, view: View, viewModel: StatefulViewModel)
}
