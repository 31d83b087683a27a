/*
 * Composes SMS messages through smsto: SENDTO intents. getAllMsgApp lists the apps that can handle
 * one. composeMsg builds an intent aimed at one given app and starts it only if that target
 * resolves.
 */
package com.tencent.wemeet.sdk.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object MsgUtil {

    private const val MSG_URL = "smsto:"
    private const val MSG_ADDRESS = "address"
    private const val MSG_BODY = "sms_body"

    fun canSendMsg(context: Context): Boolean {
        return getAllMsgApp(context).isNotEmpty()
    }

    fun composeMsg(context: Context,
                   msg: String,
                   packageName: String,
                   name: String): Boolean {
        return composeMsg(context, msg, packageName, name, null)
    }

    /**
     * Returns false without starting anything when the named component cannot handle the intent.
     */
    fun composeMsg(context: Context,
                   msg: String,
                   packageName: String,
                   name: String,
                   phones: Array<String>?): Boolean {
        val intent = composeIntent(msg, packageName, name, phones)
        if (intent.resolveActivity(context.packageManager) != null) {
            ContextCompat.startActivity(context, intent, null)
            return true
        }
        return false
    }

    fun getAllMsgApp(context: Context): MutableList<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(MSG_URL)
        return context.packageManager.queryIntentActivities(intent, 0)
    }

    private fun composeIntent(msg: String,
                              packageName: String,
                              name: String,
                              phones: Array<String>?): Intent {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(MSG_URL)
        intent.component = ComponentName(packageName, name)
        intent.putExtra(MSG_BODY, msg)
        if (phones != null && phones.isNotEmpty()) {
            // Recipients go in as a string array and are added only when at least one is given.
            intent.putExtra(MSG_ADDRESS, phones)
        }
        return intent
    }

}
