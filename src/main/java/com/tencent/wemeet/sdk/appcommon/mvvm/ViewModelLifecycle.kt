/*
 * Tracks which StatefulViewModel belongs to each MVVMView and moves it through create, attach,
 * detach and destroy. Each step is reported to the registered listeners and then to the view.
 * createViewModel must run first for a view; the other per-view calls look the model up and throw
 * IllegalArgumentException when there is none. The model class comes from reflecting on the view's
 * MVVMView type argument. Without one, a generic model is built from the view's module runtime and
 * viewModelType.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.ModuleRuntimeRegistry
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.StatefulViewAnnotationProcessor
import java.lang.reflect.ParameterizedType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 全局ViewModel管理
 */
class ViewModelLifecycle(
    /**
     * 新建ViewModel初始化
     */
    private val viewModelInitializer: ((view: View, viewModel: StatefulViewModel) -> Unit)?,
) {

    @Suppress("UNCHECKED_CAST")
    fun <T : MVVMView<VM>, VM> getViewModel(view: T): VM {
        // A plain map lookup with an unchecked cast, so unlike the internal calls it does not
        // throw for a view that has no model yet.
        return mvvmViews[view as MVVMView<*>] as VM
    }

    /**
     * Insertion order is kept, so bulk iteration visits views in the order their models were
     * created.
     */
    private val mvvmViews = LinkedHashMap<MVVMView<*>, StatefulViewModel>()

    /**
     * 新建view model
     *
     * @throws [IllegalAccessException]
     * @throws [InstantiationException]
     */
    internal fun createViewModel(view: View) {
        @Suppress("UNCHECKED_CAST")
        view as MVVMView<StatefulViewModel>
        // a view model was already created for this view
        if (mvvmViews.containsKey(view)) {
            throw IllegalStateException("a view model already attached to view: $view")
        }

        // The model is stored before the initializer, state binding and annotation processing run.
        // Listeners get CREATED before the view's own onViewModelCreated.
        val viewModel = createViewModel(view, view.viewModelType)
        mvvmViews[view] = viewModel
        viewModelInitializer?.invoke(view, viewModel)
        // Every state change of the model is forwarded to the view; the handler's second argument
        // is ignored.
        viewModel.bindStateful(handler = StatefulViewModel.MapPropChangedHandler { newValue, _ ->
            view.onStateChange(newValue)
        })
        StatefulViewAnnotationProcessor.process(view, viewModel)

        dispatchViewModelLifecycleEvent(ViewModelLifecycleEvent.CREATED, view, viewModel)

        view.onViewModelCreated(viewModel)
    }

    /**
     * Attach view到view model对于每个view model, 都应该被attach一次, 重复attach将抛出异常
     */
    internal fun attachViewModel(view: View) = withViewAndViewModel(view) { mvvmView, viewModel ->
        try {
            // attached() throws when the model is already attached; the exception is rethrown with
            // the view and model named in the message.
            viewModel.attached()
        } catch (e: StatefulViewModel.IllegalAttachStateException) {
            throw StatefulViewModel.IllegalAttachStateException(
                "Call attach on a attached view model: view = $view, view model = $viewModel",
            )
        }

        dispatchViewModelLifecycleEvent(ViewModelLifecycleEvent.ATTACHED, view, viewModel)

        mvvmView.onViewModelAttached(viewModel)
    }

    /**
     * Detach view
     */
    internal fun detachViewModel(view: View) = withViewAndViewModel(view) { mvvmView, viewModel ->
        detachViewModel(mvvmView, viewModel)
    }

    private fun detachViewModel(view: MVVMView<*>, viewModel: StatefulViewModel) {
        try {
            // Same pattern as attach: a second detach is reported with both objects named.
            viewModel.detached()
        } catch (e: StatefulViewModel.IllegalAttachStateException) {
            throw StatefulViewModel.IllegalAttachStateException(
                "Call detach on a detached view model: view = $view, view model = $viewModel",
            )
        }

        dispatchViewModelLifecycleEvent(ViewModelLifecycleEvent.DETACHED, view as View, viewModel)

        view.onViewModelDetached()
    }

    /**
     * Destroy view model of view 并且不能再通过此view找到对应的view model
     */
    internal fun destroyViewModel(view: View) = withViewAndViewModel(view) { mvvmView, viewModel ->
        destroyViewModel(mvvmView, viewModel)
    }

    private fun destroyViewModel(
        mvvmView: MVVMView<*>,
        viewModel: StatefulViewModel,
        removeFromMap: Boolean = true,
    ) {
        // The model is destroyed before it leaves the map and before DESTROYED is dispatched; the
        // view's onViewModelDestroyed is not called here.
        viewModel.destroy()
        // The bulk path passes false because it is iterating mvvmViews, and removing entries
        // mid-iteration would break that iteration; it clears the map afterwards instead.
        if (removeFromMap) {
            mvvmViews.remove(mvvmView)
        }
        dispatchViewModelLifecycleEvent(ViewModelLifecycleEvent.DESTROYED, mvvmView as View, viewModel)
    }

    /**
     * 便利执行所有view model
     */
    internal fun forEachViewAndViewModel(action: (View, StatefulViewModel) -> Unit) =
        mvvmViews.forEach { (view, viewModel) ->
            action(view as View, viewModel)
        }

    /**
     * 设置view是否可见, 变更将通知到对应的view model
     */
    internal fun setVisible(view: View, visible: Boolean) = withViewAndViewModel(view) { mvvmView, viewModel ->
        viewModel.setVisible(visible)
        // The model learns the new visibility before the view is notified.
        mvvmView.onViewModelVisibilityChanged(visible)
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners during dispatch without
     * disturbing the ongoing loop.
     */
    private val listeners = CopyOnWriteArrayList<ViewModelLifecycleListener>()
    internal fun addLifecycleListener(listener: ViewModelLifecycleListener) {
        listeners.add(listener)
    }

    internal fun removeLifecycleListener(listener: ViewModelLifecycleListener) {
        listeners.remove(listener)
    }

    /**
     * detach and destroy all view model,
     * The view will not call
     * [MVVMView.onViewModelDestroyed]
     */
    internal fun detachAndDestroyAllViewModel() {
        forEachViewAndViewModel { view, viewModel ->
            val mvvmView = view as MVVMView<*>
            // Only attached models are detached first, since detaching a detached one throws;
            // every model is destroyed either way.
            if (viewModel.attached) {
                detachViewModel(mvvmView, viewModel)
            }
            destroyViewModel(mvvmView, viewModel, false)
        }
        mvvmViews.clear()
    }

    private fun dispatchViewModelLifecycleEvent(
        event: ViewModelLifecycleEvent,
        view: View,
        viewModel: StatefulViewModel,
    ) {
        WeMeetLog.i("Log", "$event: view = $view, vm = $viewModel")
        listeners.forEach {
            it.onViewModelLifecycleEvent(event, view, viewModel)
        }
    }

    /**
     * 创建ViewModel, 不应该被手动调用
     */
    private fun createViewModel(
        view: View,
        type: Int,
    ): StatefulViewModel {
        val clazz = getGenericTypeArgumentOfView(view)
        // The module runtime is resolved even when a specific class is used, so a view outside any
        // registered module fails here in both branches.
        val moduleRuntime = getModuleRuntimeOfView(view)
        // The fallback class from getViewModelClass means the view named no specific model type.
        // Any other class is built through its no-argument constructor, which can throw
        // IllegalAccessException or InstantiationException.
        return if (clazz == StatefulViewModel::class.java) {
            StatefulViewModel.create(moduleRuntime, type)
        } else {
            clazz.newInstance()
        }
    }

    private fun getGenericTypeArgumentOfView(view: View): Class<StatefulViewModel> {
        return getViewModelClass(view.javaClass)
    }

    private fun getModuleRuntimeOfView(view: View): ModuleRuntime {
        val moduleName: String = WemeetModule.getModuleName(view.javaClass)
        return ModuleRuntimeRegistry.getOrThrow(moduleName)
    }

    /**
     * Scans the class's directly implemented interfaces for a parameterized MVVMView and returns
     * its first type argument. Otherwise it climbs to a superclass that also implements MVVMView.
     * For class A : B() where B implements MVVMView<Foo>, A has no match, B is checked recursively
     * and Foo is returned. With no match anywhere, StatefulViewModel is returned.
     */
    private fun getViewModelClass(viewClass: Class<*>): Class<StatefulViewModel> {
        return viewClass.genericInterfaces.run {
            for (type in this) {
                if (type is ParameterizedType) {
                    if (type.rawType == MVVMView::class.java &&
                        type.actualTypeArguments.isNotEmpty()
                    ) {
                        return@run type.actualTypeArguments[0]
                    }
                }
            }
            viewClass.superclass?.takeIf {
                MVVMView::class.java.isAssignableFrom(it)
            }?.let { return getViewModelClass(it) }
            return StatefulViewModel::class.java
        } as Class<StatefulViewModel>
    }

    /**
     * Shared lookup for the per-view operations: casts the view, finds its model and fails with
     * IllegalArgumentException when createViewModel has not run or the model was destroyed.
     */
    private inline fun <R> withViewAndViewModel(
        view: View,
        func: (MVVMView<StatefulViewModel>, StatefulViewModel) -> R,
    ): R {
        @Suppress("UNCHECKED_CAST")
        view as MVVMView<StatefulViewModel>
        return func(
            view,
            mvvmViews[view]
                ?: throw IllegalArgumentException("No view model attached to view: $view"),
        )
    }

}
