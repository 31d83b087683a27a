/*
 * A single shared instance keeps the engine, the screen-share client and the floating overlay in
 * fields, so a later MeetingActivity reuses the engine and channel an earlier one left behind.
 * MeetingManager.init must run first, because engine creation, sharing and the overlay all use its
 * application. destoryRtcEngine leaves the channel and releases the engine, while the share client
 * is stopped and dropped by separate calls. showGlobalWindow and cancelToast own the overlay: each
 * show first removes the previous one, and a tap removes it before relaunching MeetingActivity.
 */
package com.talnelin.meeting.util;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.talnelin.meeting.activity.MeetingActivity;
import com.talnelin.meeting.bean.MeetingFloatingParam;
import com.talnelin.meeting.bean.ScreenShareBean;
import com.talnelin.meeting.event.AudioVolumeEvent;
import com.talnelin.meeting.event.JoinChannelSuccessEvent;
import com.talnelin.meeting.event.UserOfflineEvent;
import com.talnelin.meeting.view.MeetingFloatingView;

import org.greenrobot.eventbus.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.ss.ScreenSharingClient;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Holds the meeting's RTC engine and screen-share client across MeetingActivity and the floating
 * window that replaces it when the meeting is minimised. Engine callbacks become EventBus events
 * (JoinChannelSuccessEvent, UserOfflineEvent, AudioVolumeEvent).
 */
public class RtcEngineManager {

    private static final String TAG = "RtcEngineManager";
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    private RtcEngine engine;
    private ScreenSharingClient ssClient;
    /**
     * The overlay currently attached; cancelToast clears it before removing the view.
     */
    private MeetingFloatingView toast;

    public static RtcEngineManager getInstance() {
        return INSTANCE;
    }

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            Log.e(TAG, "onError " + err + " " + RtcEngine.getErrorDescription(err));
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The channel, uid and elapsed time are dropped, so subscribers only learn that the
            // join succeeded.
            EventBus.getDefault().post(new JoinChannelSuccessEvent());
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The reason is dropped; subscribers get only the uid of the user who left.
            EventBus.getDefault().post(new UserOfflineEvent(uid));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            EventBus.getDefault().post(new AudioVolumeEvent(speakers, totalVolume));
        }
    };

    private final ScreenSharingClient.IStateListener ssListener = new ScreenSharingClient.IStateListener() {
        @Override
        public void onError(int error) {
            Log.e(TAG, "screen share error " + error);
        }

        @Override
        public void onTokenWillExpire() {
            ssClient.renewToken(null);
        }
    };

    /** Creates the engine and share client unless they are still alive (re-entry from the window). */
    public void createRtcEngine() {
        try {
            // Both null checks let a reopened MeetingActivity call this again without replacing an
            // engine that is still in the channel.
            if (engine == null) {
                // If create throws, the catch below logs it and leaves engine null, so getEngine
                // callers must handle null.
                engine = RtcEngine.create(MeetingManager.getApplication(), APP_ID, handler);
            }
            if (ssClient == null) {
                ssClient = ScreenSharingClient.getInstance();
                ssClient.setListener(ssListener);
            }
        } catch (Exception e) {
            Log.e(TAG, "createRtcEngine", e);
        }
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void destoryRtcEngine() {
        if (engine != null) {
            // The channel is left before the static destroy, and nulling the field lets the next
            // createRtcEngine build a fresh engine.
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
    }

    /** Shares the screen into the meeting's channel as the share uid and token from the server. */
    public void startScreenShare(String meetingId, ScreenShareBean bean) {
        // After destorySSClient, or if nothing was created yet, this fetches the client again and
        // re-attaches the listener.
        if (ssClient == null) {
            createRtcEngine();
        }
        // The share stream joins the same channel under its own uid, parsed from the bean's uuid,
        // and is encoded at 720x960, 30 fps and standard bitrate.
        ssClient.start(MeetingManager.getApplication(), APP_ID, bean.getToken(), meetingId,
                DataUtils.stringToInt(bean.getUuid()),
                new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(720, 960),
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                        VideoEncoderConfiguration.STANDARD_BITRATE,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    public ScreenSharingClient getSSClient() {
        return ssClient;
    }

    public void stopSSClient() {
        if (ssClient != null) {
            ssClient.stop(MeetingManager.getApplication());
        }
    }

    public void destorySSClient() {
        // Only drops the reference; it does not stop a share in progress.
        ssClient = null;
    }

    /**
     * Shows the minimised meeting as an overlay window; a tap reopens MeetingActivity with
     * startType 4 and the state it needs to continue in the same channel.
     */
    public void showGlobalWindow(MeetingFloatingParam param) {
        // Removing any previous overlay first stops its timer and keeps a single window attached.
        cancelToast();
        MeetingFloatingView view = new MeetingFloatingView(MeetingManager.getApplication());
        view.setParam(param);
        view.setCallback(p -> {
            // The window is removed before the launch so it does not stay on top of the reopened
            // activity.
            cancelToast();
            Intent intent = new Intent(MeetingManager.getApplication(), MeetingActivity.class);
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("meetingId", p.getMeetingId());
            intent.putExtra("meetingType", p.getMeetingType());
            intent.putExtra("hostFlg", p.getHostFlg());
            intent.putExtra("fromMessage", p.isFromMessage());
            intent.putExtra("startType", 4);
            intent.putExtra("accessToken", p.getAccessToken());
            intent.putExtra("enableSpeakerphone", p.isEnableSpeakerphone());
            MeetingManager.getApplication().startActivity(intent);
        });
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the window to the right edge, vertically centred.
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager().addView(view, lp);
        toast = view;
    }

    private WindowManager windowManager() {
        return (WindowManager) MeetingManager.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
    }

    /** The floating window while the meeting is minimised, else null. */
    public MeetingFloatingView getToast() {
        return toast;
    }

    public void cancelToast() {
        if (toast != null) {
            MeetingFloatingView view = toast;
            // Clearing the field before removal means a repeated call finds null and does nothing.
            toast = null;
            view.destroyTimer();
            // removeView throws for a view that is not attached, so it runs only while the view is
            // attached.
            if (view.getParent() != null || view.isAttachedToWindow()) {
                windowManager().removeView(view);
            }
        }
    }
}
