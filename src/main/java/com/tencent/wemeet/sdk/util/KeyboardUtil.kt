/*
 * Shows and hides the soft keyboard through InputMethodManager, and judges whether it is up by
 * comparing the window's visible frame with the root view's height.
 */
package com.tencent.wemeet.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    @JvmStatic
    fun hideSoftInput(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding goes by window token, so any attached view of the window will do.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity?) {
        activity ?: return
        // Falls back to the decor view when nothing in the activity has focus.
        hideSoftInput(activity.currentFocus ?: activity.window?.decorView)
    }

    @JvmStatic
    fun showSoftInput(view: View?) {
        view ?: return
        // Forced focusable so requestFocus can succeed; SHOW_IMPLICIT is only a request the system
        // may decline.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The keyboard is taken as visible when it hides more than a fifth of the window. */
    @JvmStatic
    fun isSoftInputVisible(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        val frame = Rect()
        decor.getWindowVisibleDisplayFrame(frame)
        // With a root 2000 high and a frame bottom of 1200, 800 > 400 counts as visible; a
        // 100-pixel navigation bar alone stays below 400.
        val hidden = decor.rootView.height - frame.bottom
        return hidden > decor.rootView.height / 5
    }
}
