/*
 * Runs the meeting home screen: it lists the user's meetings in groups and offers entries to
 * schedule a meeting, start one at once, join one and view all. processUI reads the stored userId,
 * binds the views and click handlers, registers on EventBus and posts a RequestMeetingPeopleEvent
 * for user profiles. Profile answers come back as a CallUpAddressBookCallbackEvent and patch names
 * and avatars into mGroupList in place. Each onResume reloads the list through getMeetingList,
 * which refills mGroupList (the list the adapter shows) and asks again for the profiles of
 * everyone in it. When the screen was opened with fromStart, the first resume also checks whether
 * the user is still in a meeting and offers to enter, end or leave it.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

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
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.MeetingAllAdapter;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MeetingGroupBean;
import com.talnelin.meeting.bean.MeetingListResBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.RecordListResBean;
import com.talnelin.meeting.bean.StringListData;
import com.talnelin.meeting.event.RefreshMeetingHomeEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.popup.CommonHintPopupView;
import com.talnelin.meeting.popup.MeetingTypePopupView;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;
import com.talnelin.meeting.view.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * processUI runs initView before initClick, because initClick attaches listeners to the layouts
 * and to the adapter that initView creates.
 */
public class MeetingHomeActivity extends BaseActivity {

    /**
     * Created once in initView and given to MeetingAllAdapter. After that it is only cleared and
     * refilled, never replaced, so the adapter keeps the same object and notifyDataSetChanged is
     * enough to show new contents.
     */
    private List<MeetingGroupBean> mGroupList;

    /**
     * Read once in processUI from the "meeting" preferences. It picks out the current user in
     * profile callbacks and in getMeetingData; meetingImmediately reads its own copy from the
     * preferences instead.
     */
    private String userId;

    private CommonTitleBar mTitleBar;

    private RecyclerView mRecyclerView;

    private LinearLayout mLppointmentLayout;

    private LinearLayout mImmediatelyLayout;

    private LinearLayout mJoinLayout;

    private LinearLayout mMeetingAllLayout;

    private EmptyView mEmptyView;

    /**
     * Set while the type popup is open and cleared to null in the popup's onDismiss callback.
     */
    private MeetingTypePopupView meetingTypePopupView;

    /**
     * Set while the in-progress meeting popup is open and nulled on dismiss, which is why confirm
     * and cancel check it before calling dismiss.
     */
    private CommonHintPopupView commonHintPopupView;

    private MeetingAllAdapter mAdapter;

