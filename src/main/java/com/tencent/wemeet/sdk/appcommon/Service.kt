/*
 * Wraps a native service handle. call sends a function id with input and output variants as native
 * pointers, and 0 stands for a missing one. subscribe, unsubscribe and unsubscribeAll pass the
 * handle itself as the subscription token, so every subscription made through one handle shares
 * one token.
 */
package com.tencent.wemeet.sdk.appcommon

import android.os.RemoteException

/**
 * 服务
 */
class Service {
    fun interface OnEventCallback {
        @Throws(RemoteException::class)
        fun onEvent(params: Variant.Map)
    }

    private val nativeRef: Long

    constructor(nativeRef: Long) {
        this.nativeRef = nativeRef
    }

    fun call(func: Int, params: Variant?, outParams: Variant? = null) {
        // A null params or outParams becomes pointer 0L, so native code receives no variant for
        // it.
        nativeCall(nativeRef, func, params?.nativePtr() ?: 0L, outParams?.nativePtr() ?: 0L)
    }

    fun call(func: Int, params: Variant.Map, outParams: Variant.Map? = null) {
        // The input map is passed by the pointer of its underlying variant, while a null output
        // map becomes 0L.
        nativeCall(nativeRef, func, params.variant.nativePtr(), outParams?.nativePtr() ?: 0L)
    }

    fun subscribe(eventId: Int, callback: OnEventCallback) {
        // The token is the same nativeRef, so native code can tell subscriptions apart only by
        // eventId and token.
        nativeSubscribe(nativeRef, eventId, nativeRef, callback)
    }

    fun unsubscribe(eventId: Int) {
        nativeUnsubscribe(nativeRef, eventId, nativeRef)
    }

    fun unsubscribeAll() {
        // Removes every subscription registered under this token, whatever its event id.
        nativeUnsubscribeEx(nativeRef, nativeRef)
    }

    private external fun nativeCall(ptr:Long, func: Int, params: Long, out_params: Long)

    private external fun nativeSubscribe(ptr:Long, eventId: Int, subscribeToken: Long, callback: OnEventCallback)

    private external fun nativeUnsubscribe(ptr:Long, eventId: Int, subscribeToken: Long)

    private external fun nativeUnsubscribeEx(ptr:Long, subscribeToken: Long)
}
