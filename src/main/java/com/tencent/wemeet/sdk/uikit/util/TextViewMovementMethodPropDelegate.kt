/*
 * Property delegate backed by the supplied TextView's movementMethod, so reads return whatever the
 * view currently holds.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.graphics.Color
import android.text.method.MovementMethod
import android.widget.TextView
import kotlin.reflect.KProperty

class TextViewMovementMethodPropDelegate(private val lazyView: () -> TextView) {
    operator fun getValue(any: Any, property: KProperty<*>): MovementMethod {
        return lazyView().movementMethod
    }

    operator fun setValue(any: Any, property: KProperty<*>, method: MovementMethod) {
        lazyView().movementMethod = method
        // Setting a method also makes the highlight color transparent, so the text highlight drawn
        // on touch is invisible.
        lazyView().highlightColor = Color.TRANSPARENT
    }
}
