/*
 * Base class for share targets, set up through chainable callback setters before send is called.
 * send runs the subclass's installation check and reports a CODE_APP_NOT_FOUND error without
 * sending when it fails. Otherwise it calls onSend and then the send-complete callback.
 */
package com.tencent.wemeet.sdk.sharing

import android.app.Activity
import android.content.Context

abstract class Sharing {
    var completeCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null
    var errorCallback: ((WebpageSharingException) -> Unit)? = null
    var onSendCompleteCallback: (() -> Unit)? = null

    protected open fun isAppInstalled(context: Context): Boolean {
        return true
    }

    fun send(activity: Activity) {
        // The default check returns true, so only subclasses that override it can reach this error
        // path.
        if (!isAppInstalled(activity)) {
            errorCallback?.invoke(WebpageSharingException(this, WebpageSharingException.CODE_APP_NOT_FOUND, "app not installed"))
            return
        }
        onSend(activity)
        onSendCompleteCallback?.invoke()
    }

    protected abstract fun onSend(activity: Activity)

    fun onComplete(callback: () -> Unit): Sharing {
        completeCallback = callback
        return this
    }

    fun onCancel(callback: () -> Unit): Sharing {
        cancelCallback = callback
        return this
    }

    fun onError(callback: ((WebpageSharingException) -> Unit)): Sharing {
        errorCallback = callback
        return this
    }

    open fun onAppNotInstalledTips(): Int {
        return -1
    }
}
