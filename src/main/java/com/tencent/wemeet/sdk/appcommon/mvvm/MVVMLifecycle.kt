/*
 * Groups one owner's view-model lifecycle and view-tree lifecycle and wires view contexts to
 * view-model events.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

class MVVMLifecycle(
    val owner: MVVMLifecycleOwner,
    viewModelInitializer: ((View, StatefulViewModel) -> Unit)? = null
) {
    val viewModelLifecycle = ViewModelLifecycle(viewModelInitializer)
    val viewLifecycle = ViewTreeLifecycle(this, owner.decorView)

    /**
     * Declared last so that viewModelLifecycle already exists when its init registers a listener;
     * it is held only for that registration.
     */
    private val mvvmContextManager = MVVMViewContextManager(this)
}
