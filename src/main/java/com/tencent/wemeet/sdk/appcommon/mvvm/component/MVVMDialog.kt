/*
 * Dialog base class whose constructors all wrap the context with
 * ObservableLayoutInflater.wrapContext, and which hands its MVVM wiring to an MVVMDialogLifecycle.
 * The lifecycle calls initViewModel through the lambda given to it. onStart and onStop walk every
 * view and view-model pair that the lifecycle tracks and set it visible or hidden.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.component

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.ObservableLayoutInflater

open class MVVMDialog: AppCompatDialog {

    /**
     * This property initializer runs after the superclass constructor has stored the wrapped
     * context. MVVMDialogLifecycle can therefore find the ObservableLayoutInflater and does not
     * throw its IllegalStateException.
     */
    private val mvvmDialogLifecycle = MVVMDialogLifecycle<MVVMDialog>(this) { view, viewModel -> 
        initViewModel(view, viewModel)
    }

    constructor(context: Context?) : super(ObservableLayoutInflater.wrapContext(context))
    constructor(context: Context?, theme: Int) : super(ObservableLayoutInflater.wrapContext(context), theme)
    constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(ObservableLayoutInflater.wrapContext(context), cancelable, cancelListener)

    /**
     * Empty by default; subclasses override it to bind a view to its StatefulViewModel when the
     * lifecycle calls its initializer.
     */
    open fun initViewModel(view: View, viewModel: StatefulViewModel) {
    }

    override fun onStart() {
        super.onStart()

        // Marks every tracked view visible once the dialog starts, after the framework start has
        // run.
        mvvmDialogLifecycle.mvvmLifecycle.viewModelLifecycle.let { vmLifecycle ->
            vmLifecycle.forEachViewAndViewModel { view, _ ->
                vmLifecycle.setVisible(view, true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart: marks every tracked view hidden after the dialog stops.
        mvvmDialogLifecycle.mvvmLifecycle.viewModelLifecycle.let { vmLifecycle ->
            vmLifecycle.forEachViewAndViewModel { view, _ ->
                vmLifecycle.setVisible(view, false)
            }
        }
    }
}
