/*
 * Wraps a platform LayoutInflater so that inflate calls and view creation report to registered
 * InflateListener objects. Each inflate overload delegates to the innermost base inflater through
 * onViewInflation. That method keeps a stack of roots, so onCreateView and the factory wrappers
 * can pass the current root to onViewCreated. setFactory and setFactory2 install FactoryWrapper,
 * FactoryWrapper2 or FactoryMerger on the base inflater, writing its private factory fields by
 * reflection. cloneInContext rebinds those wrappers to the clone, and wrapContext hands out a
 * ContextWrapper whose layout inflater service is an instance of this class.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.tencent.wemeet.ktextensions.viewTreeChildren
import java.lang.reflect.Field
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParser

/**
 * 增强的LayoutInflater
 *
 * 继承至[LayoutInflater],增加了创建view等相关事件的监听
 *
 * @property baseInflater 被包裹的LayoutInflater
 */
class ObservableLayoutInflater : LayoutInflater {
  companion object {
    /**
     * Reflective handle to the private mFactory field, resolved once on first use. setFactory and
     * setFactory2 clear it to null before a merged factory is assigned through the public setter.
     */
    private val fieldFactory: Field by lazy {
      LayoutInflater::class.java.getDeclaredField("mFactory").apply {
        isAccessible = true
      }
    }

    /**
     * Reflective handle to mFactory2, used only when a clone replaces the copied Factory2 wrapper
     * with one bound to itself.
     */
    private val fieldFactory2: Field by lazy {
      LayoutInflater::class.java.getDeclaredField("mFactory2").apply {
        isAccessible = true
      }
    }

    /**
     * Tried in this order by onCreateViewInner for tag names without a package.
     */
    private val sClassPrefixList = arrayOf(
      "android.widget.",
      "android.webkit.",
      "android.app."
    )

    /**
     * Unwraps nested instances so baseInflater is never itself observable; wrapping A, which wraps
     * B, which wraps the system inflater, yields the system inflater.
     */
    private tailrec fun getBaseInflater(inflator: LayoutInflater): LayoutInflater {
      return if (inflator is ObservableLayoutInflater) {
        getBaseInflater(inflator.baseInflater)
      } else {
        inflator
      }
    }

    /**
     * Reflection failures are rethrown unchecked, so a failed factory swap aborts the call rather
     * than leaving a partly changed inflater.
     */
    private fun forceSetFactory(inflater: LayoutInflater, factory: Factory?) {
      try {
        fieldFactory.set(inflater, factory)
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
    }

    private fun forceSetFactory2(inflater: LayoutInflater, factory: Factory2?) {
      try {
        fieldFactory2.set(inflater, factory)
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
    }

    /**
     * The observable inflater is created on first request and cached per wrapper. Every other
     * service name is passed to the wrapped context unchanged.
     */
    fun wrapContext(context: Context?): ContextWrapper {
      return object : ContextWrapper(context) {
        private val layoutInflater by lazy {
          val inflater = baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
          ObservableLayoutInflater(inflater, this)
        }

        override fun getSystemService(name: String): Any {
          return if (name == Context.LAYOUT_INFLATER_SERVICE) {
            layoutInflater
          } else {
            super.getSystemService(name)
          }
        }
      }
    }
  }

  /**
   * 在创建[View]过程中被回调的监听
   */
  interface InflateListener {
    /**
     * Called after a single view is created, with the root of the innermost top-level inflate.
     */
    fun onViewCreated(child: View, root: ViewGroup?)

    /**
     * inflateOnViewCreating is true when this inflate ran while a view was being created, for
     * example from a view constructor; root is then not used to locate the inflated view.
     */
    fun onViewTreeInflated(view: View, root: ViewGroup?, inflateOnViewCreating: Boolean)
  }

  /**
   * Target of every inflate and createView call; the public constructor unwraps it, and the
   * private one takes a clone of it.
   */
  private val baseInflater: LayoutInflater

  /**
   * 监听器队列
   */
  private val listeners = CopyOnWriteArrayList<InflateListener>()

  /**
   * 是否正在创建view
   */
  private var creatingView = false

  /**
   * Only top-level inflate calls push their root; inflates nested inside view creation leave the
   * stack unchanged.
   */
  private var inflationRootViews = Stack<ViewGroup?>()

  private val currentRootView: ViewGroup?
    get() = inflationRootViews.peek()

  constructor(systemInflater: LayoutInflater, context: Context?) : super(context) {
    baseInflater = getBaseInflater(systemInflater)
  }

  /**
   * Used by cloneInContext. Listeners are copied once, so listeners added later to either inflater
   * are not shared.
   */
  private constructor(
    systemInflater: LayoutInflater,
    original: ObservableLayoutInflater,
    newContext: Context?,
  ) : super(original, newContext) {
    baseInflater = systemInflater
    listeners.addAll(original.listeners)
    // The cloned base inflater still holds the wrappers bound to the original inflater; rebind them to this one
    if (systemInflater.factory != null) {
      @Suppress("UNCHECKED_CAST")
      val factory = systemInflater.factory as ObservableFactory<Factory>
      forceSetFactory(systemInflater, factory.clone(this))
    }

    if (systemInflater.factory2 != null) {
      @Suppress("UNCHECKED_CAST")
      val factory = systemInflater.factory2 as ObservableFactory<Factory2>
      forceSetFactory2(systemInflater, factory.clone(this))
    }
  }

  /**
   * The base inflater is cloned first, so the clone keeps its factories, which the private
   * constructor then rebinds.
   */
  override fun cloneInContext(newContext: Context?): LayoutInflater {
    val inflater = baseInflater.cloneInContext(newContext)
    return ObservableLayoutInflater(inflater, this, newContext)
  }

  /**
   * 添加[View]创建回调
   *
   * @param listener 监听器
   */
  fun addListener(listener: InflateListener) {
    listeners.add(listener)
  }

  /**
   * 移除[View]创建回调
   *
   * @param listener 监听器
   */
  fun removeListener(listener: InflateListener) {
    listeners.remove(listener)
  }

  override fun inflate(parser: XmlPullParser?, root: ViewGroup?): View {
    return onViewInflation(root) { baseInflater.inflate(parser, root) }
  }

  override fun inflate(resource: Int, root: ViewGroup?): View {
    return onViewInflation(root) { baseInflater.inflate(resource, root) }
  }

  override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
    return onViewInflation(root) { baseInflater.inflate(resource, root, attachToRoot) }
  }

  override fun inflate(parser: XmlPullParser?, root: ViewGroup?, attachToRoot: Boolean): View {
    return onViewInflation(root) { baseInflater.inflate(parser, root, attachToRoot) }
  }

  /**
   * A first factory is wrapped directly. Otherwise the new factory is merged ahead of the existing
   * one, which becomes the fallback, and the existing factory2 is kept. super also records the raw
   * factory on this inflater.
   */
  override fun setFactory(factory: Factory) {
    if (baseInflater.factory == null) {
      baseInflater.factory = FactoryWrapper(this@ObservableLayoutInflater, factory)
    } else {
      val oldFactory = baseInflater.factory
      forceSetFactory(baseInflater, null)
      baseInflater.factory =
        FactoryMerger(
          this@ObservableLayoutInflater,
          factory,
          null,
          oldFactory,
          baseInflater.factory2
        )
    }
    super.setFactory(factory)
  }

  /**
   * Same-instance filters are ignored; otherwise the filter is mirrored onto both inflaters.
   */
  override fun setFilter(filter: Filter?) {
    if (filter === getFilter()) {
      return
    }
    baseInflater.filter = filter
    super.setFilter(filter)
  }

  /**
   * When no Factory is set, the Factory2 is wrapped alone; otherwise it is merged ahead of the
   * existing factories.
   */
  override fun setFactory2(factory: Factory2) {
    val oldFactory = baseInflater.factory
    if (oldFactory == null) {
      baseInflater.factory2 = FactoryWrapper2(this@ObservableLayoutInflater, factory)
    } else {
      forceSetFactory(baseInflater, null)
      baseInflater.factory2 =
        FactoryMerger(
          this@ObservableLayoutInflater,
          factory,
          factory,
          oldFactory,
          baseInflater.factory2
        )
    }
    super.setFactory2(factory)
  }

  /**
   * The flag marks a creation in progress, so any inflate a view constructor starts is treated as
   * nested.
   */
  @Throws(ClassNotFoundException::class)
  override fun onCreateView(name: String, attrs: AttributeSet?): View? {
    creatingView = true
    val view: View? = onCreateViewInner(name, attrs)
    creatingView = false
    if (view != null) {
      listeners.forEach { listener -> listener.onViewCreated(view, currentRootView) }
    }
    return view
  }

  @Throws(ClassNotFoundException::class)
  override fun onCreateView(parent: View?, name: String, attrs: AttributeSet?): View? {
    creatingView = true
    val view: View? = super.onCreateView(parent, name, attrs)
    creatingView = false
    if (view != null) {
      listeners.forEach { listener -> listener.onViewCreated(view, currentRootView) }
    }
    return view
  }

  /**
   * Returns the base inflater's result unchanged but reports the actual layout view. For example,
   * if the root had 3 children and attachToRoot made the base return the root, the reported view
   * is getChildAt(3).
   */
  private fun onViewInflation(root: ViewGroup?, action: () -> View): View {
    // Captured before action runs, because view creation inside it sets and then resets the field.
    val creatingView = creatingView
    val childCountBefore = root?.childCount ?: 0
    if (!creatingView) {
      inflationRootViews.push(root)
    }
    val view = action.invoke()
    if (!creatingView) {
      inflationRootViews.pop()
    }
    // When attached to the root, the inflated layout is the first child added after the existing ones
    val realView: View = if (view === root && !creatingView) {
      (view as ViewGroup).getChildAt(childCountBefore)
    } else {
      view
    }
    // ViewStubs in the inflated tree get this inflater, so their later inflation also reaches the
    // listeners.
    realView.viewTreeChildren.forEach {
      if (it is ViewStub) {
        it.layoutInflater = this@ObservableLayoutInflater
      }
    }
    listeners.forEach { it.onViewTreeInflated(realView, root, creatingView) }
    return view
  }

  /**
   * Lets the factory wrappers report views they create directly, with the current root; a null
   * result is returned without notifying.
   */
  private fun dispatchViewCreation(viewCreator: () -> View?): View? {
    creatingView = true
    val view: View? = viewCreator.invoke()
    creatingView = false
    if (view == null) {
      return null
    }
    listeners.forEach { it.onViewCreated(view, currentRootView) }
    return view
  }

  /**
   * Each prefix is tried in turn, and a missing class moves on to the next; "TextView" resolves on
   * the first prefix. If none matches, super falls back to the platform default prefix.
   */
  @Throws(ClassNotFoundException::class)
  private fun onCreateViewInner(name: String, attrs: AttributeSet?): View? {
    sClassPrefixList.forEach { prefix ->
      try {
        val view = createViewByBaseInflater(name, prefix, attrs)
        if (view != null) {
          return view
        }
      } catch (e: ClassNotFoundException) {
        // Ignore.
      }
    }
    return super.onCreateView(name, attrs)
  }

  private fun createViewByBaseInflater(name: String, prefix: String?, attrs: AttributeSet?): View? {
    return baseInflater.createView(name, prefix, attrs)
  }

  /**
   * Lets the clone constructor rebuild the copied factory wrappers against the new inflater.
   */
  private interface ObservableFactory<T> {
    var inflater: ObservableLayoutInflater

    fun clone(inflater: ObservableLayoutInflater): T
  }

  /**
   * A name containing a dot is a full class name: the base inflater creates it with no prefix, and
   * it is reported. Other names go to the wrapped factory and are not reported by this wrapper.
   */
  private open class FactoryWrapper(override var inflater: ObservableLayoutInflater, val baseFactory: Factory) :
    Factory, ObservableFactory<FactoryWrapper> {
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
      if (name.indexOf('.') >= 0) {
        return inflater.dispatchViewCreation { inflater.createViewByBaseInflater(name, null, attrs) }
      }
      return baseFactory.onCreateView(name, context, attrs)
    }

    override fun clone(inflater: ObservableLayoutInflater): FactoryWrapper {
      return FactoryWrapper(inflater, baseFactory)
    }
  }

