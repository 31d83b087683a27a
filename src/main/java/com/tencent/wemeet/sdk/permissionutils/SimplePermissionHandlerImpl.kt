/*
 * Implements IPermissionHandler from plain strings given at construction. getDialogText maps the
 * title, positive, negative, content and rationale type constants to those strings and returns
 * null for any other type. Grant, deny and show-rationale events are relayed to the optional
 * BaseActivity.PermissionCallback, so a null callback turns them into no-ops. Guide-dialog clicks
 * fall back to the interface default.
 */
package com.tencent.wemeet.sdk.permissionutils

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class SimplePermissionHandlerImpl(
    private val title: String,
    private val content: String,
    private val rationale: String,
    private val positiveText: String,
    private val negativeText: String,
    override val permission: String,
    private val callback: BaseActivity.PermissionCallback? = null,
) : IPermissionHandler {


    override fun onGuideDialogButtonClicked(type: Int) {
        super.onGuideDialogButtonClicked(type)
    }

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
            else -> {
                null
            }
        }
    }

    override fun onPermissionGranted(permission: String) {
        callback?.onGranted(permission)
    }

    /**
     * ifAskAgain passes through unchanged. PermissionProcessor sends false when its rationale
     * check fails for a denied permission, and in that case it also queues this handler for the
     * settings guide dialog.
     */
    override fun onPermissionDenied(permission: String, ifAskAgain: Boolean) {
        callback?.onDenied(permission, ifAskAgain)
    }

    override fun onShowRationale() {
        callback?.onShowRationale()
    }
}
