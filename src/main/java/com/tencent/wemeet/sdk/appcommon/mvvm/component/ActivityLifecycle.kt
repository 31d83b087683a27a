/*
 * Keeps the lifecycle and visibility of the MVVM views and view models that an activity holds in
 * step with that activity and its fragments. The constructor registers this object with the
 * activity lifecycle and registers fragment callbacks; the destroy handler removes both
 * registrations. On start it walks the whole window view tree, links each view to the nearest
 * enclosing top-level fragment, and sets each MVVMView's visibility from that fragment. Resume,
 * pause and stop are passed to the view models, and every event also goes to each view. Fragment
 * hidden changes and fragment starts reach onFragmentVisibilityChanged, which only touches views
 * this ViewModelLifecycle already holds.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.component

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.wemeet.ktextensions.children
import com.tencent.wemeet.ktextensions.visibleToUser
import com.tencent.wemeet.ktextensions.viewTreeChildren
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycleOwner
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.ViewModelLifecycle
import com.tencent.wemeet.sdk.fragment.ObservableFragment
import com.tencent.wemeet.sdk.fragment.OnFragmentVisibilityChangedListener
import java.util.HashMap
import java.util.HashSet

/**
 * activity 中的 viewModel 的生命周期同步
 *
 * 保证当 activity 的生命周期发生变化的时候，所有的 viewModel 都能同步地接收到相关的生命周期事件
 * - viewModel 在 activity stop 时会收到 stop 事件
 */
class ActivityLifecycle<out Activity>(private val activity: Activity) : LifecycleObserver,
    OnFragmentVisibilityChangedListener where Activity : FragmentActivity, Activity : MVVMLifecycleOwner {

    /**
     * This is the activity's own instance, so every setVisible and forEach call below works on the
     * same set of views and view models.
     */
    private val viewModelLifecycle: ViewModelLifecycle = activity.mvvmLifecycle.viewModelLifecycle

    /**
     * This object is registered recursively in observeFragmentLifecycle, so nested child fragments
     * also trigger these callbacks.
     */
    private val mFragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Only an ObservableFragment reports its hidden changes; other fragments (e.g. the live
        // player's introduce page) are skipped here.
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            (f as? ObservableFragment)?.addOnHiddenChangedObserver(this@ActivityLifecycle)
        }

        // Pairs with onFragmentCreated, so a destroyed fragment no longer calls back into this
        // object.
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            (f as? ObservableFragment)?.removeOnHiddenChangedObserver(this@ActivityLifecycle)
        }

        // Every fragment start pushes that fragment's current visibleToUser state through the same
        // path as a hidden change.
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            onFragmentVisibilityChanged(f, f.visibleToUser)
        }
    }

    /**
     * Construction alone wires everything up: MVVMActivity creates this object without storing it,
     * and the lifecycle registry and fragment manager keep it reachable.
     */
    init {
        activity.lifecycle.addObserver(this)
        observeFragmentLifecycle()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStart() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }

        // 根据所属 fragment 的可见性同步 MVVMView 的可见状态
        iterateViewTree { v, f ->
            if (v !is MVVMView<*>) return@iterateViewTree
            // A view outside any fragment counts as visible: a view directly under the content
            // area gets true, and a view inside a fragment that is not visible to the user gets
            // false.
            viewModelLifecycle.setVisible(v, f?.visibleToUser ?: true)
        }
    }

    /**
     * supportFragmentManager.fragments lists only top-level fragments, so views of a child
     * fragment are credited to its parent fragment.
     */
    private fun iterateViewTree(action: (View, Fragment?) -> Unit) {
        val fragmentRootViews = HashMap<View, Fragment>()
        for (f in activity.supportFragmentManager.fragments) {
            val fragmentRootView = f.view
            if (fragmentRootView != null) {
                fragmentRootViews[fragmentRootView] = f
            }
        }

        // The decor view starts with no owning fragment.
        iterateViewTree(activity.window.decorView, null, fragmentRootViews, action)
    }

    private fun iterateViewTree(
        currentView: View,
        currentFragment: Fragment?,
        fragmentRootViews: HashMap<View, Fragment>,
        action: (View, Fragment?) -> Unit
    ) {
        // Each view is passed to the action before its children are visited, so a parent always
        // comes before its descendants.
        action(currentView, currentFragment)

        if (currentView !is ViewGroup) {
            return
        }

        for (child in currentView.children) {
            // A child that is a fragment's root view switches the owner for its whole subtree, and
            // other children inherit the parent's owner. For decor → content → root view of
            // fragment A → button, the button is paired with A.
            val fragment = fragmentRootViews[child] ?: currentFragment
            if (child is ViewGroup) {
                iterateViewTree(child, fragment, fragmentRootViews, action)
            } else {
                action(child, fragment)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }
        viewModelLifecycle.forEachViewAndViewModel { _, vm -> vm.resume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }
        viewModelLifecycle.forEachViewAndViewModel { _, vm -> vm.pause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }
        // Views are marked invisible here only when AppGlobals.currentActivity is non-null;
        // otherwise the view models only receive stop.
        val currentActivityExist = if (AppGlobals.currentActivity == null) false else true
        viewModelLifecycle.forEachViewAndViewModel { v, vm ->
            vm.stop()
            // Relies on every view that viewModelLifecycle yields being an MVVMView.
            v as MVVMView<*>
            if (currentActivityExist) viewModelLifecycle.setVisible(v, false)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "activity = $activity")
        }
        // Runs before the registrations are removed, while this activity's MVVMLifecycle is still
        // reachable.
        activity.mvvmLifecycle.viewLifecycle.detachViewTreeIfViewTreeNeverAttached()

        // Undoes both registrations made at construction, so neither the fragment manager nor the
        // lifecycle keeps calling this object.
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)
        activity.lifecycle.removeObserver(this)
    }

    /**
     * ON_ANY matches every event, including the ones the handlers above already forward to the
     * view models.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        viewModelLifecycle.forEachViewAndViewModel { v, _ ->
            (v as MVVMView<*>).onActivityLifecycleEvent(event)
        }
    }

    private fun observeFragmentLifecycle() {
        // The true flag also reports fragments nested in other fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true)
    }

    override fun onFragmentVisibilityChanged(fragment: Fragment, visible: Boolean) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "fragment = $fragment, visible = $visible")
        }
        // Only views whose view models this activity keeps; a dialog fragment's views belong to
        // the dialog's own lifecycle.
        val activityViews = HashSet<View>()
        // Builds a snapshot so each view in the fragment's tree is checked in constant time.
        viewModelLifecycle.forEachViewAndViewModel { v, _ -> activityViews.add(v) }
        // A fragment with no view yet changes nothing.
        fragment.view?.viewTreeChildren?.forEach { v ->
            if (v is MVVMView<*> && v in activityViews) {
                viewModelLifecycle.setVisible(v, visible)
            }
        }
    }
}
