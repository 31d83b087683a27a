/*
 * Runs an audio or video meeting screen as a full-screen overlay window owned by a started
 * service, driving an RTC engine and a set of meeting server requests. Each start reads the
 * meeting extras, inflates and wires the layout, creates the engine and sends requests whose
 * responses chain: joining the meeting yields this user's RTC uid and the participants, then a
 * token is fetched, then the channel is joined after permission checks. Host flag, prohibition
 * flags, sharer uid and recording state live in fields read by click callbacks, HTTP subscribers,
 * EventBus handlers and engine callbacks posted to a main-looper handler. onDestroy removes the
 * window, leaves the channel and queues engine destruction.
 */
package com.talnelin.meeting.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.LeaveMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.ShowMeetingFloatingWindowEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.ResultReceive;
import com.talnelin.meeting.activity.ChooseHostActivity;
import com.talnelin.meeting.activity.ManagingMembersActivity;
import com.talnelin.meeting.activity.MeetingHomeActivity;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MeetingControlBean;
import com.talnelin.meeting.bean.MoveTaskToBackBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.ParticipantListBean;
import com.talnelin.meeting.bean.ScreenShareBean;
import com.talnelin.meeting.bean.StringBean;
import com.talnelin.meeting.bean.UserBindUidBean;
import com.talnelin.meeting.event.FullScreenVideoEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.statelayout.StateLayout;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.popup.CommonHintPopupView;
import com.talnelin.meeting.popup.ExitMeetingPopupView;
import com.talnelin.meeting.popup.HostMoreControlPopupView;
import com.talnelin.meeting.popup.SharePopupView;
import com.talnelin.meeting.util.ActivityTaskManager;
import com.talnelin.meeting.util.DataUtils;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.MeetingManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;
import com.talnelin.meeting.view.MeetingBottomView;
import com.talnelin.meeting.view.MeetingInfoView;
import com.talnelin.meeting.view.MeetingScreenShareView;
import com.talnelin.meeting.view.MeetingTitleBar;
import com.talnelin.meeting.view.MeetingVideoView;
import com.talnelin.meeting.view.MeetingVoiceView;
import com.talnelin.meeting.view.ScreenShareControlView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.ss.ScreenPermissionEvent;
import io.agora.rtc.ss.ScreenSharingClient;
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

public class MeetingService extends Service {

    public static final String EFFECT_FILE_PATH = "/assets/effectA.wav";
    /**
     * Image path handed to addVideoWatermark in joinVideoChannel; the mark's size and place there
     * are derived from the configured encoding dimensions.
     */
    public static final String WATER_MARK_FILE_PATH = "/assets/agora-logo.png";
    private static final String TAG = MeetingService.class.getSimpleName();
    /**
     * Read from the start intent with default 1. For a host, 1 sends the join request straight
     * from initView; any other value shows the host start layout and waits for startMeeting.
     */
    private int startType;
    /**
     * Default 1 from the intent. The value 2 selects the video view and the video channel in
     * initView and join; other values fall to the voice view and voice channel there.
     */
    private int meetingType;
    /**
     * Starts as the intent extra (default 0) but getPersonnelDetails type 1 overwrites it with the
     * server's value, so later checks follow the server while initView used the extra.
     */
    private int hostFlg;
    /**
     * Read from the "meeting" preference store on every start; compared with participant ids,
     * control message targets and the sharer's id throughout.
     */
    private String userId;
    private String meetingId;
    /**
     * Taken from whichever participant entry has host flag 1 in the details, online list or
     * own-details responses; requestUserInfo includes it and the prohibition messages strip it
     * from the affected ids.
     */
    private String hostId;
    /**
     * This user's RTC uid as a string, copied from the own entry of the join-meeting response;
     * both join methods convert it with DataUtils.stringToInt, so intoMeeting fetches the token
     * only after setting it.
     */
    private String uuid;
    /**
     * Set to the name of the participant with initiator flag 1 when user info arrives over
     * EventBus; used in the share message text.
     */
    private String inviterName;
    /**
     * Created by createRtcEngine on each start; onDestroy leaves the channel, queues
     * RtcEngine.destroy on the handler and sets this to null.
     */
    private RtcEngine engine;
    /**
     * Filled by both getMeetingData and intoMeeting; supplies the start time for the floating
     * window event and the name, initiator and time for the share event.
     */
    private MeetingBean meetingBean;
    /**
     * Passed to the loading subscribers of the user-facing requests; the background requests build
     * their subscribers with null instead.
     */
    private StateLayout rootView;
    private MeetingTitleBar mTitleBar;
    private TextView mCenterTitleTv;
    private MeetingVoiceView meetingVoiceView;
    private MeetingVideoView meetingVideoView;
    private MeetingBottomView meetingVoiceBottomView;
    private ScreenShareControlView screenShareControlView;
    private ComeInPopupView comeInPopupView;
    private ExitMeetingPopupView exitMeetingPopupView;
    private HostMoreControlPopupView hostMoreControlPopupView;
    private SharePopupView sharePopupView;
    /**
     * Copied from the join-meeting response and forwarded as the status of the floating window
     * event.
     */
    private int meetingState;
    private ImageView mSpeakerImgV;
    private MeetingInfoView meetingInfoView;
    /**
     * 1 means a non-host may not switch the microphone on by himself. Loaded from the join
     * response, flipped by the host's more-control popup and set by control messages 300012 and
     * 300013.
     */
    private int prohibitMicFlg;
    /**
     * Camera counterpart of prohibitMicFlg: loaded from the join response, flipped by the host
     * popup and set by messages 300014 and 300015.
     */
    private int prohibitVideoFlg;
    /**
     * Obtained once in onCreate from the application context; every start adds its view to it with
     * the same wmParams.
     */
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    /**
     * The meeting window added by the latest start, removed by the next start and at destroy.
     */
    private View windowView;
    /**
     * RTC uid of a remote participant who is sharing a screen; empty or null means no remote
     * share. Set from meeting details or message 300018 and cleared by closeShareScreen,
     * closeScreenShareView and a failed permission event.
     */
    private String shareScreenUuid;
    /**
     * True only while this device runs the screen sharing client, from a successful permission
     * event until closeShareScreen, a failed permission event or onDestroy.
     */
    private boolean isScreenSharing = false;
    /**
     * Names of the non-initiator participants, appended on each user-info callback; its first
     * entry and its size make the receiver summary of the share message.
     */
    private List<String> mParticipantNames = new ArrayList<String>();
    /**
     * Set by the add-member button so the next address book callback is treated as a pick of users
     * to add; cleared once they are sent.
     */
    private boolean addPeople;
    /**
     * Display name of the remote sharer, shown when this user tries to share while someone else is
     * sharing.
     */
    private String shareScreenName;
    /**
     * Set by getPersonnelDetails type 4 so that the next address book callback only fills in the
     * newcomer's name and avatar instead of refreshing every name.
     */
    private boolean shareComeIn;
    /**
     * Decides the wording of the transfer confirmation and what transferHost does on success: exit
     * the meeting when true, reload own details when false.
     */
    private boolean isExitAndTransfer;
    /**
     * Mirrors the recording state; handleRecord uses it to choose between starting a recording and
     * asking to stop it.
     */
    private boolean isRecording = false;
    private long mPressedTime = 0;
    /**
     * Application id passed to RtcEngine.create and to the screen sharing client, so both join
     * under the same app.
     */
    private String appId = "YOUR_AGORA_APP_ID";
    /**
     * Set to meetingId in join, so the main engine and the screen sharing client use one channel;
     * empty until join runs.
     */
    private String channelId = "";
    /**
     * Filled by getAgoraToken; the join methods replace an empty value with null before calling
     * joinChannel.
     */
    private String accessToken = "";
    private boolean fullScreen;
    /**
     * True when the meeting was opened from a message; finishActivity then opens
     * MeetingHomeActivity if it is not already in the activity stack.
     */
    private boolean fromMessage;

    /**
     * Main-looper handler created in createRtcEngine; engine callbacks post their view work
     * through it, and onDestroy posts the engine's destruction on it.
     */
    protected Handler handler;

    /**
     * Builds the layout parameters for a full-screen overlay window. Adding a view with these
     * parameters needs the app's overlay permission granted.
     */
    private void initWindow() {
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // This branch always replaces the type set above. API 26 and later get an application
        // overlay, older versions a system alert window. Either way the app needs overlay
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.TRANSLUCENT;   // 设置图片格式，效果为背景透明
        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // The flags above keep the window from taking key focus, let touches outside it pass to
        // windows behind, keep the screen on while it is shown and allow layout past the screen
        // edges.
        wmParams.gravity = Gravity.CENTER;
        // 设置悬浮窗口长宽数据
        wmParams.width = ScreenUtils.getScreenWidth(this);
        // Width comes from ScreenUtils and height from the default display, and with centre
        // gravity and a zero offset the window covers the whole display.
        wmParams.height = wm.getDefaultDisplay().getHeight();
        wmParams.x = 0;
        wmParams.y = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound; all input arrives through
        // start intents and EventBus.
        return null;
    }

    @Override
    public void onCreate() {
        // The window parameters are built once here and reused by every start, which only inflates
        // and adds a new view.
        initWindow();
    }

