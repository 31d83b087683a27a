/*
 * Wraps a native view model handle that the module runtime's provider builds, and forwards
 * actions, UI handler bindings, visibility and lifecycle steps to native calls keyed by that
 * handle. Property bindings take the raw old and new Variant pair from native code, give the user
 * handler typed map, list or primitive views, and then recycle those views into pools. The handle
 * stays nonzero until destroy, which disposes it, releases it, zeroes it and reports the close to
 * ResourceMonitor; finalize calls destroy if it was never called. attached and detached must
 * alternate, and detaching drops the Kotlin lifecycle listeners.
 */
package com.tencent.wemeet.sdk.appcommon

import android.app.Dialog
import android.provider.Settings

import com.tencent.wemeet.sdk.appcommon.define.RProp.kStateful
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelApplication
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSdkMain
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.pooling.SimpleVariantPool
import com.tencent.wemeet.sdk.appcommon.pooling.SubVariantPool
import com.tencent.wemeet.sdk.util.ResourceMonitor

import java.util.concurrent.atomic.AtomicInteger

open class StatefulViewModel protected constructor(runtime: ModuleRuntime, val viewModelType: Int) : ResourceMonitor.Resource {
    companion object {
        private const val TAG: String = "StatefulViewModel"
        const val PROP_STATEFUL: String = "stateful"
        const val PROP_STATE: String = "state"
        const val PROP_DATA: String = "data"

        //监听ViewModel创建事件用于扩充功能 仅供核心组件内部使用
        internal val globalLifecycleListener: GlobalLifecycleListener? = null

        /**
         * Shared counter: each instance takes the next value as its resource id, so the first one
         * gets 0, the next 1, and so on.
         */
        private val sResourceId = AtomicInteger()

        /**
         * Constructing runs the init block, so the native view model is built before this returns.
         */
        internal fun create(runtime: ModuleRuntime, type: Int): StatefulViewModel {
            return StatefulViewModel(runtime, type)
        }

        /**
         * The two factories differ only in the view model type they build on ModuleRuntime.app.
         */
        fun createApplicationViewModel(): StatefulViewModel {
            return create(ModuleRuntime.app, kViewModelApplication)
        }

        fun createPrivateSdkMainViewModel(): StatefulViewModel {
            return create(ModuleRuntime.app, kViewModelSdkMain)
        }
    }

    interface GlobalLifecycleListener {
        fun onViewModelCreated(vm: StatefulViewModel)
        fun onViewModelAttached(vm: StatefulViewModel)
        fun onViewModelDetached(vm: StatefulViewModel)
        fun onViewModelDestroyed(vm: StatefulViewModel)
        fun onViewModelVisibilityChanged(vm: StatefulViewModel)
    }

    /**
     * Thrown by attached and detached when calls are not balanced; the text is supplied through
     * the overridden message property.
     */
    class IllegalAttachStateException(override val message: String = "") : RuntimeException()

    private val mResourceId = sResourceId.getAndIncrement()

    override fun getResourceId(): Int {
        return mResourceId
    }

    // native view model handle, 0 once destroyed
    private var mNativeRef : Long
    /**
     * Read-only view of the handle; it reads 0 after destroy.
     */
    val nativeRef: Long
        get() = mNativeRef

    /**
     * Returns false once the handle is zeroed, and handle and bindProp return early on false.
     */
    private fun checkState() : Boolean{
        if(isDestroyed){
            return false
        }
        return true
    }

    protected val isDestroyed: Boolean
        get() = mNativeRef == 0L

    private fun reportDestroyed(msg: String) {
        WeMeetLog.w("Log", "view model " + this + " has already destroyed: " + msg)
    }

    /**
     * ResourceMonitor hears of the open before the native build, and mNativeRef gets its only
     * initial value here, which is why its declaration has no initializer.
     */
    init {
        ResourceMonitor.onOpen(this)
        mNativeRef = runtime.viewModelProvider.buildViewModel(viewModelType)
        globalLifecycleListener?.onViewModelCreated(this)
    }

    /**
     * On a destroyed model this logs the action and params and returns without any native call;
     * params defaults to Variant.NULLPTR.
     */
    open fun handle(action: Int, params: Variant = Variant.NULLPTR) {
        if (!checkState()) {
            reportDestroyed("handle: action = $action, params = $params")
            return
        }
        nativeHandle(mNativeRef, action, params.nativePtr())
    }

    /**
     * The Map, List and Primitive overloads unwrap to the underlying Variant and go through the
     * base handle, so the destroyed check covers all of them.
     */
    open fun handle(action: Int, params: Variant.Map) {
        handle(action, params.variant)
    }

    open fun handle(action: Int, params: Variant.List) {
        handle(action, params.variant)
    }

    open fun handle(action: Int, params: Variant.Primitive) {
        handle(action, params.variant)
    }

    open fun bindAlertUI(handler: UIAlertHandler) {
        checkState()
        nativeBindAlertUI(mNativeRef, handler)
    }

