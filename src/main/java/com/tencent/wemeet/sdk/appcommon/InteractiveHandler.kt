/*
 * Forwards an interaction on a dialog to native code, naming the dialog by its hashCode and
 * passing the action id and the parameter map's native pointer.
 */
package com.tencent.wemeet.sdk.appcommon

import android.app.Dialog

class InteractiveHandler(ref:Long) {
    companion object {
        const val TAG: String = "InteractiveHandler"
    }

    private var mNativeRef:Long = ref

    fun interactive(dialog: Dialog, action:Int, param: Variant.Map = Variant.newMap()) {
        nativeInteractive(mNativeRef, dialog.hashCode(), action, param.nativePtr())
    }

    private external fun nativeInteractive(ref:Long, dialog:Int, action:Int, param_ptr:Long)
}