    /**
     * Runs on every start of the service, so each start with new extras reloads the fields and
     * rebuilds the whole meeting screen.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        userId = SPUtils.getInstance("meeting").getString("userId");
        meetingId = intent.getStringExtra("meetingId");
        // Missing extras fall back to meetingType 1, startType 1, hostFlg 0 and fromMessage false.
        meetingType = intent.getIntExtra("meetingType", 1);
        startType = intent.getIntExtra("startType", 1);
        hostFlg = intent.getIntExtra("hostFlg", 0);
        fromMessage = intent.getBooleanExtra("fromMessage", false);
        processUI();
    }

    /**
     * Views must be bound by initView before initClick and before any response handler uses them.
     * initView may already send the join request; the engine and token are only needed once that
     * response chain reaches join.
     */
    public void processUI() {
        View view = LayoutInflater.from(this).inflate(R.layout.service_meeting, null);
        initView(view);
        initClick();
        createRtcEngine();
        getMeetingData();
        registerScreenReceiver();
        // Type 1 fetches this user's own entry, which resets hostFlg and the bottom bar's
        // microphone and camera state from the server.
        getPersonnelDetails(1, userId);
        // Checked first because a second start reaches this line again, and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A repeated start removes the window of the previous start before adding the new one, so
        // at most one meeting view is attached.
        if (windowView != null) {
            wm.removeView(windowView);
        }
        windowView = view;
        wm.addView(view, wmParams);
    }