  /**
   * Same routing as FactoryWrapper for the parent-aware callback.
   */
  private class FactoryWrapper2(inflater: ObservableLayoutInflater, val baseFactory2: Factory2) :
    FactoryWrapper(inflater, baseFactory2), Factory2 {
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
      if (name.indexOf('.') >= 0) {
        return inflater.dispatchViewCreation { inflater.createViewByBaseInflater(name, null, attrs) }
      }
      return baseFactory2.onCreateView(parent, name, context, attrs)
    }

    override fun clone(inflater: ObservableLayoutInflater): FactoryWrapper2 {
      return FactoryWrapper2(inflater, baseFactory2)
    }
  }

  /**
   * mF1 and mF12 are the newly set factories and are asked first; mF2 and mF22 are the previous
   * ones and are used only when the first pair returns null.
   */
  private class FactoryMerger(
    override var inflater: ObservableLayoutInflater,
    private val mF1: Factory,
    private val mF12: Factory2?,
    private val mF2: Factory,
    private val mF22: Factory2?,
  ) : Factory2, ObservableFactory<FactoryMerger> {
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
      if (name.indexOf('.') >= 0) {
        return inflater.dispatchViewCreation { inflater.createViewByBaseInflater(name, null, attrs) }
      }
      val v = mF1.onCreateView(name, context, attrs)
      return v ?: mF2.onCreateView(name, context, attrs)
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
      if (name.indexOf('.') >= 0) {
        return inflater.dispatchViewCreation { inflater.createViewByBaseInflater(name, null, attrs) }
      }
      // The Factory2 form is preferred when present, so the parent view reaches the factory.
      val v = if (mF12 != null) {
        mF12.onCreateView(parent, name, context, attrs)
      } else {
        mF1.onCreateView(name, context, attrs)
      }
      if (v != null) {
        return v
      }
      return if (mF22 != null) {
        mF22.onCreateView(parent, name, context, attrs)
      } else {
        mF2.onCreateView(name, context, attrs)
      }
    }

    /**
     * The clone keeps the same four factories and changes only the inflater that views are
     * reported to.
     */
    override fun clone(inflater: ObservableLayoutInflater): FactoryMerger {
      return FactoryMerger(inflater, mF1, mF12, mF2, mF22)
    }
  }
}