    /**
     * Taken from the "fromStart" intent extra and cleared on the first onResume, so the in-meeting
     * check runs at most once for this activity instance.
     */
    private boolean fromStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_home;
    }

    @Override
    public void processUI() {
        userId = SPUtils.getInstance("meeting").getString("userId");
        initView();
        initClick();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // It comes before the request below, whose answer may be posted at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With an empty list the event carries only the current user's id. The profile callback
        // can therefore store the user's name and avatar before any meeting has loaded.
        requestUserInfo(new ArrayList<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration, so destroying the activity does not fail when it was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshMeetingHomeEvent(RefreshMeetingHomeEvent refreshMeetingHomeEvent) {
        // Any RefreshMeetingHomeEvent reloads the meeting list. ThreadMode.MAIN delivers it on the
        // UI thread, and the reload's response touches views.
        if (refreshMeetingHomeEvent != null) {
            getMeetingList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent callUpAddressBookCallbackEvent) {
        // Handles the profile answer in two passes. The first pass stores the current user's name
        // and face URL in preferences, where meetingImmediately later reads userName. The second
        // pass writes names into every meeting's initiator and participants. Example: for users u1
        // and u2 and a meeting started by u1 with participants u1 and u2, initiatorName becomes
        // u1's name and both participants get their own name and headUrl.
        if (callUpAddressBookCallbackEvent != null && callUpAddressBookCallbackEvent.getUsers() != null && callUpAddressBookCallbackEvent.getUsers().size() > 0) {
            for (MeetingUser meetingUser : callUpAddressBookCallbackEvent.getUsers()) {
                if (StringUtils.equals(userId, meetingUser.getUserId())) {
                    SPUtils.getInstance("meeting").put("userName", meetingUser.getUserName());
                    SPUtils.getInstance("meeting").put("headUrl", meetingUser.getFaceUrl());
                }
            }
            // When this answers the first request from processUI, mGroupList may still be empty,
            // so this loop does nothing and only the preferences change.
            for (MeetingGroupBean groupBean : mGroupList) {
                for (MeetingBean meetingBean : groupBean.getMeetingDetailsDtoList()) {
                    for (MeetingUser meetingUser : callUpAddressBookCallbackEvent.getUsers()) {
                        if (StringUtils.equals(meetingBean.getInitiatorId(), meetingUser.getUserId())) {
                            meetingBean.setInitiatorName(meetingUser.getUserName());
                        }
                    }
                    if (meetingBean.getPersonnelDetailsDtoList() != null) {
                        for (ParticipantBean participantBean : meetingBean.getPersonnelDetailsDtoList()) {
                            for (MeetingUser meetingUser : callUpAddressBookCallbackEvent.getUsers()) {
                                if (StringUtils.equals(participantBean.getUserId(), meetingUser.getUserId())) {
                                    participantBean.setUserName(meetingUser.getUserName());
                                    participantBean.setHeadUrl(meetingUser.getFaceUrl());
                                }
                            }
                        }
                    }
                }
            }
            // One full refresh after all entries are patched, not one refresh per change.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        mTitleBar = findViewById(R.id.titleBar_meeting_home);
        mRecyclerView = findViewById(R.id.rv_meeting_home);
        mLppointmentLayout = findViewById(R.id.layout_lppointment_meeting);
        mImmediatelyLayout = findViewById(R.id.layout_meeting_immediately);
        mJoinLayout = findViewById(R.id.layout_join_meeting);
        // The join entry is hidden here. Its click handler below stays attached but cannot be
        // tapped while the view is GONE.
        mJoinLayout.setVisibility(View.GONE);
        mMeetingAllLayout = findViewById(R.id.layout_meeting_all_home);
        mEmptyView = findViewById(R.id.empaty_view_home);
        mEmptyView.setText("随时随地发起和参与会议");
        mEmptyView.setImageResId(R.mipmap.icon_empty);
        // The list must exist before the adapter is built around it on the next line.
        mGroupList = new ArrayList<>();
        mAdapter = new MeetingAllAdapter(this, mGroupList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first keeps later resumes from repeating the check. The check and
        // getMeetingList both run asynchronously, so their responses can arrive in either order.
        if (fromStart) {
            fromStart = false;
            getOwnInMeetingState();
        }
        getMeetingList();
    }

    private void initClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // The title bar's left button clears the "meeting" preference flag before the screen
                    // closes.
                    SPUtils.getInstance("meeting").put("meeting", false);
                    finish();
                }
            }
        });
        // throttleFirst lets the first click through and drops further clicks for 2000 ms, so a
        // double tap cannot open two popups or screens. Tag 1 selects the scheduling path in
        // showMeetingTypePopupView.
        RxView.clicks(mLppointmentLayout).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                showMeetingTypePopupView(1);
            }
        });
        RxView.clicks(mImmediatelyLayout).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // When RtcEngineManager holds a toast object, a hint popup is shown instead of
                // starting another meeting. getOwnInMeetingState uses the same test.
                if (RtcEngineManager.getInstance().getToast() != null) {
                    showComeInPopupView("请点击浮窗进入会议");
                } else {
                    showMeetingTypePopupView(2);
                }
            }
        });
        RxView.clicks(mJoinLayout).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (RtcEngineManager.getInstance().getToast() != null) {
                    showComeInPopupView("请点击浮窗进入会议");
                } else {
                    startActivity(new Intent(MeetingHomeActivity.this, MeetingJoinActivity.class));
                }
            }
        });
        // Unlike the start and join entries, viewing all meetings does not check RtcEngineManager.
        RxView.clicks(mMeetingAllLayout).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                startActivity(new Intent(MeetingHomeActivity.this, MeetingAllActivity.class));
            }
        });
        // The adapter reports a group position and a child position, and both handlers index
        // mGroupList with them directly. The positions must therefore match the list the adapter
        // currently shows.
        mAdapter.setCallBack(new MeetingAllAdapter.MeetingAllAdapterCallBack() {
            @Override
            public void details(int pPosition, int cPosition) {
                MeetingBean meetingBean = mGroupList.get(pPosition).getMeetingDetailsDtoList().get(cPosition);
                Intent intent = new Intent(MeetingHomeActivity.this, MeetingDetailsActivity.class);
                intent.putExtra("meetingId", meetingBean.getId());
                startActivity(intent);
            }

            @Override
            public void viewRecord(int pPosition, int cPosition) {
                MeetingBean meetingBean = mGroupList.get(pPosition).getMeetingDetailsDtoList().get(cPosition);
                HashMap<String, String> params = new HashMap<>();
                params.put("meetingId", meetingBean.getId());
                // Posts the meeting id and parses the reply as RecordListResBean. When data is
                // present, it posts a MeetingRecordCallbackEvent with the meeting id and URL list
                // for EventBus subscribers; this activity does not subscribe to that event. Only
                // JsonSyntaxException is caught.
                EasyHttp.post(ApiUrl.getRecordReplayList)
                        .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                        .upJson(new Gson().toJson(params))
                        .timeStamp(true)
                        .execute(BaseResponse.class)
                        .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                try {
                                    super.onNext(baseResponse);
                                    System.out.println("getRecordList " + baseResponse);
                                    RecordListResBean recordListResBean = new Gson().fromJson(baseResponse.getResponseJson(), RecordListResBean.class);
                                    if (recordListResBean != null && recordListResBean.getData() != null) {
                                        MeetingRecordCallbackEvent meetingRecordCallbackEvent = new MeetingRecordCallbackEvent();
                                        meetingRecordCallbackEvent.setId(meetingBean.getId());
                                        meetingRecordCallbackEvent.setUrlList(recordListResBean.getData());
                                        EventBus.getDefault().post(meetingRecordCallbackEvent);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Tag 1 means schedule a meeting and any other tag means start one now. The lambda reads tag
     * when the user picks a type.
     */
    private void showMeetingTypePopupView(int tag) {
        // The onDismiss callback nulls the field, so the reference lives only while the popup is
        // open.
        meetingTypePopupView = (MeetingTypePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        meetingTypePopupView = null;
                    }
                })
                .asCustom(new MeetingTypePopupView(this));
        meetingTypePopupView.setAnInterface(new MeetingTypePopupView.MeetingTypePopupViewInterface() {
            @Override
            public void selectMeetingType(int meetingType) {
                if (tag == 1) {
                    Intent intent = new Intent(MeetingHomeActivity.this, MeetingLppointmentActivity.class);
                    // The popup's choice is swapped before it is passed on: the video choice
                    // starts a scheduled meeting with meetingType 2, and any other choice uses
                    // meetingType 1. The immediate branch below applies the same swap, so both
                    // paths agree on which number means which kind of meeting.
                    intent.putExtra("meetingType", meetingType == MeetingTypePopupView.MEETINGTYPE_VIDEO ? 2 : 1);
                    startActivity(intent);
                } else {
                    // Storage, microphone and camera are all required, even for a voice meeting.
                    // If they are already granted the meeting starts at once; otherwise they are
                    // requested and the meeting starts only from onGranted. A denial or a type
                    // other than video or voice starts nothing.
                    if (AndPermission.hasPermissions(MeetingHomeActivity.this, Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)) {
                        if (meetingType == MeetingTypePopupView.MEETINGTYPE_VIDEO) {
                            meetingImmediately(2);
                        } else if (meetingType == MeetingTypePopupView.MEETINGTYPE_VOICE) {
                            meetingImmediately(1);
                        }
                    } else {
                        AndPermission.with(MeetingHomeActivity.this)
                                .runtime()
                                .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE, Permission.Group.CAMERA)
                                .onGranted(permissions -> {
                                    // Same mapping as above, so the result does not depend on
                                    // whether permissions were already granted: video gives
                                    // meetingImmediately(2) and voice gives meetingImmediately(1).
                                    if (meetingType == MeetingTypePopupView.MEETINGTYPE_VIDEO) {
                                        meetingImmediately(2);
                                    } else if (meetingType == MeetingTypePopupView.MEETINGTYPE_VOICE) {
                                        meetingImmediately(1);
                                    }
                                })
                                .start();
                    }
                }
            }
        });
        meetingTypePopupView.show();
    }

    private void getMeetingList() {
        // Gson serializes this empty map as {}, so the request carries no parameters beyond the
        // Authorization header.
        HashMap<String, String> params = new HashMap<>();
        EasyHttp.post(ApiUrl.getMeetingDetailsListByUserIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Clearing before parsing means that a reply with no data, or an empty
                        // newList, leaves the list empty and the empty view is shown.
                        mGroupList.clear();
                        MeetingListResBean meetingListResBean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingListResBean.class);
                        if (meetingListResBean != null && meetingListResBean.getData() != null && meetingListResBean.getData().getNewList() != null && meetingListResBean.getData().getNewList().size() > 0) {
                            mGroupList.addAll(meetingListResBean.getData().getNewList());
                            // Asks for profiles of every participant in the new list; the answers
                            // patch names through getCallUpAddressBookCallbackEvent.
                            requestUserInfo(mGroupList);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Exactly one of the empty view and the list is visible, chosen by whether
                        // any group was loaded.
                        mEmptyView.setVisibility(mGroupList.size() == 0 ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(mGroupList.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void meetingImmediately(int meetingType) {
        // This local shadows the field and is read fresh from the preferences.
        String userId = SPUtils.getInstance("meeting").getString("userId");
        // When no userName has been stored, the userId itself is used as the name and as
        // initiatorName.
        String userName = SPUtils.getInstance("meeting").getString("userName", userId);
        // The name is userName, then a type label (voice for 1, video for anything else), a space
        // and the formatted current date. Example: userName "A" and meetingType 2 give "A", the
        // video label, " " and the date string.
        String meetingName = userName + (meetingType == 1 ? "语音会议" : "视频会议") + " " + DateUtil.getChineseDateString2(new Date());
        // The map holds Object values so that meetingType goes into the JSON as a number rather
        // than a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingName", meetingName);
        params.put("initiatorId", userId);
        params.put("meetingType", meetingType);
        params.put("initiatorName", userName);
        EasyHttp.post(ApiUrl.meetingImmediatelyUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Code "3" returns a list of meeting ids instead of a new meeting. It is
                        // handled like getOwnInMeetingState: the first id is loaded and may show
                        // the in-progress popup. Any other code is read as a ParticipantBean and
                        // opens MeetingActivity with startType 1 and hostFlg 1, as the host.
                        if (StringUtils.equals(baseResponse.getCode(), "3")) {
                            StringListData listData = new Gson().fromJson(baseResponse.getResponseJson(), StringListData.class);
                            if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
                                getMeetingData(listData.getData().get(0));
                            }
                        } else {
                            ParticipantBean participantBean = new Gson().fromJson(baseResponse.getResponseJson(), ParticipantBean.class);
                            if (participantBean != null && participantBean.getData() != null) {
                                Intent intent = new Intent(MeetingHomeActivity.this, MeetingActivity.class);
                                intent.putExtra("meetingId", participantBean.getData().getMeetingId());
                                intent.putExtra("meetingType", meetingType);
                                intent.putExtra("startType", 1);
                                intent.putExtra("hostFlg", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    private void getOwnInMeetingState() {
        // Returns early under the same RtcEngineManager condition the click handlers use, so no
        // popup is offered then.
        if (RtcEngineManager.getInstance().getToast() != null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        EasyHttp.post(ApiUrl.getOwnInMeetingStateUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Only the first id in the returned list is checked; any further ids are
                        // ignored.
                        StringListData listData = new Gson().fromJson(baseResponse.getResponseJson(), StringListData.class);
                        if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
                            getMeetingData(listData.getData().get(0));
                        }
                    }
                });
    }

    private void getMeetingData(String meetingId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is parsed as a MeetingBean whose getData holds the actual
                        // meeting, and that inner bean is what the popup receives.
                        MeetingBean meetingBean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (meetingBean != null && meetingBean.getData() != null && meetingBean.getData().getPersonnelDetailsDtoList() != null) {
                            for (ParticipantBean participantBean : meetingBean.getData().getPersonnelDetailsDtoList()) {
                                // A popup opens for each participant entry that matches userId. If
                                // the user appeared twice in the list, two popups would be
                                // stacked.
                                if (StringUtils.equals(participantBean.getUserId(), userId)) {
                                    showDeleteHintPopupView(meetingBean.getData(), participantBean);
                                }
                            }
                        }
                    }
                });
    }

    private void showDeleteHintPopupView(MeetingBean meetingBean, ParticipantBean participantBean) {
        // hostFlg 1 picks one cancel label and any other value the other label. The same test in
        // cancel decides between finishMeeting and exitMeeting, so the label and the action always
        // agree.
        String rightText = participantBean.getHostFlg() == 1 ? "结束" : "退出";
        // Touching outside, pressing back and dragging cannot close this popup, and autoDismiss is
        // off. It therefore stays open until confirm or cancel dismiss it explicitly.
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .autoDismiss(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(this)
                        .setContent("有正在进行的会议").setConfirm("进入").setCancel(rightText));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                // The meeting's own type and the user's hostFlg go to MeetingActivity, so a host
                // re-enters as host and a participant as participant.
                Intent intent = new Intent(MeetingHomeActivity.this, MeetingActivity.class);
                intent.putExtra("meetingId", meetingBean.getId());
                intent.putExtra("meetingType", meetingBean.getMeetingType());
                intent.putExtra("startType", 1);
                intent.putExtra("hostFlg", participantBean.getHostFlg());
                startActivity(intent);
                if (commonHintPopupView != null) {
                    commonHintPopupView.dismiss();
                }
            }

            @Override
            public void cancel() {
                // The popup closes right after the request is sent, without waiting for the
                // server's reply.
                if (participantBean.getHostFlg() == 1) {
                    finishMeeting(meetingBean.getId());
                } else {
                    exitMeeting(meetingBean.getId());
                }
                if (commonHintPopupView != null) {
                    commonHintPopupView.dismiss();
                }
            }
        });
        commonHintPopupView.show();
    }

    private void finishMeeting(String meetingId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.finishMeetingByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // This toast appears whenever onNext runs; the response code is not read.
                        ToastUtils.showShort("结束会议成功");
                    }
                });
    }

    private void exitMeeting(String meetingId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.signOutMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The toast shows for any response that reaches onNext, just as in
                        // finishMeeting.
                        ToastUtils.showShort("退出会议成功");
                    }
                });
    }

    private void requestUserInfo(List<MeetingGroupBean> groupList) {
        // The HashSet removes repeated ids, so each user is requested once. The current user is
        // always added, so even an empty list gives one id. Example: two meetings that both
        // include u2, requested by u1, give the ids u1 and u2 in no set order.
        HashSet<String> userSet = new HashSet<>();
        userSet.add(userId);
        for (MeetingGroupBean groupBean : groupList) {
            for (MeetingBean meetingBean : groupBean.getMeetingDetailsDtoList()) {
                if (meetingBean.getPersonnelDetailsDtoList() != null) {
                    for (ParticipantBean participantBean : meetingBean.getPersonnelDetailsDtoList()) {
                        userSet.add(participantBean.getUserId());
                    }
                }
            }
        }
        // The set is copied into a list because the event stores a List of user ids.
        List<String> userIds = new ArrayList<>(userSet);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(userIds);
        EventBus.getDefault().post(event);
    }

    /**
     * The hint popup has no animation and no shadow background. It is not kept in a field, so only
     * XPopup's own dismiss handling closes it.
     */
    private void showComeInPopupView(String content) {
        new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asCustom(new ComeInPopupView(this).setText(content)).show();
    }

}
