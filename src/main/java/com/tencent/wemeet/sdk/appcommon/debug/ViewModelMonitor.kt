/*
 * Keeps a per-type registry of live StatefulViewModel instances and rebuilds a statistics snapshot
 * after every global lifecycle event. Each listener method passes dispatchViewModelStaticsUpdate a
 * block: creation appends the model to its type's list, destruction removes it, and attach, detach
 * and visibility events leave the registry alone but still force a recount, because those states
 * are read from the models themselves. The recount counts attached and visible flags per type and
 * names each type from a reflective table over ViewModelDefine, then logs the snapshot and hands
 * it to every callback.
 */
package com.tencent.wemeet.sdk.appcommon.debug

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the live StatefulViewModels by type and their attached/visible counts.
 */
object ViewModelMonitor : StatefulViewModel.GlobalLifecycleListener {

    data class ViewModelStaticsItem(
        val viewModelName: String,
        val viewModelType: Int,
        val attachedCount: Int,
        val detachedCount: Int,
        val visibleCount: Int,
        val invisibleCount: Int
    )

    data class ViewModelStatics(val items: List<ViewModelStaticsItem>) {
        /**
         * Only attached and detached counts are printed here; the visibility counts appear only in
         * logStatics.
         */
        override fun toString() = buildString {
            append("ViewModelStatics:\n")
            items.forEach {
                append("${it.viewModelName}: attached: ${it.attachedCount}, detached: ${it.detachedCount}\n")
            }
        }
    }

    interface StaticsUpdateCallback {
        fun onViewModelStaticsUpdate(statics: ViewModelStatics)
    }

    /**
     * A type's key is removed as soon as its list empties, so every stored list holds at least one
     * model and dumpViewModels can call first() on it.
     */
    private val viewModelStore = hashMapOf<Int, ArrayList<StatefulViewModel>>()

    private val callbacks = CopyOnWriteArrayList<StaticsUpdateCallback>()
    var statics = ViewModelStatics(emptyList())
        private set

    const val enabled = false

    override fun onViewModelCreated(vm: StatefulViewModel) {
        dispatchViewModelStaticsUpdate {
            viewModelStore.getOrPut(vm.viewModelType) { arrayListOf() }.add(vm)
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        dispatchViewModelStaticsUpdate { }
    }

    override fun onViewModelDetached(vm: StatefulViewModel) {
        dispatchViewModelStaticsUpdate { }
    }

    override fun onViewModelDestroyed(vm: StatefulViewModel) {
        dispatchViewModelStaticsUpdate {
            // A destroy event for a type with no list throws IllegalStateException instead of
            // passing silently.
            viewModelStore[vm.viewModelType]?.apply {
                remove(vm)
                if (isEmpty()) {
                    viewModelStore.remove(vm.viewModelType)
                }
            } ?: throw IllegalStateException()
        }
    }

    override fun onViewModelVisibilityChanged(vm: StatefulViewModel) {
        dispatchViewModelStaticsUpdate { }
    }

    /**
     * The update runs before the recount so the snapshot includes the change, and callbacks
     * receive the same snapshot that was just logged.
     */
    private fun dispatchViewModelStaticsUpdate(update: () -> Unit) {
        update()
        statics = dumpViewModels()
        logStatics()
        callbacks.forEach { it.onViewModelStaticsUpdate(statics) }
    }

    private fun logStatics() {
        statics.items
            .map { "${it.viewModelName}: attached: ${it.attachedCount}, detached: ${it.detachedCount}, visible: ${it.visibleCount}, invisible: ${it.invisibleCount}" }
            .chunked(20)
            .forEachIndexed { index, lines ->
                val headLine = if (index == 0) "ViewModelStatics: \n" else "\n"
                // statics are only logged outside the release flavor
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", headLine + lines.joinToString("\n"))
                }
            }
    }

    private fun dumpViewModels(): ViewModelStatics = ViewModelStatics(
        viewModelStore.map { (_, viewModels) ->
            val viewModel = viewModels.first()
            // With three models of one type, two of them attached, this gives attached 2 and
            // detached 1; the visible and invisible counts are derived the same way.
            val attachedCount = viewModels.sumOf { it.attached.toInt() }
            val detachedCount = viewModels.size - attachedCount
            val visibleCount = viewModels.sumOf { it.visible.toInt() }
            val invisibleCount = viewModels.size - visibleCount
            ViewModelStaticsItem(
                getViewModelName(viewModel),
                viewModel.viewModelType,
                attachedCount,
                detachedCount,
                visibleCount,
                invisibleCount
            )
        }
    )

    private fun getViewModelName(viewModel: StatefulViewModel) = ViewModelName.get(viewModel)

    private fun Boolean.toInt() = if (this) 1 else 0

    private object ViewModelName {

        private const val viewModelTypePrefix = "kViewModel"
        /**
         * Reads each static field with the prefix and maps its Int value to the name minus the
         * prefix, so a field kViewModelX holding 5 maps 5 to "X".
         */
        private val viewModelNamesByTypes = ViewModelDefine::class.java.fields
            .filter { it.name.startsWith(viewModelTypePrefix) }
            .associateTo(hashMapOf()) { field -> (field.get(null) as Int) to field.name.substring(viewModelTypePrefix.length) }

        private val viewModelNames = hashMapOf<Int, String>()

        fun get(viewModel: StatefulViewModel): String {
            // Throws if a model's type has no matching prefixed constant in ViewModelDefine.
            return viewModelNamesByTypes[viewModel.viewModelType]!!
        }
    }
}
