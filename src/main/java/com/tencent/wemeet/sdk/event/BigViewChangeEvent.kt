/*
 * Event wrapping a user's Variant.Map in a mutable field, so a handler can replace it.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BigViewChangeEvent constructor(user: Variant.Map) {
    var user: Variant.Map

    init {
        this.user = user
    }
}
