package com.tencent.wemeet.sdk.appcommon.mvvm

/**
 * Lifecycle events reported to ViewModelLifecycleListener for each ViewModel.
 */
enum class ViewModelLifecycleEvent {
    /**
     * ViewModel 创建
     */
    CREATED,

    /**
     * ViewModel 挂载
     */
    ATTACHED,

    /**
     * ViewModel 解挂
     */
    DETACHED,

    /**
     * ViewModel 销毁完成
     */
    DESTROYED
}
