/*
 * Holds the given Activity and offers lifecycle and onNewIntent entry points; each body is empty,
 * so calls do nothing.
 */
package com.tencent.wemeet.sdk.auth.impl.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle

internal class WXEntryActivityProxy(val activity: Activity) {
    fun onCreate(savedInstanceState: Bundle?) {
    }

    fun onStart() {
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
    }

    fun onNewIntent(intent: Intent) {
    }
}
