/*
 * Copies plain text to, and reads the first item of, the system ClipboardManager's primary clip.
 */
package com.tencent.wemeet.sdk.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    @JvmStatic
    fun copyTextToClipboard(context: Context?, text: String?) {
        context ?: return
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is stored as an empty string.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun getClipBoardContent(context: Context): CharSequence? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return null
        // coerceToText turns non-text items such as URIs into text; a missing or empty clip gives
        // null.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context) else null
    }
}
