/*
 * Tracks connectivity through the CONNECTIVITY_ACTION broadcast and the legacy NetworkInfo API.
 * register stores the context and listener and attaches an inner receiver. Each broadcast re-reads
 * the active network through isNetWorkConnected and getNetWorkType and forwards the result to the
 * listener as onConnected or onDisconnected. request runs the same check on demand. unRegister
 * detaches the receiver and clears the stored context and listener, after which getNetWorkType
 * returns TYPE_NONE.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

class NetWorkBroadCastImpl : NetworkListener() {
    private var mContext: Context? = null
    private val mReceiver: ConnectivityReceiver = ConnectivityReceiver()
    private var mOnChangeListener: OnChangeListener? = null

    /**
     * Ignores the intent's extras and queries the active network instead, so each broadcast
     * reports the state at the moment it is delivered.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = isNetWorkConnected()
            val type = getNetWorkType()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "net type = $type, state = $state")
            }

            if (state) {
                mOnChangeListener?.onConnected(type)
            } else {
                mOnChangeListener?.onDisconnected(type)
            }
        }
    }

    /**
     * Maps the legacy connection type to the shared codes, and mobile is refined by subtype, so an
     * LTE connection yields TYPE_MOBILE_4G. No context, no active network or any other connection
     * type falls through to TYPE_NONE.
     */
    override fun getNetWorkType(): Int {
        (mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.let { netInfo ->
            when (netInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    return TYPE_WIFI
                }
                ConnectivityManager.TYPE_ETHERNET -> {
                    return TYPE_ETHERNET
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    return getMobileExactType(netInfo.subtype, netInfo.subtypeName)
                }
                else -> {}
            }
        }
        return TYPE_NONE
    }


    override fun isNetWorkConnected(): Boolean {
        WeMeetLog.i("Log", "call isNetWorkConnected")
        val service = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
        try {
            val manager = service as ConnectivityManager
            val netInfo = manager.activeNetworkInfo
            // Counts as connected only when an active network exists and both isConnected and the
            // CONNECTED state agree.
            if (netInfo != null && netInfo.isConnected) {
                return (netInfo.state == NetworkInfo.State.CONNECTED)
            }
            return false
        } catch (ex: Exception) {
            WeMeetLog.e("Log", "", ex)
        }
        return true
    }

    override fun register(context: Context, changeListener: OnChangeListener) {
        this.mContext = context
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The permission argument restricts which broadcasters can deliver to this receiver; the
        // context is kept so that unRegister can detach the same receiver.
        context.registerReceiver(mReceiver, filter, "com.tencent.wemeet.permission.receiver" , null)
        mOnChangeListener = changeListener
    }

    override fun unRegister() {
        this.mContext?.unregisterReceiver(mReceiver)
        mOnChangeListener = null
        this.mContext = null
    }

    /**
     * Reports the current state once without waiting for a broadcast; with no listener registered
     * the result is dropped.
     */
    override fun request(context: Context) {
        if (isNetWorkConnected()) {
            mOnChangeListener?.onConnected(getNetWorkType())
        } else {
            mOnChangeListener?.onDisconnected(getNetWorkType())
        }
    }

}
