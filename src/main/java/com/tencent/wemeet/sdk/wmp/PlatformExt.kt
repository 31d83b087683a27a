/*
 * Connects Android device and platform state to native code. A singleton reads the locale, device
 * identifiers, storage, Wi-Fi and network details on request. It pushes network and headset
 * changes to native code through external callbacks. On first access, the init block picks a
 * locale, builds a Collator and creates the network listener, and every later member relies on
 * those fields. Change delivery starts only after registerReceiver runs; the MAC address is cached
 * in default shared preferences after the first successful lookup.
 */
package com.tencent.wemeet.sdk.wmp

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Debug
import android.os.LocaleList
import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.ktextensions.isPrivacyAgreementGranted
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.ProcessUtil
import com.tencent.wemeet.sdk.wmp.net.NetWorkListenerFactory
import com.tencent.wemeet.sdk.wmp.net.NetworkListener
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.text.Collator
import java.util.Collections
import java.util.Locale

object PlatformExt {
    @JvmStatic
    private val mContext: Context = AppGlobals.application
    /**
     * Fixed once in init; later changes to the system locale are not picked up by this field or by
     * mCollator.
     */
    private var locale: Locale
    private var mCollator: Collator
    /**
     * Starts false and changes only when HeadsetPlugReceiver handles a broadcast, so it reads
     * false until one arrives.
     */
    private var mHeadsetPlugIn = false
    private const val KEY_MAC_ADDRESS = "mac_address"
    private val mNetworkListener: NetworkListener

    /**
     * Any locale whose string contains "zh" collapses to SIMPLIFIED_CHINESE. For example, zh_TW or
     * zh_HK becomes zh_CN, while en_US is kept as is.
     */
    init {
        // From N on, the first entry of the default LocaleList is used instead of
        // Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WeMeetLog.i("Log", "local = " + LocaleList.getDefault()[0])
            locale = LocaleList.getDefault()[0]
            if (locale.toString().contains("zh")) {
                locale = Locale.SIMPLIFIED_CHINESE
            }
            WeMeetLog.i("Log", "local changed = $locale")
        } else {
            WeMeetLog.i("Log", "local = " + Locale.getDefault())
            locale = Locale.getDefault()
            if (locale.toString().contains("zh")) {
                locale = Locale.SIMPLIFIED_CHINESE
            }
            WeMeetLog.i("Log", "local changed = $locale")
        }

        // Built from the adjusted locale, so every compareString call sorts by that locale's
        // rules.
        mCollator = Collator.getInstance(locale)

