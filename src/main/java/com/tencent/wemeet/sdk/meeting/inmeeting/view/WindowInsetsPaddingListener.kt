/*
 * Pads a view by the system window insets on the left, top and right, sets the bottom padding to
 * zero, and returns the insets unchanged.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 按系统窗口insets设置左、上、右内边距
 */
@WemeetModule(name = "app")
internal object WindowInsetsPaddingListener: OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View?, inset: WindowInsetsCompat?): WindowInsetsCompat? {
        // A null view or null insets skip the padding step.
        if (inset != null && view != null) {
            with(inset) {
                view.setPadding(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, 0)
            }
        }
        return inset
    }
}
