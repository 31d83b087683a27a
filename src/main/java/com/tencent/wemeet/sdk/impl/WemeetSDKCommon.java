/*
 * Startup hook for each process, called with the Application while its base context is being
 * attached. In every process it sets up the globals and the default EventBus, then branches on the
 * current process name.
 */
package com.tencent.wemeet.sdk.impl;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.tencent.wemeet.sdk.app.AppGlobals;
import com.tencent.wemeet.sdk.launch.LaunchManager;
import com.tencent.wemeet.sdk.os.ProcessKt;

import org.greenrobot.eventbus.EventBus;

/**
 * SDK公共实现类
 */
public abstract class WemeetSDKCommon {

    public static void attachBaseContext(Application application) {
        AppGlobals.INSTANCE.init(application);
        // Subscriber exceptions are rethrown rather than only logged; a second call in the same
        // process throws because a default bus already exists.
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        String processName = ProcessKt.getCurrentProcessName(application);
        // Substring test, so any process whose name contains this text gets the extra launch
        // initialization.
        if (processName.contains("wemeet.web")) {
            LaunchManager.INSTANCE.initOtherProcess();
        }
        // Only the main process counts activities directly; the others report their states through
        // the remote callback.
        if (ProcessKt.isMainProcess(application)) {
            //初始化应用层生命周期管理类
            ApplicationLifeCycleManager.getInstance().attachMainApplication(application);
        } else {
            // 解决多进程使用WebView Crash
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, processes may not share a WebView data directory, so each
                // non-main process uses its own name as a distinct suffix.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
