/*
 * Hosts the contact search screen opened from the dial invite view; finish hides the soft keyboard
 * before closing so it is not left open.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class PSTNSearchContactsActivity(override val layoutId: Int = R.layout.wm_activity_search_contacts) :
    BaseActivity() {

    override fun finish() {
        KeyboardUtil.hideSoftInput(this)
        super.finish()
    }
}
