// Stand-in for the device-id SDK's configuration.
package com.tencent.turingfd.sdk.ams.aucommon;

import android.content.Context;

public class TuringDIDConfig {
    final Context context;
    final String appId;

    private TuringDIDConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String appId = "";

        Builder(Context context) {
            this.context = context;
        }

        public Builder appid(String appId) {
            this.appId = appId;
            return this;
        }

        public TuringDIDConfig build() {
            return new TuringDIDConfig(context, appId);
        }
    }
}
