/*
 * Shows a floating meeting badge with an elapsed-time clock and reacts to meeting-control events
 * for the local user. setParam stores the meeting data, picks the icon and starts a
 * once-per-second timer. The timer's background task formats the time since the actual start and
 * hands the text to a Handler that updates the label. Construction registers the view with the
 * default EventBus and caches the RTC engine and the stored user id. getMeetingControlEvent
 * filters events to this user and meeting, then changes audio or video, stops screen sharing,
 * refreshes the host flag or ends the meeting. destroyTimer is the only place that stops the clock
 * and unregisters.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnelin.imkit.shared.model.meeting.LeaveMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingControlBean;
import com.talnelin.meeting.bean.MeetingFloatingParam;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.agora.rtc.RtcEngine;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingFloatingView extends FrameLayout {
    /**
     * Bound to the thread that constructs the view, so text posted from the timer thread is
     * applied there. Only what 1001 is handled, and its obj carries the formatted time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                mTimeTv.setText(msg.obj.toString());
            }
        }
    };

    private ImageView mTypeImgV;
    private TextView mTimeTv;

    /**
     * startTimer replaces both together and destroyTimer clears both together.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Null until setParam is called. The click callback receives it as it is, and the event
     * handler ignores every event while it is null.
     */
    private MeetingFloatingParam param;

    /**
     * Both are read once in init, engine from RtcEngineManager and userId from the meeting
     * preferences, and kept for the life of the view.
     */
    private RtcEngine engine;
    private String userId;

    private MeetingFloatingViewCallback callback;

    public void setCallback(MeetingFloatingViewCallback callback) {
        this.callback = callback;
    }

    public MeetingFloatingView(Context context) {
        super(context);
        init(context);
    }

    public MeetingFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber is
     * registered twice.
     */
    private void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        engine = RtcEngineManager.getInstance().getEngine();
        SPUtils spUtils = SPUtils.getInstance("meeting");
        userId = spUtils.getString("userId");

        LayoutInflater.from(context).inflate(R.layout.meeintg_window_phone, this);
        mTypeImgV = this.findViewById(R.id.iv_icon_meeting_floating);
        mTimeTv = this.findViewById(R.id.tv_time_meeting_floating);

        this.findViewById(R.id.layout_meeting_floating).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.floatingClick(param);
                }
            }
        });
    }

    /**
     * A null param is stored but starts no timer and leaves the icon unchanged. A repeated call
     * cancels the previous timer inside startTimer, so only one clock runs. Meeting type 2 selects
     * the video icon and any other type the voice icon; any failure is only printed.
     */
    public void setParam(MeetingFloatingParam param) {
        this.param = param;
        if (param != null) {
            try {
                startTimer(param);
                mTypeImgV.setImageResource(param.getMeetingType() == 2 ? R.mipmap.icon_floating_video_green : R.mipmap.icon_floating_voice_green);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The task runs at once and then every 1000 ms on the Timer's own thread, so it posts the text
     * through mHandler instead of touching the view. It uses the param passed in, not the field.
     */
    private void startTimer(MeetingFloatingParam param) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Date actualStartTimeDate = DateUtil.parseDateNoTime(param.getActualStartTime(), "yyyy-MM-dd HH:mm:ss");
                    Calendar c = new GregorianCalendar();
                    c.setTime(actualStartTimeDate);
                    long startTime = c.getTimeInMillis();
                    // Example: a diff of 3,725,000 ms first gives minute 62 and second 05. Because
                    // that is at least an hour, hour becomes 01, and the remaining 125,000 ms
                    // gives minute 02 and second 05, so the label reads 01:02:05. Under an hour,
                    // 125,000 ms shows 02:05 with no hour part.
                    long diff = System.currentTimeMillis() - startTime;
                    String hour = "";
                    String minute = new DecimalFormat("00").format(diff / 1000 / 60);
                    String second = new DecimalFormat("00").format(diff / 1000 % 60);
                    if (diff >= 3600 * 1000) {
                        hour = new DecimalFormat("00").format(diff / 60 / 1000 / 60);
                        diff = diff % (3600 * 1000);
                        minute = new DecimalFormat("00").format(diff / 1000 / 60);
                        second = new DecimalFormat("00").format(diff / 1000 % 60);
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = new StringBuilder((StringUtils.isEmpty(hour) ? "" : hour + ":") + minute + ":" + second).toString();
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels the timer and its task and clears both fields, drops queued time messages and the
     * Handler, then unregisters from EventBus.
     */
    public void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }

        if (mHandler != null) {
            mHandler.removeMessages(1001);
        }
        mHandler = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. An event is handled only if param and engine are set, its JSON
     * param is non-empty, its userId equals the local one, and the parsed meetingId matches param.
     * Most types act only when operationIdList contains the local userId. 300013 and 300015 check
     * the held host flag instead, 300005 acts unconditionally, and 300010 only needs a non-null
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeetingControlEvent(MeetingControlEvent event) {
        if (param == null || engine == null || event == null || StringUtils.isEmpty(event.getParam()) || !StringUtils.equals(event.getUserId(), userId)) {
            return;
        }

        MeetingControlBean meetingControlBean = new Gson().fromJson(event.getParam(), MeetingControlBean.class);
        List<String> operationIdList = meetingControlBean.getOperationIdList();
        if (!StringUtils.equals(meetingControlBean.getMeetingId(), param.getMeetingId())) {
            return;
        }

        // 按会控消息类型处理
        switch (meetingControlBean.getMsgType()) {
            // Closes screen sharing only while RtcEngineManager holds a screen-share client.
            case 100006:
                if (RtcEngineManager.getInstance().getSSClient() != null) {
                    closeShareScreen();
                }
                break;

            // Each audio or video case here changes the engine locally first and then reports the
            // state to the server. In that state, 1 means muted or camera off.
            case 100001:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.muteLocalAudioStream(true);
                    openOrCloseMicrophone(1);
                }
                break;

            case 100002:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.muteLocalAudioStream(false);
                    openOrCloseMicrophone(0);
                }
                break;

            case 100003:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    meetingEnd();
                }
                break;

            case 100004:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(false);
                    openOrCloseVideo(1);
                }
                break;

            case 100005:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(true);
                    openOrCloseVideo(0);
                }
                break;

            // Unlike 100004 and 100005, these change local video only and report nothing to the
            // server.
            case 300003:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(false);
                }
                break;

            case 300004:
                if (operationIdList != null && operationIdList.contains(userId)) {
                    engine.enableLocalVideo(true);
                }
                break;

            // Reads param's host flag, which 300010 can refresh through getPersonnelDetails; only
            // 0 counts as non-host here.
            case 300013:
                // 非主持人静音
                if (param.getHostFlg() == 0) {
                    engine.muteLocalAudioStream(true);
                    openOrCloseMicrophone(1);
                }
                break;

            case 300015:
                // 非主持人关闭摄像头
                if (param.getHostFlg() == 0) {
                    engine.enableLocalVideo(false);
                    openOrCloseVideo(1);
                }
                break;

            case 300005:
                meetingEnd();
                break;

            case 300010:
                // 重新获取本人的主持人标识
                if (operationIdList != null) {
                    getPersonnelDetails();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends meetingId and the local userId with the stored token. When the reply parses to a
     * participant with data, its host flag is copied into param, which changes how later 300013
     * and 300015 events are handled. The click callback hands out the same param object, so the
     * owner sees the update too.
     */
    private void getPersonnelDetails() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", param.getMeetingId());
        paramsMap.put("userId", userId);

        SPUtils spUtils = SPUtils.getInstance("meeting");
        String token = spUtils.getString("token");
        EasyHttp.post(ApiUrl.getPersonnelDetailsByMeetingIdAndUserIdUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ParticipantBean participantBean = new Gson().fromJson(baseResponse.getResponseJson(), ParticipantBean.class);
                        if (participantBean != null && participantBean.getData() != null) {
                            param.setHostFlg(participantBean.getData().getHostFlg());
                        }
                    }
                });
    }

    /**
     * Sends the local user as operationId along with the state, where 1 means muted. Only a reply
     * code of "1" re-applies muteLocalAudioStream(state == 1); any other reply leaves the caller's
     * local change in place.
     */
    private void openOrCloseMicrophone(int state) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", param.getMeetingId());
        paramsMap.put("operationId", userId);
        paramsMap.put("state", state);

        SPUtils spUtils = SPUtils.getInstance("meeting");
        String token = spUtils.getString("token");
        EasyHttp.post(ApiUrl.openOrCloseMicrophoneUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean baseBean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (baseBean != null && StringUtils.equals(baseBean.getCode(), "1")) {
                            engine.muteLocalAudioStream(state == 1);
                        }
                    }
                });
    }

    /**
     * Same request shape as openOrCloseMicrophone. State 1 disables local video and 0 enables it,
     * re-applied only on code "1".
     */
    private void openOrCloseVideo(int state) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", param.getMeetingId());
        paramsMap.put("operationId", userId);
        paramsMap.put("state", state);

        SPUtils spUtils = SPUtils.getInstance("meeting");
        String token = spUtils.getString("token");
        EasyHttp.post(ApiUrl.openOrCloseVideoUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);

                        BaseBean baseBean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (baseBean != null && StringUtils.equals(baseBean.getCode(), "1")) {
                            engine.enableLocalVideo(state != 1);
                        }
                    }
                });
    }

    /**
     * Posts the close request and calls destoryRtcEngine right away, without waiting for the
     * reply.
     */
    private void closeShareScreen() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", param.getMeetingId());

        SPUtils spUtils = SPUtils.getInstance("meeting");
        String token = spUtils.getString("token");
        EasyHttp.post(ApiUrl.closeShareScreenUrl)
                .headers("Authorization", token)
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
        RtcEngineManager.getInstance().destoryRtcEngine();
    }

    /**
     * Posts a LeaveMeetingEvent with the meeting id first, then calls cancelToast, stopSSClient,
     * destorySSClient and destoryRtcEngine in that order. The view's own timer and registration
     * keep running until destroyTimer.
     */
    private void meetingEnd() {
        LeaveMeetingEvent leaveMeetingEvent = new LeaveMeetingEvent();
        leaveMeetingEvent.setMeetingId(param.getMeetingId());
        EventBus.getDefault().post(leaveMeetingEvent);

        RtcEngineManager.getInstance().cancelToast();
        RtcEngineManager.getInstance().stopSSClient();
        RtcEngineManager.getInstance().destorySSClient();
        RtcEngineManager.getInstance().destoryRtcEngine();
    }

    /**
     * Called on taps of the floating layout with the current param, which is null before setParam.
     */
    public interface MeetingFloatingViewCallback {
        void floatingClick(MeetingFloatingParam param);
    }
}
