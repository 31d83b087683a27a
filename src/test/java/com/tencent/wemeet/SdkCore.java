package com.tencent.wemeet;

import android.app.Activity;
import android.app.Application;
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime;
import com.tencent.wemeet.sdk.appcommon.modularization.RouterMapping;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the meeting core (the stand-in libwemeet_app_sdk, driven through CoreStandIn) once per
 * Robolectric sandbox, as WeMeet.init does. JNI binds the library to the first class loader that
 * loads it, so every SDK test must run in the one sandbox configuration (no @Config of sdk,
 * shadows or instrumented packages).
 */
public final class SdkCore {
    private static boolean started;

    /** Stands for AppModuleRuntime while the SDK facade is not in the build. */
    private static final class TestRuntime extends ModuleRuntime {
        TestRuntime() {
            super(new ModuleConfig() {
                @Override
                public String getModuleName() {
                    return MODULE_NAME_APP;
                }

                @Override
                public RouterMapping getRouterMapping() {
                    return path -> path.equals("wemeet://page/home") ? Activity.class : null;
                }
            });
        }
    }

    public static synchronized ModuleRuntime start() throws Exception {
        if (!started) {
            Class<?> weMeet;
            try {
                weMeet = Class.forName("com.tencent.wemeet.sdk.WeMeet");
            } catch (ClassNotFoundException e) {
                weMeet = null;
            }
            if (weMeet != null) {
                Object params = Class.forName("com.tencent.wemeet.sdk.WeMeetInitParams").getConstructors()[0]
                        .newInstance("test", "", "", "", "", "test");
                weMeet.getMethod("init", Application.class, params.getClass())
                        .invoke(weMeet.getField("INSTANCE").get(null), RuntimeEnvironment.getApplication(), params);
            } else {
                // what WeMeet.init does: load the core, which calls the runtime's initFromNative
                System.loadLibrary("wemeet_app_sdk");
                Method init = ModuleRuntime.class.getDeclaredMethod("initFromNative", String.class, long.class);
                init.setAccessible(true);
                init.invoke(new TestRuntime(), ModuleRuntime.MODULE_NAME_APP, 1L);
            }
            started = true;
        }
        return ModuleRuntime.Companion.getApp();
    }
}
