/*
 * Property delegate that passes reads and writes of maxLines straight through to the TextView the
 * supplier returns on each access.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.widget.TextView
import kotlin.reflect.KProperty

class TextViewMaxLinesPropDelegate(private val lazyTextView: () -> TextView) {
    operator fun getValue(any: Any, property: KProperty<*>): Int {
        return lazyTextView().maxLines
    }

    operator fun setValue(any: Any, property: KProperty<*>, maxLines: Int) {
        lazyTextView().maxLines = maxLines
    }
}
