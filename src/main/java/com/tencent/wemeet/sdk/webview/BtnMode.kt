/*
 * Declares an annotation type that is itself tagged as belonging to the app module.
 */
package com.tencent.wemeet.sdk.webview

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
annotation class BtnMode
