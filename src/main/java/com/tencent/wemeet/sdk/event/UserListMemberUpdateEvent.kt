/*
 * Mutable event pairing an integer type with a count; the companion constants give the type values
 * 0 and 1.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 用户列表个数刷新
 */
@WemeetModule(name = "app")
class UserListMemberUpdateEvent(var type: Int, var count: Int) {
    @WemeetModule(name = "app")
    companion object {
        const val MEMBER_TYPE_MEETING = 0
        const val MEMBER_TYPE_INVITING = 1
    }
}
