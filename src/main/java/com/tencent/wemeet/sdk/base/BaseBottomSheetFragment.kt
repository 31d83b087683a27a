/*
 * Base for bottom-sheet dialog fragments that records its lifecycle stage as an ordered integer
 * and registers with FragmentStackManager from onCreate until onDestroy. The host context must
 * implement FragmentNavigationHost, which navigateFragment uses. Requests to pop the back stack
 * that arrive while paused or later are held and replayed in the next onResume. Subclasses supply
 * layoutId and the three init hooks, and setNewIntent must be called before onCreate for
 * onNewIntent to see that Intent.
 */
package com.tencent.wemeet.sdk.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tencent.wemeet.ktextensions.visibleToUser
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.ObservableLayoutInflater
import com.tencent.wemeet.sdk.base.router.FragmentNavigationHost
import com.tencent.wemeet.sdk.fragment.IFragmentStack
import com.tencent.wemeet.sdk.fragment.ObservableFragment
import com.tencent.wemeet.sdk.fragment.OnFragmentVisibilityChangedListener
import com.tencent.wemeet.sdk.uikit.toast.WmToast

import java.util.concurrent.CopyOnWriteArrayList

@WemeetModule(name = "app")
abstract class BaseBottomSheetFragment : AppCompatDialogFragment(), ObservableFragment,
    IFragmentStack {
    override val fActivity: FragmentActivity?
        get() = activity

    /**
     * CopyOnWriteArrayList lets the visibility loops iterate over a snapshot, so listeners may be
     * added or removed while being notified without a ConcurrentModificationException.
     */
    override val fragmentVisibilityChangedListeners: CopyOnWriteArrayList<OnFragmentVisibilityChangedListener> =
        CopyOnWriteArrayList()

    /**
     * Assigned in onAttach; calling navigateFragment before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBaseFragmentSwitcher: FragmentNavigationHost
    /**
     * Tag of a pop deferred until the next onResume; null means none is pending, and an empty tag
     * pops only the top entry.
     */
    private var mPopBackStackTagOnResumed: String? = null
    protected var mViewCreated = false
    /**
     * Only the lifecycle methods below write it; popBackStack relies on its numeric order.
     */
    private var mFragmentState = FRAGMENT_STATE_UNINIT

    @WemeetModule(name = "app")
    companion object {
        /**
         * Values rise in lifecycle order, so any state from ON_PAUSE (5) through ON_DETACH (9)
         * counts as not resumed in popBackStack.
         */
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
    }

    protected val fragmentState: Int
        get() {
            return mFragmentState
        }

    open val enterExitAnim: Pair<Int, Int>
        get() = Pair(R.anim.wm_slide_enter_left, R.anim.wm_slide_exit_left)

    // 此属性用于在 onCreate 之前设置
    protected var mNewIntent: Intent = Intent()
    /**
     * Also copies the extras into arguments so they are readable the usual Fragment way; with no
     * extras the arguments become null.
     */
    fun setNewIntent(newIntent: Intent) {
        mNewIntent = newIntent
        arguments = newIntent.extras
    }

    protected abstract val layoutId: Int

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // When super returns an ObservableLayoutInflater and a dialog exists, the dialog context's
        // plain inflater is returned instead, so inflation is not routed through the observable
        // one.
        return if (inflater is ObservableLayoutInflater) {
            // Use the dialog's own inflater instead of the observable one when a dialog exists
            val dialog = dialog
            if (dialog != null) {
                return dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
            return inflater
        } else {
            inflater
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // super runs first, so visibleToUser already reflects the new hidden value when each
        // listener is called.
        super.onHiddenChanged(hidden)
        for (listenner in fragmentVisibilityChangedListeners) {
            listenner.onFragmentVisibilityChanged(this, visibleToUser)
        }
        WeMeetLog.i("Log", "${javaClass.simpleName}: hidden = $hidden, userVisibleHint = $userVisibleHint")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // As in onHiddenChanged, listeners are notified after super has stored the new hint.
        super.setUserVisibleHint(isVisibleToUser)
        for (listenner in fragmentVisibilityChangedListeners) {
            listenner.onFragmentVisibilityChanged(this, visibleToUser)
        }
        WeMeetLog.i("Log", "${javaClass.simpleName}: isVisibleToUser = $isVisibleToUser, hidden = $isHidden")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFragmentState = FRAGMENT_STATE_ON_CREATE
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "${javaClass.simpleName}, mActivity: $activity")
        }

        // Runs with the Intent from setNewIntent, or the empty default, before registering with
        // FragmentStackManager; onDestroy undoes the registration.
        onNewIntent(mNewIntent)
        FragmentStackManager.add(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mFragmentState = FRAGMENT_STATE_ON_CREATE_VIEW
        mViewCreated = true
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        WeMeetLog.i("Log", "${javaClass.simpleName} mViewCreated $mViewCreated")
        // The hooks run in this fixed order: views first, then the view model, then wiring between
        // them; the state becomes ON_ACTIVITY_CREATED only after all three return.
        initView()
        initViewModel()
        initViewWithViewModel()
        mFragmentState = FRAGMENT_STATE_ON_ACTIVITY_CREATED
    }

    override fun onStart() {
        super.onStart()
        mFragmentState = FRAGMENT_STATE_ON_START
        WeMeetLog.i("Log", "${javaClass.simpleName}: hidden = $isHidden, userVisibleHint = $userVisibleHint")
    }

    override fun onResume() {
        super.onResume()
        mFragmentState = FRAGMENT_STATE_ON_RESUME
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }

        // Replays a pop deferred by popBackStack once and clears it, so it does not repeat on
        // later resumes.
        mPopBackStackTagOnResumed?.let {
            WeMeetLog.i("Log", "${this@BaseBottomSheetFragment.javaClass.name}: popBackStackOnResumed: tag = $it")
            popBackStack(it)
            mPopBackStackTagOnResumed = null
        }
    }

    override fun onPause() {
        super.onPause()
        mFragmentState = FRAGMENT_STATE_ON_PAUSE
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", javaClass.simpleName)
        }
    }

    override fun onStop() {
        super.onStop()
        mFragmentState = FRAGMENT_STATE_ON_STOP
        WeMeetLog.i("Log", javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // UNINIT here means onCreate never set a state, so there is no FragmentStackManager
        // registration to remove.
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
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onAttach ${javaClass.simpleName}")
        }
        // Keeps the host as the navigation target; any other context makes attach fail with a
        // RuntimeException.
        if (context is FragmentNavigationHost) {
            mBaseFragmentSwitcher = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement BaseFragmentListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        mFragmentState = FRAGMENT_STATE_ON_DETACH
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onDetach ${javaClass.simpleName}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mFragmentState = FRAGMENT_STATE_ON_DESTROY_VIEW
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onDestroyView ${javaClass.simpleName}")
        }
    }



    open fun initView() {

    }

    open fun initViewModel() {

    }

    open fun initViewWithViewModel() {

    }

    override fun finish() {
        // The empty tag makes popBackStack pop just the top entry, immediately or on the next
        // resume.
        popBackStack("")
    }

    override fun moveToFront() {
        return
    }

    protected fun popBackStackToFirst() {
        // Uses the tag of the second fragment the manager lists as a back-stack name and pops
        // inclusively; with fewer than two fragments nothing happens, and a null tag throws.
        fragmentManager?.fragments?.getOrNull(1)?.let {
            popBackStack(it.tag!!)
        }
    }

    private fun popBackStack(tag: String) {
        // Paints the view white before popping; activity!! throws if the fragment is already
        // detached.
        view?.setBackgroundColor(
            ContextCompat.getColor(
                activity!!,
                android.R.color.white
            )
        )
        // From ON_PAUSE on, the tag is only stored and a later call overwrites it; for example, a
        // call during ON_STOP (6) is replayed in onResume, while one during ON_RESUME (4) pops at
        // once.
        if (mFragmentState >= FRAGMENT_STATE_ON_PAUSE) {
            WeMeetLog.i(
                "Log",
                "${javaClass.name}: popBackStackOnResumed: mFragmentState = $mFragmentState, tag = $tag"
            )
            mPopBackStackTagOnResumed = tag
        } else {
            WeMeetLog.i("Log", "popBackStack: mFragmentState = $mFragmentState, tag = $tag")
            if (tag.isEmpty()) {
                fragmentManager?.popBackStack()
            } else {
                // The entry named tag is popped too.
                fragmentManager?.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * Navigate to a fragment.
     * @param fragmentClass    Class  Fragment class to navigate to
     * @param intent           Intent passed to the navigation host together with the new fragment
     */
    fun navigateFragment(fragmentClass: Class<out Fragment>, intent: Intent = Intent()) {
        // newInstance needs a public no-argument constructor and throws otherwise; the host
        // decides how the fragment and intent are shown.
        val fragment = fragmentClass.newInstance()
        mBaseFragmentSwitcher.navigateFragment(fragment, intent)
    }

    protected fun showToast(textId: Int, @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        showToast(getString(textId), time)
    }

    protected fun showToast(text: String, @WmToast.Duration time: Int = WmToast.LENGTH_SHORT) {
        // context!! throws if the fragment is not attached.
        WmToast.makeText(context!!, text, time).show()
    }

    /**
     * Invoked in onCreate with the Intent set through setNewIntent
     * @param newIntent    Intent
     */
    open fun onNewIntent(newIntent: Intent) {
        // Called once from onCreate; subclasses override it to read the Intent given to
        // setNewIntent.
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "")
        }
    }
}
