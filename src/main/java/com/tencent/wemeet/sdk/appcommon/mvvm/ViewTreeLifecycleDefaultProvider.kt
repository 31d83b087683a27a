/*
 * Picks which lifecycle manager handles each view and remembers the choice per view. A view below
 * a RecyclerView gets the single RecyclerViewTreeLifecycle kept for that RecyclerView. Any other
 * view inherits the manager of its nearest cached ancestor, or the root manager if there is none.
 * Both caches hold their keys weakly, so they do not keep discarded views alive.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/**
 * 处理View的生命周期
 */
open class ViewTreeLifecycleDefaultProvider(
    rootView: ViewGroup,
    private val viewModelLifecycle: ViewModelLifecycle
) : ViewTreeLifecycleProvider{
    private val viewTreeLifecycleManagerCaches = WeakHashMap<View, ViewTreeLifecycleManager<*>>()
    private val recyclerViewTreeLifecycleManagers = WeakHashMap<RecyclerView, ViewTreeLifecycleManager<*>>()

    override val rootViewTreeLifecycleManager = ViewTreeLifecycleManager(viewModelLifecycle, rootView)

    override val allViewTreeLifecycleManagers: Iterable<ViewTreeLifecycleManager<ViewGroup>>
        get() {
            // The list has one entry per cached view, so a manager shared by several views appears
            // once for each of them.
            return viewTreeLifecycleManagerCaches.values.map { return@map it as ViewTreeLifecycleManager<ViewGroup> }
        }

    override fun getViewTreeLifecycleManager(
        view: View,
        parent: ViewParent?
    )
            : ViewTreeLifecycleManager<ViewGroup> {
        // A cache hit returns the first choice even if the view has since moved under another
        // parent.
        var viewTreeLifecycleManager = viewTreeLifecycleManagerCaches[view]
        if (viewTreeLifecycleManager == null) {
            val ownerRecyclerView = getOwnerRecyclerView(parent)
            if (ownerRecyclerView != null) {
                viewTreeLifecycleManager = recyclerViewTreeLifecycleManagers[ownerRecyclerView]
                if (viewTreeLifecycleManager == null) {
                    viewTreeLifecycleManager =
                        RecyclerViewTreeLifecycle(viewModelLifecycle, ownerRecyclerView)
                    recyclerViewTreeLifecycleManagers[ownerRecyclerView] = viewTreeLifecycleManager
                }
            } else {
                viewTreeLifecycleManager = getParentViewTreeLifecycleManager(parent)
                    ?: rootViewTreeLifecycleManager
            }
            viewTreeLifecycleManagerCaches[view] = viewTreeLifecycleManager
        }
        return viewTreeLifecycleManager as ViewTreeLifecycleManager<ViewGroup>
    }

    private fun getOwnerRecyclerView(parent: ViewParent?): RecyclerView? {

        var ancestor = parent
        // The walk starts at the parent itself, so a direct child of a RecyclerView resolves to
        // that RecyclerView. It returns null once the chain runs out.
        while (ancestor != null && ancestor !is RecyclerView) {
            ancestor = ancestor.parent
        }
        return ancestor as RecyclerView?
    }

    private fun getParentViewTreeLifecycleManager(parent: ViewParent?): ViewTreeLifecycleManager<*>? {
        var ancestor = parent
        // The walk stops at the first parent that is not a View, such as the top of the hierarchy,
        // and the caller then falls back to the root manager.
        while (ancestor != null && ancestor is View) {
            val viewTreeLifecycleManager = viewTreeLifecycleManagerCaches[ancestor]
            if (viewTreeLifecycleManager != null) {
                return viewTreeLifecycleManager
            }
            ancestor = (ancestor as View).parent
        }
        return null
    }


}
