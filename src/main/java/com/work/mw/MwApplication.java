package com.work.mw;

import android.app.Application;
import android.content.Intent;

import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.imkit.open.WorkAppManager;
import com.talnelin.imkit.service.EventBusService;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.logger.YzLogLevel;
import com.talnelin.meeting.util.MeetingManager;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SharedUtils;

/**
 * Starts the program: the logger, the session store, the servers' base URLs (system properties
 * "yz.api.host" / "yz.api.diskHost", by default this machine) and the chat module with every
 * feature and its event service (the modules' requests for contacts and shares); workbench apps
 * open the meeting, net-disk and document modules; a logout or a restart of the chat module goes
 * back to the login screen.
 */
public class MwApplication extends Application {
    /** Bit mask of YzFeatureManager: messages, contacts, workbench, me, audio, video. */
    static final int ALL_FEATURES = 1 | 2 | 4 | 8 | 16 | 32;

    @Override
    public void onCreate() {
        super.onCreate();
        YzLogger.init(YzLogLevel.Info, false);
        SharedUtils.init(this);
        ApiClient.setApiConfig(ApiConfig.fromSystemProperties());
        SharedUtils.putData("YzAppId", System.getProperty("yz.appId", "workplace"));
        YzIMManager.getInstance().init(this, Integer.parseInt(System.getProperty("yz.im.sdkAppId", "1")),
                SharedUtils.getString("YzAppId"), ALL_FEATURES);
        MeetingManager.init(this);
        startService(new Intent(this, EventBusService.class));
        WorkAppManager.getInstance().setWorkAppItemClickListener(new WorkAppOpener(this));
        YzIMManager.getInstance().setHostListener(new YzIMManager.HostListener() {
            @Override
            public void onLogout() {
                SharedUtils.removeData("userToken");
                SharedUtils.removeData("userId");
                backToLogin();
            }

            @Override
            public void onRestart() {
                backToLogin();
            }
        });
    }

    private void backToLogin() {
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
