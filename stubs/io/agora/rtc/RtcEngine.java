// Stand-in for the RTC SDK engine (no media): channels live in this process; joining, leaving and volume reports call the handler back on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.WatermarkOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    /**
     * Callbacks are posted to the main looper here, while the SDK delivers them on its own worker
     * thread, so handler code that touches views works here but may fail there.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private boolean audioMuted;
    private boolean localVideoEnabled = true;
    private boolean videoEnabled;
    private boolean speakerphone = true;
    private int volumeInterval;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (channel == null || volumeInterval <= 0) {
                return;
            }
            // no capture device: every speaker in the channel reports silence
            List<RtcEngine> members = CHANNELS.get(channel);
            IRtcEngineEventHandler.AudioVolumeInfo[] infos = new IRtcEngineEventHandler.AudioVolumeInfo[members.size()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new IRtcEngineEventHandler.AudioVolumeInfo();
                infos[i].uid = members.get(i) == RtcEngine.this ? 0 : members.get(i).uid;
                infos[i].channelId = channel;
            }
            handler.onAudioVolumeIndication(infos, 0);
            main.postDelayed(this, volumeInterval);
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public static String getErrorDescription(int error) {
        // Gives only the code as text, not the SDK's description of the error.
        return "error " + error;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    /** Joins channelName as uid (0 picks one); returns 0, or -17 when already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
        for (RtcEngine other : members) {
            int joined = uid;
            other.main.post(() -> other.handler.onUserJoined(joined, 0));
            int existing = other.uid;
            main.post(() -> handler.onUserJoined(existing, 0));
        }
        members.add(this);
        String ch = channelName;
        int me = uid;
        main.post(() -> handler.onJoinChannelSuccess(ch, me, 0));
        if (volumeInterval > 0) {
            main.postDelayed(volumeTick, volumeInterval);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> members = CHANNELS.get(channel);
        members.remove(this);
        for (RtcEngine other : members) {
            int left = uid;
            other.main.post(() -> other.handler.onUserOffline(left, 0));
        }
        if (members.isEmpty()) {
            CHANNELS.remove(channel);
        }
        channel = null;
        main.removeCallbacks(volumeTick);
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // If reports were off at join, a positive interval set afterwards starts none until the
        // next join, whereas the SDK accepts it at any time.
        volumeInterval = interval;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        // Only records the canvas and draws nothing into the view, unlike the SDK.
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) {
        return 0;
    }

    /**
     * Profile and role are ignored here, so every member gets onUserJoined for every other,
     * audience included.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled && videoEnabled;
    }
}
