/*
 * Runs one audio or video meeting screen. Launch extras and a stored user id decide whether a host
 * first sees a start layout or the user joins at once. Joining is a chain of HTTP calls (join,
 * meeting data, channel token) that ends in an Agora channel join. Host id, own channel uid,
 * prohibit flags, recording state and the current screen sharer live in fields that server
 * responses, EventBus events and remote control messages all update. Control messages drive
 * muting, camera, participant, host-transfer and screen-share changes, a one-second timer redraws
 * elapsed time and speaker levels, and finishActivity tears the engine down on leaving.
 */
package com.talnelin.meeting.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.LeaveMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.ResultReceive;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MeetingControlBean;
import com.talnelin.meeting.bean.MeetingFloatingParam;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.ParticipantListBean;
import com.talnelin.meeting.bean.ScreenShareBean;
import com.talnelin.meeting.bean.StringBean;
import com.talnelin.meeting.bean.UserBindUidBean;
import com.talnelin.meeting.event.AudioVolumeEvent;
import com.talnelin.meeting.event.FullScreenVideoEvent;
import com.talnelin.meeting.event.JoinChannelSuccessEvent;
import com.talnelin.meeting.event.UserOfflineEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.popup.CommonHintPopupView;
import com.talnelin.meeting.popup.ExitMeetingPopupView;
import com.talnelin.meeting.popup.HostMoreControlPopupView;
import com.talnelin.meeting.popup.SharePopupView;
import com.talnelin.meeting.popup.VolumeSeekBarPopupView;
import com.talnelin.meeting.util.ActivityTaskManager;
import com.talnelin.meeting.util.DataUtils;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.MeetingManager;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;
import com.talnelin.meeting.view.MeetingBottomView;
import com.talnelin.meeting.view.MeetingInfoView;
import com.talnelin.meeting.view.MeetingScreenShareView;
import com.talnelin.meeting.view.MeetingVideoView;
import com.talnelin.meeting.view.MeetingVoiceView;
import com.talnelin.meeting.view.ScreenShareControlView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.ss.ScreenPermissionEvent;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.WatermarkOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Meeting screen whose layout id and setup come through BaseActivity overrides. All engine,
 * network and EventBus handling lives here; the child views only call back through their callback
 * interfaces.
 */
public class MeetingActivity extends BaseActivity {

    private static final String TAG = "MeetingActivity";
    public static final String EFFECT_FILE_PATH = "/assets/effectA.wav";
    /**
     * Asset path handed to addVideoWatermark in joinVideoChannel. A failure to add it is caught
     * there, so joining still proceeds.
     */
    public static final String WATER_MARK_FILE_PATH = "/assets/agora-logo.png";
    private CommonTitleBar mTitleBar;
    private ImageView mSpeakerImgV;
    private TextView mCenterTitleTv;
    /**
     * Set in processUI from RtcEngineManager right after createRtcEngine and used for every audio,
     * video and canvas call. Join, offline and volume notifications reach this class as EventBus
     * events.
     */
    private RtcEngine engine;
    private MeetingVoiceView meetingVoiceView;
    private MeetingVideoView meetingVideoView;
    private MeetingScreenShareView meetingScreenShareView;
    private ComeInPopupView comeInPopupView;
    private ExitMeetingPopupView exitMeetingPopupView;
    private HostMoreControlPopupView hostMoreControlPopupView;
    private SharePopupView sharePopupView;
    private MeetingInfoView meetingInfoView;
    private VolumeSeekBarPopupView volumeSeekBarPopupView;
    private ScreenShareControlView screenShareControlView;
    private MeetingBottomView meetingVoiceBottomView;
    private String userId;
    /**
     * 1 for host, 0 for participant. It starts from the launch extra and is replaced by the server
     * value whenever getPersonnelDetails runs with tag 1, which happens at start and after a host
     * transfer. It gates the prohibit checks, record control and the options given to popups.
     */
    private int hostFlg;
    /**
     * Only 1 and 4 are tested. With 1 a host joins at once. With 4 no join request or token fetch
     * is made: the token comes from the launch extras and getMeetingData finishes the setup. Any
     * other value shows a host the start layout.
     */
    private int startType;
    /**
     * Both prohibit flags are loaded in setMeetingData, flipped locally by the host's more-control
     * popup, and set by control messages 300012 to 300015. Only non-hosts are blocked by them.
     */
    private int prohibitMicFlg;//禁止用户开启语音 0.否 1.是
    private int prohibitVideoFlg;//禁止用户开启摄像头 0.否 1.是
    protected Handler handler;
    /**
     * This user's channel uid as a numeric string, taken from the participant entry whose userId
     * matches. DataUtils.stringToInt turns it into the uid for joinChannel and the local
     * VideoCanvas, so it must be set before join runs.
     */
    private String uuid;
    private String meetingId;
    /**
     * Channel uid of another member's screen share; empty or null means no remote share is known.
     * It comes from meeting details (unless the sharer is this user) or from a 300018 message, and
     * closeShareScreen and closeScreenShareView clear it.
     */
    private String shareScreenUuid;
    private String shareScreenName;
    private MeetingBean meetingBean;
    private String hostId;
    /**
     * Chosen before ChooseHostActivity is launched. After a successful transfer, true makes
     * transferHost exit the meeting and false makes it reload this user's own details.
     */
    private boolean isExitAndTransfer;
    /**
     * True only after a successful ScreenPermissionEvent for this device's own share. It decides
     * whether stopSSClient is called and whether the server is told about closing.
     */
    private boolean isScreenSharing = false;
    /**
     * Held as a "yyyy-MM-dd HH:mm:ss" string and reparsed on every timer tick; it is also passed
     * to the floating window.
     */
    private String actualStartTime;//会议开始时间
    private String accessToken;// agora token
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Latest audio volume report from AudioVolumeEvent. The timer pushes it to the voice view once
     * a second, so the view shows levels at most one second old.
     */
    private int totalVolume;
    private IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
    private int meetingType;
    /**
     * Set when the add-member button opens the address book. The next
     * CallUpAddressBookCallbackEvent is then treated as a pick of people to add rather than as
     * profile data, and the flag is cleared once handled.
     */
    private boolean addPeople;
    /**
     * Names of non-initiator participants, filled from profile callbacks. Only its first entry and
     * its size are used, to build the receiver text of a shared invitation.
     */
    private List<String> mParticipantNames = new ArrayList<>();//参会人名字集合
    private String inviterName;//邀请者名字
    /**
     * Set when a new participant is fetched with tag 4 and that one profile is requested, so the
     * next address-book callback goes to the come-in branch. That branch clears it.
     */
    private boolean shareComeIn;
    private boolean isRecording = false;//是否正在录制
    private boolean fromMessage;
    private int meetingState;
    private boolean fullScreen;
    private ScreenShareBean screenShareBean;
    private long mPressedTime = 0;
    /**
     * TextureView that shows a remote screen share. createScreenShareSurface makes a new one each
     * time, and the pinch listener applies its matrix to it.
     */
    TextureView surfaceView = null;
    /**
     * Current zoom of the shared screen, kept between 1 and 4 by the scale listener.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Overflow width and height applied at the previous scale step, kept so each step translates
     * only by the change in overflow.
     */
    float last_dx = 0;
    float last_dy = 0;
    /**
     * Pinch focus point captured in onScaleBegin and used as the pivot of postScale.
     */
    float scaleCenterX = 1;
    float scaleCenterY = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    /**
     * Setup order matters. initView reads the extras and stored user id that every later request
     * needs. The engine is then created and fetched before getMeetingData or any join can use it,
     * and the receiver and EventBus registration follow.
     */
    @Override
    public void processUI() {
        initView();
        initClick();
        RtcEngineManager.getInstance().createRtcEngine();
        engine = RtcEngineManager.getInstance().getEngine();
        getMeetingData();
        //注册广播监听
        registerScreenReceiver();
        // Tag 1 loads this user's host flag and microphone and camera flags into the bottom bar.
        getPersonnelDetails(1, userId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only logs the new orientation. The screen switches between forced portrait and sensor
     * orientation when a remote screen share opens or closes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("", "当前屏幕为横屏");
        } else {
            Log.e("", "当前屏幕为竖屏");
        }
    }

    /**
     * Clears the share and video frames, then nulls meetingVideoView. That null makes
     * finishActivity return at once, and makes pending timer ticks skip drawing after the screen
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        meetingScreenShareView.getFrameLayout().removeAllViews();
        meetingVideoView.clearAllVideoFrameLayout();
        meetingVideoView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Without cancelling, the timer thread would keep posting ticks once a second.
        destroyTimer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Back never closes the screen directly. While this device's share control is visible it asks
     * to stop sharing; otherwise it opens the exit dialog. Returning false for every key leaves
     * the event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenShareControlView.getVisibility() == View.VISIBLE) {
                screenShareControlView.showStopPopupView();
            } else {
                showExitMeetingPopupView();
            }
        }
        return false;
    }

    /**
     * Registers a ResultReceive for the "com.meeting.send" broadcast action; the receiver object
     * is not kept in a field.
     */
    private void registerScreenReceiver() {
        ResultReceive localReceiver = new ResultReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meeting.send");
        registerReceiver(localReceiver, intentFilter);
    }

