/*
 * Convenience accessors for MVVMView implementers that cast to View for context and activity and
 * read the view model from the attached context's lifecycle.
 */
@file:JvmName("MVVMViewKt")

package com.tencent.wemeet.sdk.appcommon.mvvm

import android.app.Activity
import android.content.Context
import android.view.View
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

val MVVMView<*>.context: Context
    get() = (this as View).context

val MVVMView<*>.activity: Activity
    get() = context.asActivity()!!

val <T : StatefulViewModel> MVVMView<T>.isViewModelAttached: Boolean
    get() = mvvmContextOrNull?.lifecycle?.viewModelLifecycle?.getViewModel(this)?.attached == true

@Suppress("UNCHECKED_CAST")
val <T : StatefulViewModel> MVVMView<T>.viewModel: T
    get() = (mvvmContext.lifecycle.viewModelLifecycle.getViewModel(this)
        ?: throw IllegalStateException("no view model attached: $this")) as T
