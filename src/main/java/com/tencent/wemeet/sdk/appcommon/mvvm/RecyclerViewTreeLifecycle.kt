/*
 * Ties the view models of MVVMView descendants of a RecyclerView's item views to holder recycling.
 * A replacement pool detaches the models when a holder enters the pool and reattaches them when it
 * is taken out. It destroys them when the pool refuses the holder or is cleared. Freshly inflated
 * item trees get their models attached. Once the decor view has detached, all three steps are
 * skipped and only logged.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.viewTreeChildren
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

class RecyclerViewTreeLifecycle(viewModelLifecycle: ViewModelLifecycle, rootView: RecyclerView) :
    ViewTreeLifecycleManager<RecyclerView>(viewModelLifecycle, rootView) {

    init {
        // The pool must be exactly the stock class, so a custom pool already set on the view fails
        // this check with IllegalStateException instead of being silently replaced.
        check(rootView.recycledViewPool::class.java == RecyclerView.RecycledViewPool::class.java)
        rootView.setRecycledViewPool(RecycledViewPool())
    }

    private inner class RecycledViewPool : RecyclerView.RecycledViewPool() {

        /**
         * Holders the pool currently keeps, tracked so clear() can destroy their view models,
         * since the base pool gives no way to enumerate them.
         */
        val scraps: ArrayList<RecyclerView.ViewHolder> = ArrayList()

        override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
            val holder = super.getRecycledView(viewType)
            // Models are reattached before the holder is handed back; for a null holder nothing is
            // attached and the remove below just returns false.
            holder?.itemView?.let { reuseView(it) }
            scraps.remove(holder)
            return holder
        }

        override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
            // Detaching first means a holder refused below is already detached when its models are
            // destroyed.
            recycleView(scrap.itemView)
            val count = getRecycledViewCount(scrap.itemViewType)
            super.putRecycledView(scrap)
            // The base pool drops a holder whose type is already at capacity, so an unchanged
            // count means it was refused: with a limit of 5 and 5 stored, the count stays 5 and
            // the models are destroyed.
            if (getRecycledViewCount(scrap.itemViewType) > count) {
                scraps.add(scrap)
            } else {
                destroyView(scrap.itemView)
            }
        }

        override fun clear() {
            super.clear()
            // Destroying only after super.clear() ensures the pool no longer hands out these
            // holders; the list is emptied so they are not destroyed twice.
            scraps.forEach { destroyView(it.itemView) }
            scraps.clear()
        }

    }

    /**
     * Adding and removing child views drives nothing here; the pool callbacks above do.
     */
    override fun handleChildViewAdded(parent: View, child: View) {}

    override fun handleChildViewRemoved(parent: View, child: View) {}

    override fun handleChildViewTreeInflated(root: ViewGroup?, view: View) {
        view.viewTreeChildren.forEach { childView ->
            if (childView is MVVMView<*>) {
                // A tree already attached, such as one just reused from the pool, is not attached
                // twice, since attaching an attached model throws.
                if (!childView.isViewModelAttached) {
                    viewModelLifecycle.attachViewModel(childView)
                }
                childView.onViewTreeInflated()
            }
        }
    }

    /**
     * Set once and never reset, so after the decor view detaches no recycling step touches view
     * models again.
     */
    private var detached = false
    override fun onDecorViewDetached() {
        super.onDecorViewDetached()
        detached = true
    }

    private fun reuseView(view: View) = runOnAttached({
        "reuse view model of view $view failed"
    }) {
        view.viewTreeChildren.forEach { childView: View ->
            if (childView is MVVMView<*>) {
                viewModelLifecycle.attachViewModel(childView)
            }
        }
    }


    private fun recycleView(view: View) = runOnAttached({
        "recycle view model of view $view failed"
    }) {
        view.viewTreeChildren.forEach { childView: View ->
            if (childView is MVVMView<*>) {
                // Already detached models are skipped because detachViewModel throws on them.
                if (childView.viewModel.attached) {
                    viewModelLifecycle.detachViewModel(childView)
                }
            }
        }
    }

    private fun destroyView(view: View) = runOnAttached({
        "destroy view model of view $view failed"
    }) {
        view.viewTreeChildren.forEach { childView: View ->
            if (childView is MVVMView<*>) {
                viewModelLifecycle.destroyViewModel(childView)
            }
        }
    }

    /**
     * Runs block only while not detached; otherwise logs the lazily built message and does
     * nothing.
     */
    private fun runOnAttached(detachedMessage: () -> String, block: () -> Unit) {
        if (detached) {
            WeMeetLog.i("Log", detachedMessage())
            return
        }
        block()
    }
}
