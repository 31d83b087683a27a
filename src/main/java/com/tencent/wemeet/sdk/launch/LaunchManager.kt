/*
 * Builds and starts the app's startup task graph once per process, and offers lighter setup for
 * secondary processes. startUp creates the tasks and wires their order with after(...). It
 * registers a listener that stores the project start time and hands per-task finish times to
 * LaunchTimeRecorder. It then gives the project to VmLaunchManager to run. initOtherProcess sets
 * up routing, locale and WebView instead, and preLoadExecutor forwards to VmLaunchManager.
 */
package com.tencent.wemeet.sdk.launch

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.preference.PreferenceManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.base.LocaleManager
import com.tencent.wemeet.sdk.base.router.WeMeetRouterNavigator
import com.tencent.wemeet.sdk.wmlaunch.OnProjectExecuteListener
import com.tencent.wemeet.sdk.wmlaunch.Project
import com.tencent.wemeet.sdk.wmlaunch.Task
import com.tencent.wemeet.sdk.wmlaunch.VmLaunchManager
import java.util.HashMap

object LaunchManager {

    /**
     * Default preferences of the application; only initOtherProcess reads them, for the x5 flag.
     */
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(AppGlobals.application)

    /**
     * SystemClock.elapsedRealtime() taken when the project starts; stays 0 until the listener sets
     * it.
     */
    var projectStartTime = 0L
    var hasStartUp = false

    /**
     * 主要启动项
     */
    @Synchronized
    fun startUp() {
        // @Synchronized on the object makes this check and the set below atomic, so concurrent
        // callers build only one project.
        if (hasStartUp) {
            WeMeetLog.e("Log", "VmLaunch：App has Start Up!")
            return
        }
        // Set before any task is built, so later calls return here even if this call throws
        // partway.
        hasStartUp = true
        val createApplicationVmTask = CreateApplicationVmTask()
        val loadLibraryTask = LoadLibraryTask()
        val weMeetInitTask = WeMeetInitTask()
        val beautyBridgeTask = InitBeautyBridgeTask()
        val lastTask = LastTask()
        val copyRawTask = CopyRawTask()
        val copyResourceTask = CopyStringResourceTask()
        val copyRouterTask = CopyRouterTask()
        val copyDebugWebViewTask = CopyDebugWebViewTask()

        val initLocaleTask = InitLocaleTask()

        val builder = Project.Builder().apply {
            //语言本地化（多语言）
            add(initLocaleTask)
            //初始化 SDK
            add(weMeetInitTask)
            add(copyRouterTask)
            // The native libraries load only after the router copy, and the beauty bridge only
            // after the libraries.
            add(loadLibraryTask).after(copyRouterTask)
            add(beautyBridgeTask).after(loadLibraryTask)
            add(copyResourceTask)
            // The debug WebView copy is added only when the build is not a public release.
            if (!VersionInfo.isPublicReleaseVersion) {
                add(copyDebugWebViewTask)
            }
            add(copyRawTask)
            // The application VM waits for SDK init, string resources and native libraries.
            add(createApplicationVmTask).after(
                weMeetInitTask,
                copyResourceTask,
                loadLibraryTask
            )
            // lastTask's dependencies do not include beautyBridgeTask or copyDebugWebViewTask.
            add(lastTask).after(
                createApplicationVmTask,
                copyRawTask,
                initLocaleTask
            )
        }
        // Throws NullPointerException if create() returns null.
        val project = builder.create()!!
        project.addOnProjectExecuteListener(object : OnProjectExecuteListener {
            override fun onTaskFinish(taskName: String) {}
            override fun onProjectStart() {
                projectStartTime = SystemClock.elapsedRealtime()
            }

            override fun onProjectFinish() {
                // The finish-time map is merged into the recorder's map and sent later by
                // reportLaunchFinish; if it is null, nothing is merged.
                project.getTaskFinishTime()?.let {
                    LaunchTimeRecorder.setLaunchMap(it)
                }
            }

        })
        val launchManager = VmLaunchManager.getInstance(AppGlobals.application)!!
        // The project must be added before start() so the manager has it to run.
        launchManager.addProject(project)
        launchManager.start()
    }


    /**
     * 其他进程初始化数据
     */
    fun initOtherProcess() {
        // Does not check or set hasStartUp, so it runs independently of startUp.
        WeMeetRouterNavigator.init()
        LocaleManager.initLocale(AppGlobals.application)
        LocaleManager.applyLocale(AppGlobals.application)

        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        // TBS settings are applied before the WebView choice below.
        QbSdk.initTbsSettings(map)

        // The default is false, so unless "x5_core_enable" was stored as true, the system WebView
        // is forced.
        val tbsEnable: Boolean = sharedPreferences.getBoolean("x5_core_enable", false)
        if (!tbsEnable) {
            QbSdk.forceSysWebView()
        }
    }

    /**
     * 预加载
     */
    fun preLoadExecutor() {
        // Throws NullPointerException if getInstance returns null.
        val launchManager = VmLaunchManager.getInstance(AppGlobals.application)!!
        launchManager.preLoadExecutor()
    }
}
