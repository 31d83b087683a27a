/*
 * Base for app fragments that records each lifecycle callback as a numeric stage and registers the
 * fragment with FragmentStackManager from onCreate until onDestroy. It inflates layoutId as the
 * root view, then after the activity is created calls initView, initViewModel and
 * initViewWithViewModel in that order for subclasses to fill in. Back navigation goes through
 * popBackStack, which pops at once before the pause stage and otherwise stores the tag for
 * onResume to replay. Forward navigation goes to the FragmentNavigationHost captured in onAttach,
 * and hidden or user-visible changes are sent to the registered listeners.
 */
package com.tencent.wemeet.sdk.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.wemeet.ktextensions.visibleToUser
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.router.FragmentNavigationHost
import com.tencent.wemeet.sdk.fragment.IFragmentStack
import com.tencent.wemeet.sdk.fragment.ObservableFragment
import com.tencent.wemeet.sdk.fragment.OnFragmentVisibilityChangedListener
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import java.util.concurrent.CopyOnWriteArrayList

@WemeetModule(name = "app")
abstract class BaseFragment : Fragment(), ObservableFragment, IFragmentStack {
    /**
     * Stage values rise in lifecycle order, so comparisons such as ">= FRAGMENT_STATE_ON_PAUSE"
     * mean "at or past that stage".
     */
    companion object {
        const val FRAGMENT_STATE_UNINIT = -1
        const val FRAGMENT_STATE_ON_CREATE = 0
        const val FRAGMENT_STATE_ON_CREATE_VIEW = 1
        const val FRAGMENT_STATE_ON_ACTIVITY_CREATED = 2
        const val FRAGMENT_STATE_ON_START = 3
        const val FRAGMENT_STATE_ON_RESUME = 4
        const val FRAGMENT_STATE_ON_PAUSE = 5
        const val FRAGMENT_STATE_ON_STOP = 6
        const val FRAGMENT_STATE_ON_DESTROY_VIEW = 7
        const val FRAGMENT_STATE_ON_DESTROY = 8
        const val FRAGMENT_STATE_ON_DETACH = 9

        private const val TAG = "BaseFragment"

        // Debug-only logs are skipped for this build type.
        private const val BUILD_TYPE = "publish_release"
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners while the list is being
     * iterated without a ConcurrentModificationException.
     */
    override val fragmentVisibilityChangedListeners =
        CopyOnWriteArrayList<OnFragmentVisibilityChangedListener>()

    override val fActivity: FragmentActivity?
        get() = activity
    /**
     * Stays UNINIT until onCreate runs; onDestroy checks for it to decide whether to unregister.
     */
    private var mFragmentState: Int = FRAGMENT_STATE_UNINIT
    /**
     * Assigned in onAttach; navigateFragment called before attach throws because the lateinit is
     * unset.
     */
    private lateinit var mBaseFragmentSwitcher: FragmentNavigationHost

    /**
     * An empty intent unless setNewIntent replaced it; onCreate hands it to onNewIntent.
     */
    protected var mNewIntent: Intent = Intent()

    /**
     * To prevent if the popBackStack would be called in onPause.
     */
    private var mPopBackStackTagOnResumed: String? = null

    /**
     * Read-only view of the current stage, one of the FRAGMENT_STATE_* values.
     */
    protected val fragmentState: Int
        get() = mFragmentState

    /**
     * 动画效果设置
     */
    open fun getEnterExitAnim() = Pair(R.anim.wm_slide_enter_left, R.anim.wm_slide_exit_left)

    /**
     * Call before onCreate so onNewIntent sees this intent; arguments become the intent's extras,
     * which are null when it has none.
     */
    fun setNewIntent(newIntent: Intent) {
        mNewIntent = newIntent
        arguments = newIntent.extras
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Listeners get the computed visibleToUser value, not the raw hidden flag.
        fragmentVisibilityChangedListeners.forEach {
            it.onFragmentVisibilityChanged(this, visibleToUser)
        }
        WeMeetLog.i(
            "Log",
            javaClass.simpleName + ": hidden = " + hidden + ", userVisibleHint = " + userVisibleHint
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fragmentVisibilityChangedListeners.forEach {
            it.onFragmentVisibilityChanged(this, visibleToUser)
        }
        WeMeetLog.i(
            "Log",
            javaClass.simpleName + ": isVisibleToUser = " + isVisibleToUser + ", hidden = " + isHidden
        )
    }

    /**
     * 初始化布局的id
     */
    protected abstract val layoutId: Int

    override fun moveToFront() {
        // 默认实现为空。
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stage is set after the superclass call, so it reads ON_CREATE for the rest of this
        // method.
        mFragmentState = FRAGMENT_STATE_ON_CREATE
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName + ", mActivity: " + activity)
        }
        onNewIntent(mNewIntent)
        // Paired with the remove in onDestroy.
        FragmentStackManager.add(this)
    }

