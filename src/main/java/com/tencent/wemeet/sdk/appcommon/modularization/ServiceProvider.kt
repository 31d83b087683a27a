/*
 * Wraps a native handle and hands out Service objects by type id, wrapping each native result in a
 * new Service.
 */
package com.tencent.wemeet.sdk.appcommon.modularization

import com.tencent.wemeet.sdk.appcommon.Service

class ServiceProvider(private val nativeRef:Long) {

    fun getService(type:Int): Service {
        return Service(nativeGetService(nativeRef,type))
    }

    companion object{
        @JvmStatic
        private external fun nativeGetService(thiz:Long,type:Int):Long
    }

}
