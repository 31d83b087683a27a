/*
 * Hosts the new-user guide screen with a layout that callers may override, and draws it under a
 * transparent status bar with dark status-bar content and a translucent navigation bar.
 */
package com.tencent.wemeet.sdk.splash

import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class NewUserGuideActivity @JvmOverloads constructor(
    @LayoutRes
    layoutId: Int = R.layout.wm_activity_new_user_guide
) : BaseActivity() {


    override val layoutId: Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation-bar flag is set on the window before the base class's onCreate runs, so
        // it is already in place when the base activity builds its content.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        super.onCreate(savedInstanceState)

    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun isStatusBarWhiteColor(): Boolean {
        return false
    }

}
