/*
 * Holds a mutable width and height, both defaulting to zero.
 */
package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
data class Size(
    var width: Int = 0,
    var height: Int = 0,
)
