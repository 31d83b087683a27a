package com.talnelin.meeting.util;

import android.app.Application;
import android.content.Context;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Module-wide state: the application (taken from each meeting activity as it opens) and the video
 * settings the RTC engine is configured with.
 */
public class MeetingManager {

    private static Application application;
    private static final GlobalSettings GLOBAL_SETTINGS = new GlobalSettings();

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static GlobalSettings getGlobalSettings() {
        return GLOBAL_SETTINGS;
    }

    /** Encoding size, frame rate and orientation names of the local video. */
    public static class GlobalSettings {
        private final VideoEncoderConfiguration.VideoDimensions dimensions =
                new VideoEncoderConfiguration.VideoDimensions(640, 480);

        public VideoEncoderConfiguration.VideoDimensions getVideoEncodingDimensionObject() {
            return dimensions;
        }

        public String getVideoEncodingFrameRate() {
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.name();
        }

        public String getVideoEncodingOrientation() {
            return VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE.name();
        }
    }
}
