/*
 * Bundles the channel, SDK id, secret and token, server address and app name into one read-only
 * value object.
 */
package com.tencent.wemeet.sdk

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class WeMeetInitParams(
    val appChannel: String,
    val sdkId: String,
    val sdkSecret: String,
    val sdkToken: String,
    val serverAddress: String,
    val appName: String
)