    /**
     * Chooses the visible layout from meetingType, hostFlg and startType. Example: hostFlg 1 with
     * startType 2 shows the host start layout, hides the bottom bar and sends no join request
     * until startMeeting succeeds; hostFlg 0 shows the lists and joins at once whatever startType
     * is.
     */
    private void initView(View view){
        rootView = view.findViewById(R.id.statelayout);
        mTitleBar = view.findViewById(R.id.titleBar_meeting_voice);
        screenShareControlView = view.findViewById(R.id.screenShareControlView);
        mSpeakerImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_volume_titlebar_right);
        mCenterTitleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_title_video_titlebar_center);
        meetingScreenShareView = view.findViewById(R.id.meetingScreenShareView);
        meetingVoiceView = view.findViewById(R.id.meetingVoiceView);
        meetingVideoView = view.findViewById(R.id.meetingVideoView);
        // meetingType 2 shows only the video view; every other value shows only the voice view.
        meetingVoiceView.setVisibility(meetingType == 2 ? View.GONE : View.VISIBLE);
        meetingVideoView.setVisibility(meetingType == 2 ? View.VISIBLE : View.GONE);
        meetingVoiceBottomView = view.findViewById(R.id.bottom_view_meeting_voice);
        meetingVoiceBottomView.setMeetingType(meetingType);
        meetingVoiceBottomView.setHostFlg(hostFlg);
        meetingInfoView = view.findViewById(R.id.meetingInfoView);
        if (hostFlg == 1) {
            if (startType == 1) {
                meetingVoiceView.setHostStartLayoutVis(View.GONE);
                meetingVideoView.setHostStartLayoutVis(View.GONE);
                meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
                meetingVoiceBottomView.visibleAddAndShareLayout(View.VISIBLE);
                // A host started with startType 1 skips the start screen and sends the join
                // request directly.
                intoMeeting();
            } else {
                meetingVoiceView.setHostStartLayoutVis(View.VISIBLE);
                meetingVideoView.setHostStartLayoutVis(View.VISIBLE);
                meetingVideoView.setVideoSurfaceVis(View.GONE);
                meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                // The bottom bar stays hidden until the startMeeting response with code "1" shows
                // it again.
                meetingVoiceBottomView.setVisibility(View.GONE);
            }
            // The host's participant lists stay hidden until the join-meeting response makes them
            // visible.
            meetingVoiceView.setRecyclerViewVis(View.GONE);
            meetingVideoView.setRecyclerViewVis(View.GONE);
        } else {
            // A non-host never sees the start layout; his lists are shown at once and he joins
            // immediately.
            meetingVoiceView.setHostStartLayoutVis(View.GONE);
            meetingVoiceView.setRecyclerViewVis(View.VISIBLE);
            meetingVideoView.setHostStartLayoutVis(View.GONE);
            meetingVideoView.setRecyclerViewVis(View.VISIBLE);
            meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
            meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
            intoMeeting();
        }
    }

    /**
     * Wires the title bar, the voice, video and share views and the bottom bar to this service's
     * methods, so the custom views raise actions and the service does the requests and engine
     * calls.
     */
    private void initClick(){
        mTitleBar.getLeftCustomView().findViewById(R.id.iv_reduce_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start time for the floating window: the actual start if the meeting data has
                // one, otherwise the scheduled start; it stays 0 without meeting data or when
                // parsing fails.
                long milliseconds = 0;
                if (meetingBean != null) {
                    try {
                        if (!StringUtils.isEmpty(meetingBean.getActualStartTime())) {
                            milliseconds = DateUtil.getMillisecondsByDate(DateUtil.parseDateNoTime(meetingBean.getActualStartTime(), "yyyy-MM-dd HH:mm:ss"));
                        } else {
                            milliseconds = DateUtil.getMillisecondsByDate(DateUtil.parseDateNoTime(meetingBean.getMeetingStartTime(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        milliseconds = 0;
                    }
                }
                MoveTaskToBackBean moveTaskToBackBean = new MoveTaskToBackBean();
                moveTaskToBackBean.setMeetingId(meetingId);
                moveTaskToBackBean.setMoveTaskToBack(true);

                ShowMeetingFloatingWindowEvent event = new ShowMeetingFloatingWindowEvent();
                event.setMeetingType(meetingType);
                event.setStatus(meetingState);
                event.setStartTime(milliseconds);
                // The window is not removed here; the event only carries meeting type, state,
                // start time and a JSON MoveTaskToBackBean to whatever subscriber shows the
                // floating window.
                event.setParam(new Gson().toJson(moveTaskToBackBean));
                EventBus.getDefault().post(event);
            }
        });
        // throttleFirst lets only the first click of any 500 ms span through, so quick double taps
        // do not flip the speaker twice.
        RxView.clicks(mSpeakerImgV).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Selected shows the earpiece icon. The engine is flipped from its own
                // speakerphone state, so icon and engine agree as long as they agreed before; join
                // turns the speakerphone on while the icon starts unselected.
                mSpeakerImgV.setSelected(!mSpeakerImgV.isSelected());
                //扬声器
                if (mSpeakerImgV.isSelected()) {
                    mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice_ear);
                } else {
                    mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice);
                }
                engine.setEnableSpeakerphone(!engine.isSpeakerphoneEnabled());
            }
        });
        mTitleBar.getRightCustomView().findViewById(R.id.iv_shut_down_titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the host start layout is still showing the meeting has not been joined, so
                // the screen is left without the exit popup.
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
                MeetingService.this.handleRecord();
            }

            @Override
            public void startMeeting() {
                MeetingService.this.startMeeting();
            }

            @Override
            public void finishActivity() {
                MeetingService.this.finishActivity();
            }

            @Override
            public void managingMembers() {
                MeetingService.this.managingMembers();
            }

            @Override
            public void voice(int microphoneFlg) {
                // microphoneFlg 1 means the microphone is off, so this is an attempt to switch it
                // on; a non-host is stopped with a toast while prohibitMicFlg is 1. Otherwise the
                // opposite state is requested: flag 1 sends state 0, flag 0 sends state 1.
                if (hostFlg == 0 && prohibitMicFlg == 1 && microphoneFlg == 1) {
                    Toast.makeText(MeetingService.this, "主持人已禁止自主开启语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                MeetingService.this.openOrCloseMicrophone(userId, microphoneFlg == 1 ? 0 : 1);
            }
        });
        meetingVideoView.setCallBack(new MeetingVideoView.MeetingVideoViewCallBack() {
            @Override
            public void handleRecord() {
                MeetingService.this.handleRecord();
            }

            @Override
            public void startMeeting() {
                MeetingService.this.startMeeting();
            }

            @Override
            public void finishActivity() {
                MeetingService.this.finishActivity();
            }

            @Override
            public void managingMembers() {
                MeetingService.this.managingMembers();
            }
        });
        // Tapping the shared screen toggles the bottom bar and title bar together, for an
        // unobstructed view of the share.
        meetingScreenShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

            @Override
            public void addMember() {
                // The flag routes the next address book callback to the add-members branch.
                addPeople = true;
                //呼起选人界面
                List<String> existingUserIds = new ArrayList<>();
                // Ids come from the video view's full list in both meeting types, so the picker
                // knows who already takes part.
                for (ParticipantBean bean : meetingVideoView.getAllParticipantList()) {
                    existingUserIds.add(bean.getUserId());
                }
                CallUpAddressBookEvent event = new CallUpAddressBookEvent();
                event.setExistingUserIds(existingUserIds);
                EventBus.getDefault().post(event);
            }

            @Override
            public void microphone(int microphoneFlg) {
                if (hostFlg == 0 && prohibitMicFlg == 1 && microphoneFlg == 1) {
                    Toast.makeText(MeetingService.this, "主持人已禁止自主开启语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                MeetingService.this.openOrCloseMicrophone(userId, microphoneFlg == 1 ? 0 : 1);
            }

            @Override
            public void video(int videoFlg) {
                // Same rule as the microphone: videoFlg 1 means the camera is off, and a non-host
                // may not switch it on while prohibitVideoFlg is 1.
                if (hostFlg == 0 && prohibitVideoFlg == 1 && videoFlg == 1) {
                    Toast.makeText(MeetingService.this, "主持人已禁止自主开启摄像头", Toast.LENGTH_SHORT).show();
                    return;
                }
                MeetingService.this.openOrCloseVideo(userId, videoFlg == 1 ? 0 : 1);
            }

            @Override
            public void screenShare() {
                // A known remote sharer blocks a new share and shows a popup with his name;
                // otherwise the share parameters are requested from the server.
                if (!StringUtils.isEmpty(shareScreenUuid)) {
                    showComeInPopupView(shareScreenName + "正在屏幕共享中");
                } else {
                    applyShareScreenParameter();
                }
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
     * Teardown order: the window goes first, then the video surfaces; the leave event is posted,
     * the channel left and screen sharing stopped while the engine still exists, and only then is
     * destruction queued and the engine field cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowView != null) {
            wm.removeView(windowView);
            windowView = null;
        }
        // Clears the remote share surface and every video tile so no render view stays attached to
        // the engine.
        meetingScreenShareView.getFrameLayout().removeAllViews();
        meetingVideoView.clearAllVideoFrameLayout();
        // With the view null, finishActivity returns at once and onUserOffline skips its tile
        // removal.
        meetingVideoView = null;
        LeaveMeetingEvent event = new LeaveMeetingEvent();
        event.setMeetingId(meetingId);
        EventBus.getDefault().post(event);
        if (engine != null) {
            engine.leaveChannel();
        }
        // Only a share started on this device is stopped; a remote share needs no client call.
        if (isScreenSharing) {
            mSSClient.stop(MeetingService.this);
        }
        mSSClient = null;
        isScreenSharing = false;
        // RtcEngine.destroy is static and tears down the engine instance; running it through the
        // main-looper handler puts it after work already queued there.
        handler.post(RtcEngine::destroy);
        engine = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels the per-second duration timer so it stops touching the views.
        destroyTimer();
    }

    /**
     * Registers a fresh ResultReceive for the "com.meeting.send" action on each start.
     */
    private void registerScreenReceiver() {
        ResultReceive screenReceiver = new ResultReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meeting.send");
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Third link of the join chain, called from the join-meeting response. Only a non-empty token
     * in the data field leads to join; any other answer leaves the channel unjoined.
     */
    private void getAgoraToken() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.getAgoraTokenUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StringBean bean = new Gson().fromJson(baseResponse.getResponseJson(), StringBean.class);
                        // A response that does not parse, or whose data is empty, stops the chain
                        // here without a message.
                        if (bean != null) {
                            if (!StringUtils.isEmpty(bean.getData())) {
                                accessToken = bean.getData();
                                join();
                            }
                        }
                    }
                });
    }

    /**
     * Record switch from the host popup. recordFlg 1 starts recording through a second request
     * after the server accepts; any other value opens the stop confirmation, which calls
     * closeRecord on confirm.
     */
    private void switchRecord(int recordFlg) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("recordFlg", recordFlg);
        ((PostRequest) EasyHttp.post(ApiUrl.switchRecordFlag).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (recordFlg == 1) {
                            startRecord();
                        } else {
                            showCloseRecordPopupView();
                        }
                    }
                });
    }

    /**
     * Record button of the voice and video views: the host starts or asks to stop depending on
     * isRecording, anyone else gets a popup.
     */
    private void handleRecord() {
        if (hostFlg == 1) {
            if (!isRecording) {
                startRecord();
            } else {
                showCloseRecordPopupView();
            }
        } else {
            showComeInPopupView("仅主持人可看");
        }
    }

    /**
     * isRecording and the record badges change only when the start request returns a response; a
     * failed call leaves them as they were.
     */
    private void startRecord() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.startRecordByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        isRecording = true;
                        meetingVideoView.setRecord(isRecording);
                        meetingVoiceView.setRecord(isRecording);
                    }
                });
    }

    private void closeRecord() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.closeRecordByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        isRecording = false;
                        meetingVideoView.setRecord(isRecording);
                        meetingVoiceView.setRecord(isRecording);
                    }
                });
    }

    /**
     * Confirming calls closeRecord; cancelling leaves the recording running.
     */
    private void showCloseRecordPopupView() {
        CommonHintPopupView commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this).asCustom(new CommonHintPopupView(this).setContent("确定结束当前会议的录制吗？").setConfirm("确定"));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                closeRecord();
            }

            @Override
            public void cancel() {

            }
        });
        commonHintPopupView.show();
    }

    /**
     * Host's start button. Only a response code "1" shows the bottom bar and goes on to
     * intoMeeting.
     */
    private void startMeeting(){
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.startMeetingByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            // The code is compared as the string "1"; a missing code or any other
                            // value leaves the host on the start screen.
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                meetingVoiceBottomView.setVisibility(View.VISIBLE);
                                intoMeeting();
                            }
                        }
                    }
                });
    }

    /**
     * Second link of the join chain. The response is used only when it carries a participant list;
     * it sets the meeting state and prohibition flags, fills both lists, starts the duration timer
     * and finally asks for the token.
     */
    private void intoMeeting() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.joinMeetingByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        MeetingBean bean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                if (bean.getData().getPersonnelDetailsDtoList() != null) {
                                    meetingState = bean.getData().getMeetingState();
                                    meetingBean = bean.getData();
                                    meetingVoiceView.setHostStartLayoutVis(View.GONE);
                                    meetingVoiceView.setRecyclerViewVis(View.VISIBLE);
                                    meetingVideoView.setHostStartLayoutVis(View.GONE);
                                    meetingVideoView.setRecyclerViewVis(View.VISIBLE);
                                    meetingVideoView.setVideoSurfaceVis(View.VISIBLE);
                                    prohibitMicFlg = bean.getData().getProhibitMicFlg();
                                    prohibitVideoFlg = bean.getData().getProhibitVideoFlg();
                                    List<ParticipantBean> participantBeans = new ArrayList<>();
                                    List<ParticipantBean> beans = new ArrayList<>();
                                    if (bean.getData().getPersonnelDetailsDtoList() != null) {
                                        for (ParticipantBean participantBean : bean.getData().getPersonnelDetailsDtoList()) {
                                            // The own entry supplies the uuid used as RTC uid and
                                            // the own microphone state; the voice view's list
                                            // leaves this user out while the video view's list
                                            // keeps everyone.
                                            if (StringUtils.equals(userId, participantBean.getUserId())) {
                                                uuid = participantBean.getUuid();
                                                meetingVoiceView.setSelfVoiceMicrophone(participantBean.getMicrophoneFlg() == 1);
                                            } else {
                                                participantBeans.add(participantBean);
                                            }
                                            beans.add(participantBean);
                                        }
                                    }
                                    meetingVoiceView.addParticipants(participantBeans);
                                    meetingVideoView.addParticipants(beans);
                                    requestUserInfo();
                                    // If the server's actual start lies in the future of the
                                    // device clock, it is replaced with the current time so the
                                    // timer never shows a negative duration. Example: start
                                    // 10:00:05 read at 10:00:00 gives mss -5000, so now is used.
                                    try {
                                        actualStartTime = bean.getData().getActualStartTime();
                                        Date date = DateUtil.parseDateNoTime(StringUtils.getString(actualStartTime), "yyyy-MM-dd HH:mm:ss");
                                        Calendar gc = new GregorianCalendar();
                                        gc.setTime(date);
                                        long milliseconds = gc.getTimeInMillis();
                                        long mss = System.currentTimeMillis() - milliseconds;
                                        if (mss < 0) {
                                            Date dateTime = new Date();
                                            actualStartTime = DateUtil.getNewFormatDateString(dateTime);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The timer runs only when a start time is known; a value that
                                    // failed to parse is kept and each tick catches the parse
                                    // error.
                                    if (!StringUtils.isEmpty(actualStartTime)) {
                                        startTimer();
                                    }
                                    // Requested last, after uuid is set, because the token
                                    // response calls join, which uses uuid as the RTC uid.
                                    getAgoraToken();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the finish request and, 3000 ms later, runs finishActivity whatever the server
     * answered.
     */
    private void finishMeeting() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.finishMeetingByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
        // Created on the calling thread's looper; popup callbacks run on the main thread, so the
        // delayed call does too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finishActivity();
            }
        }, 3000);
    }

    /**
     * Sends the sign-out request and runs finishActivity right away without waiting for the
     * answer.
     */
    private void exitMeeting() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.signOutMeetingUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
        finishActivity();
    }

    /**
     * Loads meeting details for the info view and title, the host id, the participant lists and a
     * remote share that is already running.
     */
    private void getMeetingData() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        MeetingBean bean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                MeetingService.this.meetingBean = bean.getData();
                                meetingInfoView.setMeetingBean(bean.getData());
                                // Only a non-host takes the recording state from the details; a
                                // host's record badge is set by his own record requests.
                                if (hostFlg == 0){
                                    if (bean.getData().getRecordFlg() == 1) {
                                        isRecording = true;
                                        meetingVideoView.setRecord(true);
                                        meetingVoiceView.setRecord(true);
                                    } else {
                                        meetingVideoView.setRecord(false);
                                        meetingVoiceView.setRecord(false);
                                    }
                                }
                                // Names longer than 10 characters are cut to the first 10 plus
                                // "...". Example: a 14-character name shows its first 10
                                // characters and the dots.
                                if (StringUtils.getString(bean.getData().getMeetingName()).length() > 10) {
                                    mCenterTitleTv.setText(bean.getData().getMeetingName().substring(0, 10) + "...");
                                } else {
                                    mCenterTitleTv.setText(StringUtils.getString(bean.getData().getMeetingName()));
                                }
                                List<ParticipantBean> participantBeans = new ArrayList<>();
                                List<ParticipantBean> beans = new ArrayList<>();
                                boolean sharing = false;
                                if (bean.getData().getPersonnelDetailsDtoList() != null) {
                                    for (ParticipantBean participantBean : bean.getData().getPersonnelDetailsDtoList()) {
                                        if (participantBean.getHostFlg() == 1) {
                                            hostId = participantBean.getUserId();
                                            meetingVideoView.setHostId(hostId);
                                            meetingVoiceView.setHostId(hostId);
                                        }
                                        if (StringUtils.equals(userId, participantBean.getUserId())) {
                                            meetingVoiceView.setSelfVoiceMicrophone(participantBean.getMicrophoneFlg() == 1);
                                        } else {
                                            participantBeans.add(participantBean);
                                        }
                                        beans.add(participantBean);
                                        // Any list with more than one participant hides the
                                        // add-and-share layout; the check repeats for each entry
                                        // with the same result.
                                        if (bean.getData().getPersonnelDetailsDtoList().size() > 1) {
                                            meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                                        }
                                        // If the own entry has share flag 1, the share is this
                                        // device's own, so its uid is not taken as a remote share
                                        // to render.
                                        if (StringUtils.equals(userId, participantBean.getUserId()) && participantBean.getShareScreenFlg() == 1) {
                                            sharing = true;
                                        }
                                    }
                                }
                                // Stored so onJoinChannelSuccess can open the remote share view
                                // once the channel is joined.
                                if (!StringUtils.isEmpty(bean.getData().getShareScreenUuid()) && !sharing) {
                                    shareScreenUuid = bean.getData().getShareScreenUuid();
                                }
                                meetingVoiceView.addParticipants(participantBeans);
                                meetingVideoView.addParticipants(beans);
                                requestUserInfo();
                            }
                        }
                    }
                });
    }

    /**
     * Gives the video view the list of online users and refreshes hostId from it; requestUserInfo
     * runs even when the answer has no data.
     */
    private void getUserListOnLineByMeetingId() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.getUserListOnLineByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ParticipantListBean bean = new Gson().fromJson(baseResponse.getResponseJson(), ParticipantListBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                meetingVideoView.setOnLineUserList(bean.getData());
                                for (ParticipantBean participantBean : bean.getData()) {
                                    if (participantBean.getHostFlg() == 1) {
                                        hostId = participantBean.getUserId();
                                        meetingVideoView.setHostId(hostId);
                                        meetingVoiceView.setHostId(hostId);
                                    }
                                }
                            }
                        }
                        // Asks for names and avatars of everyone now known, so tiles added from
                        // this list get their user data.
                        requestUserInfo();
                    }
                });
    }

    /**
     * Fetches one participant's details; type picks the use. 1: own host flag and bottom bar
     * flags. 2: add to both lists and ask for all user info. 3: mark an existing participant as
     * come in. 4: add a newcomer, set shareComeIn and ask only for his info.
     */
    private void getPersonnelDetails(int type, String newParticipantId) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("userId", newParticipantId);
        ((PostRequest) EasyHttp.post(ApiUrl.getPersonnelDetailsByMeetingIdAndUserIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ParticipantBean bean = new Gson().fromJson(baseResponse.getResponseJson(), ParticipantBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                if (type == 1) {
                                    // Type 1 is only called with this user's own id, so the host
                                    // flag and microphone and camera flags are his own.
                                    hostFlg = bean.getData().getHostFlg();
                                    meetingVoiceBottomView.setMicrophoneFlg(bean.getData().getMicrophoneFlg());
                                    meetingVoiceBottomView.setVideoFlg(bean.getData().getVideoFlg());
                                    meetingVoiceBottomView.setHostFlg(hostFlg);
                                    if (hostFlg == 1) {
                                        hostId = bean.getData().getUserId();
                                        meetingVideoView.setHostId(hostId);
                                        meetingVoiceView.setHostId(hostId);
                                    }
                                } else if (type == 2) {
                                    // Type 2 adds the participant and then refreshes user info for
                                    // the whole list.
                                    meetingVoiceView.addParticipant(bean.getData());
                                    meetingVideoView.addParticipant(bean.getData());
                                    requestUserInfo();
                                } else if (type == 3) {
                                    // Type 3 is used for someone already listed, so both views
                                    // only update his entry.
                                    meetingVoiceView.participantComeIn(bean.getData());
                                    meetingVideoView.participantComeIn(bean.getData());
                                } else if (type == 4){
                                    // Type 4 sets shareComeIn so that the address book callback
                                    // for this single user only fills in his name and avatar.
                                    meetingVoiceView.addParticipant(bean.getData());
                                    meetingVideoView.addParticipant(bean.getData());
                                    shareComeIn = true;
                                    requestOneUserInfo(newParticipantId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * State 1 turns the microphone off and 0 turns it on. The bottom bar, local audio and the
     * share control change only after response code "1"; code "0" shows the limit popup, and other
     * codes change nothing.
     */
    private void openOrCloseMicrophone(String operationId, int state) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("operationId", operationId);
        param.put("state", state);
        ((PostRequest) EasyHttp.post(ApiUrl.openOrCloseMicrophoneUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                meetingVoiceBottomView.setMicrophoneFlg(state);
                                // Example: state 1 mutes the local audio stream and shows the
                                // bottom bar's microphone as off; state 0 unmutes both.
                                engine.muteLocalAudioStream(state == 1);
                                if (screenShareControlView != null) {
                                    screenShareControlView.setMicrophone(state);
                                }
                            } else if (StringUtils.equals(bean.getCode(), "0")) {
                                // Code "0" means the server refused the change; the local state
                                // stays as it was.
                                showComeInPopupView("开关麦克风-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * State 1 turns the camera off and 0 turns it on; after code "1" the bottom bar, the local
     * video and this user's tile follow the new state.
     */
    private void openOrCloseVideo(String operationId, int state) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("operationId", operationId);
        param.put("state", state);
        ((PostRequest) EasyHttp.post(ApiUrl.openOrCloseVideoUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                meetingVoiceBottomView.setVideoFlg(state);
                                // enableLocalVideo gets the inverse: state 1 disables capture,
                                // state 0 enables it.
                                engine.enableLocalVideo(state != 1);
                                List<String> userIds = new ArrayList<>();
                                userIds.add(operationId);
                                // Only the operated user's tile is updated, with the same state
                                // value.
                                meetingVideoView.muteVideo(state, userIds);
                            } else if (StringUtils.equals(bean.getCode(), "0")) {
                                showComeInPopupView("开关摄像头-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * Sends the host's new microphone prohibition; the caller has already flipped prohibitMicFlg,
     * and the answer is not inspected.
     */
    private void prohibitMicSet(int prohibitMicFlg) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("state", prohibitMicFlg);
        ((PostRequest) EasyHttp.post(ApiUrl.prohibitMicSetUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * Sends the host's new camera prohibition; prohibitVideoFlg was already flipped by the caller
     * and the answer is not inspected.
     */
    private void prohibitCameraSet(int prohibitVideoFlg) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("state", prohibitVideoFlg);
        ((PostRequest) EasyHttp.post(ApiUrl.prohibitCameraSetUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * First step of a local share: the server supplies a separate uid and token for the share
     * stream, which go to startScreenShare.
     */
    private void applyShareScreenParameter() {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        ((PostRequest) EasyHttp.post(ApiUrl.applyShareScreenParameterUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ScreenShareBean bean = new Gson().fromJson(baseResponse.getResponseJson(), ScreenShareBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                startScreenShare(bean.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Reports the share uid to the server once the capture permission succeeded.
     */
    private void openShareScreen(String uuid) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("uuid", uuid);
        ((PostRequest) EasyHttp.post(ApiUrl.openShareScreenUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * Stops any share. The control bar is hidden, the server is told only if some share is known,
     * the client is stopped only for a local share, and the sharer fields are cleared in every
     * case.
     */
    private void closeShareScreen() {
        if (screenShareControlView.getVisibility() == View.VISIBLE) {
            screenShareControlView.setVisibility(View.GONE);
        }
        // With no local share and no remote uid there is nothing to close, so no request is sent.
        if (isScreenSharing || !StringUtils.isEmpty(shareScreenUuid)) {
            Map<String, Object> param = new HashMap<>();
            param.put("meetingId", meetingId);
            ((PostRequest) EasyHttp.post(ApiUrl.closeShareScreenUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                    .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                            if (bean != null) {
                                if (StringUtils.equals(bean.getCode(), "1")) {

                                }
                            }
                        }
                    });
        }
        if (isScreenSharing) {
            mSSClient.stop(MeetingService.this);
        }
        // Cleared unconditionally, so a later screenShare click requests fresh parameters.
        isScreenSharing = false;
        shareScreenUuid = "";
        shareScreenName = "";
    }

    /**
     * Sends the meeting to the given users under the sender's name.
     */
    private void shareMeeting(List<String> addUserIds) {
        String initiatorName = SPUtils.getInstance("meeting").getString("userName");
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("addUserList", addUserIds);
        // When no user name is stored, the user id is sent as the sharing user's name.
        param.put("shareUserName", StringUtils.isEmpty(initiatorName) ? userId : initiatorName);
        ((PostRequest) EasyHttp.post(ApiUrl.shareMeetingUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                ToastUtils.showShort("分享成功");
                            }
                        }
                    }
                });
    }

    /**
     * Hands the host role to the chosen user. On code "1", isExitAndTransfer decides between
     * leaving the meeting and reloading own details, which drops this user's host flag.
     */
    private void transferHost(String transferId) {
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("transferId", transferId);
        ((PostRequest) EasyHttp.post(ApiUrl.transferHostByMeetingIdUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(rootView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                // The exit path set in the exit popup leads to exitMeeting; the
                                // host-popup path keeps this user in the meeting.
                                if (isExitAndTransfer) {
                                    exitMeeting();
                                } else {
                                    getPersonnelDetails(1, userId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the ids of the picked users to be added to the meeting, with the stored user name as
     * sharer; the answer is not inspected.
     */
    private void addPersonnelsToMeeting(List<MeetingUser> users) {
        // A null or empty pick sends nothing.
        if (users == null || users.size() == 0) {
            return;
        }
        List<String> addUserIds = new ArrayList<>();
        for (MeetingUser u : users) {
            addUserIds.add(u.getUserId());
        }
        String initiatorName = SPUtils.getInstance("meeting").getString("userName");
        Map<String, Object> param = new HashMap<>();
        param.put("meetingId", meetingId);
        param.put("addUserList", addUserIds);
        // Unlike shareMeeting there is no fallback to the user id when the stored name is empty.
        param.put("shareUserName", initiatorName);
        ((PostRequest) EasyHttp.post(ApiUrl.addPersonnelsToMeetingUrl).headers("Authorization", SPUtils.getInstance("meeting").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true)).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * Shows a short notice with no shadow and no animation; the field is cleared on dismiss, so it
     * is null whenever no notice is up.
     */
    private void showComeInPopupView(String text) {
        comeInPopupView = (ComeInPopupView) new XPopup.Builder(this).hasShadowBg(false).popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                })
                .asCustom(new ComeInPopupView(this).setText(text));
        comeInPopupView.show();
    }

    /**
     * The popup receives hostFlg so it can offer host-only choices; its callbacks lead to
     * exitMeeting or finishMeeting.
     */
    private void showExitMeetingPopupView() {
        exitMeetingPopupView = (ExitMeetingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        exitMeetingPopupView = null;
                    }
                })
                .asCustom(new ExitMeetingPopupView(this).setHostFlg(hostFlg));
        exitMeetingPopupView.setCallBack(new ExitMeetingPopupView.ExitMeetingPopupViewCallBack() {
            @Override
            public void exitAndTransfer() {
                // Marks the coming transfer as exit-and-transfer, so a successful transferHost
                // then calls exitMeeting.
                isExitAndTransfer = true;
                Intent intent = new Intent(MeetingService.this, ChooseHostActivity.class);
                intent.putExtra("meetingId", meetingId);
            }

            @Override
            public void exitMeeting() {
                MeetingService.this.exitMeeting();
            }

            @Override
            public void finishMeeting() {
                MeetingService.this.finishMeeting();
            }
        });
        exitMeetingPopupView.show();
    }

    /**
     * The popup is filled with the meeting type and both prohibition flags so it can show their
     * current state.
     */
    private void showHostMoreControlPopupView() {
        hostMoreControlPopupView = (HostMoreControlPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        hostMoreControlPopupView = null;
                    }
                })
                .asCustom(new HostMoreControlPopupView(this).setMeetingType(meetingType).setProhibitMicFlg(prohibitMicFlg).setProhibitVideoFlg(prohibitVideoFlg));
        hostMoreControlPopupView.setCallBack(new HostMoreControlPopupView.HostMoreControlPopupViewCallBack() {
            @Override
            public void transfer() {
                isExitAndTransfer = false;
                Intent intent = new Intent(MeetingService.this, ChooseHostActivity.class);
                intent.putExtra("meetingId", meetingId);
            }

            @Override
            public void prohibitMicrophone() {
                // Flips 1 to 0 or 0 to 1 locally and sends the new value to the server.
                prohibitMicFlg = prohibitMicFlg == 1 ? 0 : 1;
                prohibitMicSet(prohibitMicFlg);
            }

            @Override
            public void closeScreenShare() {
                // With neither a local share nor a remote sharer uid there is nothing to stop, so
                // only a toast is shown.
                if (!isScreenSharing && StringUtils.isEmpty(shareScreenUuid)) {
                    ToastUtils.showShort("当前无人共享屏幕");
                } else {
                    closeScreenSharePopupView();
                }
            }

            @Override
            public void prohibitCamera() {
                // Same flip-and-send as the microphone prohibition, for the camera.
                prohibitVideoFlg = prohibitVideoFlg == 1 ? 0 : 1;
                prohibitCameraSet(prohibitVideoFlg);
            }

            @Override
            public void switchRecord(int recordFlg) {
                MeetingService.this.switchRecord(recordFlg);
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
                // 接收人摘要：第一位参会人名 + 总人数
                String receivers = mParticipantNames.size() > 0
                        ? mParticipantNames.get(0) + "等" + mParticipantNames.size() + "人" : "";
                ShareMeetingEvent event = new ShareMeetingEvent();
                event.setMeetingId(meetingId);
                // Without meeting data the own user id stands in as inviter id, and name and time
                // are sent empty.
                event.setInviterId(meetingBean != null ? meetingBean.getInitiatorId() : userId);
                event.setMsgContent(inviterName + "邀请你加入会议");
                event.setInviterName(StringUtils.getString(inviterName));
                event.setMsgReceivers(receivers);
                event.setMeetingName(meetingBean != null ? meetingBean.getMeetingName() : "");
                event.setMeetingDateTime(meetingBean != null ? meetingBean.getMeetingStartTime() : "");
                EventBus.getDefault().post(event);
            }
        });
        sharePopupView.show();
    }

    /**
     * Returns at once when the control bar is already visible, so its state and callbacks are set
     * once per share.
     */
    private void showScreenSharePopupView() {
        if (screenShareControlView.getVisibility() == View.VISIBLE) {
            return;
        }
        screenShareControlView.setVisibility(View.VISIBLE);
        // Speaker flag 1 means the speakerphone is off, 0 means it is on.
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
            public void setSpeaker(int speakerFlg) {
                // Flag 1 disables the share client's audio, 0 enables it.
                if (mSSClient != null) {
                    Log.d(TAG, "disableaudio: " + speakerFlg);
                    mSSClient.disableaudio(speakerFlg == 1);
                }
            }

            @Override
            public void setMicrophone(int microphoneFlg) {
                // The control bar's flag 1 means the microphone is off, so it is inverted into the
                // state to request, as in the bottom bar.
                int microphone = microphoneFlg == 1 ? 0 : 1;
                openOrCloseMicrophone(userId, microphone);
            }
        });
    }

    /**
     * Host confirmation before stopping the current share; confirm runs closeShareScreen.
     */
    private void closeScreenSharePopupView() {
        CommonHintPopupView commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this).asCustom(new CommonHintPopupView(this).setContent("是否关闭参会人屏幕共享"));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                closeShareScreen();
            }

            @Override
            public void cancel() {

            }
        });
        commonHintPopupView.show();
    }

    /**
     * The parameter hides the userId field, so the transfer goes to the chosen user and not to
     * this user.
     */
    private void showTransferPopupView(final String userId) {
        // The wording depends on isExitAndTransfer, set by whichever popup started the transfer.
        String content = isExitAndTransfer ? "会议正在进行，确定退出会议并转让主持人？" : "会议正在进行，确定转让主持人？";
        CommonHintPopupView commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this).asCustom(new CommonHintPopupView(this).setContent(content).setConfirm("转让"));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                transferHost(userId);
            }

            @Override
            public void cancel() {

            }
        });
        commonHintPopupView.show();
    }

    /**
     * Timer that refreshes the meeting duration; created by startTimer and cancelled in
     * destroyTimer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Start time string in the "yyyy-MM-dd HH:mm:ss" pattern, set by intoMeeting and read by each
     * timer tick.
     */
    private String actualStartTime;
    /**
     * Latest volume report from the engine callback; the timer passes it to the voice view every
     * second.
     */
    private IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
    /**
     * Total volume from the same report, passed along with speakers.
     */
    private int totalVolume;

    /**
     * Refreshes the elapsed time every second from the first run. Under one hour it shows "mm:ss",
     * from one hour on "hh:mm:ss". Example: 3725000 ms gives hours 01, minutes 02, seconds 05, so
     * "01:02:05"; 125000 ms gives "02:05".
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The start time is parsed on every tick, so an updated actualStartTime takes
                    // effect on the next tick.
                    Date datet = DateUtil.parseDateNoTime(actualStartTime, "yyyy-MM-dd HH:mm:ss");
                    Calendar gc = new GregorianCalendar();
                    gc.setTime(datet);
                    long milliseconds = gc.getTimeInMillis();
                    long mss = System.currentTimeMillis() - milliseconds;
                    String hours = "";
                    String minutes = new DecimalFormat("00").format(mss / 1000L / 60L);
                    String seconds = new DecimalFormat("00").format((mss / 1000L) % 60L);
                    // From 3600000 ms (one hour) on, minutes and seconds are taken from the
                    // remainder after whole hours.
                    if (mss >= 3600000L) {
                        hours = new DecimalFormat("00").format(mss / 60L / 1000L / 60L);
                        minutes = new DecimalFormat("00").format(mss % 3600000L / 1000L / 60L);
                        seconds = new DecimalFormat("00").format((mss % 3600000L / 1000L) % 60L);
                    }
                    meetingVoiceView.setTime((!StringUtils.isEmpty(hours) ? (hours + ":") : "") + minutes + ":" + seconds);
                    meetingVideoView.setTime((!StringUtils.isEmpty(hours) ? (hours + ":") : "") + minutes + ":" + seconds);
                    meetingVoiceView.setTimeNum(mss);
                    meetingVideoView.setTimeNum(mss);
                    meetingVoiceView.setSpeakers(speakers, totalVolume);
                } catch (Exception e) {
                    // Catching here keeps an exception inside one tick from ending the Timer
                    // thread and with it every later tick.
                    e.printStackTrace();
                }
            }
        };
        // Period 1000 ms, first run without delay.
        timer.schedule(timerTask, 0, 1000);//每隔1s执行一次
    }

    /**
     * Cancels both timer and task and clears the fields; safe to call when no timer was started.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Opens the member management screen with the meeting id, type, host flag and both prohibition
     * flags.
     */
    private void managingMembers() {
        Intent intent = new Intent(MeetingService.this, ManagingMembersActivity.class);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("meetingType", meetingType);
        intent.putExtra("hostFlg", hostFlg);
        intent.putExtra("prohibitMicFlg", prohibitMicFlg);
        intent.putExtra("prohibitVideoFlg", prohibitVideoFlg);
        startActivity(intent);
    }

    /**
     * Opens MeetingHomeActivity when the meeting came from a message and that screen is not in the
     * stack; this is the method's only effect.
     */
    private void finishActivity() {
        if (meetingVideoView == null) {
            return;
        }
        // Example: fromMessage true with no home screen in the task opens it; fromMessage false
        // does nothing.
        if (fromMessage && !ActivityTaskManager.getInstance().hasAppointActivity(MeetingHomeActivity.class)) {
            startActivity(new Intent(this, MeetingHomeActivity.class));
        }
    }

    /**
     * View that shows a remote participant's shared screen in place of the voice and video views.
     */
    private MeetingScreenShareView meetingScreenShareView;
    /**
     * Share parameters kept by startScreenShare so the permission event can report their uid.
     */
    private ScreenShareBean screenShareBean;

    /**
     * Handles the outcome of the screen capture request. Success marks the local share, shows the
     * control bar and reports the uid; failure clears all share state and stops the client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScreenPermissionEvent(ScreenPermissionEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                if (screenShareBean != null) {
                    isScreenSharing = true;
                    showScreenSharePopupView();
                    openShareScreen(screenShareBean.getUuid());
                }
            } else {
                // A refused permission resets every share field, so a new share request starts
                // from scratch.
                isScreenSharing = false;
                shareScreenUuid = "";
                shareScreenName = "";
                if (screenShareControlView.getVisibility() == View.VISIBLE) {
                    screenShareControlView.setVisibility(View.GONE);
                }
                if (mSSClient != null) {
                    mSSClient.stop(MeetingService.this);
                }
            }
        }
    }

    /**
     * Handles user data coming back from the address book, in one of three modes chosen in order:
     * shareComeIn for one newcomer, addPeople for a member pick, else a refresh of every
     * participant's name and avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (event == null || event.getUsers() == null || event.getUsers().size() <= 0) {
            return;
        }
        // Cleared before the update, so only the one callback after a type 4 lookup takes this
        // path.
        if (shareComeIn) {
            shareComeIn = false;
            ParticipantBean participantBean = null;
            for (MeetingUser user : event.getUsers()) {
                for (ParticipantBean b : meetingVoiceView.getParticipantList()) {
                    if (StringUtils.equals(b.getUserId(), user.getUserId())) {
                        b.setHeadUrl(user.getFaceUrl());
                        b.setUserName(user.getUserName());
                        participantBean = b;
                    }
                }
                for (ParticipantBean b : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(b.getUserId(), user.getUserId())) {
                        b.setHeadUrl(user.getFaceUrl());
                        b.setUserName(user.getUserName());
                        participantBean = b;
                    }
                }
                // The matched entry's data is handed to participantComeIn in both views, so the
                // newcomer appears with his name and avatar.
                if (participantBean != null) {
                    meetingVoiceView.participantComeIn(participantBean.getData());
                    meetingVideoView.participantComeIn(participantBean.getData());
                }
            }
            return;
        }
        // Member pick: the picked users are sent to the server and the flag is reset.
        if (addPeople) {
            List<MeetingUser> repeatUsers = new ArrayList<>();
            for (MeetingUser u : event.getUsers()) {
                String u_id = u.getUserId();
                boolean repeat = false;
                for (ParticipantBean p : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(p.getUserId(), u_id)) {
                        repeat = true;
                    }
                }
                if (!repeat) {
                    repeatUsers.add(u);
                }
            }
            addPersonnelsToMeeting(event.getUsers());
            addPeople = false;
        } else {
            // Both views keep their own lists, so each entry is patched in both; names are kept
            // once each, and the video view's name list leaves out the host.
            List<String> participants = new ArrayList<>();
            List<String> allParticipants = new ArrayList<>();
            for (MeetingUser user : event.getUsers()) {
                for (ParticipantBean b : meetingVoiceView.getParticipantList()) {
                    if (StringUtils.equals(b.getUserId(), user.getUserId())) {
                        b.setHeadUrl(user.getFaceUrl());
                        b.setUserName(user.getUserName());
                        if (!participants.contains(user.getUserName())) {
                            participants.add(user.getUserName());
                        }
                    }
                }
                for (ParticipantBean b : meetingVideoView.getAllParticipantList()) {
                    if (StringUtils.equals(b.getUserId(), user.getUserId())) {
                        b.setHeadUrl(user.getFaceUrl());
                        b.setUserName(user.getUserName());
                        if (!allParticipants.contains(user.getUserName())) {
                            if (!StringUtils.equals(hostId, user.getUserId())) {
                                allParticipants.add(user.getUserName());
                            }
                        }
                        // The participant with initiator flag 1 becomes inviterName; every other
                        // matched name is appended to mParticipantNames.
                        if (b.getInitiatorFlg() == 1) {
                            inviterName = b.getUserName();
                        } else {
                            mParticipantNames.add(user.getUserName());
                        }
                    }
                }
                // The host's data feeds the host name and host tile, and this user's own data
                // feeds the voice view's self display.
                if (StringUtils.equals(user.getUserId(), hostId)) {
                    meetingVoiceView.setHostName(user.getUserName());
                    meetingVideoView.setHostData(user);
                }
                if (StringUtils.equals(user.getUserId(), userId)) {
                    meetingVoiceView.setUserData(user);
                }
            }
            // The name lists are set before the views are told to redraw, so the redraw shows the
            // new names.
            meetingVoiceView.setAllParticipantNames(participants);
            meetingVideoView.setAllParticipantNames(allParticipants);
            meetingVoiceView.notifyDataSetChanged();
            meetingVideoView.notifyDataSetChanged();
        }
    }

    /**
     * Applies a meeting control message. Messages for another user or another meeting are dropped;
     * the rest are dispatched on msgType, and most per-user cases act only when the operation ids
     * include this user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeetingControlEvent(MeetingControlEvent event) {
        Log.d(TAG, "getMeetingControlEvent: " + new Gson().toJson(event));
        Log.d(TAG, "getMeetingControlEvent:userId--- " + userId);
        // The event's user id must be this user; a message without a param is dropped before any
        // parsing.
        if (event == null || StringUtils.isEmpty(event.getParam())
                || !StringUtils.equals(event.getUserId(), userId)) {
            return;
        }
        MeetingControlBean bean = new Gson().fromJson(event.getParam(), MeetingControlBean.class);
        List<String> operationIds = bean.getOperationIdList();
        // A message for a different meeting is ignored even when addressed to this user.
        if (!StringUtils.equals(bean.getMeetingId(), meetingId)) {
            return;
        }
        switch (bean.getMsgType()) {
            // 1-1 主持人静音
            case 100001:
                // Mutes locally at once and also reports state 1 to the server, so the server
                // state matches the host's order.
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.muteLocalAudioStream(true);
                    openOrCloseMicrophone(userId, 1);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                }
                break;
            // 1-2 主持人解除静音
            case 100002:
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.muteLocalAudioStream(false);
                    openOrCloseMicrophone(userId, 0);
                    meetingVoiceBottomView.setMicrophoneFlg(0);
                }
                break;
            // 1-3 主持人强制参会人离开
            case 100003:
                if (operationIds != null && operationIds.contains(userId)) {
                    finishActivity();
                }
                break;
            // 1-4 主持人关闭摄像头
            case 100004:
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.enableLocalVideo(false);
                    openOrCloseVideo(userId, 1);
                    meetingVoiceBottomView.setVideoFlg(1);
                }
                break;
            // 1-5 主持人打开摄像头
            case 100005:
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.enableLocalVideo(true);
                    openOrCloseVideo(userId, 0);
                    meetingVoiceBottomView.setVideoFlg(0);
                }
                break;
            // 1-6 主持人关闭屏幕共享
            case 100006:
                // The host's stop order hides the control bar and closes whichever share is known.
                if (screenShareControlView.getVisibility() == View.VISIBLE) {
                    screenShareControlView.setVisibility(View.GONE);
                }
                closeShareScreen();
                break;
            // 1-7 主持人开启录制
            case 100007:
                // Record messages only change the record badges in the views, not isRecording.
                meetingVoiceView.setRecordState(true);
                meetingVideoView.setRecordState(true);
                break;
            // 1-8 主持人关闭录制
            case 100008:
                meetingVoiceView.setRecordState(false);
                meetingVideoView.setRecordState(false);
                break;
            // 3-1 主持人静音全员参会人
            case 300001:
                // Updates this user's own indicators only if included; both views then mark every
                // listed id as muted.
                if (operationIds != null && operationIds.contains(userId)) {
                    meetingVoiceView.setSelfVoiceMicrophone(true);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                }
                meetingVoiceView.muteMicrophone(1, operationIds);
                meetingVideoView.muteMicrophone(1, operationIds);
                break;
            // 3-2 主持人解除静音全员参会人
            case 300002:
                if (operationIds != null && operationIds.contains(userId)) {
                    meetingVoiceView.setSelfVoiceMicrophone(false);
                    meetingVoiceBottomView.setMicrophoneFlg(0);
                }
                meetingVoiceView.muteMicrophone(0, operationIds);
                meetingVideoView.muteMicrophone(0, operationIds);
                break;
            // 3-3 主持人关闭全员摄像头
            case 300003:
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.enableLocalVideo(false);
                    meetingVoiceBottomView.setVideoFlg(1);
                }
                // Camera counterpart: listed tiles are shown with video off, and this user's
                // capture stops if he is listed.
                meetingVideoView.muteVideo(1, operationIds);
                break;
            // 3-4 主持人打开全员摄像头
            case 300004:
                if (operationIds != null && operationIds.contains(userId)) {
                    engine.enableLocalVideo(true);
                    meetingVoiceBottomView.setVideoFlg(0);
                }
                meetingVideoView.muteVideo(0, operationIds);
                break;
            // 3-5 全员参会人离开
            case 300005:
                // Every participant runs finishActivity, whatever the operation ids.
                finishActivity();
                break;
            // 3-6 来人通知
            case 300006:
                // Only the first id is handled. Someone already listed is marked as come in (type
                // 3); anyone else is looked up and added (type 4).
                if (operationIds != null) {
                    boolean isExit = false;
                    for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                        // Example: first id "u1" found in the video list gives type 3, not found
                        // gives type 4.
                        if (StringUtils.equals(participantBean.getUserId(), operationIds.get(0))) {
                            isExit = true;
                        }
                    }
                    if (isExit) {
                        getPersonnelDetails(3, operationIds.get(0));
                    } else {
                        getPersonnelDetails(4, operationIds.get(0));
                    }
                    // Video meetings also reload the online list so the new tile can be bound.
                    if (meetingType == 2) {
                        getUserListOnLineByMeetingId();
                    }
                }
                break;
            // 3-7 离开通知
            case 300007:
                meetingVoiceView.setParticipantStatus(2, operationIds);
                meetingVideoView.setParticipantStatus(2, operationIds);
                break;
            // 3-8 返回通知
            case 300008:
                meetingVoiceView.setParticipantStatus(3, operationIds);
                meetingVideoView.setParticipantStatus(3, operationIds);
                break;
            // 3-9 主持人加人通知
            case 300009:
                if (operationIds != null) {
                    for (String operationId : operationIds) {
                        // Voice meetings only mark the listed users as come in, while video
                        // meetings add them with type 2.
                        if (meetingType == 1){
                            getPersonnelDetails(3, operationId);
                        } else {
                            getPersonnelDetails(2, operationId);
                        }
                    }
                    if (meetingType == 2) {
                        getUserListOnLineByMeetingId();
                    }
                }
                break;
            // 3-10 主持人转让通知（新主持人）
            case 300010:
                if (operationIds != null) {
                    // Reloading own details picks up this user's new host flag, after which the
                    // user info and online list are refreshed.
                    getPersonnelDetails(1, userId);
                    requestUserInfo();
                    getUserListOnLineByMeetingId();
                }
                break;
            // 3-11 主持人转让通知（之前主持人）
            case 300011:
                if (operationIds != null) {
                    // The former host loses the add-and-share layout, and the listed users are
                    // reloaded with type 2.
                    meetingVoiceBottomView.visibleAddAndShareLayout(View.GONE);
                    for (String operationId : operationIds) {
                        getPersonnelDetails(2, operationId);
                    }
                    if (meetingType == 2) {
                        getUserListOnLineByMeetingId();
                    }
                }
                break;
            //3-12 主持人主动关闭全员禁麦
            case 300012:
                // Only the flag changes; microphones that are already off stay off.
                prohibitMicFlg = 0;
                break;
            // 3-13 主持人打开禁麦全员禁麦
            case 300013:
                prohibitMicFlg = 1;
                // A non-host is muted at once and reports state 1; the host keeps his microphone.
                if (hostFlg == 0) {
                    engine.muteLocalAudioStream(true);
                    meetingVoiceBottomView.setMicrophoneFlg(1);
                    openOrCloseMicrophone(userId, 1);
                }
                if (operationIds != null) {
                    // The host id is taken out of the list, so the host's tile is not shown as
                    // muted.
                    operationIds.remove(hostId);
                }
                meetingVideoView.muteMicrophone(1, operationIds);
                break;
            //3-14 主持人主动关闭全员禁摄像头
            case 300014:
                prohibitVideoFlg = 0;
                break;
            // 3-15 主持人打开禁麦全员禁摄像头
            case 300015:
                prohibitVideoFlg = 1;
                // Camera counterpart of 300013: a non-host's capture stops and is reported, and
                // the host's tile is left out.
                if (hostFlg == 0) {
                    engine.enableLocalVideo(false);
                    meetingVoiceBottomView.setVideoFlg(1);
                    openOrCloseVideo(userId, 1);
                }
                if (operationIds != null) {
                    operationIds.remove(hostId);
                }
                meetingVideoView.muteVideo(1, operationIds);
                break;
            // 3-16 开关摄像头
            case 300016:
                // A camera change elsewhere reloads the online list so the video tiles follow it.
                getUserListOnLineByMeetingId();
                break;
            // 3-17 超过最大用户数
            case 300017:
                showComeInPopupView("已超过最大用户数");
                break;
            // 3-18 共享屏幕
            case 300018:
                // When a share view or the local control bar is already shown, the message is
                // ignored; the return leaves the whole handler.
                if (screenShareControlView.getVisibility() == View.VISIBLE || meetingScreenShareView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (operationIds != null) {
                    UserBindUidBean userBindUidBean = null;
                    // Each id is a JSON UserBindUidBean and only the last one is kept; its param
                    // holds the sharer's RTC uid.
                    for (String operationId : operationIds) {
                        userBindUidBean = new Gson().fromJson(operationId, UserBindUidBean.class);
                    }
                    // A share reported as this user's own is not rendered as a remote stream.
                    if (userBindUidBean == null || StringUtils.equals(userId, userBindUidBean.getUserid())) {
                        return;
                    }
                    // The uid is converted to an int for the render binding and kept as a string
                    // for onUserOffline and the screenShare button.
                    shareScreenUuid = userBindUidBean.getParam();
                    int uuid = DataUtils.stringToInt(shareScreenUuid);
                    createScreenShareSurface(uuid);
                    for (ParticipantBean participantBean : meetingVideoView.getAllParticipantList()) {
                        if (StringUtils.equals(participantBean.getUserId(), userBindUidBean.getUserid())) {
                            shareScreenName = participantBean.getUserName();
                        }
                    }
                }
                break;
            // 3-19 关闭共享屏幕
            case 300019:
                closeScreenShareView();
                break;
            default:
                break;
        }
    }

    private void closeScreenShareView() {
        if (meetingScreenShareView == null) {
            return;
        }
        shareScreenUuid = "";
        shareScreenName = "";
        // Brings back the view matching the meeting type, then hides the share view and restores
        // the bars.
        if (meetingType == 1) {
            meetingVoiceView.setVisibility(View.VISIBLE);
        } else if (meetingType == 2) {
            meetingVideoView.setVisibility(View.VISIBLE);
        }
        meetingScreenShareView.setVisibility(View.GONE);
        meetingVoiceBottomView.setVisibility(View.VISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
        // Removing the surface detaches the remote share rendering from the share view.
        meetingScreenShareView.getFrameLayout().removeAllViews();
        // Resets the bottom bar from the dark share background to transparent.
        meetingVoiceBottomView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void createScreenShareSurface(int uuid) {
        // 创建 SurfaceView 对象
        meetingScreenShareView.setVisibility(View.VISIBLE);
        // Hides the meeting views and bars so the share fills the window.
        meetingVoiceView.setVisibility(View.GONE);
        meetingVideoView.setVisibility(View.GONE);
        meetingVoiceBottomView.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);
        meetingVoiceBottomView.setBackgroundColor(getResources().getColor(R.color.color_0F1114));
        // A new render surface is made on each call and placed over the whole share frame.
        SurfaceView surfaceV = RtcEngine.CreateRendererView(this);
        // Places this surface above the other media surfaces in the same window, such as video
        // tiles.
        surfaceV.setZOrderMediaOverlay(true);
        // The surface then has the sharer's uid bound in fit mode, so the whole shared screen
        // stays visible without cropping.
        meetingScreenShareView.getFrameLayout().addView(surfaceV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置远端视图
        engine.setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_FIT, uuid));
    }

    /**
     * Handles a tile's full-screen request. The exit flag opens the exit popup; otherwise the bars
     * hide for full screen, reappear on leaving it, and the video view switches that user's tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFullScreenVideoEvent(FullScreenVideoEvent event) {
        if (event == null) {
            return;
        }
        if (event.isExit()) {
            showExitMeetingPopupView();
        } else {
            // Stored so the video view receives the same flag as the bars.
            fullScreen = event.isFullScreen();
            String fullScreenUserId = event.getUserId();
            if (event.isFullScreen()) {
                mTitleBar.setVisibility(View.GONE);
                meetingVoiceBottomView.setVisibility(View.GONE);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
                meetingVoiceBottomView.setVisibility(View.VISIBLE);
            }
            meetingVideoView.setFullScreen(fullScreenUserId, fullScreen);
        }
    }

    /**
     * Asks for names and avatars of this user, the host and every listed participant; the set
     * drops duplicate ids. Voice meetings read the voice list, which excludes self, and others
     * read the video list.
     */
    private void requestUserInfo() {
        Set<String> uuids = new HashSet<>();
        uuids.add(userId);
        // hostId can still be null before any host is known, and the set keeps that null.
        uuids.add(hostId);
        if (meetingType == 1) {
            for (ParticipantBean bean : meetingVoiceView.getParticipantList()) {
                if (!StringUtils.isEmpty(bean.getUserId())) {
                    uuids.add(bean.getUserId());
                }
            }
        } else {
            for (ParticipantBean bean : meetingVideoView.getAllParticipantList()) {
                if (!StringUtils.isEmpty(bean.getUserId())) {
                    uuids.add(bean.getUserId());
                }
            }
        }
        // Answers come back through the address book callback event handled above.
        List<String> uuidList = new ArrayList<>(uuids);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(uuidList);
        EventBus.getDefault().post(event);
    }

    /**
     * Asks for the data of a single user; used for a newcomer while shareComeIn is set.
     */
    private void requestOneUserInfo(String userId) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(list);
        EventBus.getDefault().post(event);
    }

    /**
     * 创建 RTC 引擎与屏幕共享客户端
     */
    private void createRtcEngine() {
        try {
            // The handler exists before the engine so engine callbacks always have it; an
            // exception from create is printed and leaves engine null.
            handler = new Handler(Looper.getMainLooper());
            engine = RtcEngine.create(this.getApplicationContext(), appId, iRtcEngineEventHandler);
            // The screen sharing client is a shared instance; its listener logs errors and renews
            // the token.
            mSSClient = ScreenSharingClient.getInstance();
            mSSClient.setListener(mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last link of the join chain: the meeting id becomes the channel name, and the channel is
     * joined once permissions are in place. A denied request runs nothing, so the user stays out
     * of the channel.
     */
    private void join() {
        channelId = meetingId;
        if (meetingType == 2) {
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
                joinVideoChannel();
                return;
            }
            // Video meetings need storage, microphone and camera before joinVideoChannel runs.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA).onGranted(data -> {
                joinVideoChannel();
            }).start();
        } else {
            // A voice meeting skips the prompt only when all three groups are already granted.
            if (AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
                joinVoiceChannel();
                return;
            }
            // Otherwise it asks only for storage and microphone and joins once they are granted.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE).onGranted(data -> {
                joinVoiceChannel();
            }).start();
        }
    }

    /**
     * Returns a fixed 720 by 960 encoding size for the screen sharing stream.
     */
    private VideoEncoderConfiguration.VideoDimensions getScreenDimensions() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new VideoEncoderConfiguration.VideoDimensions(720, 960);
    }

    /**
     * Joins with this user's uuid as uid, reports volumes every second and turns on the
     * speakerphone; a failed join shows the engine's error text.
     */
    private void joinVoiceChannel() {
        Log.w(TAG, "音频频道号:" + channelId);
        Log.w(TAG, "音频uid:" + uuid);
        // Profile 1 and role 1 are the engine's live broadcasting profile and broadcaster role, so
        // this user can publish.
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        // An empty token is replaced with null before joinChannel.
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "<#YOUR ACCESS TOKEN#>")) {
            accessToken = null;
        }
        // Volume reports every 1000 ms reach onAudioVolumeIndication, which stores them for the
        // timer.
        engine.enableAudioVolumeIndication(1000, 3, true);
        engine.enableVideo();
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio=true;
        options.autoSubscribeVideo=true;
        // The uuid string from the join-meeting response is converted to the integer uid.
        int res = engine.joinChannel(accessToken, channelId, "Extra Optional Data", DataUtils.stringToInt(uuid),options);
        engine.setEnableSpeakerphone(true);
        // A failing joinChannel returns a negative code; its absolute value is looked up for the
        // message. Example: -2 shows the description of error 2.
        if (res != 0) {
            ToastUtils.showShort(RtcEngine.getErrorDescription(Math.abs(res)));
            Log.e(TAG, RtcEngine.getErrorDescription(Math.abs(res)));
        }
    }

    /**
     * Sets up this user's local preview in his own tile, the encoder from the global settings and
     * the watermark, then joins like the voice path and hands the engine to the video view.
     */
    private void joinVideoChannel() {
        Log.w(TAG, "视频频道号:" + channelId);
        Log.w(TAG, "视频uid:" + uuid);
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        meetingVideoView.getNewVideoFrameLayout(userId).getFrameLayout().addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden mode fills the tile and crops the overflow; the canvas carries this user's uid.
        engine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, DataUtils.stringToInt(uuid)));
        // Audio routing defaults to the earpiece here, but setEnableSpeakerphone(true) after the
        // join turns the speaker on.
        engine.setDefaultAudioRoutetoSpeakerphone(false);
        engine.enableVideo();
        // Dimensions, frame rate and orientation come from MeetingManager's global settings.
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject(),
                VideoEncoderConfiguration.FRAME_RATE.valueOf(MeetingManager.getGlobalSettings().getVideoEncodingFrameRate()),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(MeetingManager.getGlobalSettings().getVideoEncodingOrientation())
        ));
        String filePath = WATER_MARK_FILE_PATH;
        WatermarkOptions options = new WatermarkOptions();
        // Example: 640 by 480 encoding gives a 106-pixel square mark at x 10, y 240, the same in
        // portrait and landscape.
        int width = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().width / 6;
        int height = MeetingManager.getGlobalSettings().getVideoEncodingDimensionObject().height;
        options.positionInPortraitMode = new WatermarkOptions.Rectangle(10, height / 2, width, width);
        options.positionInLandscapeMode = new WatermarkOptions.Rectangle(10, height / 2, width, width);
        options.visibleInPreview = true;
        engine.addVideoWatermark(filePath, options);
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "<#YOUR ACCESS TOKEN#>")) {
            accessToken = null;
        }
        engine.enableAudioVolumeIndication(1000, 3, true);
        ChannelMediaOptions options1 = new ChannelMediaOptions();
        options1.autoSubscribeAudio=true;
        options1.autoSubscribeVideo=true;
        // Same token and uid handling as the voice path, without the error check on the result.
        engine.joinChannel(accessToken, channelId, "Extra Optional Data", DataUtils.stringToInt(uuid),options1);
        engine.setEnableSpeakerphone(true);
        meetingVideoView.setEngine(engine);
    }

    /**
     * Starts the local share with the server's separate uid and token in the same channel; the
     * bean is kept for the permission event.
     */
    private void startScreenShare(ScreenShareBean bean) {
        Log.w(TAG, "屏幕共享频道号:" + channelId);
        Log.w(TAG, "屏幕共享uid:" + bean.getUuid());
        // Skipped while a local share is running; isScreenSharing becomes true only in the
        // permission event's success path.
        if (!isScreenSharing) {
            screenShareBean = bean;
            // The share stream uses the fixed 720 by 960 size, 30 frames per second and adaptive
            // orientation.
            mSSClient.start(MeetingService.this,
                    appId,
                    bean.getToken(),
                    channelId,
                    DataUtils.stringToInt(bean.getUuid()),
                    new VideoEncoderConfiguration(
                            getScreenDimensions(),
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                            0,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
                    )
            );
        }
    }

    /**
     * 频道流用户回调，包括用户加入频道和离开频道回调
     */
    private final IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            Log.w(TAG, String.format("onWarning code %d message %s", warn, RtcEngine.getErrorDescription(warn)));
        }

        @Override
        public void onError(int err) {
            Log.e(TAG, String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);

        }

        // Engine callbacks may arrive off the main thread, so the view and engine work is posted
        // to the main-looper handler.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After joining, a host publishes audio and video, while everyone else starts
                    // muted with the camera off.
                    if (hostFlg == 1) {
                        engine.muteLocalAudioStream(false);
                        engine.enableLocalVideo(true);
                    } else {
                        engine.muteLocalAudioStream(true);
                        engine.enableLocalVideo(false);
                    }
                    // Video meetings load the online list so the video view can place the tiles.
                    if (meetingType == 2) {
                        getUserListOnLineByMeetingId();
                    }

                    // A remote share found in the meeting details before the join is rendered now
                    // that the engine is in the channel.
                    if (!StringUtils.isEmpty(shareScreenUuid) && !StringUtils.equals(userId, shareScreenUuid)) {
                        int uuid = DataUtils.stringToInt(shareScreenUuid);
                        createScreenShareSurface(uuid);
                    }
                }
            });
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
        }

        @Override
        public void onRtcStats(RtcStats stats) {
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteVideoStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, "onUserJoined->" + uid);
        }

        // A user leaving the channel has his remote view unbound and his tile removed in video
        // meetings; if his uid is the sharer's, the share view closes.
        @Override
        public void onUserOffline(int uid, int reason) {
            Log.i(TAG, String.format("user %d onUserOffline! reason:%d", uid, reason));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only video meetings have remote tiles to unbind.
                    if (meetingType == 2) {
                        if (engine != null) {
                            engine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        }
                        ParticipantBean participant = null;
                        if (meetingVideoView != null) {
                            for (ParticipantBean b : meetingVideoView.getAllParticipantList()) {
                                // The engine's uid is matched to the participant's uuid as a
                                // string. Example: uid 1234 matches uuid "1234", and that
                                // participant's tile is removed.
                                if (StringUtils.equals(b.getUuid(), uid + "")) {
                                    participant = b;
                                    break;
                                }
                            }
                            if (participant != null) {
                                meetingVideoView.removeVideoFrameLayout(participant.getUserId());
                            }
                        }
                    }
                    Log.d(TAG, "onUserOffline: shareScreenUuid" + shareScreenUuid);
                    // When the departed uid is the remote sharer's, the share view closes and the
                    // sharer fields are cleared.
                    if (StringUtils.equals(uid+"", shareScreenUuid)) {
                        closeScreenShareView();
                    }
                }
            });
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            Log.i(TAG, String.format("onActiveSpeaker:%d", uid));
        }

        // Keeps the latest volume report; the duration timer forwards it to the voice view every
        // second.
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            Log.e("onAudioVolume-----", new Gson().toJson(speakers));
            Log.e("onAudioVolume-----", new Gson().toJson(totalVolume));
            // Fields are only written here; display happens on the timer's next tick.
            MeetingService.this.speakers = speakers;
            MeetingService.this.totalVolume = totalVolume;
        }
    };

    /**
     * Shared screen sharing client set in createRtcEngine and set to null in onDestroy after
     * stopping a local share.
     */
    private ScreenSharingClient mSSClient;

    /**
     * Listener of the screen sharing client: errors are only logged, and token expiry triggers
     * renewToken.
     */
    private final ScreenSharingClient.IStateListener mListener = new ScreenSharingClient.IStateListener() {

        @Override
        public void onError(int error) {
            Log.e(TAG, "Screen share service error happened: " + error);
        }

        // renewToken is called with null and no new token is requested from the server.
        @Override
        public void onTokenWillExpire() {
            Log.d(TAG, "Screen share service token will expire");
            // when token expired is imminent, this callback will be called
            mSSClient.renewToken(null);
        }
    };

}
