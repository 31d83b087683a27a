/*
 * Declares a callback type that takes the current input string and returns nothing.
 */
@file:WemeetModule(name = "app")
@file:JvmName("EditText2Kt")
package com.tencent.wemeet.sdk.account.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

typealias InputWatcherCallback = (input: String) -> Unit
