/*
 * Forwards each TextWatcher callback to a wrapped TextWatcherAdapter, but only while enabled is
 * true.
 */
package com.tencent.wemeet.sdk.base.widget.edittext

import android.text.Editable
import android.text.TextWatcher
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 可开关的文字变化监听适配器
 *
 */
@WemeetModule(name = "app")
class EnableTextWatcher(private val impl: TextWatcherAdapter) : TextWatcher {
    /**
     * Callbacks that arrive while this is false are dropped, not replayed later.
     */
    var enabled = true

    override fun afterTextChanged(s: Editable) {
        callImpl { it.afterTextChanged(s) }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        callImpl { it.beforeTextChanged(s, start, count, after) }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        callImpl { it.onTextChanged(s, start, before, count) }
    }

    /**
     * One gate shared by all three callbacks, checking enabled at the moment each callback fires.
     */
    private fun callImpl(action: (TextWatcherAdapter) -> Unit) {
        if (!enabled) {
            return
        }
        action(impl)
    }
}
