/*
 * Implements MVVMLifecycleOwner for any Dialog, supplying the observable inflater, the window's
 * decor view and one MVVMLifecycle. The inflater is resolved once, when the object is built, from
 * the dialog's context. If that context is a ContextThemeWrapper, one level of base context is
 * also checked. Construction fails when neither yields an ObservableLayoutInflater. The
 * MVVMLifecycle receives this owner plus the optional view-model initializer.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.component

import android.app.Dialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycle
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycleOwner
import com.tencent.wemeet.sdk.appcommon.mvvm.ObservableLayoutInflater

class MVVMDialogLifecycle<T>(private val dialog: T, vmInitializer: ((View, StatefulViewModel) -> Unit)? = null): MVVMLifecycleOwner where T: Dialog {

    /**
     * The exception is thrown during construction, so the dialog's context must already be wrapped
     * before this object is created.
     */
    private val layoutInflater = run {
        getObservableLayoutInflater(dialog.context)
            ?: throw IllegalStateException("You must wrap context by ObservableLayoutInflater.wrapContext() to use mvvm dialog lifecycle")
    }

    /**
     * Declared after layoutInflater, so the inflater is already set when this owner is passed to
     * MVVMLifecycle.
     */
    private val mMVVMLifecycle = MVVMLifecycle(this, vmInitializer)

    override val observableLayoutInflater: ObservableLayoutInflater
        get() = layoutInflater

    /**
     * Throws if the dialog has no window. Window.getDecorView installs the decor view on first
     * access.
     */
    override val decorView: ViewGroup
        get() = dialog.window!!.decorView as ViewGroup

    override val mvvmLifecycle: MVVMLifecycle
        get() = mMVVMLifecycle

    /**
     * Unwraps at most one ContextThemeWrapper layer. A deeper wrapper chain, or any other context
     * type without the inflater, gives null.
     */
    private fun getObservableLayoutInflater(context: Context): ObservableLayoutInflater? {
        context.getLayoutInflater().let {
            return if (it is ObservableLayoutInflater) {
                it
            } else if (context is ContextThemeWrapper) {
                // Context 可能会被 ContextThemeWrapper 包装，此时的 LayoutInflater 不是 ObservableLayoutInflater，需从 baseContext 中获取
                val baseContext = context.baseContext
                // takeIf yields null for an ordinary inflater, so the cast to a nullable type
                // below cannot fail.
                val baseLayoutInflater = baseContext.getLayoutInflater().takeIf { inflater -> inflater is ObservableLayoutInflater }
                baseLayoutInflater as ObservableLayoutInflater?
            } else {
                null
            }
        }
    }

    private fun Context.getLayoutInflater(): LayoutInflater {
        return this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Checks only the given context's own system service, without unwrapping a
     * ContextThemeWrapper.
     */
    private fun getHasObservableLayoutInflater(context: Context): Boolean {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
            return it is ObservableLayoutInflater
        }
    }
}
