/*
 * Contract for mapping any view to the manager that runs its view models' lifecycle, plus the root
 * manager and every manager handed out.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

interface ViewTreeLifecycleProvider {
    fun getViewTreeLifecycleManager(
        view: View,
        parent: ViewParent? = view.parent
    ): ViewTreeLifecycleManager<ViewGroup>
    val rootViewTreeLifecycleManager: ViewTreeLifecycleManager<ViewGroup>
    val allViewTreeLifecycleManagers: Iterable<ViewTreeLifecycleManager<ViewGroup>>
}
