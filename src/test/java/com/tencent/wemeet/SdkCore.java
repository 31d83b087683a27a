package com.tencent.wemeet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.tencent.wemeet.sdk.WemeetSDK;
import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent;
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime;
import com.tencent.wemeet.sdk.data.InitParams;
import com.tencent.wemeet.sdk.service.WemeetService;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the meeting SDK once per Robolectric sandbox as a host does (attachBaseContext, then
 * initialize, which binds WemeetService, whose start-up tasks load the core - the stand-in
 * libwemeet_app_sdk, driven through CoreStandIn - and post AppCommonLoadedEvent). JNI binds the
 * library to the first class loader that loads it, so every SDK test must run in the one sandbox
 * configuration (no @Config of sdk, shadows or instrumented packages). The SDK keeps the
 * Application it started with.
 */
public final class SdkCore {
    public static Application app;

    public static synchronized ModuleRuntime start() throws Exception {
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
            // a new process has no default EventBus yet; other tests in this sandbox may have made one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            WemeetSDK.attachBaseContext(app);
            // Robolectric binds a service only through a registered binder: the one WemeetService.onBind gives
            Intent service = new Intent().setComponent(new ComponentName(app, WemeetService.class));
            shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                    Robolectric.buildService(WemeetService.class, service).create().get().onBind(service));
            WemeetSDK.getInstance().initialize(app, new InitParams("test-key", "test-token"));
            await("AppCommonLoadedEvent", () -> EventBus.getDefault().getStickyEvent(AppCommonLoadedEvent.class) != null);
        }
        return ModuleRuntime.Companion.getApp();
    }

    /** Runs the main looper (the service and the SDK's threads post to it) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
