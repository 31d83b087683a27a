/*
 * Tracks connectivity with a ConnectivityManager.NetworkCallback and caches the result in two
 * fields, mConnected and type. The constructor seeds both from the application's
 * ConnectivityManager, using NetworkCapabilities on API 23 and above and NetworkInfo below. After
 * register calls request, the system invokes mCallback, which updates the cache from the reported
 * Network and posts onConnected or onDisconnected to the main thread. isNetWorkConnected and
 * getNetWorkType only read the cache, so their values are only as fresh as the last callback or
 * the constructor.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

class NetWorkCallbackImpl : NetworkListener() {
    /**
     * Cached connection code, written by getNetworkType, updateType and onLost and returned by
     * getNetWorkType.
     */
    var type: Int = TYPE_NONE
    var mOnChangeListener: OnChangeListener? = null
    private var mContext: Context? = null
    /**
     * Starts true and keeps that value if the constructor's lookup throws; afterwards only
     * onAvailable and onLost change it.
     */
    private var mConnected: Boolean = true

    init {
        val service = AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE)
        try {
            val cm = service as ConnectivityManager
            mConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result is discarded; the call matters because, for a non-Wi-Fi network with
                // internet and validated capabilities, it reaches getNetworkType, which stores the
                // code in type.
                getNetworkTypeApiCurrent(cm)
                val network = cm.activeNetwork
                val capabilities: NetworkCapabilities? = cm.getNetworkCapabilities(network)
                // Connected means the active network advertises internet capability; a null
                // network or missing capabilities count as disconnected.
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            } else {
                getConnectedByNetworkInfo(cm)
            }
        } catch (ex: java.lang.Exception) {
            WeMeetLog.e("Log", "", ex)
        }
    }

    /**
     * Also refreshes type through getNetworkType before reading isConnected.
     */
    private fun getConnectedByNetworkInfo(cm: ConnectivityManager): Boolean {
        getNetworkType(cm)
        val networkInfo = cm.activeNetworkInfo
        return networkInfo?.isConnected ?: false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun getNetworkTypeApiCurrent(cm: ConnectivityManager?): Int {
        if (null == cm) {
            return TYPE_NONE
        }
        var netType = TYPE_NONE
        val capabilities: NetworkCapabilities? = cm.getNetworkCapabilities(cm.activeNetwork)
        if (capabilities != null) {
            val internet = capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )
            val validated = capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
            val isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            // Both internet and validated must hold, otherwise TYPE_NONE is returned, so a network
            // that has not passed validation reads as no network. Wi-Fi is recognised from
            // capabilities; any other transport is resolved from the legacy NetworkInfo.
            if (internet and validated) netType = if (isWifi) TYPE_WIFI else getNetworkType(cm)
        }
        return netType
    }

    private fun getNetworkType(cm: ConnectivityManager?): Int {
        val netInfo = cm?.activeNetworkInfo
        // Order matters: Wi-Fi and ethernet are reported even when not connected, while any other
        // type must be connected before its subtype is mapped.
        val netType = when {
            netInfo == null -> TYPE_NONE
            ConnectivityManager.TYPE_WIFI == netInfo.type -> TYPE_WIFI
            ConnectivityManager.TYPE_ETHERNET == netInfo.type -> TYPE_ETHERNET
            netInfo.isConnected -> {
                // MOBILE
                getMobileExactType(netInfo.subtype, netInfo.subtypeName)
            }
            else -> TYPE_NONE
        }
        this.type = netType
        return netType
    }

    override fun getNetWorkType(): Int {
        return type
    }

    private fun getConnectManager(): ConnectivityManager? {
        return mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun isNetWorkConnected(): Boolean {
        return mConnected
    }

    /**
     * Registered by request. Android calls these methods off the main thread, and listener
     * notifications are posted to the main thread.
     */
    private val mCallback = object : ConnectivityManager.NetworkCallback() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            WeMeetLog.i("Log", "onAvailable ")
            // type is updated before the notification is posted, and the posted block reads type
            // when it runs, so onConnected sees the new code.
            updateType(network)
            mConnected = true
            AppGlobals.runOnMainThread {
                mOnChangeListener?.onConnected(getNetWorkType())
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onLost(network: Network) {
            super.onLost(network)
            WeMeetLog.i("Log", "disconnect")
            mConnected = false
            // Lost resets type to TYPE_NONE, and the posted block reads type when it runs to pass
            // it to onDisconnected.
            type = TYPE_NONE
            AppGlobals.runOnMainThread {
                mOnChangeListener?.onDisconnected(type)
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onCapabilitiesChanged $networkCapabilities")
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onUnavailable ")
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "onLinkPropertiesChanged ")
            }
        }
    }

    /**
     * Checks the given network's transports in the order Wi-Fi, ethernet, cellular. Without a
     * context, without capabilities or with any other transport, type keeps its previous value.
     * For cellular the subtype comes from the active NetworkInfo, and a null NetworkInfo also
     * leaves type unchanged.
     */
    fun updateType(network: Network) {
        val cm = getConnectManager() ?: return
        val cap: NetworkCapabilities = cm.getNetworkCapabilities(network)
            ?: return WeMeetLog.e("Log", "capabilities is null ")

        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            type = TYPE_WIFI
            WeMeetLog.i("Log", "updateType: WIFI ")
        } else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            WeMeetLog.i("Log", "updateType: eth")
            type = TYPE_ETHERNET
        } else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            val networkInfo = cm.activeNetworkInfo
            networkInfo?.let { netInfo ->
                type = getMobileExactType(netInfo.subtype, netInfo.subtypeName)
                WeMeetLog.i("Log", "updateType: mobile type = ${getNetWorkType()}")
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun register(context: Context, changeListener: OnChangeListener) {
        // request stores the context and registers mCallback; the listener field is set afterwards
        // and is read only when each posted notification runs.
        request(context)
        mOnChangeListener = changeListener
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun unRegister() {
        val cm = getConnectManager()
        // Unregistering a callback that was never registered, as when request returned early for
        // lack of permission, throws IllegalArgumentException, which is logged and ignored.
        try {
            cm?.unregisterNetworkCallback(mCallback)
        } catch (e: IllegalArgumentException) {
            WeMeetLog.i("Log", "network callback was not registered")
        }
        mContext = null
        mOnChangeListener = null
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun request(context: Context) {
        this.mContext = context
        // Requesting a network needs one of these permissions
        val granted =
            context.isPermissionGranted(Manifest.permission.CHANGE_NETWORK_STATE) ||
                context.isPermissionGranted(Manifest.permission.WRITE_SETTINGS)
        // Without either permission no callback is registered, so the cached state stays as the
        // constructor set it.
        if (!granted) {
            WeMeetLog.i("Log", "no permission to request network")
            return
        }
        val connectivityManager = getConnectManager()
        // Built with the builder's defaults and no added transport, so a network of any transport
        // can satisfy it.
        val networkRequest = NetworkRequest.Builder().build()
        try {
            connectivityManager?.requestNetwork(networkRequest, mCallback)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "request network by $connectivityManager")
            }
        } catch (e: Throwable) {
            WeMeetLog.fault("Log", "no permission to request network by other reason: ${e.message}")
        }
    }



}
