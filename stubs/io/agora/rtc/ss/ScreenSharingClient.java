// Stand-in for the screen-sharing helper (no capture): start joins the channel as the share uid and reports the capture permission through the "com.meeting.send" broadcast.
package io.agora.rtc.ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Start only records the channel and uid and broadcasts an OK permission result; isSharing stays
 * true until stop, the listener is never called, and renewToken does nothing.
 */
public class ScreenSharingClient {

    public interface IStateListener {
        void onError(int error);

        void onTokenWillExpire();
    }

    private static ScreenSharingClient instance;
    private IStateListener listener;
    private String channel;
    private int uid;
    private boolean audioDisabled;

    public static synchronized ScreenSharingClient getInstance() {
        if (instance == null) {
            instance = new ScreenSharingClient();
        }
        return instance;
    }

    public void setListener(IStateListener listener) {
        this.listener = listener;
    }

    public void start(Context context, String appId, String token, String channelName, int uid, VideoEncoderConfiguration config) {
        this.channel = channelName;
        this.uid = uid;
        Intent intent = new Intent("com.meeting.send");
        intent.putExtra("requestCode", 1001);
        intent.putExtra("resultCode", Activity.RESULT_OK);
        context.sendBroadcast(intent);
    }

    public void stop(Context context) {
        channel = null;
    }

    public void renewToken(String token) {
    }

    public void disableaudio(boolean disable) {
        audioDisabled = disable;
    }

    public boolean isSharing() {
        return channel != null;
    }
}