        val factory = NetWorkListenerFactory()
        mNetworkListener = factory.create()
    }

    @JvmStatic
    private val classLoader: ClassLoader
        get() = this::class.java.classLoader

    @JvmStatic
    private val tinkerPatchId: String
        get() {
            WeMeetLog.i("Log", "tinkerPatchId: " + VersionInfo.getTinkerId)
            return VersionInfo.getTinkerId
        }

    @JvmStatic
    private val androidID: String
        get() = DeviceUtil.getDeviceId(mContext)

    @JvmStatic
    private val imei: String
        get() = DeviceUtil.getImei(mContext)

    @JvmStatic
    private val macAddr: String
        get() = getMacAddress()

    @JvmStatic
    private val SSID: String
        get() {
            // Returned unchanged from O_MR1 upward, because the Wi-Fi manager is only queried
            // below that level.
            var ssid = "<unknown-ssid-without-permission>"

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                val context = mContext.applicationContext
                val wifiManger =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManger.connectionInfo
                // A null SSID leaves the placeholder in place, so this getter never returns null.
                if (wifiInfo.ssid != null) {
                    ssid = wifiInfo.ssid
                }
            }

            return ssid
        }

    @JvmStatic
    private val deviceName: String
        get() = DeviceUtil.getDeviceName()

    @JvmStatic
    private val manufacture: String
        get() = DeviceUtil.getManufacture()

    @JvmStatic
    private val diskSpace: String
        get() = getStorageDirectorySpace()

    @JvmStatic
    private val isNetworkConnected: Boolean
        get() = mNetworkListener.isNetWorkConnected()

    @JvmStatic
    private val activeNetworkType: Int
        get() = mNetworkListener.getNetWorkType()

    @JvmStatic
    private fun isHeadsetPlugIn(): Boolean {
        return mHeadsetPlugIn
    }

    @JvmStatic
    private fun isDebuggerConnected(): Boolean {
        return Debug.isDebuggerConnected()
    }

    @JvmStatic
    fun killAllProcesses() {
        ProcessUtil.killAllProcess(mContext)
    }

    @JvmStatic
    fun getDeviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun requestNetworkState() {
        // Reads the current state and sends it through the same native callback used for change
        // events, so native code can sync on demand.
        val netType = activeNetworkType
        val netState = isNetworkConnected
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "notify net type = $netType, state = $netState")
        }
        onNetworkChanged(netType, netState)
    }

    /**
     * Checks sources in order: cached value, privacy agreement, WifiManager, then the wlan0
     * interface. An empty result from a refusal or from both lookups failing is not cached, so the
     * lookup is tried again on the next call.
     */
    private fun getMacAddress(): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext)
        val macAddress = sharedPreferences.getString(KEY_MAC_ADDRESS, null)
        if (macAddress != null) return macAddress

        if (!mContext.isPrivacyAgreementGranted()) {
            WeMeetLog.i("Log", "Privacy agreement is not granted!")
            return ""
        }

        // The WifiManager value is discarded when it is null or equals that fixed string, and the
        // network interface is read instead.
        val macAddr = getMacAddressByWifiManager().takeUnless { it == null || it == "02:00:00:00:00:00" }
            ?: getMacAddressByNetworkInterface()

        // Only a non-null address is stored, so later calls return it from preferences without
        // checking the privacy agreement again.
        if (macAddr != null) {
            sharedPreferences.edit().putString(KEY_MAC_ADDRESS, macAddr).apply()
        } else {
            return ""
        }

        return macAddr
    }

    private fun getStorageDirectorySpace(): String {
        // Joins total and free size with '#', e.g. 64000 and 12000 give "64000#12000", in whatever
        // units DeviceUtil returns.
        return "${DeviceUtil.getStorageDirectoryTotalSize()}#${DeviceUtil.getStorageDirectoryFreeSize()}"
    }

    private fun getMacAddressByWifiManager(): String? {
        return try {
            val context = mContext.applicationContext
            val wifiManger =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManger.connectionInfo
            // Returns null when the connection info is null; any exception is also turned into
            // null so the caller can fall back.
            wifiInfo?.macAddress
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Formats each hardware address byte as two uppercase hex digits joined by colons, e.g. bytes
     * 0x0A and 0xFF give "0A:FF". Returns null when there are no interfaces, no wlan0, or no
     * hardware address.
     */
    private fun getMacAddressByNetworkInterface(): String? {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
            val networkInterfaces = Collections.list(interfaces)
            networkInterfaces.firstOrNull {
                it.name.equals("wlan0", true)
            }?.hardwareAddress?.joinToString(":") {
                String.format(
                    "%02X",
                    it
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun compareString(lhs: String, rhs: String): Boolean {
        // True only when lhs sorts strictly before rhs; strings the collator treats as equal give
        // false.
        return mCollator.compare(lhs, rhs) < 0
    }

    @JvmStatic
    fun getImsi(): String {
        // A null subscriber ID and a missing permission both give "". Other exceptions are not
        // caught here.
        try {
            val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm.subscriberId ?: ""
        } catch (e: SecurityException) {
            WeMeetLog.i("Log", "no permission to get imsi")
        }
        return ""
    }

    @JvmStatic
    external fun onCameraAvailableStateChanged(cameraState: Boolean)

    @JvmStatic
    private external fun onHeadsetPlugChanged(headsetState: Boolean)

    @JvmStatic
    external fun onMicAvailableStateChangeChanged(micState: Boolean)

    @JvmStatic
    private external fun onNetworkChanged(type: Int, isConnected: Boolean)

    @JvmStatic
    fun getTargetSdkInt(): Int {
        return mContext.applicationInfo.targetSdkVersion
    }

    @JvmStatic
    private fun isPermissionDenied(mPermission: String): Boolean {
        // Logs the result before returning it, whether the permission is granted or denied.
        return (!mContext.isPermissionGranted(mPermission)).also {
            WeMeetLog.i("Log", "isPermissionDenied = $it")
        }
    }

    external fun onAppPause()
    external fun onAppResume()

    @JvmStatic
    fun getQimeiMmcId(): String {
        return QimeiDeviceInfo.getQimeiMmcId()
    }

    private object QimeiDeviceInfo {
        /**
         * Reads the first line of three sysfs nodes and joins them with commas. Each unreadable
         * node contributes an empty field, so if all three fail the result is ",,".
         */
        fun getQimeiMmcId(): String {
            fun getSysNodeInfo(sys: String): String {
                try {
                    val content = File(sys)
                    val bufferedReader =
                        BufferedReader(FileReader(content))
                    return bufferedReader.use { it.readLine() }
                } catch (e: IOException) {
                    WeMeetLog.i("Log", "qimei: failed to read $sys")
                }

                return ""
            }

            return String.format(
                "%s,%s,%s",
                getSysNodeInfo("/sys/block/mmcblk0/device/type"),
                getSysNodeInfo("/sys/block/mmcblk0/device/name"),
                getSysNodeInfo("/sys/block/mmcblk0/device/cid")
            )
        }
    }

    /**
     * Forwards the listener's network type unchanged, with the connected flag set by which
     * callback fired.
     */
    private class NetWorkChangeListener : NetworkListener.OnChangeListener {
        override fun onConnected(type: Int) {
            WeMeetLog.i("Log", "onConnected")
            onNetworkChanged(type, true)
        }

        override fun onDisconnected(type: Int) {
            WeMeetLog.i("Log", "onDisconnected")
            onNetworkChanged(type, false)
        }
    }

    /**
     * Handles both wired plug and Bluetooth headset broadcasts, and always updates mHeadsetPlugIn
     * before notifying native code, so isHeadsetPlugIn agrees with the last notification.
     */
    private class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == intent.action) {
                //蓝牙耳机链接变化
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                // States other than disconnected or connected, such as connecting, match neither
                // branch and leave the flag and native code unchanged.
                if (defaultAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    mHeadsetPlugIn = false
                    onHeadsetPlugChanged(false)
                } else if (BluetoothHeadset.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(
                        BluetoothHeadset.HEADSET
                    )
                ) {
                    mHeadsetPlugIn = true
                    onHeadsetPlugChanged(true)
                }
            } else if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                //手机耳机插拔状态变化
                if (intent.hasExtra("state")) {
                    // Only state 1 counts as plugged in, and every other value counts as
                    // unplugged. The hasExtra check keeps broadcasts without the extra from
                    // clearing the flag.
                    val state = intent.getIntExtra("state", 0)
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "HEADSET_PLUG state :$state")
                    }
                    mHeadsetPlugIn = state == 1
                    onHeadsetPlugChanged(state == 1)
                }
            }
        }
    }

    /**
     * Every call creates and registers a new network listener and headset receiver, and no
     * reference to either is kept. One receiver instance serves both intent filters.
     */
    fun registerReceiver() {
        mNetworkListener.register(mContext, NetWorkChangeListener())
        val receiver = HeadsetPlugReceiver()
        mContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        mContext.registerReceiver(receiver, IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
    }

    @JvmStatic
    val appVersion: String
        get() = "2.3.8.23"
}
