/*
 * Immutable event carrying an import type, a user type and a list of Variant.Map items for an
 * invitee edit.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InviteeItemsEditEvent {
    // 选择邀请人模式
    val importType: Int

    // 选择人类别
    val userType: Int
    val items: List<Variant.Map>

    // Variant.List
    val variantList: Variant.List
        get() =
            Variant.CREATOR.newList().apply {
                items.forEach {
                    this.add(it)
                }
            }

    constructor(importType: Int,
                userType: Int,
                items: List<Variant.Map>) {
        this.importType = importType
        this.userType = userType
        this.items = items
    }
}
