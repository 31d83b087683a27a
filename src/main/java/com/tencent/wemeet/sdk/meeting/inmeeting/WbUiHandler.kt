/*
 * Receives the actions WebViewGestureLayout derives from touches: nav bar toggling, going back,
 * exiting, and back/close checks.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface WbUiHandler {
    fun toggleNavBar(show :Boolean)
    fun goPreviousPage()
    fun exit()
    fun canGoBack(): Boolean
    fun prepareCloseActivity(): Boolean
}
