/*
 * Stores a view's MVVMViewContext in its tag under R.id.tag_view_context and exposes it to
 * MVVMView implementers, which must be View subclasses.
 */
@file:JvmName("MVVMViewContextKt")

package com.tencent.wemeet.sdk.appcommon.mvvm

import android.view.View
import com.tencent.wemeet.sdk.wmp.R

internal var View.mvvmContext: MVVMViewContext?
    get() = getTag(R.id.tag_view_context) as MVVMViewContext?
    set(value) {
        setTag(R.id.tag_view_context, value)
    }
/**
 * Throws when no context is attached.
 */
val MVVMView<*>.mvvmContext: MVVMViewContext
    get() = mvvmContextOrNull
        ?: throw IllegalStateException("no view model attached: $this")

val MVVMView<*>.mvvmContextOrNull: MVVMViewContext?
    get() = (this as View).mvvmContext
