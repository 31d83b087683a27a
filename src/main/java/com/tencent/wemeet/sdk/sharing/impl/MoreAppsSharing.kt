/*
 * Shares the webpage message as plain text through the system app chooser, so the user picks any
 * app that accepts ACTION_SEND text.
 */
package com.tencent.wemeet.sdk.sharing.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.wemeet.sdk.sharing.Sharing
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams

class MoreAppsSharing(val params: WebpageSharingParams) : Sharing() {

    override fun onSend(activity: Activity) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // 自定义分享文本
        sendIntent.putExtra(Intent.EXTRA_TEXT, params.message)
        sendIntent.type = "text/plain"

        // The chooser shows the picker titled with params.title even when the user has set a
        // default app for text.
        val shareIntent = Intent.createChooser(sendIntent, params.title)
        activity.startActivity(shareIntent)
    }

    /**
     * Always true, because the chooser needs no particular package installed.
     */
    override fun isAppInstalled(context: Context): Boolean {
        return true
    }
}
