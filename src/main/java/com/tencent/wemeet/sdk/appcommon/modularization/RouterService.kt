/*
 * Routes navigation requests to the global RouterNavigator, whether they come from Kotlin callers
 * or from events published by the native router service. initNativeRouter may run only once: it
 * fetches the native service and subscribes two events, one for in-app routes and one for browser
 * URLs. For an in-app route, the URI's scheme, host and path pick a target class through
 * routerMapping, and its query parameters are copied into the extras bundle.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

import android.net.Uri
import android.os.Bundle
import com.tencent.wemeet.sdk.appcommon.Service
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kRouterService
import com.tencent.wemeet.sdk.appcommon.define.UiViewModelDefine.kEventRouterProperty
import com.tencent.wemeet.sdk.appcommon.define.UiViewModelDefine.kEventRouterToBrowser

class RouterService(private val routerMapping: RouterMapping) {

    /**
     * Set only by initNativeRouter, and reading it before that throws because it is lateinit.
     */
    private lateinit var nativeRouterService: Service
    private val navigator: RouterNavigator
        get() = RouterNavigator.global!!

    internal fun initNativeRouter(serviceProvider: ServiceProvider){
        // A second call throws, which keeps the event subscriptions from being registered twice.
        if (::nativeRouterService.isInitialized) {
            throw IllegalStateException("Check failed.")
        }
        nativeRouterService = serviceProvider.getService(kRouterService)

        // Native property events arrive as Variant.Map and are unpacked by the private navigate
        // overload.
        nativeRouterService.subscribe(kEventRouterProperty){
            navigate(it)
        }
        nativeRouterService.subscribe(kEventRouterToBrowser){
            navigateToBrowser(it)
        }
    }



    /**
     * intentFlags defaults to 0; an unknown path still produces a Navigation, with a null class.
     */
    fun navigate(actionFlags: Int, path: String, extras: Bundle, intentFlags: Int = 0) {
        val (clazz, bundle) = parseUri(path, extras)
        val navigation = RouterNavigator.Navigation(path, clazz, bundle, actionFlags, intentFlags)
        navigator.navigate(navigation)
    }

    private fun navigate(params: Variant.Map) {
        val actionFlag = params.getInt("router_action_flag")
        // A missing router_param becomes an empty Bundle, so parseUri always gets a bundle it can
        // write to.
        val extras = params.getMap("router_param")?.toBundle() ?: Bundle()
        val path = params.getString("router_scheme")
        WeMeetLog.i("Log", "router_property -> $params")
        navigate(actionFlag, path, extras)
    }

    private fun parseUri(path:String,extras: Bundle):Pair<Class<*>?,Bundle>{
        val uri = Uri.parse(path)
        val full = uri.scheme.orEmpty() + "://" + uri.host.orEmpty() + uri.path.orEmpty()

        val clazz = routerMapping.getTargetClass(full)
        // For an unmapped path the extras are returned untouched and the query parameters are not
        // copied.
        if (clazz == null) {
            WeMeetLog.w("Log", "unknown path: $full, rawUri = $path")
            return Pair(null,extras)
        }

        // Query values are written into the caller's bundle and overwrite keys of the same name;
        // for a repeated name such as "?id=5&id=6", getQueryParameter yields "5".
        uri.queryParameterNames.forEach { queryParamName ->
            val queryParamValue = uri.getQueryParameter(queryParamName) ?: return@forEach
            extras.putString(queryParamName, queryParamValue)
        }
        return Pair(clazz,extras)
    }

    private fun navigateToBrowser(params: Variant.Map) {
        // A missing or empty router_url is logged as a fault and nothing is navigated.
        if (!params.has(ROUTER_URL) || params.getString(ROUTER_URL).isEmpty()) {
            WeMeetLog.fault("Log", "router to browser,but url is not valid, param = $params")
            return
        }
        val navigation = RouterNavigator.BrowserNavigation(params.getString(ROUTER_URL),params.getBoolean("use_inner_webview"),params.getBoolean("add_new_task_flag"))
        navigator.navigate(navigation)
    }

    companion object {
        private const val ROUTER_URL = "router_url"
    }

}
