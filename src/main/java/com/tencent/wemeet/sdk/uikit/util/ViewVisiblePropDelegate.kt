/*
 * Property delegate mapping a Boolean onto visibility: true sets VISIBLE, false sets GONE, and
 * reads are true only for VISIBLE, so INVISIBLE reads as false.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.view.View
import kotlin.reflect.KProperty

class ViewVisiblePropDelegate(private val lazyView: () -> View) {
    operator fun getValue(any: Any, property: KProperty<*>): Boolean {
        return lazyView().visibility == View.VISIBLE
    }

    operator fun setValue(any: Any, property: KProperty<*>, visible: Boolean) {
        lazyView().visibility = if (visible) View.VISIBLE else View.GONE
    }
}
