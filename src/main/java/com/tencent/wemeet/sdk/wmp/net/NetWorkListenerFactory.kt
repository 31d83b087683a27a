/*
 * Chooses the listener implementation by API level: the callback implementation for Lollipop and
 * above except exactly API 23 (M), which, like the levels below Lollipop, gets the broadcast
 * implementation.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.os.Build

class NetWorkListenerFactory {
    fun create(): NetworkListener{
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
                NetWorkBroadCastImpl()
            }else{
                NetWorkCallbackImpl()
            }
        }else {
            NetWorkBroadCastImpl()
        }
    }
}
