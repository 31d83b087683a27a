/*
 * Property delegate that forwards reads and writes to the hint of the EditText the supplier
 * returns, calling the supplier on each access.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.widget.EditText
import kotlin.reflect.KProperty

class EditTextHintPropDelegate(private val lazyTextView: () -> EditText) {
    operator fun getValue(any: Any, property: KProperty<*>): CharSequence {
        return lazyTextView().hint
    }

    operator fun setValue(any: Any, property: KProperty<*>, s: CharSequence) {
        lazyTextView().hint = s
    }
}
