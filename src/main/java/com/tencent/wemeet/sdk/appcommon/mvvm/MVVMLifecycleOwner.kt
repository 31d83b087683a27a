/*
 * Gives an MVVMLifecycle its host's inflater, lifecycle and the decor view whose tree is tracked.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.ViewGroup

interface MVVMLifecycleOwner {
    val observableLayoutInflater: ObservableLayoutInflater
    val mvvmLifecycle: MVVMLifecycle
    val decorView: ViewGroup
}
