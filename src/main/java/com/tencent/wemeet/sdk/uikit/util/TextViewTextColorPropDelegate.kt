/*
 * Property delegate that caches the last color set, black at first, and applies it to the supplied
 * TextView; reads return the cache, not the view's color.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.graphics.Color
import android.widget.TextView
import kotlin.reflect.KProperty

class TextViewTextColorPropDelegate(private val lazyTextView: () -> TextView) {
    private var color: Int = Color.BLACK

    operator fun getValue(any: Any, property: KProperty<*>): Int {
        return color
    }

    operator fun setValue(any: Any, property: KProperty<*>, color: Int) {
        this.color = color
        lazyTextView().setTextColor(color)
    }
}
