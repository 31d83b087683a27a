/*
 * Mutable event holding a user Variant.Map and an integer type; as a plain class, its equality is
 * by identity.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ModifyInvitedUserEvent(var type: Int, var user: Variant.Map) {

    @WemeetModule(name = "app")
    companion object {
        const val ADD_DEL = 0
        const val CANCLE_DEL = 1
    }
}
