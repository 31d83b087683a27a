/*
 * Builds native view models by type id through the stored native reference and returns the raw
 * native handle.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

class ViewModelProvider(private val nativeRef:Long) {

    internal fun buildViewModel(type:Int):Long{
        return nativeBuildViewModel(nativeRef,type)
    }

    companion object{
        @JvmStatic
        private external fun nativeBuildViewModel(thiz:Long,type:Int):Long
    }

}