    open fun bindLoadingUI(handler: UILoadingHandler) {
        checkState()
        nativeBindLoadingUI(mNativeRef, handler)
    }

    /**
     * Kotlin-side copy of the last value given to setVisible; visible() asks native code instead
     * of reading this field.
     */
    internal var visible:Boolean = false
    open fun setVisible(visible: Boolean) {
        checkState()
        nativeSetVisible(mNativeRef, visible)
        this.visible = visible
        globalLifecycleListener?.onViewModelVisibilityChanged(this)
    }

    open fun visible(): Boolean {
        checkState()
        return nativeVisible(mNativeRef)
    }
    open fun bindToastUI(handler: UIAlertHandler) {
        checkState()
        nativeBindToastUI(mNativeRef, handler)
    }

    abstract class UIAlertHandler {
        /**
         * callback defaults to 0 when the caller gives none.
         */
        abstract fun onBuild(param: Variant.Map, callback: Long = 0): Dialog?
    }

    abstract class UILoadingHandler {
        abstract fun onShow(param: Variant.Map): Boolean

        abstract fun onHide(): Boolean
    }

    interface PropChangedHandler {
        @Throws(Settings.SettingNotFoundException::class)
        fun handlePropChanged(newValue: Variant, oldValue: Variant)
    }

    interface PrimitivePropChangedHandler {
        fun handlePropChanged(newValue: Variant.Primitive, oldValue: Variant.Primitive)
    }

