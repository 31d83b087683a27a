/*
 * Listener for logout events, registered through ToidPlugin.registerLogoutCallback and implemented
 * by ToidLoginProcessor.
 */
package com.tencent.wemeet.sdk.auth.toid

interface ToidLogoutCallback {
    fun onToidLogout()
}
