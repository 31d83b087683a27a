/*
 * Tracks the window's view tree so that each view model embedded in it is created, attached,
 * detached and destroyed along with its view. At construction it hooks the content root for
 * hierarchy changes, listens for layout inflation through the owner's inflater, and watches the
 * decor view's window attachment. Each view event is routed to the manager that the provider picks
 * for that view. When the decor view leaves the window, or the tree never reached it, all view
 * models are detached and destroyed and every manager is told once.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.tencent.wemeet.ktextensions.children
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

class ViewTreeLifecycle(
    private val mvvmLifecycle: MVVMLifecycle,
    private val decorView: ViewGroup,
    private val viewTreeLifecycleProvider: ViewTreeLifecycleProvider = ViewTreeLifecycleDefaultProvider(
        decorView,
        mvvmLifecycle.viewModelLifecycle
    )
) : ViewGroup.OnHierarchyChangeListener, ObservableLayoutInflater.InflateListener {

    /**
     * Window attachment of the decor view. It moves CREATED to ATTACHED to DETACHED, and no shown
     * code leaves DETACHED.
     */
    private enum class AttachState{
        CREATED,
        ATTACHED,
        DETACHED
    }

    private var attachState = AttachState.CREATED

    init {
        // Only the android.R.id.content subtree is observed. Its existing children are replayed as
        // additions, because the hierarchy listener reports only later changes.
        val root = decorView.findViewById<ViewGroup>(android.R.id.content)
        observeViewTree(root)
        mvvmLifecycle.owner.observableLayoutInflater.addListener(this)
        decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                WeMeetLog.i("Log", "view: $v, attachState = $attachState")
                // A state mismatch is only logged. The check on the next line keeps detachViewTree
                // from running twice, for example after detachViewTreeIfViewTreeNeverAttached
                // already tore the tree down.
                expectAtState(AttachState.ATTACHED)
                if (attachState != AttachState.DETACHED) {
                    detachViewTree()
                }
            }

            override fun onViewAttachedToWindow(v: View) {
                WeMeetLog.i("Log", "view: $v, attachState = $attachState")
                expectAtState(AttachState.CREATED)
                attachState = AttachState.ATTACHED
            }
        })
        // A listener registered after the decor view is already attached gets no callback for that
        // attachment, so the state is set here.
        if (decorView.isAttachedToWindow) {
            attachState = AttachState.ATTACHED
        }
    }

    /**
     * A tree that was never attached never gets a detach callback, so its owner calls this to tear
     * it down. It does nothing once the state is ATTACHED or DETACHED.
     */
    internal fun detachViewTreeIfViewTreeNeverAttached() {
        WeMeetLog.i("Log","attachState = $attachState")
        if (attachState == AttachState.CREATED) {
            detachViewTree()
        }
    }
    private fun expectAtState(state: AttachState) {
        if (attachState != state) {
            WeMeetLog.fault("Log","expect at state $state, actual state is $attachState")
        }
    }

    private fun detachViewTree() {
        WeMeetLog.i("Log","")
        // View models are detached and destroyed before the managers are notified. The state
        // becomes DETACHED only after both steps.
        mvvmLifecycle.viewModelLifecycle.detachAndDestroyAllViewModel()
        viewTreeLifecycleProvider.allViewTreeLifecycleManagers.forEach { it.onDecorViewDetached() }
        attachState = AttachState.DETACHED
    }

    private fun observeViewTree(root: ViewGroup) {
        root.setOnHierarchyChangeListener(this)
        root.children.onEach { onChildViewAdded(decorView, it) }
    }

    override fun onViewCreated(child: View, root: ViewGroup?) {
        onChildViewCreated(child)
    }

    /**
     * 监听View创建事件
     */
    private fun onChildViewCreated(child: View) {
        viewTreeLifecycleProvider.rootViewTreeLifecycleManager.handleChildViewCreated(child)
    }

    override fun onViewTreeInflated(view: View, root: ViewGroup?, inflateOnViewCreating: Boolean) {
        // Recycler View 是基于视图显示创建的，因此正常显示状态下，在ViewTree内，必然会触发 onViewCreated，对这些被懒加载的ViewTree，我们统一在inflate时进行回调
        // 因此Inflate回调时，将OnViewCreating并不进行回调
        if (!inflateOnViewCreating) {
            onChildViewTreeInflated(view, root)
        }
    }

    private fun onChildViewTreeInflated(view: View, root: ViewGroup?) {
        getViewTreeLifecycleManager(view, root).handleChildViewTreeInflated(root, view)
    }

    /**
     * 监听View添加事件
     */
    override fun onChildViewAdded(parent: View, child: View) {
        // The manager is chosen by walking up from the parent. The recursion handles the parent
        // before its descendants, replays existing children and installs this listener on every
        // nested ViewGroup, so later additions deep in the tree are reported too.
        getViewTreeLifecycleManager(child, parent as ViewParent).handleChildViewAdded(parent, child)
        if (child is ViewGroup) {
            child.setOnHierarchyChangeListener(this)
            child.children.onEach { onChildViewAdded(child, it) }
        }
    }

    /**
     * 监听View删除事件
     */
    override fun onChildViewRemoved(parent: View, child: View) {
        // Removal mirrors addition: the parent is handled first, then its listener is cleared and
        // each descendant is reported as removed, so its managers see the whole removed subtree.
        getViewTreeLifecycleManager(child, parent as ViewParent).handleChildViewRemoved(parent, child)
        if (child is ViewGroup) {
            child.setOnHierarchyChangeListener(null)
            child.children.onEach { onChildViewRemoved(child, it) }
        }
    }

    private fun getViewTreeLifecycleManager(
        view: View,
        parent: ViewParent?
    ): ViewTreeLifecycleManager<ViewGroup> {
        return viewTreeLifecycleProvider.getViewTreeLifecycleManager(view, parent)
    }

}