    fun interface MapPropChangedHandler {
        @Throws(Settings.SettingNotFoundException::class)
        fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map)
    }

    interface ListPropChangedHandler {
        fun handlePropChanged(newValue: Variant.List, oldValue: Variant.List)
    }

    /**
     * Binds kStateful through the map handler, so the handler receives both old and new values as
     * maps.
     */
    open fun bindStateful(handler: MapPropChangedHandler) {
        bindProp(kStateful, handler)
    }

    open fun bindProp(propName: Int, handler: PropChangedHandler) {
        if (!checkState()) {
            reportDestroyed("bindProp: propName = $propName, handler = $handler")
            return
        }
        nativeBindProp(mNativeRef, propName, handler)
    }

    /**
     * After the lambda returns, both raw Variants go back to SimpleVariantPool, so the lambda
     * should not keep them beyond its return.
     */
    open fun bindProp(propName: Int, handler: (Variant, Variant) -> Unit) {
        bindProp(propName, object : PropChangedHandler {
            override fun handlePropChanged(newValue: Variant, oldValue: Variant) {
                handler(newValue, oldValue)
                SimpleVariantPool.recycle(newValue)
                SimpleVariantPool.recycle(oldValue)
            }
        })
    }

    fun bindProp(propName: Int, handler: PrimitivePropChangedHandler) {
        bindProp(propName, wrapPrimitivePropHandler(handler))
    }

    fun bindProp(propName: Int, handler: MapPropChangedHandler) {
        bindProp(propName, wrapMapPropHandler(handler))
    }

    fun bindProp(propName: Int, handler: ListPropChangedHandler) {
        bindProp(propName, wrapListPropHandler(handler))
    }

    /**
     * Each wrapper converts both values with asPrimitive, asMap or asList, calls the typed
     * handler, then recycles only the converted views into SubVariantPool; the raw Variants are
     * not recycled here.
     */
    private fun wrapPrimitivePropHandler(handler: PrimitivePropChangedHandler): PropChangedHandler {
        return object : PropChangedHandler {
            override fun handlePropChanged(newValue: Variant, oldValue: Variant) {
                val newPropValue = newValue.asPrimitive()
                val oldPropValue = oldValue.asPrimitive()
                handler.handlePropChanged(newPropValue, oldPropValue)
                SubVariantPool.recyclePrimitive(newPropValue)
                SubVariantPool.recyclePrimitive(oldPropValue)
            }
        }
    }

    private fun wrapMapPropHandler(handler: MapPropChangedHandler): PropChangedHandler {
        return object : PropChangedHandler {
            @Throws(Settings.SettingNotFoundException::class)
            override fun handlePropChanged(newValue: Variant, oldValue: Variant) {
                val newPropValue = newValue.asMap()
                val oldPropValue = oldValue.asMap()
                // If the handler throws, the recycle calls below are skipped because there is no
                // try/finally.
                handler.handlePropChanged(newPropValue, oldPropValue)
                SubVariantPool.recycleMap(newPropValue)
                SubVariantPool.recycleMap(oldPropValue)
            }
        }
    }

    private fun wrapListPropHandler(handler: ListPropChangedHandler): PropChangedHandler {
        return object : PropChangedHandler {
            override fun handlePropChanged(newValue: Variant, oldValue: Variant) {
                val newPropValue = newValue.asList()
                val oldPropValue = oldValue.asList()
                handler.handlePropChanged(newPropValue, oldPropValue)
                SubVariantPool.recycleList(newPropValue)
                SubVariantPool.recycleList(oldPropValue)
            }
        }
    }

    /**
     * Calling again is a no-op once the handle is 0. dispose runs while the handle is still valid,
     * and the handle is zeroed only after the native release.
     */
    open fun destroy() {
        if (mNativeRef != 0L) {
            dispose()
            nativeRelease(mNativeRef)
            mNativeRef = 0
            ResourceMonitor.onClose(this)
            globalLifecycleListener?.onViewModelDestroyed(this)
        }
    }

    /**
     * Always reports the finalize to ResourceMonitor; a handle still nonzero here is logged as an
     * error and destroyed on the finalizer thread.
     */
    protected fun finalize() {
        ResourceMonitor.onFinalize(this)
        if (mNativeRef != 0L) {
            WeMeetLog.e("Log", "view model does not destroy")
            destroy()
        }
    }


    //<editor-fold desc="维护attached / pause / detached状态">
    var attached: Boolean = false
        /**
         * Only attached() and detached() change this flag.
         */
        private set

    override fun toString(): String {
        // Produces text like StatefulViewModel@1b6d3586(type=5), which reportDestroyed puts into
        // its warning.
        return javaClass.getSimpleName() + "@" + Integer.toHexString(hashCode()) + "(type=" + viewModelType + ")"
    }

    //vm 使用者应该确保attached/detached成对出现，否者抛出IllegalAttachStateException
    fun attached(view: Int = 0) {
        checkState()
        // A second attach without a detach throws before any native call; otherwise the flag is
        // set first, so native code and listeners already see attached as true.
        if (attached) {
            throw IllegalAttachStateException("vm is already attached, type = $viewModelType ");
        }
        attached = true
        // view defaults to 0 and is passed to native code as the view reference.
        nativeDidAttached(mNativeRef, view)
        globalLifecycleListener?.onViewModelAttached(this)
        // Kotlin lifecycle listeners run after the global listener.
        fireLifecycleEvent { it.onAttached(this) }
    }

    fun detached() {
        checkState()
        // Detaching when not attached throws, and nothing changes.
        if (!attached) {
            throw IllegalAttachStateException("vm is not attached, type = $viewModelType ");
        }
        attached = false
        nativeDidDetached(mNativeRef)

        globalLifecycleListener?.onViewModelDetached(this)
        fireLifecycleEvent { it.onDetached(this) }
        // Listeners are dropped after onDetached is delivered, so they must be added again to
        // receive the next onAttached.
        mListeners = null
    }

    fun resume(){
        checkState()
        // resume, pause and stop only forward to native code; no Kotlin-side state records them.
        nativeResume(mNativeRef)
    }
    fun pause(){
        checkState()
        nativePause(mNativeRef)
    }
    fun stop(){
        checkState()
        nativeStop(mNativeRef)
    }
    /**
     * Also called by destroy just before the native release.
     */
    fun dispose(){
        checkState()
        nativeDispose(mNativeRef)
    }

    private fun fireLifecycleEvent(f: (LifecycleCallback) -> Any) {
        // Iterates over an array copy, so a callback may add or remove listeners during dispatch
        // without a ConcurrentModificationException; a null list dispatches nothing.
        mListeners?.toTypedArray()?.forEach { l ->
            f(l)
        }
    }

    interface LifecycleCallback {
        fun onAttached(vm: StatefulViewModel)
        fun onDetached(vm: StatefulViewModel)
    }

    /**
     * Created on the first add, and null again after each detach.
     */
    private var mListeners: ArrayList<LifecycleCallback>? = null

    fun addLifecycleListener(l: LifecycleCallback) {
        if (mListeners == null) {
            mListeners = ArrayList()
        }
        mListeners?.add(l)
    }

    fun removeLifecycleListener(l: LifecycleCallback) {
        // Does nothing when no list exists.
        mListeners?.remove(l)
    }
    //</editor-fold>

    private external fun nativeHandle(viewModelRef:Long, action:Int, params:Long)
    private external fun nativeBindAlertUI(viewModelRef:Long, handler:UIAlertHandler)
    private external fun nativeBindLoadingUI(viewModelRef:Long, handler:UILoadingHandler)
    private external fun nativeSetVisible(viewModelRef:Long, visible: Boolean)
    private external fun nativeVisible(viewModelRef: Long): Boolean
    private external fun nativeBindToastUI(viewModelRef:Long, handler:UIAlertHandler)
    /**
     * The Boolean result is not read by bindProp.
     */
    private external fun nativeBindProp(viewModelRef:Long, propName:Int, handler:PropChangedHandler):Boolean


    // 在Java层所有ViewModel.destroy方法被调用时触发,Kotlin层统一release
    private external fun nativeRelease(viewModelRef:Long)
    /**
     * viewRef is the Int given to attached.
     */
    private external fun nativeDidAttached(viewModelRef:Long, viewRef : Int)
    private external fun nativeDidDetached(viewModelRef:Long)
    private external fun nativeResume(viewModelRef:Long)
    private external fun nativePause(viewModelRef:Long)
    private external fun nativeStop(viewModelRef:Long)
    private external fun nativeDispose(viewModelRef:Long)


}
