/*
 * Adapts a Variant.Map from the MVVM layer into an IPermissionHandler. The permission name and the
 * five dialog texts are read from fixed keys once, at construction. getDialogText hands them out
 * by text type. Guide-dialog button clicks are forwarded to the view's view model as the optional
 * positive or negative action codes, so the view model decides what a click does. The grant and
 * deny callbacks have empty bodies, and the class is open so that a subclass can override them.
 */
package com.tencent.wemeet.sdk.permissionutils

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
open class PermissionHandlerDefaultImpl(
    private val view: MVVMView<*>,
    params: Variant.Map,
    private val positiveAction: Int? = null,
    private val negativeAction: Int? = null
) : IPermissionHandler {

    private val content = params.getString("guide_text")
    private val title = params.getString("guide_title")
    private val rationale = params.getString("rationale_text")
    private val positiveText =  params.getString("confirm_button_text")
    private val negativeText =  params.getString("cancel_button_text")
    override val permission: String = params.getString("permission")

    override fun onShowRationale() {
        super.onShowRationale()
    }

    /**
     * Types 0 to 4 each map to one stored string, and any other value, for example 5, yields null.
     */
    override fun getDialogText(type: Int): String? {
        return when (type) {
            IPermissionHandler.TEXT_TYPE_TITLE -> {
                title
            }
            IPermissionHandler.TEXT_TYPE_POSITIVE -> {
                positiveText
            }
            IPermissionHandler.TEXT_TYPE_NEGATIVE -> {
                negativeText
            }
            IPermissionHandler.TEXT_TYPE_CONTENT -> {
                content
            }
            IPermissionHandler.TEXT_TYPE_RATIONALE_CONTENT -> {
                rationale
            }
            else  ->  null
        }
    }

    /**
     * The view model is looked up on every click rather than held. A null action code, or a type
     * other than the two button constants, makes the click do nothing.
     */
    override fun onGuideDialogButtonClicked(type: Int) {
        val viewModel = view.viewModel
        when (type) {
            IPermissionHandler.BTN_TYPE_POSITIVE -> {
                positiveAction?.let {
                    viewModel.handle(it)
                }
            }
            IPermissionHandler.BTN_TYPE_NEGATIVE -> {
                negativeAction?.let {
                    viewModel.handle(it)
                }
            }
        }
    }

    override fun onPermissionGranted(permission: String) {

    }

    override fun onPermissionDenied(permission: String, ifAskAgain: Boolean) {

    }
}
