/*
 * Shows one meeting's details and lets the signed-in user act on it according to their role.
 * processUI reads the meeting id and loads the details over HTTP. setData then fills the screen,
 * builds the participant list and picks the host or attendee bottom bar. requestUserInfo posts an
 * event asking for names and avatars, and the reply event copies them onto the beans and draws the
 * name chips. Host actions start, restart, edit or cancel the meeting; attendee actions confirm
 * attendance or join; both roles can share. Every request sends a JSON body with meetingId, uses
 * the stored token as the Authorization header, and parses the reply with Gson before acting on
 * it.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingRecordCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.RecordListResBean;
import com.talnelin.meeting.event.RefreshMeetingDetailsEvent;
import com.talnelin.meeting.event.RefreshMeetingHomeEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.popup.MeetingModifyPopupView;
import com.talnelin.meeting.popup.SharePopupView;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;
import com.talnelin.meeting.view.DetailsInitiatorBottomView;
import com.talnelin.meeting.view.DetailsParticipantsBottomView;
import com.talnelin.meeting.view.ParticipantsTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus registration happens in processUI and unregistration in onDestroy, so the two Subscribe
 * handlers receive events only between those calls.
 */
public class MeetingDetailsActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;

    //底部
    private DetailsInitiatorBottomView detailsInitiatorBottomView;
    /**
     * After setData runs, one of these two bars is visible and the other is gone, chosen from the
     * signed-in user's host flag.
     */
    private DetailsParticipantsBottomView detailsParticipantsBottomView;

    /**
     * Null until the first details response arrives. setData replaces it on every load, and
     * several handlers check it for null before reading it.
     */
    private MeetingBean meetingBean;

    private TextView mMeetingTitleTv, mMeetingStatusTv, mMeetingTimeTv, mMeetingTypeTv, mMeetingRemindTv,
            mRemindTitleTv, mMeetingRecordTv, mViewRecordTv, mMeetingInitiatorTv, mEllipsisTv, mRemarksTv;
    private ImageView mMeetingTypeImgV, mViewRecordIv;

    private LinearLayout mParticipantsLayout, mMeetingRecordLayout, mParticipantNamesLayout;

    /**
     * meetingId comes from the launching intent and is overwritten by the new id that
     * restartMeeting returns. userId is read once from the "meeting" preferences in processUI and
     * is used to find the signed-in user's participant entry.
     */
    private String meetingId, userId;

    /**
     * Passed unchanged to MeetingActivity in startMeeting.
     */
    private boolean fromMessage;

    /**
     * Personnel entries whose hostFlg is not 1, appended in setData. The list feeds the name
     * chips, the share receivers and the user-info request, and it must be emptied before a reload
     * or every entry repeats.
     */
    private List<ParticipantBean> participants;
    /**
     * The signed-in user's own entry. When no personnel entry matches, it keeps its previous
     * value, which on the first load is the empty bean created in initView.
     */
    private ParticipantBean currentParticipantBean;

    /**
     * Each of these popup fields is held only while its popup is open, because its onDismiss
     * callback sets it back to null.
     */
    private MeetingModifyPopupView meetingModifyPopupView;

    private SharePopupView sharePopupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_details;
    }

    @Override
    public void processUI() {
        // These fields are set before any view is wired, because the click handlers and requests
        // created later read them.
        meetingId = getIntent().getStringExtra("meetingId");
        userId=SPUtils.getInstance("meeting").getString("userId");
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        // initView must run before initClick, which attaches listeners to the views initView
        // finds. The details request is asynchronous, so the screen keeps its layout defaults
        // until the reply arrives.
        initView();
        initClick();
        getMeetingData();

        // EventBus rejects registering the same subscriber twice, so this check stops a repeat
        // processUI call from registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshMeetingDetailsEvent(RefreshMeetingDetailsEvent event) {
        // setData appends to participants instead of replacing it, so the list is emptied first;
        // without this, each refresh would duplicate every attendee.
        if (null != event) {
            participants.clear();
            getMeetingData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Handles the reply to the RequestMeetingPeopleEvent posted by requestUserInfo. Each
        // returned user is matched by id against the initiator and against every participant, and
        // the name and avatar are copied onto the matching beans. The initiator label shows the
        // self label when the initiator is the signed-in user. Nothing changes until meetingBean
        // has loaded.
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
            if (meetingBean != null) {
                for (MeetingUser userInfo : event.getUsers()) {
                    if (StringUtils.equals(meetingBean.getInitiatorId(), userInfo.getUserId())) {
                        meetingBean.setInitiatorName(userInfo.getUserName());
                    }
                }
                String userId = SPUtils.getInstance("meeting").getString("userId");
                if (StringUtils.equals(meetingBean.getInitiatorId(), userId)) {
                    mMeetingInitiatorTv.setText("我");
                } else {
                    mMeetingInitiatorTv.setText(StringUtils.getString(meetingBean.getInitiatorName()));
                }

                List<String> strings = new ArrayList<>();
                for (ParticipantBean participantBean : participants) {
                    for (MeetingUser userInfo : event.getUsers()) {
                        if (StringUtils.equals(participantBean.getUserId(), userInfo.getUserId())) {
                            participantBean.setUserName(userInfo.getUserName());
                            participantBean.setHeadUrl(userInfo.getFaceUrl());
                            strings.add(userInfo.getUserName());
                        }
                    }
                }

                // setData does not draw chips, so this handler and the attendee status change are
                // where they appear, once names are known.
                addParticipantsTextView();
            }
        }
    }

    private void initView() {
        // A fresh list and a placeholder bean let setData append to the list and read a host flag
        // before any user has matched.
        participants = new ArrayList<>();
        currentParticipantBean = new ParticipantBean();
        mTitleBar = findViewById(R.id.titleBar_meeting_details);
        mEllipsisTv = findViewById(R.id.tv_ellipsis);
        mRemindTitleTv = findViewById(R.id.tv_remind_title_meeting_details);
        mMeetingTitleTv = findViewById(R.id.tv_meeting_title_details);
        mMeetingStatusTv = findViewById(R.id.tv_meeting_status_details);
        mMeetingTimeTv = findViewById(R.id.tv_meeting_time_details);
        mMeetingTypeTv = findViewById(R.id.tv_meeting_type_details);
        mMeetingTypeImgV = findViewById(R.id.iv_meeting_type_details);
        mMeetingRemindTv = findViewById(R.id.tv_remind_meeting_details);
        mMeetingRecordLayout = findViewById(R.id.record_meeting_layout);
        mMeetingRecordTv = findViewById(R.id.tv_record_meeting_details);
        mViewRecordTv = findViewById(R.id.tv_meeting_record);
        mViewRecordIv = findViewById(R.id.iv_meeting_record);
        mMeetingInitiatorTv = findViewById(R.id.tv_initiator_meeting_details);
        mParticipantNamesLayout = findViewById(R.id.layout_participant_names);
        mParticipantsLayout = findViewById(R.id.layout_participants_meeting_details);
        mRemarksTv = findViewById(R.id.tv_remarks_meeting_details);

        // The edit button stays hidden until setData finds that the signed-in user is a host and
        // the meeting is in state 0.
        mTitleBar.getRightImageButton().setVisibility(View.GONE);

        detailsInitiatorBottomView = findViewById(R.id.detailsInitiatorBottomView);
        detailsParticipantsBottomView = findViewById(R.id.detailsParticipantsBottomView);
    }

    private void initClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    showMeetingModifyPopupView();
                }
            }
        });

        // Clicks within one second of the previous one are dropped. The replay URL list goes to
        // another component as a MeetingRecordCallbackEvent carrying the meeting id. Malformed
        // JSON is logged and ignored. setData shows this link only when recordReplayFlg is 1.
        RxView.clicks(mViewRecordTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("meetingId", meetingId);
                        EasyHttp.post(ApiUrl.getRecordReplayList)
                                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                                .upJson(new Gson().toJson(map))
                                .timeStamp(true)
                                .execute(BaseResponse.class)
                                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                                    @Override
                                    public void onNext(BaseResponse s) {
                                        try {
                                            super.onNext(s);
                                            System.out.println("getRecordList " + s);
                                            RecordListResBean bean = new Gson().fromJson(s.getResponseJson(), RecordListResBean.class);
                                            if (bean != null && bean.getData() != null) {
                                                MeetingRecordCallbackEvent event = new MeetingRecordCallbackEvent();
                                                event.setId(meetingBean.getId());
                                                event.setUrlList(bean.getData());
                                                EventBus.getDefault().post(event);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });

        // The two-second throttle drops repeat taps, so a double tap does not open two participant
        // screens.
        RxView.clicks(mParticipantsLayout)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        Intent intent = new Intent(MeetingDetailsActivity.this, ParticipantsActivity.class);
                        intent.putExtra("meetingId", meetingId);
                        startActivity(intent);
                    }
                });

        detailsInitiatorBottomView.setCallBack(new DetailsInitiatorBottomView.InitiatorBottomViewCallBack() {
            @Override
            public void start(int status) {
                // When RtcEngineManager already holds a toast, a hint popup is shown and nothing
                // is started.
                if (RtcEngineManager.getInstance().getToast() != null) {
                    showComeInPopupView("请点击浮窗进入会议");
                    return;
                }
                // On the host path, an ended meeting (status 3) is first restarted on the server
                // and then joined with startType 1. Any other status goes straight to the
                // permission check as host (hostFlg 1) with startType 2.
                if (meetingBean != null) {
                    // 重启
                    if (status == 3) {
                        restartMeeting();
                    } else {
                        getPermission(1, false);
                    }
                }
            }

            @Override
            public void share(int status) {
                showSharePopupView();
            }
        });

        detailsParticipantsBottomView.setCallBack(new DetailsParticipantsBottomView.ParticipantsBottomViewCallBack() {
            @Override
            public void changeStatus(int status) {
                // The server request and the local update run side by side. The signed-in user's
                // participant entry gets the new status at once and the chips are redrawn, while
                // the bottom bar changes only after the server returns code "1".
                MeetingDetailsActivity.this.changeStatus(status);
                for (ParticipantBean participantBean : participants) {
                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                        participantBean.setUserConfirmStatus(status);
                    }
                }

                addParticipantsTextView();
            }

            @Override
            public void start(int status) {
                if (RtcEngineManager.getInstance().getToast() != null) {
                    showComeInPopupView("请点击浮窗进入会议");
                    return;
                }
                // Attendees do not join from cached data: getMeetingState reads the meeting again
                // and joins only in state 0 or 1.
                getMeetingState();
            }

            @Override
            public void share(int status) {
                showSharePopupView();
            }
        });
    }




    /**
     * Checks the storage, microphone and camera groups together. If all are already granted, the
     * meeting starts at once; otherwise it starts only from onGranted, and a denial leaves the
     * user on this screen.
     */
    private void getPermission(int hostFlg, boolean clickType) {
        if (AndPermission.hasPermissions(this, new String[][]{Permission.Group.STORAGE,
                Permission.Group.MICROPHONE, Permission.Group.CAMERA})) {
            startMeeting(hostFlg, clickType);
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE,
                            Permission.Group.MICROPHONE,
                            Permission.Group.CAMERA)
                    .onGranted(permissions -> startMeeting(hostFlg, clickType))
                    .start();
        }
    }

    /**
     * Reads meetingBean, so it must be reached only after the details have loaded. A true
     * clickType (the restart path) becomes startType 1 and false becomes 2. finish() takes this
     * screen off the back stack, so leaving the meeting does not return here.
     */
    private void startMeeting(int hostFlg, boolean clickType) {
        Intent intent = new Intent(MeetingDetailsActivity.this, MeetingActivity.class);
        intent.putExtra("meetingType", meetingBean.getMeetingType());
        intent.putExtra("fromMessage", fromMessage);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("startType", clickType ? 1 : 2);
        intent.putExtra("hostFlg", hostFlg);
        startActivity(intent);
        finish();
    }

    /**
     * A null body or null data leaves the screen unchanged. On success, setData must run before
     * requestUserInfo, because the user-info request is built from the participants list that
     * setData fills.
     */
    private void getMeetingData() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        MeetingBean bean = new Gson().fromJson(s.getResponseJson(), MeetingBean.class);
                        if (bean != null && bean.getData() != null) {
                            setData(bean.getData());

                            requestUserInfo();
                        }
                    }
                });
    }

    /**
     * Only code "1" counts as success: it shows a toast, posts RefreshMeetingHomeEvent and closes
     * this screen. Any other code is ignored with no message.
     */
    private void cancelMeeting() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.cancelMeetingByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        BaseBean bean = new Gson().fromJson(s.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                ToastUtils.showShort("取消成功");
                                EventBus.getDefault().post(new RefreshMeetingHomeEvent());
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * The reply is parsed as a ParticipantBean whose data carries the restarted meeting's id.
     * meetingId is overwritten before starting, so MeetingActivity receives the new id rather than
     * the ended one.
     */
    private void restartMeeting() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.restartMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        ParticipantBean bean = new Gson().fromJson(s.getResponseJson(), ParticipantBean.class);
                        if (bean != null && bean.getData() != null) {
                            meetingId = bean.getData().getMeetingId();
                            getPermission(1, true);
                        }
                    }
                });
    }

    /**
     * Uses the same endpoint as getMeetingData but looks only at the state. State 0 or 1 starts
     * the call as a non-host (hostFlg 0); any other state ignores the tap.
     */
    private void getMeetingState() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        MeetingBean bean = new Gson().fromJson(s.getResponseJson(), MeetingBean.class);
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().getMeetingState() == 0 || bean.getData().getMeetingState() == 1) {
                                getPermission(0, false);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the added user ids along with the sharer's display name, which falls back to the
     * stored user id when no name is saved. A success toast appears only for code "1".
     */
    private void shareMeeting(List<String> userIdList) {
        String userId = SPUtils.getInstance("meeting").getString("userId");
        String userName = SPUtils.getInstance("meeting").getString("userName");

        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("addUserList", userIdList);
        map.put("shareUserName", !StringUtils.isEmpty(userName) ? userName : userId);
        EasyHttp.post(ApiUrl.shareMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        BaseBean bean = new Gson().fromJson(s.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                ToastUtils.showShort("分享成功");
                            }
                        }
                    }
                });
    }

    /**
     * Sends the chosen confirm status. On code "1", the attendee bar gets that status and the
     * cached meeting state, so meetingBean must already be loaded.
     */
    private void changeStatus(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("confirmStatus", status);
        EasyHttp.post(ApiUrl.userConfirmStatusUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse s) {
                        super.onNext(s);
                        BaseBean bean = new Gson().fromJson(s.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if (StringUtils.equals(bean.getCode(), "1")) {
                                detailsParticipantsBottomView.setUserConfirmStatus(status);
                                detailsParticipantsBottomView.setMeetingState(meetingBean.getMeetingState());
                            }
                        }
                    }
                });
    }

    /**
     * Renders one details response. It stores the bean, appends non-host personnel to participants
     * and finds the signed-in user's entry. It then sets the time, status badge, reminder or
     * duration row, record flags and bottom bar. meetingType 2 is shown as video and any other
     * value as voice.
     */
    private void setData(MeetingBean meetingDto) {
        meetingBean = meetingDto;
        mMeetingTitleTv.setText(StringUtils.getString(meetingDto.getMeetingName()));
        mRemarksTv.setText(StringUtils.getString(meetingDto.getRemarks()));
        if (meetingDto.getMeetingType() == 2) {
            mMeetingTypeImgV.setImageResource(R.mipmap.icon_video_camera_black);
            mMeetingTypeTv.setText("视频会议");
        } else {
            mMeetingTypeImgV.setImageResource(R.mipmap.icon_mobile_black);
            mMeetingTypeTv.setText("语音会议");
        }

        // isParticipants records whether the signed-in user appears in the personnel list at all.
        // A host entry can still become currentParticipantBean even though it is left out of
        // participants.
        boolean isParticipants = false;
        String userId = SPUtils.getInstance("meeting").getString("userId", "");
        if (meetingDto.getPersonnelDetailsDtoList() != null && meetingDto.getPersonnelDetailsDtoList().size() > 0) {
            for (ParticipantBean participantBean : meetingDto.getPersonnelDetailsDtoList()) {
                if (StringUtils.equals(userId, participantBean.getUserId())) {
                    currentParticipantBean = participantBean;
                    isParticipants = true;
                }

                if (participantBean.getHostFlg() != 1) {
                    participants.add(participantBean);
                }
            }
        }

        // The end time is the start plus meetingDuration minutes, so a 10:00 start with 90 gives
        // 10:00-11:30. A parse failure is logged and leaves the time text as it was.
        try {
            Date startDate = DateUtil.parseDateNewFormat(meetingDto.getMeetingStartTime());
            Date endDate = DateUtil.addMinutes(startDate, meetingDto.getMeetingDuration());
            String startTimeStr = DateUtil.getTime3String(startDate);
            String endTimeStr = DateUtil.getTime3String(endDate);
            String dateStr = DateUtil.getChineseDateString2(startDate);
            String weekStr = DateUtil.getWeek(meetingDto.getMeetingStartTime());
            mMeetingTimeTv.setText(startTimeStr + "-" + endTimeStr + "  " + dateStr + "  " + weekStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 会议状态（0-未开始，1-进行中，2-已取消，3-已结束，4-异常,5-已延时）
        if (meetingDto.getMeetingState() == 0) {
            Date date = DateUtil.parseDateNewFormat(meetingDto.getMeetingStartTime());
            // A state-0 meeting gets the green badge only when getDiffSeconds from now to the
            // parsed start is negative. A past start time, or a start that fails to parse to a
            // date, falls to the orange badge.
            if (date != null && DateUtil.getDiffSeconds(new Date(), date) < 0) {
                mMeetingStatusTv.setBackgroundResource(R.drawable.bg_green_circle_4);
                mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_34C724));
                mMeetingStatusTv.setText("未开始");
            } else {
                mMeetingStatusTv.setBackgroundResource(R.drawable.bg_orange_circle_4);
                mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_FF8800));
                mMeetingStatusTv.setText("已到开始时间");
            }
        } else if (meetingDto.getMeetingState() == 1) {
            mMeetingStatusTv.setBackgroundResource(R.drawable.bg_orange_circle_4);
            mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_FF8800));
            mMeetingStatusTv.setText("进行中");
        } else if (meetingDto.getMeetingState() == 2) {
            mMeetingStatusTv.setBackgroundResource(R.drawable.bg_red_circle_4);
            mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_F54A45));
            mMeetingStatusTv.setText("已取消");
        } else if (meetingDto.getMeetingState() == 3) {
            mMeetingStatusTv.setBackgroundResource(R.drawable.bg_red_circle_4);
            mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_F54A45));
            mMeetingStatusTv.setText("已结束");
        } else if (meetingDto.getMeetingState() == 4) {
            mMeetingStatusTv.setBackgroundResource(R.drawable.bg_red_circle_4);
            mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_F54A45));
            mMeetingStatusTv.setText("异常");
        } else if (meetingDto.getMeetingState() == 5) {
            mMeetingStatusTv.setBackgroundResource(R.drawable.bg_orange_circle_4);
            mMeetingStatusTv.setTextColor(getResources().getColor(R.color.color_FF8800));
            mMeetingStatusTv.setText("已延时");
        }

        // Ended meetings replace the reminder row with the actual duration, split from seconds
        // into zero-padded fields. For example, 3725 seconds gives 01:02:05. Hours are not wrapped
        // at 24, so 90000 seconds shows 25:00:00.
        if (meetingDto.getMeetingState() == 3) {
            mRemindTitleTv.setText("会议时长");
            try {
                Date startDate = DateUtil.parseDateNewFormat(meetingDto.getActualStartTime());
                Date endDate = DateUtil.parseDateNewFormat(meetingDto.getActualEndTime());
                long times = DateUtil.getDiffSeconds(endDate, startDate);
                String timeHour = new DecimalFormat("00").format(times / 3600);
                String timeMinute = new DecimalFormat("00").format(times % 3600 / 60);
                String timeSecond = new DecimalFormat("00").format(times % 3600 % 60);
                mMeetingRemindTv.setText(timeHour + ":" + timeMinute + ":" + timeSecond);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mRemindTitleTv.setText("提醒");
            // Reminder minutes of 0 mean no reminder. Values above 60 are split into hours and
            // minutes, so 90 reads as 1 hour 30 minutes and 120 as 2 hours. Exactly 60 and
            // anything smaller stay in minutes.
            if (meetingDto.getMeetingRemind() == 0) {
                mMeetingRemindTv.setText("无提醒");
            } else if (meetingDto.getMeetingRemind() > 60) {
                int hour = meetingDto.getMeetingRemind() / 60;
                int minute = meetingDto.getMeetingRemind() % 60;
                if (minute == 0) {
                    mMeetingRemindTv.setText(hour + "小时前");
                } else {
                    mMeetingRemindTv.setText(hour + "小时" + minute + "分钟前");
                }
            } else {
                mMeetingRemindTv.setText(meetingDto.getMeetingRemind() + "分钟前");
            }
        }

        // recordFlg 1 displays yes and any other value displays no, independently of the replay
        // link.
        if (meetingDto.getRecordReplayFlg() == 1) {
            mViewRecordTv.setVisibility(View.VISIBLE);
        } else {
            mViewRecordTv.setVisibility(View.GONE);
        }
        mMeetingRecordTv.setText(meetingDto.getRecordFlg() == 1 ? "是" : "否");

        // A host gets the initiator bar, plus the edit button only in state 0. Everyone else gets
        // the attendee bar, and a user missing from the personnel list is given state 5 there
        // instead of the real state.
        if (currentParticipantBean.getHostFlg() == 1) {
            detailsInitiatorBottomView.setVisibility(View.VISIBLE);
            detailsParticipantsBottomView.setVisibility(View.GONE);
            detailsInitiatorBottomView.setMeetingState(meetingDto.getMeetingState());
            if (meetingDto.getMeetingState() == 0) {
                mTitleBar.getRightImageButton().setVisibility(View.VISIBLE);
            } else {
                mTitleBar.getRightImageButton().setVisibility(View.GONE);
            }
        } else {
            detailsInitiatorBottomView.setVisibility(View.GONE);
            detailsParticipantsBottomView.setVisibility(View.VISIBLE);
            detailsParticipantsBottomView.setUserConfirmStatus(currentParticipantBean.getUserConfirmStatus());
            detailsParticipantsBottomView.setMeetingStartTime(meetingDto.getMeetingStartTime());
            detailsParticipantsBottomView.setMeetingState(isParticipants ?meetingDto.getMeetingState() : 5);
            mTitleBar.getRightImageButton().setVisibility(View.GONE);

        }
    }

    /**
     * Popup type 1 opens the scheduling screen to edit this meetingId, type 2 cancels the meeting
     * on the server, and any other type does nothing.
     */
    private void showMeetingModifyPopupView() {
        meetingModifyPopupView = (MeetingModifyPopupView) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                meetingModifyPopupView = null;
            }
        }).asCustom(new MeetingModifyPopupView(this));
        meetingModifyPopupView.setAnInterface(new MeetingModifyPopupView.MeetingModifyPopupViewInterface() {
            @Override
            public void meetingModify(int type) {
                if (type == 1) {
                    Intent intent = new Intent(MeetingDetailsActivity.this, MeetingLppointmentActivity.class);
                    intent.putExtra("meetingId", meetingId);
                    startActivity(intent);
                } else if (type == 2) {
                    cancelMeeting();
                }
            }
        });
        meetingModifyPopupView.show();
    }

    /**
     * Adds name chips to one row until their summed measured widths reach the row's measured
     * width. The chip that crosses the width is still added, gets setStopSignGone, shows the
     * ellipsis, and ends the loop. With a 300 px row and 120 px chips, the third chip brings the
     * sum to 360, so three chips show and the ellipsis appears. If every chip fits, only the last
     * one gets setStopSignGone.
     */
    private void addParticipantsTextView() {
        mParticipantNamesLayout.removeAllViews();

        int lastMeasuredWidth = mParticipantNamesLayout.getMeasuredWidth();
        int currentWidth = 0;
        for (int i = 0; i < participants.size(); i++) {
            ParticipantBean participantBean = participants.get(i);
            ParticipantsTextView participantsTextView = new ParticipantsTextView(this);
            participantsTextView.setParticipantBean(participantBean);
            mParticipantNamesLayout.addView(participantsTextView);
            currentWidth += participantsTextView.getMeasuredWidth();
            if (currentWidth >= lastMeasuredWidth) {
                mEllipsisTv.setVisibility(View.VISIBLE);
                participantsTextView.setStopSignGone();
                return;
            } else if (i == participants.size() - 1) {
                participantsTextView.setStopSignGone();
            }
        }
    }

    /**
     * Sharing to chat posts a ShareMeetingEvent for another component to deliver. The receivers
     * are the participants' user names joined with commas, and the inviter fields come from the
     * meeting's initiator. Host entries are not among the receivers, because participants leaves
     * them out.
     */
    private void showSharePopupView() {
        sharePopupView = (SharePopupView) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                sharePopupView = null;
            }
        }).asCustom(new SharePopupView(this));
        sharePopupView.setAnInterface(new SharePopupView.SharePopupViewInterface() {
            @Override
            public void shareChat() {
                List<String> msgReceivers = new ArrayList<>();
                for (ParticipantBean bean : participants) {
                    msgReceivers.add(StringUtils.getString(bean.getUserName()));
                }
                ShareMeetingEvent shareMeetingEvent=new ShareMeetingEvent();
                shareMeetingEvent.setMeetingId(meetingId);
                shareMeetingEvent.setMsgContent(meetingBean.getInitiatorName() + "邀请你加入会议");
                shareMeetingEvent.setInviterId(meetingBean.getInitiatorId());
                shareMeetingEvent.setInviterName(meetingBean.getInitiatorName());
                shareMeetingEvent.setMsgReceivers(String.join(",", msgReceivers));
                shareMeetingEvent.setMeetingName(meetingBean!=null?meetingBean.getMeetingName():"");
                shareMeetingEvent.setMeetingDateTime(meetingBean!=null?meetingBean.getMeetingStartTime():"");
                EventBus.getDefault().post(shareMeetingEvent
                );
            }
        });
        sharePopupView.show();
    }


    /**
     * 请求用户头像头像信息
     */
    private void requestUserInfo() {
        // A set removes repeated ids, so the signed-in user is requested once even when also
        // listed as a participant. Host ids enter only through the signed-in user's own id,
        // because participants leaves hosts out.
        Set<String> userIdSet = new HashSet<>();

        userIdSet.add(SPUtils.getInstance("meeting").getString("userId"));
        for (ParticipantBean participantBean : participants) {
            userIdSet.add(participantBean.getUserId());
        }

        List<String> list = new ArrayList<>(userIdSet);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(list);
        EventBus.getDefault().post(event);
    }

    // 提示
    private void showComeInPopupView(String text) {
        // A plain hint popup with no animation and no dimmed background, used by both start
        // handlers when RtcEngineManager already holds a toast.
        ComeInPopupView popupView = new ComeInPopupView(MeetingDetailsActivity.this);
        popupView.setText(text);
        new XPopup.Builder(MeetingDetailsActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asCustom(popupView)
                .show();
    }
}
