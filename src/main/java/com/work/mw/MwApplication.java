package com.work.mw;

import android.app.Application;

import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.logger.YzLogLevel;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SharedUtils;

/**
 * Starts the program: the logger, the session store and the servers' base URLs (system properties
 * "yz.api.host" / "yz.api.diskHost", by default this machine).
 */
public class MwApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YzLogger.init(YzLogLevel.Info, false);
        SharedUtils.init(this);
        ApiClient.setApiConfig(ApiConfig.fromSystemProperties());
    }
}
