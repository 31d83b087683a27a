/*
 * Singleton whose methods take a Context and sometimes an id or registerId, and all return Unit.
 * Every body is empty, so any call has no effect, the order of calls does not matter, and no state
 * is shared.
 */
package com.tencent.wemeet.sdk.push

import android.content.Context

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object QcloudPushController {
    private fun registerPush(context: Context) {}
    fun cancelNotificationById(context: Context, id: Int?) {}
    fun cancelAllNotifaction(context: Context) {}
    fun init(context: Context) {}
    fun bindAccount(context: Context, registerId: String) {}
    fun appendAccount(context: Context, registerId: String) {}
    fun deleteAccountPush(context: Context, registerId: String) {}
    fun unregister(context: Context) {}
    fun resetRedDotOnLaunchIcon(context: Context) {}
    fun unregisterPush(context: Context) {}
}