    private void initView() {
        userId = SPUtils.getInstance("meeting").getString("userId");
        meetingId = getIntent().getStringExtra("meetingId");
        meetingType = getIntent().getIntExtra("meetingType", 1);//1.语音 2.视频
        startType = getIntent().getIntExtra("startType", 1);//启动类型
        hostFlg = getIntent().getIntExtra("hostFlg", 0);//是否是主持人 0.参会人 1.主持人
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);//是否是消息通知进入
        boolean enableSpeakerphone = getIntent().getBooleanExtra("enableSpeakerphone", true);//扬声器
        mTitleBar = findViewById(R.id.titleBar_meeting_voice);
        screenShareControlView = findViewById(R.id.screenShareControlView);
        mSpeakerImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_volume_titlebar_right);
        mCenterTitleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_title_video_titlebar_center);
        meetingScreenShareView = findViewById(R.id.meetingScreenShareView);
        meetingVoiceView = findViewById(R.id.meetingVoiceView);
        meetingVideoView = findViewById(R.id.meetingVideoView);
        // The voice and video layouts are exclusive: meetingType 2 shows only the video view, and
        // any other value only the voice view.
        meetingVoiceView.setVisibility(meetingType == 2 ? View.GONE : View.VISIBLE);
        meetingVideoView.setVisibility(meetingType == 2 ? View.VISIBLE : View.GONE);
        meetingVoiceBottomView = findViewById(R.id.bottom_view_meeting_voice);
        meetingVoiceBottomView.setMeetingType(meetingType);
        meetingVoiceBottomView.setHostFlg(hostFlg);
        meetingInfoView = findViewById(R.id.meetingInfoView);
        meetingInfoView.setHostFlg(hostFlg);
        // Main-looper handler used to defer engine work from event subscribers and to run
        // RtcEngine.destroy after finishActivity's current work.
        handler = new Handler(Looper.getMainLooper());
        // For a host, startType 1 or 4 means the meeting is already running, so the start layout
        // is hidden and add/share is shown. Any other startType shows the start layout and hides
        // the whole bottom bar until startMeeting succeeds.
        if (hostFlg == 1) {//主持人
            if (startType == 1 || startType == 4) {//直接加入会议
                meetingVoiceView.setHostStartLayoutVis(View.GONE);
                meetingVideoView.setHostStartLayoutVis(View.GONE);
                meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
                meetingVoiceBottomView.visibleAddAndShareLayout(View.VISIBLE);
                // Only startType 1 sends the join request here; startType 4 gets its data from
                // getMeetingData.
                if (startType == 1) {
                    intoMeeting();
                }
            } else {
                meetingVoiceView.setHostStartLayoutVis(View.VISIBLE);
                meetingVideoView.setHostStartLayoutVis(View.VISIBLE);
                meetingVideoView.setVideoSurfaceVis(View.GONE);
                meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                meetingVoiceBottomView.setVisibility(View.GONE);
            }
            // A host's participant list stays hidden until setMeetingData shows it after joining.
            meetingVoiceView.setRecyclerViewVis(View.GONE);
            meetingVideoView.setRecyclerViewVis(View.GONE);
        } else {
            meetingVoiceView.setHostStartLayoutVis(View.GONE);
            meetingVoiceView.setRecyclerViewVis(View.VISIBLE);
            meetingVideoView.setHostStartLayoutVis(View.GONE);
            meetingVideoView.setRecyclerViewVis(View.VISIBLE);
            meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
            meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
            // Participants join at once unless they arrive with startType 4.
            if (startType != 4) {
                intoMeeting();
            }
        }
        // A selected speaker icon means earpiece. Example: enableSpeakerphone false gives selected
        // true and the ear icon; true gives unselected and the speaker icon.
        mSpeakerImgV.setSelected(!enableSpeakerphone);
        if (enableSpeakerphone) {
            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice);
        } else {
            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice_ear);
        }
        //允许布局超出屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Portrait is the default. createScreenShareSurface switches to sensor orientation and
        // closeScreenShareView restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initClick() {
        // The detector is handed to the share view in createScreenShareSurface, and its listener
        // zooms surfaceView.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        mTitleBar.getLeftCustomView().findViewById(R.id.iv_reduce_titlebar_left)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFloatingMeeting();
                    }
                });
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // toggles once.
        RxView.clicks(mSpeakerImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        mSpeakerImgV.setSelected(!mSpeakerImgV.isSelected());
                        if (mSpeakerImgV.isSelected()) {
                            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice_ear);
                        } else {
                            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice);
                        }
                        // The audio route is toggled from the engine's own current state,
                        // independent of the icon's selected flag.
                        engine.setEnableSpeakerphone(!engine.isSpeakerphoneEnabled());
                    }
                });
        // Title taps toggle the meeting info panel, at most once per second.
        RxView.clicks(mCenterTitleTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        meetingInfoView.setVisibility(meetingInfoView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                });
        //shut_down_titlebar_right
        mTitleBar.getRightCustomView().findViewById(R.id.iv_shut_down_titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the host start layout is showing the meeting has not begun, so closing
                // skips the exit dialog.
                if (meetingVoiceView.getHostStartLayoutVis()) {
                    finishActivity();
                } else {
                    showExitMeetingPopupView();
                }
            }
        });

        meetingVoiceView.setCallBack(new MeetingVoiceView.MeetingVoiceViewCallBack() {
            @Override
            public void handleRecord() {
                MeetingActivity.this.handleRecord();
            }

            @Override
            public void startMeeting() {
                MeetingActivity.this.startMeeting();
            }

            @Override
            public void finishActivity() {
                MeetingActivity.this.finishActivity();
            }

            @Override
            public void managingMembers() {
                MeetingActivity.this.managingMembers();
            }

            // microphoneFlg is the current state, with 1 meaning muted. A non-host trying to
            // unmute (flag 1) while prohibitMicFlg is 1 gets a toast and no request is sent.
            @Override
            public void voice(int microphoneFlg) {
                if (hostFlg == 0 && prohibitMicFlg == 1 && microphoneFlg == 1) {
                    Toast.makeText(MeetingActivity.this, "主持人已禁止自主开启语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Inverts to the requested state: a muted 1 asks for 0 (open), and an open 0 asks
                // for 1.
                microphoneFlg = microphoneFlg == 1 ? 0 : 1;
                openOrCloseMicrophone(userId, microphoneFlg);
            }
        });
        meetingVideoView.setCallBack(new MeetingVideoView.MeetingVideoViewCallBack() {
            @Override
            public void handleRecord() {
                MeetingActivity.this.handleRecord();
            }

            @Override
            public void startMeeting() {
                MeetingActivity.this.startMeeting();
            }

            @Override
            public void finishActivity() {
                MeetingActivity.this.finishActivity();
            }

            @Override
            public void managingMembers() {
                MeetingActivity.this.managingMembers();
            }
        });
        // Tapping a viewed screen share toggles the title bar and bottom bar together, based on
        // the bottom bar's visibility.
        meetingScreenShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetingVoiceBottomView.getVisibility() == View.VISIBLE) {
                    meetingVoiceBottomView.setVisibility(View.GONE);
                    mTitleBar.setVisibility(View.GONE);
                } else {
                    meetingVoiceBottomView.setVisibility(View.VISIBLE);
                    mTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });


        meetingVoiceBottomView.setCallBack(new MeetingBottomView.MeetingBottomViewCallBack() {
            @Override
            public void share() {
                showSharePopupView();
            }

            // Existing participant ids go with the request so the address book knows who is
            // already in. addPeople marks the answering callback as an add.
            @Override
            public void addMember() {
                addPeople = true;
                List<String> existingUserIds = new ArrayList<>();
                for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                    existingUserIds.add(participantBean.getUserId());
                }
                CallUpAddressBookEvent callUpAddressBookEvent = new CallUpAddressBookEvent();
                callUpAddressBookEvent.setExistingUserIds(existingUserIds);
                EventBus.getDefault().post(callUpAddressBookEvent);
            }

            @Override
            public void microphone(int microphoneFlg) {
                if (hostFlg == 0 && prohibitMicFlg == 1 && microphoneFlg == 1) {
                    Toast.makeText(MeetingActivity.this, "主持人已禁止自主开启语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 开关麦克风
                microphoneFlg = microphoneFlg == 1 ? 0 : 1;
                openOrCloseMicrophone(userId, microphoneFlg);
            }

            @Override
            public void video(int videoFlg) {
                // Same rule as the microphone: flag 1 means camera off, and a non-host may not
                // turn it on while prohibitVideoFlg is 1. The flag is then inverted for the
                // request.
                if (hostFlg == 0 && prohibitVideoFlg == 1 && videoFlg == 1) {
                    Toast.makeText(MeetingActivity.this, "主持人已禁止自主开启摄像头", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 开关摄像头
                videoFlg = videoFlg == 1 ? 0 : 1;
                openOrCloseVideo(userId, videoFlg);
            }

            @Override
            public void screenShare() {
                // If another member's share is known, the user is told who is sharing and no share
                // parameters are requested.
                if (!StringUtils.isEmpty(shareScreenUuid)) {
                    String shareScreenNotice = shareScreenName + "正在屏幕共享中";
                    showComeInPopupView(shareScreenNotice);
                    return;
                }
                applyShareScreenParameter();
            }

            @Override
            public void manageMember() {
                managingMembers();
            }

            @Override
            public void more() {
                showHostMoreControlPopupView();
            }
        });
    }

    /**
     * 发起会议
     */
    private void startMeeting() {
        // Asks the server to start the meeting. Success shows the bottom bar and enters the same
        // join chain as a direct join. meetingBean must already be filled by getMeetingData,
        // because its recordFlg decides whether recording is switched on.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.startMeetingByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        // Code "1" marks success here as in the other calls. Any other code, or an
                        // unparsable body, leaves the start layout in place.
                        if (baseBean == null || !StringUtils.equals(baseBean.getCode(), "1")) {
                            return;
                        }
                        meetingVoiceBottomView.setVisibility(View.VISIBLE);
                        intoMeeting();
                        if (meetingBean.getRecordFlg() == 1) {//开始录制
                            switchRecord(1);
                        }
                    }
                });
    }

    /**
     * 加入会议
     */
    private void intoMeeting() {
        // First link of the join chain. The join response carries the full meeting data, which is
        // stored and drawn by setMeetingData; then getAgoraToken fetches the channel token and
        // join enters the channel.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.joinMeetingByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        MeetingBean meetingData = new Gson().fromJson(response.getResponseJson(), MeetingBean.class);
                        // A response without a personnel list stops the chain, so no token is
                        // fetched and no channel is joined.
                        if (meetingData == null || meetingData.getData() == null || meetingData.getData().getPersonnelDetailsDtoList() == null) {
                            return;
                        }
                        meetingBean = meetingData.getData();
                        setMeetingData();
                        getAgoraToken();
                    }
                });
    }

    /**
     * 获取声网token
     */
    private void getAgoraToken() {
        // The token is kept in accessToken for join and is also passed on to the floating window.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getAgoraTokenUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        StringBean stringBean = new Gson().fromJson(response.getResponseJson(), StringBean.class);
                        // An empty token string stops here, and join is never called.
                        if (stringBean == null || StringUtils.isEmpty(stringBean.getData())) {
                            return;
                        }
                        accessToken = stringBean.getData();
                        join();
                    }
                });
    }

    /**
     * Applies join data: shows both lists, stores the prohibit flags, and finds this user's uuid
     * and own microphone state. The voice list omits this user, while the video list keeps
     * everyone.
     */
    private void setMeetingData() {
        meetingState = meetingBean.getMeetingState();
        meetingVoiceView.setHostStartLayoutVis(View.GONE);
        meetingVoiceView.setRecyclerViewVis(View.VISIBLE);
        meetingVideoView.setHostStartLayoutVis(View.GONE);
        meetingVideoView.setRecyclerViewVis(View.VISIBLE);
        meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
        prohibitMicFlg = meetingBean.getProhibitMicFlg();
        prohibitVideoFlg = meetingBean.getProhibitVideoFlg();
        List<ParticipantBean> participantList = new ArrayList<>();
        List<ParticipantBean> participantVideoList = new ArrayList<>();
        if (meetingBean.getPersonnelDetailsDtoList() != null) {
            for (ParticipantBean participantBean : meetingBean.getPersonnelDetailsDtoList()) {
                if (StringUtils.equals(userId, participantBean.getUserId())) {
                    uuid = participantBean.getUuid();
                    meetingVoiceView.setSelfVoiceMicrophone(participantBean.getMicrophoneFlg() == 1);
                } else {
                    participantList.add(participantBean);
                }
                participantVideoList.add(participantBean);
            }
        }
        meetingVoiceView.addParticipants(participantList);
        meetingVideoView.addParticipants(participantVideoList);
        requestUserInfo();

        // If the start time lies after the device clock, the elapsed time would be negative, so
        // the start is replaced with now. Example: a start 5000 ms ahead gives -5000 and a reset.
        // A parse failure is only logged and leaves the received value.
        try {
            actualStartTime = meetingBean.getActualStartTime();
            Date date = DateUtil.parseDateNoTime(StringUtils.getString(actualStartTime), "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            long start = calendar.getTimeInMillis();
            long currentTime = System.currentTimeMillis() - start;
            if (currentTime < 0) {
                actualStartTime = DateUtil.getNewFormatDateString(new Date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timer starts only when a start time string exists, and its first tick fires
        // immediately.
        if (!StringUtils.isEmpty(actualStartTime)) {
            startTimer();
        }
    }

    /**
     * Called with 1 after startMeeting when the meeting is set to record, with 0 by finishMeeting
     * while recording, and from the host popup. The response code is not checked: 1 always goes on
     * to startRecord, and any other value shows the stop confirmation.
     */
    private void switchRecord(int recordFlg) {
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("recordFlg", recordFlg);
        EasyHttp.post(ApiUrl.switchRecordFlag)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (recordFlg == 1) {
                            startRecord();
                        } else {
                            showCloseRecordPopupView();
                        }
                    }
                });
    }

    /**
     * Only a host may toggle recording: when recording is on it shows the stop confirmation, when
     * off it starts recording. A participant sees a notice instead.
     */
    private void handleRecord() {
        if (hostFlg == 1) {
            if (isRecording) {
                showCloseRecordPopupView();
            } else {
                startRecord();
            }
        } else {
            showComeInPopupView("没有停止录制权限");
        }
    }

    private void startRecord() {
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.startRecordByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // isRecording is set only once the start response arrives. Both views are
                        // told, so the indicator matches whichever layout is shown.
                        isRecording = true;
                        meetingVideoView.setRecord(isRecording);
                        meetingVoiceView.setRecord(isRecording);
                    }
                });
    }

    private void closeRecord() {
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.closeRecordByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        isRecording = false;
                        meetingVideoView.setRecord(isRecording);
                        meetingVoiceView.setRecord(isRecording);
                    }
                });
    }

    /**
     * Confirm sends the stop request; cancel does nothing.
     */
    private void showCloseRecordPopupView() {
        CommonHintPopupView popupView = (CommonHintPopupView) new XPopup.Builder(this)
                .asCustom(new CommonHintPopupView(this)
                        .setContent("确定结束当前会议的录制吗？")
                        .setConfirm("确定"));
        popupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                closeRecord();
            }

            @Override
            public void cancel() {
            }
        });
        popupView.show();
    }

    private void finishMeeting() {
        // Asks the server to end the meeting and, if recording, switches recording off in the
        // response. The screen closes after a fixed 3000 ms whether or not the response has come.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.finishMeetingByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (isRecording) {
                            switchRecord(0);
                        }
                    }
                });
        // new Handler() binds to the calling thread's looper; this runs from the exit popup on the
        // main thread. If onDestroy has already run, finishActivity returns early.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 3000);
    }

    private void exitMeeting() {
        // The sign-out request is sent and the screen closes at once, without waiting. Its
        // response and errors only reach the subscriber's base handling.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.signOutMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
        finishActivity();
    }

    /**
     * 获取会议详情
     */
    private void getMeetingData() {
        // Loads meeting details at startup for everyone. It sets meetingBean, the info panel, the
        // title, the host id, both participant lists and any known remote sharer. For startType 4
        // it also finishes the setup that the join chain does otherwise.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        MeetingBean meetingData = new Gson().fromJson(response.getResponseJson(), MeetingBean.class);
                        if (meetingData == null || meetingData.getData() == null) {
                            return;
                        }
                        meetingBean = meetingData.getData();
                        meetingInfoView.setMeetingBean(meetingData.getData());
                        // Participants take the recording state from the server; a host's state is
                        // set only by its own record requests.
                        if (hostFlg == 0) {
                            if (meetingData.getData().getRecordFlg() == 1) {
                                isRecording = true;
                                meetingVideoView.setRecord(true);
                                meetingVoiceView.setRecord(true);
                            } else {
                                meetingVideoView.setRecord(false);
                                meetingVoiceView.setRecord(false);
                            }
                        }
                        // Titles longer than 10 characters are cut. Example: a 14-character name
                        // shows its first 10 characters followed by "...".
                        String meetingName = "";
                        if (StringUtils.getString(meetingData.getData().getMeetingName()).length() > 10) {
                            meetingName = meetingData.getData().getMeetingName().substring(0, 10) + "...";
                        } else {
                            meetingName = StringUtils.getString(meetingData.getData().getMeetingName());
                        }
                        mCenterTitleTv.setText(meetingName);
                        List<ParticipantBean> participantList = new ArrayList<>();
                        List<ParticipantBean> participantVideoList = new ArrayList<>();
                        boolean isShareScreen = false;
                        if (meetingData.getData().getPersonnelDetailsDtoList() != null) {
                            for (ParticipantBean participantBean : meetingData.getData().getPersonnelDetailsDtoList()) {
                                // On share entry, every participant's join time value is set to
                                // 100.
                                if (startType == 4) {//分享进入
                                    participantBean.setJoinTimeNum(100);
                                }
                                // hostId ends as the userId of the last entry with hostFlg 1. If
                                // no entry has it, the previous hostId stays.
                                if (participantBean.getHostFlg() == 1) {
                                    hostId = participantBean.getUserId();
                                }
                                meetingVideoView.setHostId(hostId);
                                meetingVoiceView.setHostId(hostId);
                                if (StringUtils.equals(userId, participantBean.getUserId())) {
                                    meetingVoiceView.setSelfVoiceMicrophone(participantBean.getMicrophoneFlg() == 1);
                                } else {
                                    participantList.add(participantBean);
                                }
                                participantVideoList.add(participantBean);
                                // With more than one person in the list, the add/share layout is
                                // hidden.
                                if (meetingData.getData().getPersonnelDetailsDtoList().size() > 1) {
                                    meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                                }
                                // If this user is the sharer, the server's share uid is not
                                // stored, so the user's own share is never opened as a remote
                                // view.
                                if (StringUtils.equals(userId, participantBean.getUserId())
                                        && participantBean.getShareScreenFlg() == 1) {
                                    isShareScreen = true;
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(meetingData.getData().getShareScreenUuid()) && !isShareScreen) {
                            shareScreenUuid = meetingData.getData().getShareScreenUuid();
                        }
                        meetingVoiceView.addParticipants(participantList);
                        meetingVideoView.addParticipants(participantVideoList);
                        requestUserInfo();
                        // Share entry: setMeetingData runs on these details and the token comes
                        // from the extras. In a video meeting a local renderer is attached to this
                        // user's tile, using the uuid just set. A known remote share is opened
                        // straight away.
                        if (startType == 4) {
                            setMeetingData();
                            accessToken = getIntent().getStringExtra("accessToken");
                            if (meetingType == 2) {
                                SurfaceView localView = RtcEngine.CreateRendererView(MeetingActivity.this);
                                meetingVideoView.getNewVideoFrameLayout(userId).getFrameLayout().addView(localView,
                                        new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                                engine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN,
                                        DataUtils.stringToInt(uuid)));
                                getUserListOnLineByMeetingId();
                            }
                            // Only a known share uid that differs from userId opens the share
                            // view.
                            if (!StringUtils.isEmpty(shareScreenUuid) && !StringUtils.equals(userId, shareScreenUuid)) {
                                createScreenShareSurface(DataUtils.stringToInt(shareScreenUuid));
                            }
                            meetingVideoView.setEngine(engine);
                        }
                    }
                });
    }

    /**
     * 获取会议的在线人员列表
     */
    private void getUserListOnLineByMeetingId() {
        // Refreshes the online list in the video view and recomputes hostId as the last online
        // entry with hostFlg 1. An empty or failed body keeps the old hostId, but it is still
        // pushed to both views and profiles are still requested.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getUserListOnLineByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        ParticipantListBean onLineListData = new Gson().fromJson(response.getResponseJson(), ParticipantListBean.class);
                        if (onLineListData != null && onLineListData.getData() != null) {
                            meetingVideoView.setOnLineUserList(onLineListData.getData());
                            for (ParticipantBean participantBean : onLineListData.getData()) {
                                if (participantBean.getHostFlg() == 1) {
                                    hostId = participantBean.getUserId();
                                }
                            }
                        }
                        meetingVideoView.setHostId(hostId);
                        meetingVoiceView.setHostId(hostId);
                        requestUserInfo();
                    }
                });
    }

    /**
     * 获取人员详情
     *
     * @param tag    1.更新人员信息
     *               2.添加参会人
     *               3.已有参会人进入
     *               4.新参会人进入
     * @param userId 参会人id
     */
    private void getPersonnelDetails(int tag, String userId) {
        // The tag decides what the single participant record updates. The parameter userId hides
        // the field, so tags 2 to 4 act on the member passed in.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("userId", userId);
        EasyHttp.post(ApiUrl.getPersonnelDetailsByMeetingIdAndUserIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        ParticipantBean participantBean = new Gson().fromJson(response.getResponseJson(), ParticipantBean.class);
                        if (participantBean == null || participantBean.getData() == null) {
                            return;
                        }
                        // Tag 1 refreshes this user's own flags; after a host transfer, this is
                        // how hostFlg changes between 0 and 1.
                        if (tag == 1) {
                            hostFlg = participantBean.getData().getHostFlg();
                            meetingVoiceBottomView.setMicrophoneFlg(participantBean.getData().getMicrophoneFlg());
                            meetingVoiceBottomView.setVideoFlg(participantBean.getData().getVideoFlg());
                            meetingVoiceBottomView.setHostFlg(hostFlg);
                            // Only a new host sets hostId here. On losing host status, hostId is
                            // left to be set by getUserListOnLineByMeetingId.
                            if (hostFlg == 1) {
                                hostId = participantBean.getData().getUserId();
                                meetingVideoView.setHostId(hostId);
                                meetingVoiceView.setHostId(hostId);
                            }
                        } else if (tag == 2) {
                            // Adds the member to both lists and asks for everyone's profiles
                            // again.
                            meetingVoiceView.addParticipant(participantBean.getData());
                            meetingVideoView.addParticipant(participantBean.getData());
                            requestUserInfo();
                        } else if (tag == 3) {
                            // A known member rejoining: both views mark that member as present.
                            meetingVoiceView.participantComeIn(participantBean.getData());
                            meetingVideoView.participantComeIn(participantBean.getData());
                        } else if (tag == 4) {//新参会人进入，请求其用户信息
                            // A new member is added to both lists. shareComeIn then routes the
                            // answer to this one profile request to the come-in branch of the
                            // address-book callback.
                            meetingVoiceView.addParticipant(participantBean.getData());
                            meetingVideoView.addParticipant(participantBean.getData());
                            shareComeIn = true;
                            requestOneUserInfo(userId);
                        }

                    }
                });
    }

    /**
     * 开启或关闭麦克风
     */
    private void openOrCloseMicrophone(String operationId, int microphoneFlg) {
        // State 1 closes the microphone and 0 opens it, matching the bottom bar's flag.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("operationId", operationId);
        params.put("state", microphoneFlg);
        EasyHttp.post(ApiUrl.openOrCloseMicrophoneUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        // Only code "1" changes local state: the bar flag, the local stream mute
                        // (true for 1) and the share control's mic button. Code "0" means the
                        // server refused because a limit was exceeded. Other codes and null bodies
                        // change nothing.
                        if (baseBean != null) {
                            if (StringUtils.equals(baseBean.getCode(), "1")) {
                                meetingVoiceBottomView.setMicrophoneFlg(microphoneFlg);
                                engine.muteLocalAudioStream(microphoneFlg == 1);
                                if (screenShareControlView != null) {
                                    screenShareControlView.setMicrophone(microphoneFlg);
                                }
                            } else if (StringUtils.equals(baseBean.getCode(), "0")) {
                                showComeInPopupView("开关麦克风-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * 开启或关闭摄像头
     *
     * @param userId   进行操作的对象
     * @param videoFlg 状态
     */
    private void openOrCloseVideo(String userId, int videoFlg) {
        // Same protocol as the microphone: state 1 turns the camera off.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("operationId", userId);
        params.put("state", videoFlg);
        EasyHttp.post(ApiUrl.openOrCloseVideoUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (baseBean != null) {
                            if (StringUtils.equals(baseBean.getCode(), "1")) {
                                meetingVoiceBottomView.setVideoFlg(videoFlg);
                                // Flag 1 disables local capture and 0 enables it. The own tile is
                                // updated through muteVideo with a one-element id list.
                                engine.enableLocalVideo(videoFlg != 1);
                                List<String> muteIds = new ArrayList<>();
                                muteIds.add(userId);
                                meetingVideoView.muteVideo(videoFlg, muteIds);
                            } else if (StringUtils.equals(baseBean.getCode(), "0")) {
                                showComeInPopupView("开关摄像头-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * 禁止用户开麦
     */
    private void prohibitMicSet(int state) {
        // The caller has already flipped prohibitMicFlg; this only reports it, and the response is
        // not read.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("state", state);
        EasyHttp.post(ApiUrl.prohibitMicSetUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                    }
                });
    }

    /**
     * 禁止用户开启摄像头
     */
    private void prohibitCameraSet(int state) {
        // Same as prohibitMicSet, for the camera flag.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("state", state);
        EasyHttp.post(ApiUrl.prohibitCameraSetUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                    }
                });
    }

    /**
     * 申请用户屏幕共享权限
     */
    private void applyShareScreenParameter() {
        // First step of sharing this screen. The server returns share parameters and
        // startScreenShare hands them to the manager. The share is marked active only when the
        // permission event reports success.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.applyShareScreenParameterUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        ScreenShareBean screenShareBean = new Gson().fromJson(response.getResponseJson(), ScreenShareBean.class);
                        if (screenShareBean == null || screenShareBean.getData() == null) {
                            return;
                        }
                        startScreenShare(screenShareBean.getData());
                    }
                });
    }

    /**
     * 开启用户屏幕共享
     *
     * @param uuid 分享者ID
     */
    private void openShareScreen(String uuid) {
        // Tells the server which share uid is now live; called only from a successful permission
        // event.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("uuid", uuid);
        EasyHttp.post(ApiUrl.openShareScreenUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                    }
                });
    }

    /**
     * 关闭用户屏幕共享
     */
    private void closeShareScreen() {
        // Stops a share from either side. The server is notified only if this device shares or a
        // remote share is known. The capture client is stopped only for this device's own share.
        // Local share fields are cleared at once, without waiting for the response.
        if (screenShareControlView.getVisibility() == View.VISIBLE) {
            screenShareControlView.setVisibility(View.GONE);
        }
        if (isScreenSharing || !StringUtils.isEmpty(shareScreenUuid)) {
            Map<String, Object> params = new HashMap<>();
            params.put("meetingId", meetingId);
            EasyHttp.post(ApiUrl.closeShareScreenUrl)
                    .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                    .upJson(new Gson().toJson(params))
                    .timeStamp(true)
                    .execute(BaseResponse.class)
                    .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                        @Override
                        public void onNext(BaseResponse response) {
                            super.onNext(response);
                            BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                            if (baseBean == null) {
                                return;
                            }
                            if (!StringUtils.equals(baseBean.getCode(), "1")) {
                                return;
                            }
                        }
                    });
        }
        if (isScreenSharing) {
            RtcEngineManager.getInstance().stopSSClient();
        }
        isScreenSharing = false;
        shareScreenUuid = "";
        shareScreenName = "";
    }

    /**
     * 更换主持人
     */
    private void transferHost(String transferUserId) {
        // On code "1" a notice is shown. An exit-and-transfer leaves after 2000 ms so the notice
        // can be seen; otherwise tag 1 reloads this user's flags, which are now non-host.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("transferId", transferUserId);
        EasyHttp.post(ApiUrl.transferHostByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (baseBean == null) {
                            return;
                        }
                        if (!StringUtils.equals(baseBean.getCode(), "1")) {
                            return;
                        }
                        showComeInPopupView("主持人转让成功");
                        if (isExitAndTransfer) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitMeeting();
                                }
                            }, 2000);

                        } else {
                            getPersonnelDetails(1, userId);
                        }
                    }
                });
    }

    /**
     * 添加人员进入会议
     *
     * @param users MeetingUsers
     */
    private void addPersonnelsToMeeting(List<MeetingUser> users) {
        // Null or empty picks send nothing. Otherwise the picked ids and the stored user name go
        // to the server.
        if (users == null || users.size() == 0) {
            return;
        }
        List<String> shareUserList = new ArrayList<>();
        for (MeetingUser user : users) {
            shareUserList.add(user.getUserId());
        }
        String nickname = SPUtils.getInstance("meeting").getString("userName");
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        params.put("addUserList", shareUserList);
        params.put("shareUserName", nickname);
        EasyHttp.post(ApiUrl.addPersonnelsToMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);

                    }
                });
    }


    private void showComeInPopupView(String text) {
        // A new notice popup is built on every call. The field is cleared on dismiss, so it only
        // refers to a popup that is on screen.
        comeInPopupView = (ComeInPopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                })
                .asCustom(new ComeInPopupView(this)
                        .setText(text));
        comeInPopupView.show();
    }

    private void showExitMeetingPopupView() {
        // The popup gets hostFlg so it can offer host options. Its three callbacks map to
        // transfer-then-exit, plain exit and ending the meeting.
        exitMeetingPopupView = (ExitMeetingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        exitMeetingPopupView = null;
                    }
                })
                .asCustom(new ExitMeetingPopupView(this)
                        .setHostFlg(hostFlg));
        exitMeetingPopupView.setCallBack(new ExitMeetingPopupView.ExitMeetingPopupViewCallBack() {
            @Override
            public void exitAndTransfer() {
                // Request code 9001 brings the chosen user back through onActivityResult. The flag
                // makes the later transfer also exit.
                isExitAndTransfer = true;
                Intent intent = new Intent(MeetingActivity.this, ChooseHostActivity.class);
                intent.putExtra("meetingId", meetingId);
                startActivityForResult(intent, 9001);
            }

            @Override
            public void exitMeeting() {
                MeetingActivity.this.exitMeeting();
            }

            @Override
            public void finishMeeting() {
                MeetingActivity.this.finishMeeting();
            }
        });
        exitMeetingPopupView.show();
    }

    private void showHostMoreControlPopupView() {
        // The popup is seeded with the meeting type, the recording state and both prohibit flags
        // as they are when it opens.
        hostMoreControlPopupView = (HostMoreControlPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        hostMoreControlPopupView = null;
                    }
                })
                .asCustom(new HostMoreControlPopupView(this)
                        .setMeetingType(meetingType)
                        .setRecordFlg(isRecording ? 1 : 0)
                        .setProhibitMicFlg(prohibitMicFlg)
                        .setProhibitVideoFlg(prohibitVideoFlg));
        hostMoreControlPopupView.setCallBack(new HostMoreControlPopupView.HostMoreControlPopupViewCallBack() {
            @Override
            public void transfer() {
                isExitAndTransfer = false;
                Intent intent = new Intent(MeetingActivity.this, ChooseHostActivity.class);
                intent.putExtra("meetingId", meetingId);
                startActivityForResult(intent, 9001);
            }

            @Override
            public void prohibitMicrophone() {
                // The local flag is flipped first and then reported, so the next popup and the
                // button checks use the new value before the server replies.
                prohibitMicFlg = prohibitMicFlg == 1 ? 0 : 1;
                prohibitMicSet(prohibitMicFlg);
            }

            @Override
            public void closeScreenShare() {
                // There is nothing to close when this device is not sharing and no remote share
                // uid is known.
                if (!isScreenSharing && StringUtils.isEmpty(shareScreenUuid)) {
                    ToastUtils.showShort("当前无人共享屏幕");
                    return;
                }
                closeScreenSharePopupView();
            }

            @Override
            public void prohibitCamera() {
                prohibitVideoFlg = prohibitVideoFlg == 1 ? 0 : 1;
                prohibitCameraSet(prohibitVideoFlg);
            }

            @Override
            public void switchRecord(int recordFlg) {
                MeetingActivity.this.switchRecord(recordFlg);
            }
        });
        hostMoreControlPopupView.show();
    }

    private void showSharePopupView() {
        sharePopupView = (SharePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        sharePopupView = null;
                    }
                })
                .asCustom(new SharePopupView(this));
        sharePopupView.setAnInterface(new SharePopupView.SharePopupViewInterface() {
            @Override
            public void shareChat() {
                // The receiver text is the first stored name plus the count. Example: names A, B
                // and C give "A等3人"; an empty list gives an empty string.
                String receivers = "";
                if (mParticipantNames.size() > 0) {
                    receivers = mParticipantNames.get(0) + "等" + mParticipantNames.size() + "人";
                }
                ShareMeetingEvent shareMeetingEvent = new ShareMeetingEvent();
                shareMeetingEvent.setMeetingId(meetingId);
                // Without meeting data, the inviter id falls back to this user and the name and
                // time to empty strings.
                shareMeetingEvent.setInviterId(meetingBean != null ? meetingBean.getInitiatorId() : userId);
                shareMeetingEvent.setMsgContent(inviterName + "邀请你加入会议");
                shareMeetingEvent.setInviterName(StringUtils.getString(inviterName));
                shareMeetingEvent.setMsgReceivers(receivers);
                shareMeetingEvent.setMeetingName(meetingBean != null ? meetingBean.getMeetingName() : "");
                shareMeetingEvent.setMeetingDateTime(meetingBean != null ? meetingBean.getMeetingStartTime() : "");
                EventBus.getDefault().post(shareMeetingEvent);
            }
        });
        sharePopupView.show();
    }

    private void showScreenSharePopupView() {
        // Shown once per share. A second call while visible does nothing and keeps the first
        // callback.
        if (screenShareControlView.getVisibility() == View.VISIBLE) {
            return;
        }
        screenShareControlView.setVisibility(View.VISIBLE);
        // Speaker flag 1 means speakerphone off, following the title bar icon convention.
        screenShareControlView.setSpeakerFlg(!engine.isSpeakerphoneEnabled() ? 1 : 0);
        screenShareControlView.setMicrophoneFlg(meetingVoiceBottomView.getMicrophoneFlg());
        screenShareControlView.setCallBack(new ScreenShareControlView.ScreenSharePopupViewCallBack() {
            @Override
            public void stopScreen() {
                if (screenShareControlView.getVisibility() == View.VISIBLE) {
                    screenShareControlView.setVisibility(View.GONE);
                }
                meetingScreenShareView.setVisibility(View.GONE);
                closeShareScreen();
            }

            @Override
            public void setMicrophone(int microphoneFlg) {
                // Same inversion as the bottom bar: a current 1 (muted) requests 0.
                microphoneFlg = microphoneFlg == 1 ? 0 : 1;
                // 开关麦克风
                openOrCloseMicrophone(userId, microphoneFlg);
            }

            @Override
            public void setSpeaker(int speakerFlg) {
            }
        });
    }

    private void closeScreenSharePopupView() {
        // Host confirmation before closing another member's share. Confirm runs closeShareScreen,
        // which tells the server.
        CommonHintPopupView popupView = (CommonHintPopupView) new XPopup.Builder(this)
                .asCustom(new CommonHintPopupView(this)
                        .setContent("是否关闭参会人屏幕共享"));
        popupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                closeShareScreen();
            }

            @Override
            public void cancel() {
            }
        });
        popupView.show();
    }

    private void showTransferPopupView(String userId) {
        // The text differs only by whether the host will also leave afterwards.
        String content = "会议正在进行，确定转让主持人？";
        if (isExitAndTransfer) {
            content = "会议正在进行，确定退出会议并转让主持人？";
        }
        CommonHintPopupView popupView = (CommonHintPopupView) new XPopup.Builder(this)
                .asCustom(new CommonHintPopupView(this)
                        .setContent(content)
                        .setConfirm("转让"));
        popupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                transferHost(userId);
            }

            @Override
            public void cancel() {

            }
        });
        popupView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 9001 carrying a non-empty userId leads to the transfer
        // confirmation.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9001 && data != null) {
                String transferUserId = data.getStringExtra("userId");
                if (!StringUtils.isEmpty(transferUserId)) {
                    showTransferPopupView(transferUserId);
                }
            }
        }
    }

    private void startTimer() {
        // Timer runs the task on its own thread every 1000 ms, starting with no delay. Each tick
        // posts its work to the UI thread, where views may be touched.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Thread object is only used as a Runnable and is never started; its run
                // executes on the UI thread.
                runOnUiThread(new Thread(){
                    @Override
                    public void run() {
                    try {
                        // Elapsed time is recomputed from the start string on each tick, so it
                        // stays right after pauses and does not drift with the timer.
                        Date date = DateUtil.parseDateNoTime(actualStartTime, "yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        long start = calendar.getTimeInMillis();
                        long currentTime = System.currentTimeMillis() - start;

                        // Under an hour, minutes and seconds are shown. From one hour on, the hour
                        // is added and minutes wrap at 60. Example: 125000 ms gives "02:05", and
                        // 3725000 ms gives "01:02:05".
                        String hourStr = "";
                        String minuteStr = new DecimalFormat("00")
                                .format((currentTime / 1000 / 60));
                        String secondStr = new DecimalFormat("00")
                                .format(currentTime / 1000 % 60);
                        if (currentTime >= (1000 * 60 * 60)) {
                            hourStr = new DecimalFormat("00")
                                    .format((currentTime / 60 / 1000 / 60));
                            minuteStr = new DecimalFormat("00")
                                    .format(currentTime % (1000 * 60 * 60) / 1000 / 60);
                            secondStr = new DecimalFormat("00")
                                    .format(currentTime % (1000 * 60 * 60) / 1000 % 60);
                        }

                        // After onDestroy the views may be null while ticks are still queued; such
                        // a tick draws nothing.
                        if (meetingVoiceView == null || meetingVideoView == null) return;
                        meetingVoiceView.setTime((!StringUtils.isEmpty(hourStr) ? (hourStr + ":") :
                                "") + minuteStr + ":" + secondStr);
                        meetingVideoView.setTime((!StringUtils.isEmpty(hourStr) ? (hourStr + ":") :
                                "") + minuteStr + ":" + secondStr);
                        meetingVoiceView.setTimeNum(currentTime);
                        meetingVideoView.setTimeNum(currentTime);
                        // Speaker levels are pushed only to the voice view.
                        meetingVoiceView.setSpeakers(speakers, totalVolume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void destroyTimer() {
        // Cancelling and nulling both fields makes a second call do nothing.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    private void managingMembers() {
        // The members screen receives the current flags as extras, not a live link to this state.
        Intent intent = new Intent(this, ManagingMembersActivity.class);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("meetingType", meetingType);
        intent.putExtra("hostFlg", hostFlg);
        intent.putExtra("prohibitMicFlg", prohibitMicFlg);
        intent.putExtra("prohibitVideoFlg", prohibitVideoFlg);
        startActivity(intent);
    }

    private void finishActivity() {
        // A null meetingVideoView means onDestroy already ran, so a late call, such as the delayed
        // close after finishMeeting, does nothing.
        if (meetingVideoView == null) {
            return;
        }
        // When the screen was opened from a message notification and no home screen is in the
        // task, home is started before this screen finishes.
        if (fromMessage && !ActivityTaskManager.getInstance().hasAppointActivity(MeetingHomeActivity.class)) {
            Intent intent = new Intent(this, MeetingHomeActivity.class);
            startActivity(intent);
        }
        // LeaveMeetingEvent tells EventBus subscribers which meeting was left.
        LeaveMeetingEvent leaveMeetingEvent = new LeaveMeetingEvent();
        leaveMeetingEvent.setMeetingId(meetingId);
        EventBus.getDefault().post(leaveMeetingEvent);
        if (isScreenSharing) {
            RtcEngineManager.getInstance().stopSSClient();
        }
        // stopSSClient is called again inside a try, so an exception does not stop the teardown
        // that follows.
        try {
            RtcEngineManager.getInstance().stopSSClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share client and engine are released before finish. RtcEngine.destroy is posted to
        // the main handler, so it runs after the current main-thread work.
        RtcEngineManager.getInstance().destorySSClient();
        RtcEngineManager.getInstance().destoryRtcEngine();
        isScreenSharing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RtcEngine.destroy();
            }
        });
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScreenPermissionEvent(ScreenPermissionEvent event) {
        // Success needs screenShareBean, which startScreenShare sets. The share is then marked
        // active, the control panel is shown and the server is told the share uid. Failure clears
        // the share fields, hides the control and stops the client if it exists.
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            if (screenShareBean == null) {
                return;
            }
            isScreenSharing = true;
            showScreenSharePopupView();

            // 调用接口开启屏幕共享
            openShareScreen(screenShareBean.getUuid());
        } else {
            isScreenSharing = false;
            shareScreenUuid = "";
            shareScreenName = "";
            if (screenShareControlView.getVisibility() == View.VISIBLE) {
                screenShareControlView.setVisibility(View.GONE);
            }
            if (RtcEngineManager.getInstance().getSSClient() != null) {
                RtcEngineManager.getInstance().stopSSClient();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Null or empty user lists are ignored. The answer is handled in one of three modes,
        // checked in order: one new member's profile, a pick of people to add, or profile data for
        // the whole list.
        if (event == null) {
            return;
        }
        if (event.getUsers() == null || event.getUsers().size() <= 0) {
            return;
        }
        // Both lists are searched. The video list's match is taken last, so its data is what both
        // views mark as present.
        if (shareComeIn) {
            shareComeIn = false;
            ParticipantBean participantComeInBean = null;
            for (MeetingUser user : event.getUsers()) {
                for (ParticipantBean participantBean : meetingVoiceView.getParticipantList()) {
                    if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                        participantBean.setHeadUrl(user.getFaceUrl());
                        participantBean.setUserName(user.getUserName());
                        participantComeInBean = participantBean;
                    }
                }
                for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                        participantBean.setHeadUrl(user.getFaceUrl());
                        participantBean.setUserName(user.getUserName());
                        participantComeInBean = participantBean;
                    }
                }
                if (participantComeInBean != null) {
                    meetingVoiceView.participantComeIn(participantComeInBean.getData());
                    meetingVideoView.participantComeIn(participantComeInBean.getData());
                }
            }
            return;
        }
        // The picks are sent to the server and addPeople is cleared, so later answers go back to
        // profile handling.
        if (addPeople) {
            List<MeetingUser> addMeetingUsers = new ArrayList<>();
            for (MeetingUser meetingUser : event.getUsers()) {
                String userId = meetingUser.getUserId();
                boolean isAdd = false;
                for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    addMeetingUsers.add(meetingUser);
                }
            }
            addPersonnelsToMeeting(event.getUsers());
            addPeople = false;
        } else {
            // Profile mode copies avatars and names onto matching entries in both lists. The voice
            // view gets each name once; the video view gets each name once, leaving out the host.
            List<String> participantNames = new ArrayList<>();
            List<String> participantBaseNames = new ArrayList<>();
            for (MeetingUser user : event.getUsers()) {
                for (ParticipantBean participantBean : meetingVoiceView.getParticipantList()) {
                    if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                        participantBean.setHeadUrl(user.getFaceUrl());
                        participantBean.setUserName(user.getUserName());
                        if (!participantNames.contains(user.getUserName())) {
                            participantNames.add(user.getUserName());
                        }
                    }
                }
                for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                        participantBean.setHeadUrl(user.getFaceUrl());
                        participantBean.setUserName(user.getUserName());
                        if (!participantBaseNames.contains(user.getUserName()) && !StringUtils.equals(hostId, user.getUserId())) {
                            participantBaseNames.add(user.getUserName());
                        }
                        // The initiator's name becomes inviterName, used in the invitation text;
                        // every other name is appended to mParticipantNames.
                        if (participantBean.getInitiatorFlg() == 1) {
                            inviterName = participantBean.getUserName();
                        } else {
                            mParticipantNames.add(user.getUserName());
                        }
                    }
                }
                // The host's and this user's profiles also go to the dedicated host and self
                // displays.
                if (StringUtils.equals(user.getUserId(), hostId)) {
                    meetingVoiceView.setHostName(user.getUserName());
                    meetingVideoView.setHostData(user);
                }
                if (StringUtils.equals(user.getUserId(), userId)) {
                    meetingVoiceView.setUserData(user);
                }
            }
            meetingVoiceView.setAllParticipantNames(participantNames);
            meetingVideoView.setAllParticipantNames(participantBaseNames);
            meetingVoiceView.notifyDataSetChanged();
            meetingVideoView.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeetingControlEvent(MeetingControlEvent event) {
        // An incoming control message, whose param holds a MeetingControlBean as JSON.
        Log.d(TAG, "getMeetingControlEvent: " + new Gson().toJson(event));
        Log.d(TAG, "getMeetingControlEvent:userId--- " + userId);
        if (event == null || StringUtils.isEmpty(event.getParam())) {
            return;
        }
        // Only messages addressed to this user and to this meeting are handled.
        if (!StringUtils.equals(event.getUserId(), userId)) {
            return;
        }
        MeetingControlBean meetingControlBean = new Gson().fromJson(event.getParam(), MeetingControlBean.class);
        List<String> operationIdList = meetingControlBean.getOperationIdList();
        if (!StringUtils.equals(meetingControlBean.getMeetingId(), meetingId)) {
            return;
        }
        // Types 1000xx are directives aimed at the ids in operationIdList and act only if this
        // user is listed. Types 3000xx are broadcasts that update everyone's view of the listed
        // members.
        switch (meetingControlBean.getMsgType()) {
            case 100001://闭麦
                // The stream is muted at once, then the server is told state 1; its success
                // response sets the same flags again.
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.muteLocalAudioStream(true);
                    openOrCloseMicrophone(userId, 1);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                }
                break;
            case 100002://开麦
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.muteLocalAudioStream(false);
                    openOrCloseMicrophone(userId, 0);
                    meetingVoiceBottomView.setMicrophoneFlg(0);
                }
                break;
            case 100003://结束会议
                if (operationIdList != null && operationIdList.contains(userId)) {
                    finishActivity();
                }
                break;
            case 100004://关闭摄像头
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(false);
                    openOrCloseVideo(userId, 1);
                    meetingVoiceBottomView.setVideoFlg(1);
                }
                break;
            case 100005://开启摄像头
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(true);
                    openOrCloseVideo(userId, 0);
                    meetingVoiceBottomView.setVideoFlg(0);
                }
                break;
            // The share is closed: the control panel hides, and closeShareScreen clears local
            // state and stops a local capture.
            case 100006:
                if (screenShareControlView.getVisibility() == View.VISIBLE) {
                    screenShareControlView.setVisibility(View.GONE);
                }
                closeShareScreen();
                break;
            // Only the views' record indicators change; isRecording is not touched here.
            case 100007://开启录制
                meetingVoiceView.setRecordState(true);
                meetingVideoView.setRecordState(true);
                break;
            case 100008://停止录制
                meetingVoiceView.setRecordState(false);
                meetingVideoView.setRecordState(false);
                break;
            // Batch mute updates this user's own state only when listed, while both views mark
            // every listed id. Unlike 100001, no server request is sent.
            case 300001://批量闭麦
                if (operationIdList != null && operationIdList.contains(userId)) {
                    meetingVoiceView.setSelfVoiceMicrophone(true);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                }
                meetingVoiceView.muteMicrophone(1, operationIdList);
                meetingVideoView.muteMicrophone(1, operationIdList);
                break;
            case 300002://批量开麦
                if (operationIdList != null && operationIdList.contains(userId)) {
                    meetingVoiceView.setSelfVoiceMicrophone(false);
                    meetingVoiceBottomView.setMicrophoneFlg(0);
                }
                meetingVoiceView.muteMicrophone(0, operationIdList);
                meetingVideoView.muteMicrophone(0, operationIdList);
                break;
            case 300003://关闭摄像头
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(false);
                    meetingVoiceBottomView.setVideoFlg(1);
                }
                meetingVideoView.muteVideo(1, operationIdList);
                break;
            case 300004://开启摄像头
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(true);
                    meetingVoiceBottomView.setVideoFlg(0);
                }
                meetingVideoView.muteVideo(0, operationIdList);
                break;
            // Ends the meeting for every member, without an id check.
            case 300005://结束会议
                finishActivity();
                break;
            // Only the first id is used. A member already in the list is refreshed with tag 3; a
            // member not yet listed is added with tag 4.
            case 300006://加入会议
                if (operationIdList == null) {
                    break;
                }
                boolean isExist = false;
                List<ParticipantBean> participantBeans = meetingVideoView.getAllParticipantList();
                for (ParticipantBean participantBean : participantBeans) {
                    if (StringUtils.equals(participantBean.getUserId(), operationIdList.get(0))) {
                        isExist = true;
                    }
                }
                if (isExist) {
                    getPersonnelDetails(3, operationIdList.get(0));
                } else {
                    getPersonnelDetails(4, operationIdList.get(0));
                }
                if (meetingType == 2) {
                    getUserListOnLineByMeetingId();
                }
                break;
            case 300007:
                meetingVoiceView.setParticipantStatus(2, operationIdList);
                meetingVideoView.setParticipantStatus(2, operationIdList);
                break;
            case 300008:
                meetingVoiceView.setParticipantStatus(3, operationIdList);
                meetingVideoView.setParticipantStatus(3, operationIdList);
                break;
            case 300009:
                if (operationIdList == null) {
                    break;
                }
                for (String isOnLineUserId : operationIdList) {
                    // Voice meetings update each listed user already in the list (tag 3). Video
                    // meetings add them with tag 2.
                    if (meetingType == 1) {
                        getPersonnelDetails(3, isOnLineUserId);
                    } else {
                        getPersonnelDetails(2, isOnLineUserId);
                    }
                }
                if (meetingType == 2) {
                    getUserListOnLineByMeetingId();
                }
                break;
            // Host transfer: this user's flags, all profiles and the online list are reloaded so
            // the new host is shown.
            case 300010://更换主持人
                if (operationIdList == null) {
                    break;
                }
                getPersonnelDetails(1, userId);
                requestUserInfo();
                getUserListOnLineByMeetingId();
                showComeInPopupView("主持人转让成功");
                break;
            // Each added id is fetched with tag 2. Since the meeting now has several people,
            // add/share is hidden.
            case 300011:// 添加人员进入会议通知
                if (operationIdList == null) {
                    break;
                }
                meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                for (String isOnLineUserId : operationIdList) {
                    getPersonnelDetails(2, isOnLineUserId);
                }
                if (meetingType == 2) {
                    getUserListOnLineByMeetingId();
                }
                break;
            case 300012://开闭麦总开关(开启)
                prohibitMicFlg = 0;
                break;
            // Non-hosts are muted locally and reported as closed; the host keeps its microphone.
            case 300013://开闭麦总开关(关闭)
                prohibitMicFlg = 1;
                if (hostFlg == 0) {
                    engine.muteLocalAudioStream(true);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                    openOrCloseMicrophone(userId, 1);
                }
                // The host is taken out of the list in place, so the host's tile is not drawn as
                // muted. A message without operationIdList mutes no tile.
                if (operationIdList != null) {
                    operationIdList.remove(hostId);
                }
                meetingVideoView.muteMicrophone(1, operationIdList);
                break;
            case 300014://开启关闭摄像头总开关(开启)
                prohibitVideoFlg = 0;
                break;
            // Camera counterpart of 300013: non-hosts lose the camera, and the host's tile is
            // taken out of the muted list.
            case 300015:
                prohibitVideoFlg = 1;
                if (hostFlg == 0) {
                    engine.enableLocalVideo(false);
                    meetingVoiceBottomView.setVideoFlg(1);
                    openOrCloseVideo(userId, 1);
                }
                if (operationIdList != null) {
                    operationIdList.remove(hostId);
                }
                meetingVideoView.muteVideo(1, operationIdList);
                break;
            case 300016:
                getUserListOnLineByMeetingId();
                break;
            case 300017://会议人数已达最大数量
                showComeInPopupView("已超过最大用户数");
                break;
            // Returns at once when a share view is already showing. Each list element is parsed
            // and the last one wins; a share by this user is ignored.
            case 300018://有人开启屏幕共享
                if (screenShareControlView.getVisibility() == View.VISIBLE
                        || meetingScreenShareView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (operationIdList == null) {
                    break;
                }
                UserBindUidBean uidBean = null;
                for (String messageInfo : operationIdList) {
                    uidBean = new Gson().fromJson(messageInfo, UserBindUidBean.class);
                }
                if (uidBean == null || StringUtils.equals(userId, uidBean.getUserid())) {
                    break;
                }
                // param carries the sharer's channel uid. The sharer's name is looked up in the
                // video list for the "is sharing" notice.
                shareScreenUuid = uidBean.getParam();
                createScreenShareSurface(DataUtils.stringToInt(shareScreenUuid));
                List<ParticipantBean> list = meetingVideoView.getAllParticipantList();
                for (ParticipantBean bean :
                        list) {
                    if (StringUtils.equals(bean.getUserId(), uidBean.getUserid())) {
                        shareScreenName = bean.getUserName();
                    }
                }
                break;
            case 300019://有人关闭屏幕共享
                closeScreenShareView();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getJoinChannelSuccessEvent(JoinChannelSuccessEvent event) {
        // Deferred through the handler. The host unmutes audio and turns the camera on only in a
        // video meeting; a participant starts muted with the camera off.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hostFlg == 1) {
                    engine.muteLocalAudioStream(false);
                    if (meetingType == 2) {
                        engine.enableLocalVideo(true);

                    } else {
                        engine.enableLocalVideo(false);
                    }
                } else {
                    engine.muteLocalAudioStream(true);
                    engine.enableLocalVideo(false);
                }
                // Video meetings reload the online members after joining. A remote share known
                // from the details is opened now that the channel is up.
                if (meetingType == 2) {
                    getUserListOnLineByMeetingId();
                }
                if (!StringUtils.isEmpty(shareScreenUuid) && !StringUtils.equals(userId, shareScreenUuid)) {
                    createScreenShareSurface(DataUtils.stringToInt(shareScreenUuid));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserOfflineEvent(UserOfflineEvent event) {
        // A canvas with a null view for the uid detaches that remote video. The tile whose uuid
        // string equals the uid is removed, stopping at the first match. Example: uid 1234 matches
        // a uuid of "1234".
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (meetingType == 2) {
                    // 移除离线用户的远端视频
                    if (engine != null) {
                        engine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, event.getUid()));
                    }
                    if (meetingVideoView != null) {
                        for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                            if (StringUtils.equals(participantBean.getUuid(), event.getUid() + "")) {
                                meetingVideoView.removeVideoFrameLayout(participantBean.getUserId());
                                break;
                            }
                        }
                    }
                }
                Log.d(TAG, "onUserOffline: shareScreenUuid" + shareScreenUuid);
                // If the sharer left, the share view closes as it does for a 300019 message.
                if (StringUtils.equals(event.getUid() + "", shareScreenUuid)) {
                    closeScreenShareView();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioVolumeEvent(AudioVolumeEvent event) {
        // Only stored here; the timer reads these fields once a second.
        speakers = event.getSpeakers();
        totalVolume = event.getTotalVolume();
    }

    private void closeScreenShareView() {
        // Portrait is restored even when the share view is absent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (meetingScreenShareView == null) {
            return;
        }
        shareScreenUuid = "";
        shareScreenName = "";
        // The layout for the current meeting type comes back, the title and bottom bars show
        // again, and the texture view is removed.
        if (meetingType == 1) {
            meetingVoiceView.setVisibility(View.VISIBLE);
        } else if (meetingType == 2) {
            meetingVideoView.setVisibility(View.VISIBLE);
        }
        meetingScreenShareView.setVisibility(View.GONE);
        meetingVoiceBottomView.setVisibility(View.VISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
        meetingScreenShareView.getFrameLayout().removeAllViews();
        meetingVoiceBottomView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void createScreenShareSurface(int uuid) {
        // Sensor orientation lets a landscape screen share rotate with the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        meetingScreenShareView.setVisibility(View.VISIBLE);
        meetingVoiceView.setVisibility(View.GONE);
        meetingVideoView.setVisibility(View.GONE);
        meetingVoiceBottomView.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);
        // The bottom bar gets a dark background for when a tap shows it over the share.
        meetingVoiceBottomView.setBackgroundColor(getResources().getColor(R.color.color_0F1114));
        meetingScreenShareView.setScaleGestureDetector(mScaleGestureDetector);
        surfaceView = null;
        // A fresh TextureView is made each time; RENDER_MODE_FIT shows the whole remote frame
        // inside the view.
        surfaceView = RtcEngine.CreateTextureView(this);
        meetingScreenShareView.getFrameLayout()
                .addView(surfaceView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, uuid));
    }

    private void scaleVideo() {
        // Clamps mScale to 1..4 and sizes surfaceView to the screen size times that scale.
        // Example: 1080 by 1920 pixels at scale 2 gives 2160 by 3840.
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        float scale = mScale;
        if (scale > 4f) {
            scale = 4f;
        } else if (scale < 1.0f) {
            scale = 1.0f;
        }
        int preViewWidth = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().width;
        int preViewHeight = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().height;
        WindowManager wm = (WindowManager) MeetingManager.getApplication().getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        layoutParams.width = (int) (width * scale);
        layoutParams.height = (int) (height * scale);
        surfaceView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFullScreenVideoEvent(FullScreenVideoEvent event) {
        // An exit request opens the exit dialog. Otherwise, full screen hides or shows the title
        // and bottom bars and tells the video view which user's tile to enlarge.
        if (event == null) {
            return;
        }
        if (event.isExit()) {
            showExitMeetingPopupView();
        } else {
            fullScreen = event.isFullScreen();
            String userId = event.getUserId();
            if (event.isFullScreen()) {
                mTitleBar.setVisibility(View.GONE);
                meetingVoiceBottomView.setVisibility(View.GONE);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
                meetingVoiceBottomView.setVisibility(View.VISIBLE);
            }
            meetingVideoView.setFullScreen(userId, fullScreen);
        }
    }

    private void requestUserInfo() {
        // A set removes duplicates. This user and the host are always asked for, plus every
        // non-empty id in the list the current meeting type shows.
        Set<String> requestSet = new HashSet<>();
        requestSet.add(userId);
        requestSet.add(hostId);
        List<String> userIds;
        if (meetingType == 1) {
            for (ParticipantBean participantBean : meetingVoiceView.getParticipantList()) {
                if (!StringUtils.isEmpty(participantBean.getUserId())) {
                    requestSet.add(participantBean.getUserId());
                }
            }
        } else {
            for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                if (!StringUtils.isEmpty(participantBean.getUserId())) {
                    requestSet.add(participantBean.getUserId());
                }
            }
        }
        userIds = new ArrayList<>(requestSet);

        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(userIds);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    private void requestOneUserInfo(String userId) {
        // Asks for one profile; used with shareComeIn so the answer goes to the come-in branch.
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(userIds);
        EventBus.getDefault().post(requestMeetingPeopleEvent);

    }

    /**
     * 加入会议
     */
    private void join() {
        // Video needs storage, microphone and camera. Only onGranted is wired, so the channel is
        // joined after the grant.
        if (meetingType == 2) {
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
                joinVideoChannel();
            } else {
                AndPermission.with(this).runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        joinVideoChannel();
                    }
                }).start();
            }
        } else {
            // Voice joins at once only when all three groups are already granted; otherwise only
            // storage and microphone are requested.
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
                joinVoiceChannel();
            } else {
                AndPermission.with(this).runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        joinVoiceChannel();
                    }
                }).start();
            }
        }
    }

    /**
     * 加入音频会议
     */
    private void joinVoiceChannel() {
        Log.w(TAG, "音频频道号:" + meetingId);
        Log.w(TAG, "音频uid:" + uuid);

        // Both join paths use the live broadcasting profile with this user as broadcaster, so
        // every member can send audio.
        engine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);//直播
        engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);//频道里成为主播
        // An empty token, or one equal to that fixed literal, is replaced by null before
        // joinChannel.
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "<#YOUR ACCESS TOKEN#>")) {
            accessToken = null;
        }
        // 每隔1000ms回调一次音量数据
        engine.enableAudioVolumeIndication(1000, 3, true);
        // Video is enabled here too; remote screen shares are rendered through setupRemoteVideo in
        // voice meetings as well.
        engine.enableVideo();
        io.agora.rtc.models.ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
        mediaOptions.autoSubscribeAudio = true;
        mediaOptions.autoSubscribeVideo = true;
        // The channel name is meetingId and the uid comes from uuid, so setMeetingData must have
        // found this user's entry first.
        int res = engine.joinChannel(accessToken, meetingId, "Extra Optional Data", DataUtils.stringToInt(uuid),mediaOptions);

        engine.setEnableSpeakerphone(true);
        // Negative results are error codes, and the absolute value is looked up. Example: -2 shows
        // the description for 2.
        if (res != 0) {
            ToastUtils.showShort(RtcEngine.getErrorDescription(Math.abs(res)));
            Log.e(TAG, RtcEngine.getErrorDescription(Math.abs(res)));
        }
    }

    /**
     * 加入视频会议
     */
    private void joinVideoChannel() {
        Log.w(TAG, "视频频道号:" + meetingId);
        Log.w(TAG, "视频uid:" + uuid);

        //本地视频
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        // The local renderer goes into this user's tile before joining, so the preview is bound to
        // uuid.
        meetingVideoView.getNewVideoFrameLayout(userId).getFrameLayout().addView(surface,
                new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN,
                DataUtils.stringToInt(uuid)));
        // The default route is the earpiece, but setEnableSpeakerphone(true) after joining turns
        // the speaker on.
        engine.setDefaultAudioRoutetoSpeakerphone(false);

        // Encoder size, frame rate and orientation come from the global settings, with the
        // standard bitrate. The watermark is sized from the same encoding size.
        engine.enableVideo();
        // Setup video encoding configs
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject(),
                VideoEncoderConfiguration.FRAME_RATE.valueOf(MeetingManager.getGlobalSettings().getVideoEncodingFrameRate()),
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(MeetingManager.getGlobalSettings().getVideoEncodingOrientation())
        ));
        WatermarkOptions waterMarkOptions = new WatermarkOptions();
        // A square watermark, each side one sixth of the encoding width, placed 10 pixels from the
        // left and half the height down. Example: 640 by 360 gives a 106-pixel square at y 180.
        int waterMarkWidth = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().width / 6;
        int waterMarkHeight = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().height / 2;
        waterMarkOptions.positionInPortraitMode = new WatermarkOptions.Rectangle(10, waterMarkHeight, waterMarkWidth, waterMarkWidth);
        waterMarkOptions.positionInLandscapeMode = new WatermarkOptions.Rectangle(10, waterMarkHeight, waterMarkWidth, waterMarkWidth);
        waterMarkOptions.visibleInPreview = true;

        // A failure to add the watermark is logged, and joining goes on.
        try {
            engine.addVideoWatermark(WATER_MARK_FILE_PATH, waterMarkOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);//直播
        engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);//频道里成为主播
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "<#YOUR ACCESS TOKEN#>")) {
            accessToken = null;
        }
        // 每隔1000ms回调一次音量数据
        engine.enableAudioVolumeIndication(1000, 3, true);
        io.agora.rtc.models.ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
        mediaOptions.autoSubscribeAudio = true;
        mediaOptions.autoSubscribeVideo = true;
        engine.joinChannel(accessToken, meetingId, "Extra Optional Data", DataUtils.stringToInt(uuid),mediaOptions);

        engine.setEnableSpeakerphone(true);
        //设置视图
        meetingVideoView.setEngine(engine);
    }

    /**
     * 开启屏幕共享
     */
    private void startScreenShare(ScreenShareBean screenShareBean) {
        Log.w(TAG, "屏幕共享频道号:" + meetingId);
        Log.w(TAG, "屏幕共享uid:" + screenShareBean.getUuid());
        // A share already running ignores further starts. The bean is kept for
        // getScreenPermissionEvent, which needs it to report the uid.
        if (isScreenSharing) {
            return;
        }
        this.screenShareBean = screenShareBean;
        RtcEngineManager.getInstance().startScreenShare(meetingId, screenShareBean);
    }

    /**
     * 创建悬浮窗
     */
    private void showFloatingMeeting() {
        // The floating window gets a snapshot of the state it needs, including the token and uuid.
        MeetingFloatingParam floatingParam = new MeetingFloatingParam();
        // A selected icon means earpiece, so speakerphone is its negation.
        floatingParam.setEnableSpeakerphone(!mSpeakerImgV.isSelected());
        floatingParam.setActualStartTime(actualStartTime);
        floatingParam.setMeetingId(meetingId);
        floatingParam.setMeetingType(meetingType);
        floatingParam.setFromMessage(fromMessage);
        floatingParam.setHostFlg(hostFlg);
        floatingParam.setAccessToken(accessToken);
        floatingParam.setUuid(uuid);
        XXPermissions.with(this)
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // finish() is called directly instead of finishActivity, so the engine
                        // teardown in finishActivity does not run when moving to the window.
                        RtcEngineManager.getInstance().showGlobalWindow(floatingParam);
                        finish();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showComeInPopupView("请先授予悬浮窗权限");
                    }
                });
    }

    private void startRecordForLppointment(int result) {
    }

    /**
     * Pinch handler for the viewed share: zooming in is slowed, any zoom-out snaps back to 1, and
     * the result is applied as a matrix on surfaceView.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // A factor of exactly 1 means no change in size, so nothing is applied.
            if (detector.getScaleFactor() == 1) {
                return false;
            }
            // Growth is damped to a tenth. Example: a factor of 1.2 becomes 1.02, so mScale goes
            // from 1 to 1.02.
            float handleSize = detector.getScaleFactor();
            if (detector.getScaleFactor() > 1) {
                handleSize = 1 + (detector.getScaleFactor() - 1) / 10;
            }
            // Any shrink resets mScale to 1 instead of scaling down gradually.
            if (detector.getScaleFactor() > 1) {
                mScale *= handleSize;
            } else if (detector.getScaleFactor() < 1) {
                mScale = 1f;
            }
            if (mScale > 4f) {
                mScale = 4f;
            }
            WindowManager wm = (WindowManager) MeetingManager.getApplication().getSystemService(WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Overflow beyond the screen at this scale; half of the change is translated. Example:
            // width 1080 at scale 1.02 gives dx 21.6 and a shift of 10.8 from 0.
            float dx = mScale * width - width;
            float dy = mScale * height - height;
            Matrix matrix = new Matrix();
            matrix.preTranslate((dx - last_dx) / 2, (dy - last_dy) / 2);
            last_dx = dx;
            last_dy = dy;

            // On a new matrix each time, the scale is applied about the pinch focus after the
            // translate.
            matrix.postScale(mScale, mScale, scaleCenterX, scaleCenterY);
            surfaceView.setTransform(matrix);
            surfaceView.postInvalidate();
            // Returning false keeps the detector accumulating from the gesture start, so the
            // factor grows over the whole gesture.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stores the focus as the pivot; returning true accepts the gesture.
            scaleCenterX = detector.getFocusX();
            scaleCenterY = detector.getFocusY();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

}
