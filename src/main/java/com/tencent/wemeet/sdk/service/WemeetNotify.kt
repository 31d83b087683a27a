package com.tencent.wemeet.sdk.service

import android.os.Messenger

/**
 * Holds the host's event channel (the "ipc.client.notifier" Messenger of setClientInfo).
 */
object WemeetNotify {
    @Volatile
    var messenger: Messenger? = null
        private set

    fun setMessenger(messenger: Messenger) {
        this.messenger = messenger
    }
}
