/*
 * Builds a JSON string describing notification and ring resources: the Builder collects values
 * through chained setters, and build() nests them into two objects, fore_ground_service_config and
 * quick_meeting_config, then wraps the text in a UiConfig that exposes it only through
 * getUiConfigJson.
 */
package com.tencent.wemeet.sdk.ipc.uiconfig;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiConfig {

    public final static String TAG = "UiConfig";
    private String uiConfigJson;

    /**
     * Private, so instances come only from Builder.build().
     */
    private UiConfig(String uiConfigJson) {
        this.uiConfigJson = uiConfigJson;
    }

    public String getUiConfigJson() {
        return uiConfigJson;
    }

    public final static class Builder {
        /**
         * Unset fields are still written out: resource ids as 0 and flags as false.
         */
        int smallIconResId = 0;
        int largeIconResId = 0;
        int ringResId = 0;
        boolean showLargeIcon = false;
        boolean showNotification = false;

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationSmallIconResId(int resId) {
            this.smallIconResId = resId;
            return this;
        }

        public Builder setNotificationLargeIconResId(int resId) {
            this.largeIconResId = resId;
            return this;
        }

        public Builder showNotificationLargeIcon(boolean show) {
            this.showLargeIcon = show;
            return this;
        }

        public Builder setRingResId(int resId) {
            this.ringResId = resId;
            return this;
        }

        /**
         * For example, with only showNotification(true) and setRingResId(5), the output holds
         * show_notification true, both icon ids 0, show_large_icon_res_id false and
         * quick_meeting_config.ring_res_id 5.
         */
        public UiConfig build() {

            try {
                JSONObject uiConfig = new JSONObject();
                JSONObject foreGroundServiceConfig = new JSONObject();
                foreGroundServiceConfig.put("show_notification", showNotification);
                foreGroundServiceConfig.put("small_icon_res_id", smallIconResId);
                foreGroundServiceConfig.put("large_icon_res_id", largeIconResId);
                // The key show_large_icon_res_id carries the boolean showLargeIcon, not a resource
                // id.
                foreGroundServiceConfig.put("show_large_icon_res_id", showLargeIcon);
                uiConfig.put("fore_ground_service_config", foreGroundServiceConfig);

                JSONObject quickConfig = new JSONObject();
                quickConfig.put("ring_res_id", ringResId);
                uiConfig.put("quick_meeting_config", quickConfig);
                return new UiConfig(uiConfig.toString());
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            return new UiConfig("");
        }
    }
}
