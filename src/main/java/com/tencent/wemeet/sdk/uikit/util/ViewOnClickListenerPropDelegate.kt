/*
 * Property delegate that stores the listener it is given, null at first, and installs it on the
 * supplied view; setting null passes null to setOnClickListener.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.view.View
import kotlin.reflect.KProperty

class ViewOnClickListenerPropDelegate(private val lazyView: () -> View) {
    private var listener: View.OnClickListener? = null

    operator fun getValue(any: Any, property: KProperty<*>): View.OnClickListener? {
        return listener
    }

    operator fun setValue(any: Any, property: KProperty<*>, value: View.OnClickListener?) {
        listener = value
        lazyView().setOnClickListener(listener)
    }
}
