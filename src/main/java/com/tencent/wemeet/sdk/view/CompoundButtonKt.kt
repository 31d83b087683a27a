/*
 * Lets code set a CompoundButton's checked state without notifying listeners registered through
 * setOnUserCheckedChangedListener, using a per-button flag the wrapped listener reads.
 */
@file:JvmName("CompoundButtonKt")

package com.tencent.wemeet.sdk.view

import android.widget.CompoundButton

import java.util.WeakHashMap

/**
 * Weak keys let buttons be garbage collected while tracked here.
 */
private val buttonFromUserStates = WeakHashMap<CompoundButton, Boolean>()

/**
 * 设置按钮状态改变监听，只处理来自用户操作的
 */
fun CompoundButton.setOnUserCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        // 程序设置且非用户操作时为false，未记录时视为用户操作
        val isFromUser = buttonFromUserStates[buttonView] ?: true
        if (isFromUser) {
            listener.onCheckedChanged(buttonView, isChecked)
        }
    }
}

/**
 * 设置选中状态是否来自用户操作
 */
fun CompoundButton.setChecked(checked: Boolean, fromUser: Boolean) {
    // Relies on the checked-change callback running synchronously inside the isChecked setter; the
    // flag is reset to true right after so later taps are reported.
    buttonFromUserStates[this] = fromUser
    isChecked = checked
    buttonFromUserStates[this] = true
}
