/*
 * Lets a host receive a fragment with the intent that launched it; the default navigateFragment
 * body is empty, so unless overridden the call has no effect.
 */
package com.tencent.wemeet.sdk.base.router

import android.content.Intent
import androidx.fragment.app.Fragment
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface FragmentNavigationHost {
    fun navigateFragment(fragment: Fragment, intent: Intent) {

    }
}
