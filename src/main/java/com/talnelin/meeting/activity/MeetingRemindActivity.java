/*
 * Shows an incoming meeting reminder and rings the default ringtone until the screen stops.
 * processUI reads the meeting id, type and message flag from the intent, fetches meeting details
 * and registers on EventBus. setData compares the stored user id with the participant whose
 * hostFlg is 1 and shows either the host layout (start button) or the participant layout (slide
 * toggle). It then posts the participants' ids in a RequestMeetingPeopleEvent, and the
 * CallUpAddressBookCallbackEvent reply fills in names and the avatar. Both entry paths check for a
 * running floating meeting and ask for storage, microphone and camera permissions. The host then
 * opens MeetingActivity directly, while a participant first re-fetches the meeting state and
 * enters only if the meeting is still open.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.onlyloveyd.slidetoggleview.SlideToggleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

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

public class MeetingRemindActivity extends BaseActivity {

    private ImageView mHostHeadImgV;
    private TextView mMeetingTitleTv;
    private TextView mInitiatorTv;
    private TextView mParticipantsTv;
    private TextView mDetailsTv;
    private TextView mStartTv;
    private TextView mSuspendTv;
    private TextView mHostTv;
    private TextView mHostHintTv;
    private LinearLayout mHostHintLayout;
    private LinearLayout mInitiatorLayout;
    private ImageView mMeetingTypeImgV;
    private TextView mParticipantsHintTv;
    private TextView mParticipantsDetailsTv;
    private LinearLayout mParticipantsHintLayout;
    private SlideToggleView slideToggleView;

    /**
     * Taken from the intent, sent in both detail requests and handed on to MeetingActivity.
     */
    private String meetingId;
    /**
     * Starts as the intent value (default 1) and is replaced by the server's type in setData,
     * before the user info request is posted.
     */
    private int meetingType;
    private Ringtone ringtone;
    /**
     * Filled only by setData and then read by requestUserInfo and the event handler, so it stays
     * empty until the details response arrives.
     */
    private List<ParticipantBean> participants;
    /**
     * Not used on this screen, only forwarded to MeetingActivity in startMeeting.
     */
    private boolean fromMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_remind;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        getMeetingData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Ringing starts once the views are wired, and onStop is the only place that stops it.
        callMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Matches the returned users against participants. Example: participants A (initiator), B and
     * C, and the event returns A and B: the initiator name and face are A's, names is [B], and the
     * count shows "1". Participants with no returned user are left out, and a user returned twice
     * is added twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (event != null && event.getUsers() != null && event.getUsers().size()>0) {
            List<String> names = new ArrayList<>();
            String initiatorName = "";
            String initiatorImageUrl = "";
            // If several participants have initiatorFlg 1, or a user id matches more than once,
            // the last match wins.
            for (ParticipantBean participantBean : participants) {
                if (participantBean.getInitiatorFlg() == 1) {
                    for (MeetingUser meetingUser: event.getUsers()) {
                        if (StringUtils.equals(meetingUser.getUserId(), participantBean.getUserId())) {
                            initiatorName = meetingUser.getUserName();
                            initiatorImageUrl = meetingUser.getFaceUrl();
                        }
                    }
                } else {
                    for (MeetingUser meetingUser: event.getUsers()) {
                        if (StringUtils.equals(meetingUser.getUserId(), participantBean.getUserId())) {
                            names.add(meetingUser.getUserName());
                        }
                    }
                }
            }
            // The hint uses the server's meeting type: 2 is worded as a video meeting, anything
            // else as a voice meeting.
            if (meetingType == 2) {
                mParticipantsHintTv.setText(initiatorName + "邀请你进入视频会议");
            } else {
                mParticipantsHintTv.setText(initiatorName + "邀请你进入语音会议");
            }
            mInitiatorTv.setText(initiatorName);
            // Counts only non-initiators that were matched, not the size of participants.
            mParticipantsTv.setText((names.size()) + "");
            mHostTv.setText("主持人·" + initiatorName);
            mParticipantsDetailsTv.setText("参与人：" + String.join(",", names));
            Glide.with(this)
                    .load(initiatorImageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(this, 4))))
                    .into(mHostHeadImgV);
        }
    }

    private void initView() {
        // Created here, so the event handler can iterate an empty list if it runs before the
        // details arrive.
        participants = new ArrayList<>();
        meetingId = getIntent().getStringExtra("meetingId");
        meetingType = getIntent().getIntExtra("meetingType", 1);
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        mHostHeadImgV = findViewById(R.id.iv_host_head_meeting_remind);
        mMeetingTitleTv = findViewById(R.id.tv_title_meeting_remind);
        mInitiatorTv = findViewById(R.id.tv_initiator_meeting_remind);
        mParticipantsTv = findViewById(R.id.tv_participants_meeting_remind);
        mDetailsTv = findViewById(R.id.tv_details_meeting_remind);
        mStartTv = findViewById(R.id.tv_start_meeting_remind);
        mSuspendTv = findViewById(R.id.tv_suspend_meeting_remind);
        mHostTv = findViewById(R.id.tv_host_meeting_remind);
        mHostHintTv = findViewById(R.id.tv_host_hint_meeting_remind);
        mHostHintLayout = findViewById(R.id.layout_host_hint_meeting_remind);
        mInitiatorLayout = findViewById(R.id.layout_initiator_meeting_remind);
        mMeetingTypeImgV = findViewById(R.id.iv_meeting_type_remind);
        mParticipantsHintTv = findViewById(R.id.tv_participants_hint_meeting_remind);
        mParticipantsDetailsTv = findViewById(R.id.tv_participants_details_meeting_remind);
        mParticipantsHintLayout = findViewById(R.id.layout_participants_hint_meeting_remind);
        slideToggleView = findViewById(R.id.slideToggleView);
        // mDetailsTv's selected state is the toggle flag for the participant details text; it
        // starts collapsed.
        mDetailsTv.setSelected(false);
    }

    private void initClick() {
        RxView.clicks(mDetailsTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Flips the flag, then shows or hides the details to match the new state.
                        mDetailsTv.setSelected(!mDetailsTv.isSelected());
                        mParticipantsDetailsTv.setVisibility(mDetailsTv.isSelected() ? View.VISIBLE : View.GONE);
                    }
                });

        RxView.clicks(mStartTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // A non-null toast from RtcEngineManager is treated as a meeting already
                        // running in a floating window, so the user is told to tap that window
                        // instead of starting a second meeting.
                        if (RtcEngineManager.getInstance().getToast() != null) {
                            showComeInPopupView("请点击浮窗进入会议");
                            return;
                        }
                        // The start button is the host's path: hostFlg 1 goes straight to
                        // startMeeting once permissions are granted.
                        getPermission(1);
                    }
                });
        RxView.clicks(mSuspendTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        finish();
                    }
                });
        slideToggleView.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            @Override
            public void onSlideOpen(SlideToggleView view) {
                if (RtcEngineManager.getInstance().getToast() != null) {
                    showComeInPopupView("请点击浮窗进入会议");
                    return;
                }
                // Sliding is the participant's path: hostFlg 0 re-checks the meeting state before
                // entering.
                getPermission(0);
            }

            @Override
            public void onBlockPositionChanged(SlideToggleView view, int edge, int openEdge, int closeEdge) {

            }
        });
    }

    /**
     * Both branches apply the same hostFlg rule. When permissions are missing, a runtime request
     * is started with only an onGranted callback, so a denial leaves the screen unchanged.
     */
    private void getPermission(int hostFlg) {
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
            if (hostFlg == 0) {
                // 获取会议状态
                getMeetingState();
            } else {
                startMeeting(hostFlg);
            }
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)
                    .onGranted(permissions -> {
                        if (hostFlg == 0) {
                            // 获取会议状态
                            getMeetingState();
                        } else {
                            startMeeting(hostFlg);
                        }
                    })
                    .start();
        }
    }

    private void getMeetingData() {
        Map<String,String> params = new HashMap<>();
        params.put("meetingId", meetingId);
        // Uses the token stored under "meeting" as the Authorization header and a JSON body
        // holding only meetingId.
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The raw response JSON is parsed again as a MeetingBean, whose getData
                        // carries the meeting itself; a missing body or missing data leaves the
                        // views at their layout defaults.
                        MeetingBean meetingBean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (meetingBean != null && meetingBean.getData() != null) {
                            setData(meetingBean.getData());
                        }
                    }
                });
    }

    private void getMeetingState() {
        Map<String,String> params = new HashMap<>();
        params.put("meetingId", meetingId);
        // Requests the same details endpoint as getMeetingData, but reads only the meeting state.
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        MeetingBean meetingBean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (meetingBean != null && meetingBean.getData() != null) {
                            // States 0 and 1 count as joinable. Any other state, or a response
                            // with no data (the else at 409), shows the "meeting has ended" popup.
                            if (meetingBean.getData().getMeetingState() == 0 || meetingBean.getData().getMeetingState() == 1) {
                                startMeeting(0);
                            } else {
                                new XPopup.Builder(MeetingRemindActivity.this)
                                        .asCustom(new SuccessPopupView(MeetingRemindActivity.this)
                                                .setTitle("会议已结束")
                                                .setImageRes(R.mipmap.icon_warning))
                                        .show();
                                // Keeps the ended popup up for 3000 ms before closing the
                                // reminder.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 3000);
                            }
                        } else {
                            new XPopup.Builder(MeetingRemindActivity.this)
                                    .asCustom(new SuccessPopupView(MeetingRemindActivity.this)
                                            .setTitle("会议已结束")
                                            .setImageRes(R.mipmap.icon_warning))
                                    .show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 3000);
                        }
                    }
                });
    }

    private void setData(MeetingBean meetingBean) {
        String userId = SPUtils.getInstance("meeting").getString("userId", "");
        String hostUserId = "";
        // Appends rather than replaces, so this relies on setData running once per screen, as
        // getMeetingData calls it only on its single response.
        participants.addAll(meetingBean.getPersonnelDetailsDtoList());
        for (ParticipantBean participantBean : participants) {
            // If more than one participant has hostFlg 1, the last one becomes the host id.
            if (participantBean.getHostFlg() == 1) {
                hostUserId = participantBean.getUserId();
            }
        }
        // A match shows the host layout, with the start button and "not starting yet" text.
        // Otherwise the participant layout is shown, with the slide toggle and "not entering yet"
        // text.
        if (StringUtils.equals(userId, hostUserId)) {
            mHostHintLayout.setVisibility(View.VISIBLE);
            mParticipantsHintLayout.setVisibility(View.GONE);
            mHostTv.setVisibility(View.GONE);
            mInitiatorLayout.setVisibility(View.VISIBLE);
            mStartTv.setVisibility(View.VISIBLE);
            slideToggleView.setVisibility(View.GONE);
            mSuspendTv.setText("暂不开始");
        } else {
            mHostHintLayout.setVisibility(View.GONE);
            mParticipantsHintLayout.setVisibility(View.VISIBLE);
            mHostTv.setVisibility(View.VISIBLE);
            mInitiatorLayout.setVisibility(View.GONE);
            mStartTv.setVisibility(View.GONE);
            slideToggleView.setVisibility(View.VISIBLE);
            mSuspendTv.setText("暂不进入");
        }
        String time = "";
        Date startTime = DateUtil.parseDateNewFormat(meetingBean.getMeetingStartTime());
        // A null start time skips both timed branches and falls to "start time reached".
        if (startTime != null && DateUtil.getDiffSeconds(new Date(), startTime) < 0) {
            time = "未开始";
        } else if (startTime != null && DateUtil.getDiffSeconds(new Date(), startTime) > 60) {
            // A difference above 60 seconds (for example 300) gives a "delayed N minutes" text
            // using getDiffMinutes. Values from 0 to 60 fall through to "start time reached".
            time = "已延时" + DateUtil.getDiffMinutes(new Date(), startTime) + "分钟";
        } else {
            time = "已到开始时间";
        }
        // Type 1 is worded as voice with the phone icon; every other type is worded as video with
        // the video icon.
        if (meetingBean.getMeetingType() == 1) {
            mHostHintTv.setText("你发起的语音会议" + time);
            mMeetingTypeImgV.setImageResource(R.mipmap.icon_mobile_white);
        } else {
            mHostHintTv.setText("你发起的视频会议" +time);
            mMeetingTypeImgV.setImageResource(R.mipmap.icon_video_white);
        }
        // Stored before requestUserInfo, so the event handler's wording and the type passed on to
        // MeetingActivity both use the server value.
        meetingType = meetingBean.getMeetingType();
        mMeetingTitleTv.setText(StringUtils.getString(meetingBean.getMeetingName()));
        requestUserInfo();
    }

    private void startMeeting(int hostFlg) {
        Intent intent = new Intent(MeetingRemindActivity.this, MeetingActivity.class);
        intent.putExtra("fromMessage", fromMessage);
        intent.putExtra("meetingType", meetingType);
        intent.putExtra("meetingId",meetingId);
        // Always uses start type 3 for entries from this reminder; hostFlg tells MeetingActivity
        // which path (start button or slide) was used.
        intent.putExtra("startType", 3);
        intent.putExtra("hostFlg", hostFlg);
        startActivity(intent);
        // Finishing removes the reminder from the back stack; the move off screen also reaches
        // onStop, which silences the ringtone.
        finish();
    }

    private void requestUserInfo() {
        // The HashSet drops duplicate ids, so the list sent in the event has no fixed order.
        Set<String> userIds = new HashSet<>();
        for (ParticipantBean participantBean : participants) {
            userIds.add(participantBean.getUserId());
        }
        List<String> ids = new ArrayList<>(userIds);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(ids);
        EventBus.getDefault().post(event);
    }

    private void callMediaPlayer() {
        try {
            // Any exception, such as getRingtone returning null so that play fails, is printed,
            // and the screen carries on without sound.
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
            //获取内置的系统铃声
            ringtone = RingtoneManager.getRingtone(this, uri);
            //播放铃声
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopMediaPlayer() {
        // The ringtone can be null if setup failed, so it is checked before stopping.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here silences the ring whenever the screen leaves view; nothing restarts it
        // when the screen comes back.
        stopMediaPlayer();
    }

    private void showComeInPopupView(String text) {
        // The popup has no animation and no shadow background, and only shows the given text.
        new XPopup.Builder(MeetingRemindActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asCustom(new ComeInPopupView(MeetingRemindActivity.this).setText(text))
                .show();
    }

}
