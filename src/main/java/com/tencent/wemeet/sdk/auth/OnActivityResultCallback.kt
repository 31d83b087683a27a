/*
 * Declares a hook for passing an Activity result to the auth module.
 */
package com.tencent.wemeet.sdk.auth

import android.content.Intent

/**
 * 鉴权模块OnActivityResult中回调
 */
interface OnActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
