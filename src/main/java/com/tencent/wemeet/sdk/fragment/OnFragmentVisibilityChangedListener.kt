/*
 * Callback that receives a fragment and whether it has become visible or hidden.
 */
package com.tencent.wemeet.sdk.fragment

import androidx.fragment.app.Fragment

interface OnFragmentVisibilityChangedListener {
    fun onFragmentVisibilityChanged(fragment: Fragment, visible: Boolean)
}
