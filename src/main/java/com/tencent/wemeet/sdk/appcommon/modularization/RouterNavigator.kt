/*
 * Describes navigation requests for in-app routes and browser URLs, plus a settable global
 * navigator that carries them out.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

import android.os.Bundle

interface RouterNavigator {
    companion object {
        /**
         * Nullable, so callers must handle the case where no navigator has been set.
         */
        var global: RouterNavigator? = null
    }
    data class Navigation(
        val path: String,
        val target: Class<*>?,
        val extras: Bundle,
        val actionFlags: Int,
        val intentFlags: Int = 0
    )

    data class BrowserNavigation(
        val url: String,
        val useInnerWebView: Boolean,
        val newTask: Boolean
    )

    fun navigate(navigation: Navigation)
    fun navigate(navigation: BrowserNavigation)
}
