/*
 * Holds the MVVMLifecycle a view belongs to, and attach and detach set and clear it on the view,
 * allowing at most one context at a time.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View

class MVVMViewContext(val lifecycle: MVVMLifecycle) {
    companion object {
        fun attach(view: View, lifecycle: MVVMLifecycle) {
            // Attaching twice without a detach throws.
            if (view.mvvmContext != null)
                throw IllegalStateException("view already has a MVVMViewContext: $view")
            view.mvvmContext = MVVMViewContext(lifecycle)
        }

        fun detach(view: View) {
            // Detaching a view that has no context throws.
            if (view.mvvmContext == null) throw IllegalStateException("Check failed.")
            view.mvvmContext = null
        }
    }
}
