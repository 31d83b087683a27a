/*
 * Property delegate whose get and set go straight to the inputType of the EditText the supplier
 * returns, which it calls anew each time.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.widget.EditText
import kotlin.reflect.KProperty

class EditTextInputTypePropDelegate(private val lazyTextView: () -> EditText) {
    operator fun getValue(any: Any, property: KProperty<*>): Int {
        return lazyTextView().inputType
    }

    operator fun setValue(any: Any, property: KProperty<*>, type: Int) {
        lazyTextView().inputType = type
    }
}
