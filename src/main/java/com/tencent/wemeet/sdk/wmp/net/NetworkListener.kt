/*
 * Defines the contract shared by the broadcast and callback listeners: a connection state and a
 * numeric network-type code, delivered to an OnChangeListener. The codes are spaced by hundreds,
 * with TYPE_NONE as zero. Both implementations resolve mobile connections through
 * getMobileExactType, which maps a subtype and its name onto these codes.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.content.Context
import android.telephony.TelephonyManager

abstract class NetworkListener {
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_WIFI = 100
        const val TYPE_MOBILE_2G = 200
        const val TYPE_MOBILE_3G = 300
        const val TYPE_MOBILE_4G = 400
        const val TYPE_MOBILE_5G = 400
        const val TYPE_ETHERNET = 500

        const val TAG = "NetworkListener"
    }

    internal abstract fun isNetWorkConnected(): Boolean

    internal abstract fun register(context: Context, changeListener: OnChangeListener)

    internal abstract fun unRegister()

    internal abstract fun getNetWorkType(): Int

    internal abstract fun request(context: Context)

    /**
     * Each call receives one of the TYPE_ codes; onDisconnected may receive TYPE_NONE.
     */
    interface OnChangeListener {
        fun onConnected(type: Int)
        fun onDisconnected(type: Int)
    }

    /**
     * Maps a mobile network subtype to one of the TYPE_MOBILE_* values.
     */
    protected fun getMobileExactType(subType: Int, subTypeName: String): Int {
        // For example NETWORK_TYPE_HSPA gives 300 and NETWORK_TYPE_GPRS gives 200. An unlisted
        // subtype named "wcdma" still gives 300, because that comparison ignores case, while
        // "CDMA2000" must match exactly; any other name gives TYPE_NONE.
        return when (subType) {
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_NR -> TYPE_MOBILE_4G
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD ->
                TYPE_MOBILE_3G
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN ->
                TYPE_MOBILE_2G
            else -> {
                if ("TD-SCDMA".equals(
                        subTypeName,
                        ignoreCase = true
                    ) || "WCDMA".equals(
                        subTypeName,
                        ignoreCase = true
                    ) || "CDMA2000" == subTypeName
                ) {
                    TYPE_MOBILE_3G
                } else {
                    TYPE_NONE
                }
            }
        }
    }

}
