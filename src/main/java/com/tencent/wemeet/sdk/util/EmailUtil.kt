/*
 * Builds and launches mailto intents. getAllEmails asks the package manager which activities
 * handle ACTION_SENDTO with a mailto URI. composeEmail sends the user to one named component with
 * recipients, subject, body and an optional attachment, and returns false without starting
 * anything when that intent does not resolve.
 */
package com.tencent.wemeet.sdk.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object EmailUtil {
    private val URL_MAIL_TO = "mailto:"

    fun canSendingEmail(context: Context): Boolean {
        return getAllEmails(context).isNotEmpty()
    }

    fun composeEmail(
            context: Context,
            addresses: Array<String>?,
            subject: String,
            message: String,
            packageName: String,
            name: String,
            attachment: Uri? = null,
    ): Boolean {
        val intent = composeIntent(context, addresses, subject, message, packageName, name, attachment)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    fun getAllEmails(context: Context): List<ResolveInfo> {
        val mFeedBackEmailIntent = Intent(Intent.ACTION_SENDTO)
        mFeedBackEmailIntent.data = Uri.parse(URL_MAIL_TO)
        return context.packageManager.queryIntentActivities(mFeedBackEmailIntent, 0)
    }

    /**
     * The explicit component built from packageName and name pins the intent to a single mail app;
     * a null or empty address array adds no EXTRA_EMAIL.
     */
    private fun composeIntent(
            context: Context,
            addresses: Array<String>?,
            subject: String,
            message: String,
            packageName: String,
            name: String,
            attachment: Uri? = null,
    ): Intent {
        val mEmailIntent = Intent(Intent.ACTION_SENDTO)
        mEmailIntent.data = Uri.parse(URL_MAIL_TO)
        addresses?.apply {
            if (addresses.isNotEmpty())
                mEmailIntent.putExtra(Intent.EXTRA_EMAIL, addresses)
        }
        mEmailIntent.component = ComponentName(packageName, name)
        mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        mEmailIntent.putExtra(Intent.EXTRA_TEXT, message)
        attachment?.apply {
            // Read access to the attachment URI is granted to the target package before the stream
            // extra is added, so that app can open the file.
            context.grantUriPermission(packageName, attachment, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mEmailIntent.putExtra(Intent.EXTRA_STREAM, attachment)
        }
        return mEmailIntent
    }
}
