/*
 * Sends the webpage message as plain text straight to the com.whatsapp package, without the system
 * chooser. onSend logs the built intent. If no such activity exists, it catches
 * ActivityNotFoundException and only logs it, so nothing visible happens; isAppInstalled lets
 * callers check beforehand.
 */
package com.tencent.wemeet.sdk.sharing.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams

class WhatsAppWebpageSharing(val params: WebpageSharingParams) : Sharing() {

    override fun onSend(activity: Activity) {
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        whatsappIntent.type = "text/plain"
        whatsappIntent.setPackage("com.whatsapp")
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, params.message)
        WeMeetLog.i("Log", "will send whatsappIntent $whatsappIntent")
        try {
            activity.startActivity(whatsappIntent)
        } catch (e: ActivityNotFoundException) {
            WeMeetLog.i("Log", "ActivityNotFoundException $e")
        }
    }

    override fun isAppInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            packageManager.getPackageInfo("com.whatsapp", 0)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