    protected var mViewCreated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mFragmentState = FRAGMENT_STATE_ON_CREATE_VIEW
        mViewCreated = true
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework adds the view.
        mRootView = inflater.inflate(layoutId, container, false)
        return mRootView
    }

    protected lateinit var mRootView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        WeMeetLog.i("Log", javaClass.simpleName + " mViewCreated " + mViewCreated)
        // Hooks run in this order, and the stage is still ON_CREATE_VIEW while they run because it
        // is updated only afterwards.
        initView()
        initViewModel()
        initViewWithViewModel()
        mFragmentState = FRAGMENT_STATE_ON_ACTIVITY_CREATED
    }

    open fun initView() {}
    open fun initViewModel() {}
    open fun initViewWithViewModel() {}

    override fun onStart() {
        super.onStart()
        mFragmentState = FRAGMENT_STATE_ON_START
        WeMeetLog.i("Log", javaClass.simpleName + ": hidden = " + isHidden + ", userVisibleHint = " + userVisibleHint)
    }

    override fun onResume() {
        super.onResume()
        mFragmentState = FRAGMENT_STATE_ON_RESUME
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }
        // Run the pop that was deferred while the fragment was not resumed.
        mPopBackStackTagOnResumed?.let {
            WeMeetLog.i(
                "Log",
                javaClass.name + ": popBackStackOnResumed: tag = "
                        + it
            )
            // The stage is now ON_RESUME (4), below ON_PAUSE, so this call pops directly rather
            // than deferring again; clearing the tag makes the pending pop run once.
            popBackStack(it)
            mPopBackStackTagOnResumed = null
        }
    }

    override fun onPause() {
        super.onPause()
        mFragmentState = FRAGMENT_STATE_ON_PAUSE
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }
    }

    override fun onStop() {
        super.onStop()
        mFragmentState = FRAGMENT_STATE_ON_STOP
        WeMeetLog.i("Log", javaClass.simpleName)
        AppGlobals.currentActivity?.let {
            WeMeetLog.i(
                "Log",
                javaClass.simpleName + ": set to invisible, current activity = " + it
            )
        } ?: WeMeetLog.i(
            "Log",
            javaClass.simpleName + ": retain visible/invisible state, "
                    + "current activity = null"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate sets a stage of at least ON_CREATE, so UNINIT here means it never ran and there
        // is no stack entry to remove.
        if (mFragmentState == FRAGMENT_STATE_UNINIT) {
            WeMeetLog.w("Log", "fragment state is uninit")
            return
        }
        mFragmentState = FRAGMENT_STATE_ON_DESTROY
        WeMeetLog.i("Log", javaClass.simpleName)
        FragmentStackManager.remove(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "onAttach " + javaClass.simpleName)
        }
        // The hosting context must be a FragmentNavigationHost; any other host fails attach with a
        // RuntimeException.
        if (context is FragmentNavigationHost) {
            mBaseFragmentSwitcher = context
        } else {
            throw RuntimeException("$context must implement BaseFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mFragmentState = FRAGMENT_STATE_ON_DETACH
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "onDetach " + javaClass.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mFragmentState = FRAGMENT_STATE_ON_DESTROY_VIEW
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "onDestroyView " + javaClass.simpleName)
        }
    }

    override fun finish() {
        // An empty tag pops just the top back-stack entry.
        popBackStack("")
    }

    open fun onNewIntent(newIntent: Intent) {
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "")
        }
    }

    protected fun popBackStackToFirst() {
        val fragments = fragmentManager?.fragments
        // With fewer than two fragments nothing happens; otherwise the second fragment's tag must
        // be non-null and is popped inclusively, which leaves the first.
        fragments?.getOrNull(1)?.let {
            popBackStack(it.tag!!)
        }
    }

    /**
     * 如传入空字符串("")返回到前一个页面
     */
    private fun popBackStack(tag: String) {
        // Needs an attached activity; the view is painted white before popping or deferring.
        view?.setBackgroundColor(ContextCompat.getColor(activity!!, android.R.color.white))
        /*
         * popBackStackOnResumed: there may be some pop actions in the fragment
         * stack, we mark it here and executes it after onResume().
         */
        if (mFragmentState >= FRAGMENT_STATE_ON_PAUSE) {
            WeMeetLog.i(
                "Log",
                javaClass.name + ": popBackStackOnResumed: mFragmentState = "
                        + mFragmentState + ", tag = " + tag
            )
            // Only one tag is kept, so a later deferred call replaces an earlier one. Example:
            // finish() during onPause sees stage 5, so "" is stored; onResume sets stage 4 and
            // replays popBackStack(""), which then pops the top entry.
            mPopBackStackTagOnResumed = tag
            return
        }
        WeMeetLog.i(
            "Log",
            "popBackStack: mFragmentState = " + mFragmentState + ", tag = " + tag
        )
        // An empty tag pops the top entry; any other tag pops every entry down to and including
        // the one with that name.
        if (tag.isEmpty()) {
            fragmentManager?.popBackStack()
        } else {
            fragmentManager?.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun navigateFragment(fragmentClass: Class<out Fragment>, intent: Intent = Intent()) {
        // Reflection needs a public no-argument constructor; otherwise the declared exceptions are
        // thrown.
        val fragment = fragmentClass.newInstance()
        mBaseFragmentSwitcher.navigateFragment(fragment, intent)
    }

    protected fun showToast(textId: Int, @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        showToast(getString(textId), time)
    }

    protected fun showToast(text: String, @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        // Needs an attached fragment, since context is force-unwrapped.
        WmToast.makeText(context!!, text, time).show()
    }
}
