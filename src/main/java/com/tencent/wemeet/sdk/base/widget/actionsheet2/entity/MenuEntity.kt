/*
 * A mutable holder for one action-sheet menu item: its title and colour, icon by id or drawable,
 * badge state (unread count, new flag, limit-free flag with tip text and colour) and a click
 * listener. Every field has a zero, false or null default.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2.entity

import android.graphics.drawable.Drawable

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet2.SweetSheet

@WemeetModule(name = "app")
class MenuEntity {
    var title: CharSequence? = null
    var titleColor: Int = 0
    var iconId = 0
    var icon: Drawable? = null
    var unReadCount: Int = 0
    var isNew: Boolean = false
    var isLimitFree: Boolean = false
    var limitFreeTips: CharSequence? = null
    var limitFreeTipsColor: Int = 0
    var onMenuItemClickListener: SweetSheet.OnMenuItemClickListener? = null
}
