/*
 * Routes in-app navigation requests to Android activities and fragments once init has installed
 * this object as the global RouterNavigator. navigate picks the foreground activity, then the top
 * of ActivityStackManager, then the application when neither exists. It reads the request's action
 * flags and either launches the target, reorders existing stacks or finishes activities. Launches
 * go through the private navigate overload: fragment targets go to a FragmentNavigationHost, and
 * activity targets get an Intent that startActivityWithTransition starts according to any
 * RouterAnimOptions annotation. Browser requests are forwarded to GestureUIWebViewActivity.
 */
package com.tencent.wemeet.sdk.base.router

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.RouterNavigator
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.ActivityStackManager
import com.tencent.wemeet.sdk.base.FragmentStackManager
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.wmp.Constant

@WemeetModule(name = "app")
object WeMeetRouterNavigator: RouterNavigator {
    /**
     * Registers this object as RouterNavigator.global so that router navigations are
     * dispatched to it.
     */
    fun init() {
        RouterNavigator.global = this
    }

    override fun navigate(navigation: RouterNavigator.Navigation) {
        WeMeetLog.i("Log", "navigate scheme:${navigation.path}\t flags:${navigation.actionFlags}")

        // Prefer the activity AppGlobals reports as current and fall back to the top of the
        // tracked stack; when both are null, no flag handling runs.
        val context = AppGlobals.currentActivity ?: ActivityStackManager.top()
        if (context == null) {
            WeMeetLog.w("Log", "current activity is not exist.")
            // Without an activity the request is launched from the application context and the
            // action flags are ignored; the private navigate adds FLAG_ACTIVITY_NEW_TASK when
            // asActivity yields null for that context.
            navigate(
                AppGlobals.application,
                navigation
            )
            return
        }

        val flags: Int = navigation.actionFlags

        // Flags are tested in a fixed order and only the first set bit takes effect, so a value
        // carrying both BringToFront and Clear just brings the target to front.
        if ((flags and Constant.RouterActionFlag.kRouterActionFlagBringToFront.flag) != 0) {
            bringToFront(context, navigation)
        } else if ((flags and Constant.RouterActionFlag.kRouterActionFlagNoHistory.flag) != 0) {
            // All tracked activities are finished first, and the launch still uses the context
            // captured above.
            ActivityStackManager.finishAll()
            navigate(
                context,
                navigation
            )
        } else if ((flags and Constant.RouterActionFlag.kRouterActionFlagClear.flag) != 0) {
            navigate(
                context,
                navigation,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        } else if ((flags and Constant.RouterActionFlag.kRouterActionFlagDestroy.flag) != 0) {
            navigate(
                context,
                navigation,
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            // The caller is finished only after the new activity has been requested, so the target
            // takes its place.
            context.finish()
        } else if ((flags and Constant.RouterActionFlag.kRouterActionFlagPresentNewNavigation.flag) != 0) {
            // This mode only finishes the current activity; the target is not opened.
            context.finish()
        } else if ((flags and Constant.RouterActionFlag.kRouterActionFlagDestroyAll.flag) != 0) {
            WeMeetLog.i("Log", "call finishAll")
            // Finishes every tracked activity without launching anything.
            ActivityStackManager.finishAll()
        } else {
            navigate(
                context,
                navigation
            )
        }
    }

    override fun navigate(navigation: RouterNavigator.BrowserNavigation) {
        val context = AppGlobals.currentActivity ?: ActivityStackManager.top()
        // When no activity is available, the browser request is dropped without any log.
        context?.let {
            GestureUIWebViewActivity.openUrl(
                it,
                navigation.url,
                navigation.useInnerWebView,
                addNewTaskFlag = navigation.newTask
            )
        }
    }

    /**
     * intentFlags carries the mode-specific Intent flag, or 0 when there is none, and is ORed with
     * the flags the request itself carries. A null target does nothing.
     */
    private fun navigate(context: Context, navigation: RouterNavigator.Navigation, intentFlags: Int = 0) {
        navigation.target?.let {
            if (Fragment::class.java.isAssignableFrom(it)) {
                val intent = Intent()
                // Fragment targets receive only the extras; the path and Intent flags are not
                // applied, and the context must implement FragmentNavigationHost.
                intent.putExtras(navigation.extras)
                val fragment = it.newInstance() as Fragment
                (context as FragmentNavigationHost).navigateFragment(fragment, intent)
            } else {
                // The request path becomes the Intent's data URI so the target activity can read
                // it back.
                val intent = Intent(context, it)
                    .putExtras(navigation.extras)
                    .setData(Uri.parse(navigation.path))
                    .addFlags(intentFlags)
                    .addFlags(navigation.intentFlags)
                val contextActivity = context.asActivity()
                if (contextActivity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    startActivityWithTransition(contextActivity, it, intent)
                }
            }
        }
    }

    /**
     * Chooses the start call from the target's RouterAnimOptions annotation: a scene transition,
     * custom enter and exit animations applied by overridePendingTransition right after
     * startActivity, or a plain start when the class has no annotation.
     */
    private fun startActivityWithTransition(
        context: Activity,
        target: Class<*>,
        intent: Intent
    ) {
        (target.getAnnotation(RouterAnimOptions::class.java))?.also { anim ->
            if (anim.sceneTransition) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context).toBundle())
            } else {
                context.startActivity(intent)
                context.overridePendingTransition(
                    anim.enterAnimRes,
                    anim.exitAnimRes
                )
            }
        } ?: run {
            context.startActivity(intent)
        }
    }

    /**
     * Only reorders what already exists: if no stack entry matches the target, nothing is
     * launched.
     */
    private fun bringToFront(context: Context, navigation: RouterNavigator.Navigation) {
        navigation.target?.let {
            if (Fragment::class.java.isAssignableFrom(it)) {
                val stack = FragmentStackManager.get(it)
                val activity = stack?.fActivity
                if (activity != null) {
                    // The host activity is raised first with the new extras, and then the
                    // fragment's own stack entry is moved to the top.
                    with(ActivityStackManager) { activity.moveToTop(navigation.extras) }
                }
                FragmentStackManager.moveToTop(stack)
            } else {
                val stack = ActivityStackManager.get(it)
                if (stack != null) {
                    with(ActivityStackManager) { stack.moveToTop(navigation.extras) }
                }
            }
        }
    }
}
