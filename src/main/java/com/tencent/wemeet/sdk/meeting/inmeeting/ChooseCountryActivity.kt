/*
 * Shows the country-picker screen using its default layout. Closing the screen always hides the
 * soft keyboard first, so the keyboard doesn't stay open after the activity finishes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class ChooseCountryActivity(
    @LayoutRes override val layoutId: Int = R.layout.wm_activity_choose_country
) : BaseActivity() {


    override fun finish() {
        KeyboardUtil.hideSoftInput(this)
        super.finish()
    }
}
