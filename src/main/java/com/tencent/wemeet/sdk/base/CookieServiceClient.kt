/*
 * Wraps a ServiceInterface in a ServiceClient and exposes one remote call, which joins a cookie
 * onto a url. The url, cookie and param_type go into a RemoteVariant map, the result map is
 * unwrapped, and it is cast to String.
 */
package com.tencent.wemeet.sdk.base

import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.Cookie_kCallFuncConcatCookie
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.RemoteVariant
import com.tencent.wemeet.sdk.appcommon.remote.ServiceClient
import com.tencent.wemeet.sdk.appcommon.remote.ServiceInterface

@WemeetModule(name = "app")
class CookieServiceClient(proxy:ServiceInterface) {
    private val mRemoteClient=ServiceClient(proxy)
    fun concatCookieWithParams(url:String,cookie:String,paramType: Int=0):String{
        val result = mutableMapOf<Any?, Any?>()
        mRemoteClient.call(Cookie_kCallFuncConcatCookie,RemoteVariant.wrap(mapOf("url" to url,"cookie" to cookie,"param_type" to paramType))!!,result)
        // The cast throws if the unwrapped value is null or is not a String.
        return RemoteVariant.unwrap(result) as String
    }
}
