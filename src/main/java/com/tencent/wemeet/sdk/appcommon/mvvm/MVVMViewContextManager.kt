/*
 * Ties view contexts to the view-model lifecycle: it registers itself as a listener when
 * constructed, attaches a context on CREATED and detaches it on DESTROYED.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

class MVVMViewContextManager(private val mvvmLifecycle: MVVMLifecycle) :
    ViewModelLifecycleListener {
    init {
        mvvmLifecycle.viewModelLifecycle.addLifecycleListener(this)
    }

    override fun onViewModelLifecycleEvent(
        event: ViewModelLifecycleEvent,
        view: View,
        viewModel: StatefulViewModel
    ) {
        // All other events are ignored, and a second CREATED without a DESTROYED in between throws
        // from attach.
        when (event) {
            ViewModelLifecycleEvent.CREATED -> MVVMViewContext.attach(view, mvvmLifecycle)
            ViewModelLifecycleEvent.DESTROYED -> MVVMViewContext.detach(view)
            else -> {}
        }
    }
}
