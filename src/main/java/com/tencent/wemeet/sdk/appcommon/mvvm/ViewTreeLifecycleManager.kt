package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import android.view.ViewGroup
import com.tencent.wemeet.ktextensions.viewTreeChildren

/**
 * ViewTreeLifecycle Manager.
 * 负责维护一个 ViewTree 或 ViewTree 的子树的生命周期，具体地，负责调用 ViewModel 的 attach(create) ~ detach(destroy) 的方法
 *
 */
open class ViewTreeLifecycleManager<V : ViewGroup>(protected val viewModelLifecycle: ViewModelLifecycle, protected val rootView: V) {

    /**
     * 子View被添加
     */
    open fun handleChildViewAdded(parent: View, child: View) {
        if (child is MVVMView<*>) {
            viewModelLifecycle.attachViewModel(child)
        }
    }

    /**
     * 子View被移除
     */
    open fun handleChildViewRemoved(parent: View, child: View) {
        // Removal both detaches and destroys; adding only attaches, because creation happens in
        // handleChildViewCreated.
        if (child is MVVMView<*>) {
            viewModelLifecycle.detachViewModel(child)
            viewModelLifecycle.destroyViewModel(child)
        }
    }

    /**
     * 子View创建回调
     */
    fun handleChildViewCreated(child: View) {
        if (child is MVVMView<*>) {
            viewModelLifecycle.createViewModel(child)
        }
    }

    /**
     * 如果需要处理ViewTree Inflate事件，则重写此方法
     * @param root 子ViewTree inflate 时的 root，可能为空
     * @param view 子ViewTree Root View，此ViewTree为ViewModel集合ViewTree
     */
    open fun handleChildViewTreeInflated(root: ViewGroup?, view: View) {
        view.viewTreeChildren.onEach {
            if (it is MVVMView<*>) {
                it.onViewTreeInflated()
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react when the decor view detaches.
     */
    open fun onDecorViewDetached() {}
}
