package com.tencent.wemeet.sdk

import android.Manifest
import android.app.Application
import com.tencent.wemeet.sdk.modules.AppModuleRuntime
import com.tencent.wemeet.sdk.util.PermissionObserver

/**
 * Entry of the native meeting core: init loads the core library and starts it, and the core
 * calls the module runtime's initFromNative.
 */
object WeMeet {
    private const val CORE_LIBRARY = "wemeet_app_sdk"

    private val permissionObserver = PermissionObserver(
        arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
    )

    @Volatile
    private var initialized = false

    @Synchronized
    fun init(application: Application, params: WeMeetInitParams) {
        if (initialized) return
        AppInitializer.initParams = params
        System.loadLibrary(CORE_LIBRARY)
        nativeInit(AppModuleRuntime)
        permissionObserver.setEnabled(application, true)
        initialized = true
    }

    /** true: the host application is in the foreground. */
    fun setApplicationStatus(foreground: Boolean) {
        if (foreground) AppInitializer.tryResume() else AppInitializer.tryPause()
    }

    fun getPermissionObserver(): PermissionObserver = permissionObserver

    @JvmStatic
    private external fun nativeInit(appRuntime: Any)
}
