/*
 * Property delegate that reads and writes the text of the TextView the supplier returns, calling
 * the supplier again on each access.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.widget.TextView
import kotlin.reflect.KProperty

class TextViewTextPropDelegate(private val lazyTextView: () -> TextView) {
    operator fun getValue(any: Any, property: KProperty<*>): CharSequence {
        return lazyTextView().text
    }

    operator fun setValue(any: Any, property: KProperty<*>, s: CharSequence) {
        lazyTextView().text = s
    }
}
