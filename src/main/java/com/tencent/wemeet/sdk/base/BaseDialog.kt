/*
 * Dialog base that runs the normal MVVM view-model setup and then, when the dialog's context
 * resolves to a BaseActivity, also hands the view model to BaseActivity.initViewModel.
 */
package com.tencent.wemeet.sdk.base

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.tencent.wemeet.ktextensions.asActivity
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.component.MVVMDialog

@WemeetModule(name = "app")
open class BaseDialog : MVVMDialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun initViewModel(view: View, viewModel: StatefulViewModel) {
        super.initViewModel(view, viewModel)
        // If the context resolves to no activity, or to one that is not a BaseActivity, only the
        // superclass setup runs.
        context.asActivity()?.let {
            if (it is BaseActivity) {
                BaseActivity.initViewModel(it, viewModel)
            }
        }
    }
}
