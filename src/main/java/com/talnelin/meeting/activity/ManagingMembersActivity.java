/*
 * Shows the member list of one meeting and lets the host manage it. The meeting details are
 * fetched, split by status into in-meeting and not-yet-joined lists, and shown through two
 * adapters. Names and avatars are then filled in from user data that arrives over EventBus. Host
 * actions (invite, add, per-member microphone and video, transfer host, remove, meeting-wide bans)
 * each post a JSON request with the stored token; on code "1" they patch the local lists or
 * refetch the meeting. Meeting control events from the bus keep the lists and the host state
 * current while the screen is open.
 */
package com.talnelin.meeting.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.ParticipatedAdapter;
import com.talnelin.meeting.adapter.UncommittedAdapter;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MeetingControlBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.AllStaffMutePopupView;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.popup.CommonHintPopupView;
import com.talnelin.meeting.popup.MembersControlPopupView;
import com.talnelin.meeting.popup.SharePopupView;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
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
 * Member state lives in fields that the click listeners, the EventBus subscribers and the network
 * callbacks all read and write. Every bus subscriber here runs on the main thread.
 */
public class ManagingMembersActivity extends BaseActivity {

    private static final String TAG = ManagingMembersActivity.class.getSimpleName();

    /**
     * Meeting id from the intent. It goes into every request, and each control event's inner
     * meeting id is compared with it so that events for other meetings are dropped.
     */
    private String meetingId;
    /**
     * Read from the intent with default 1. Type 1 hides the meeting-wide video control and its
     * spacer. The value is also passed to the in-meeting adapter and to the member control popup.
     */
    private int meetingType;
    /**
     * Equals 1 when the current user hosts the meeting. It comes from the intent (default 0) and
     * is set to 1 by a host-transfer event. It gates the invite-all button and the add, mute and
     * video actions, and it is pushed to both adapters.
     */
    private int hostFlg;

    private TextView mParticipatedNumTv;
    private TextView mUncommittedNumTv;
    private LinearLayout mUncommittedLayout;
    private TextView mTitleTv;
    private TextView mInviteAllTv;
    private RecyclerView mUncommittedRecyclerView;
    private RecyclerView mParticipatedRecyclerView;
    private ImageView mCloseImgV;
    private Space mLeftSpace;
    private LinearLayout mShareLayout;
    private LinearLayout mAddLayout;
    private LinearLayout mVoiceLayout;
    private LinearLayout mMonitorLayout;

    /**
     * Members whose status is 1. Each detail fetch clears and refills the list. Control events and
     * request responses patch its beans in place.
     */
    private List<ParticipantBean> mParticipatedList;
    /**
     * Members with any status other than 1. Like the in-meeting list, it is cleared and refilled
     * by each detail fetch.
     */
    private List<ParticipantBean> mUncommittedList;
    private ParticipatedAdapter participatedAdapter;
    private UncommittedAdapter uncommittedAdapter;
    /**
     * Names of every non-initiator member whose profile arrived. Each profile callback rebuilds
     * the list from empty. The chat share uses it to build its receiver text.
     */
    private List<String> mParticipantNames = new ArrayList<>();
    /**
     * Ids invited while this screen is open. The list is never cleared, so invite marks survive
     * refetches. A repeat invite of the same member adds the id again. It is handed to the
     * uncommitted adapter after each change.
     */
    private List<String> inviteIds = new ArrayList<>();


    /**
     * Index into mParticipatedList of the member last acted on. The microphone, video and kick-out
     * responses match their member by id, not by this index.
     */
    private int position;//要操作的人员的下标
    /**
     * The current user's id, read once from the meeting preferences. Control events addressed to
     * any other user id are ignored.
     */
    private String userId;

    /**
     * Set when the add button opens the address book. The next non-empty user callback is then
     * read as a pick to add rather than as profile data. It is cleared once that pick has been
     * handled.
     */
    private boolean addPeople;

    /**
     * Reset to null when the popup is dismissed.
     */
    private ComeInPopupView comeInPopupView; //操作成功提示

    /**
     * Reset to null when the popup is dismissed.
     */
    private AllStaffMutePopupView allStaffMutePopupView;// 全员禁麦

    /**
     * Inner data object of the last successful detail fetch. Until then it is null, and the chat
     * share falls back to the current user id and empty strings.
     */
    private MeetingBean meetingBean;
    /**
     * Reset to null when the popup is dismissed.
     */
    private SharePopupView sharePopupView;
    /**
     * Name of the member flagged as initiator, taken from the profile callback. The chat share
     * uses it as the sender name and inside the message text.
     */
    private String inviterName;

    /**
     * Meeting-wide microphone ban flag. It is seeded from the intent (default 0) and changed by
     * ban events and by the ban popup. Here it only presets that popup.
     */
    private int prohibitMicFlg;
    /**
     * Meeting-wide video ban flag, with the same sources and the same single use as the microphone
     * flag.
     */
    private int prohibitVideoFlg;
    /**
     * The open member control popup, reset to null on dismiss.
     */
    private MembersControlPopupView membersControlPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_managing_members;
    }

    /**
     * Setup runs in this order: load the user id, color the status bar, build views, wire clicks,
     * start the first fetch, then join the EventBus.
     */
    @Override
    public void processUI() {
        // The id must be loaded before the bus is registered, because every control event is
        // matched against it.
        userId = SPUtils.getInstance("meeting").getString("userId");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_0F1114));
        initView();
        // initClick attaches listeners to views and adapters that initView creates, so initView
        // has to run first.
        initClick();
        // The fetch completes asynchronously. Its callback posts the profile request, and the
        // reply reaches getCallUpAddressBookCallbackEvent.
        getMeetingData();

        // The guard keeps a second processUI call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed activity. The guard avoids
        // failing when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取用户信息回调
     *
     * @param event 实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // A null event or an empty user list is ignored in both modes. In add mode, addPeople then
        // stays true, so the next user callback is still read as a pick.
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
            // Add mode: the users are picks from the address book opened by the add button.
            if (addPeople) {
                List<MeetingUser> users = new ArrayList<>();
                for (MeetingUser user : event.getUsers()) {
                    String userId = user.getUserId();
                    boolean isJoin = false;
                    // A pick is skipped if its id matches a member in either list. For example,
                    // picking A and B while A is already in the meeting sends only B.
                    for (ParticipantBean participantBean : mParticipatedList) {
                        if (StringUtils.equals(participantBean.getUserId(), userId)) {
                            isJoin = true;
                        }
                    }
                    for (ParticipantBean participantBean : mUncommittedList) {
                        if (StringUtils.equals(participantBean.getUserId(), userId)) {
                            isJoin = true;
                        }
                    }
                    if (!isJoin) {
                        users.add(user);
                    }
                }
                // This is called even when every pick was filtered out; in that case
                // addPersonnelsToMeeting sends nothing.
                addPersonnelsToMeeting(users);
                addPeople = false;
            } else {
                // Profile mode: the users describe members of this meeting and answer
                // requestUserInfo. The name list is rebuilt from scratch on every callback.
                mParticipantNames.clear();
                for (MeetingUser user : event.getUsers()) {
                    // A user who matches no member is skipped. A matching member flagged as
                    // initiator supplies inviterName and is kept out of the name list.
                    for (ParticipantBean participantBean : mUncommittedList) {
                        if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                            // Name and avatar are copied onto the member bean held in the list, so
                            // the next redraw shows them.
                            participantBean.setUserName(user.getUserName());
                            participantBean.setHeadUrl(user.getFaceUrl());
                            if (participantBean.getInitiatorFlg() == 1) {
                                inviterName = participantBean.getUserName();
                            } else {
                                mParticipantNames.add(user.getUserName());
                            }
                        }
                    }
                    for (ParticipantBean participantBean : mParticipatedList) {
                        if (StringUtils.equals(participantBean.getUserId(), user.getUserId())) {
                            participantBean.setUserName(user.getUserName());
                            participantBean.setHeadUrl(user.getFaceUrl());
                            if (participantBean.getInitiatorFlg() == 1) {
                                inviterName = participantBean.getUserName();
                            } else {
                                mParticipantNames.add(user.getUserName());
                            }
                        }
                    }
                }
                // Counts are not touched here because membership did not change, only names and
                // avatars.
                uncommittedAdapter.setInviteIds(inviteIds);
                uncommittedAdapter.notifyDataSetChanged();
                participatedAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 通知消息
     *
     * @param event 实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeetingControlEvent(MeetingControlEvent event) {
        Log.d(TAG, "getMeetingControlEvent: " + new Gson().toJson(event));
        Log.d(TAG, "getMeetingControlEvent:userId--- " + userId);
        // Only events with a non-empty JSON param that are addressed to this user are handled. The
        // param is then parsed into a control bean.
        if (event != null && !StringUtils.isEmpty(event.getParam()) && StringUtils.equals(event.getUserId(), userId)) {

            MeetingControlBean bean = new Gson().fromJson(event.getParam(), MeetingControlBean.class);
            List<String> operationIdList = bean.getOperationIdList();
            // Events whose inner meeting id differs from this screen's meeting are dropped.
            if (StringUtils.equals(bean.getMeetingId(), meetingId)) {
                switch (bean.getMsgType()) {
                    // Codes 100001 to 100005 change only the current user's own row, and only when
                    // the operation list names this user.
                    case 100001://当前用户开麦
                        if (operationIdList != null && operationIdList.contains(userId)) {
                            if (mParticipatedList != null && mParticipatedList.size() > 0) {
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                                        participantBean.setMicrophoneFlg(1);
                                    }
                                }
                                // The redraw runs only when the in-meeting list is non-empty.
                                participatedAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 100002://当前用户关麦
                        if (operationIdList != null && operationIdList.contains(userId)) {
                            if (mParticipatedList != null && mParticipatedList.size() > 0) {
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                                        participantBean.setMicrophoneFlg(0);
                                    }
                                }
                                participatedAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // This screen ends when the operation list names the current user.
                    case 100003://当前用户退会
                        if (operationIdList != null && operationIdList.contains(userId)) {
                            finish();
                        }
                        break;
                    case 100004://开启视频
                        if (operationIdList != null && operationIdList.contains(userId)) {
                            if (mParticipatedList != null && mParticipatedList.size() > 0) {
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                                        participantBean.setVideoFlg(1);
                                    }
                                }
                                participatedAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 100005://关闭视频
                        if (operationIdList != null && operationIdList.contains(userId)) {
                            if (mParticipatedList != null && mParticipatedList.size() > 0) {
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), userId)) {
                                        participantBean.setVideoFlg(0);
                                    }
                                }
                                participatedAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Codes 300001 to 300004 apply a flag to every member whose id is in the
                    // operation list. For example, [A, C] with 300001 sets the microphone flag of
                    // rows A and C to 1.
                    case 300001://开启麦克风
                        if (mParticipatedList != null && mParticipatedList.size() > 0) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                for (String operationId : operationIdList) {
                                    if (StringUtils.equals(participantBean.getUserId(), operationId)) {
                                        participantBean.setMicrophoneFlg(1);
                                    }
                                }
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 300002://关闭麦克风
                        if (mParticipatedList != null && mParticipatedList.size() > 0) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                for (String operationId : operationIdList) {
                                    if (StringUtils.equals(participantBean.getUserId(), operationId)) {
                                        participantBean.setMicrophoneFlg(0);
                                    }
                                }
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 300003://开启视频
                        if (mParticipatedList != null && mParticipatedList.size() > 0) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                for (String operationId : operationIdList) {
                                    if (StringUtils.equals(participantBean.getUserId(), operationId)) {
                                        participantBean.setVideoFlg(1);
                                    }
                                }
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 300004://关闭视频
                        if (mParticipatedList != null && mParticipatedList.size() > 0) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                for (String operationId : operationIdList) {
                                    if (StringUtils.equals(participantBean.getUserId(), operationId)) {
                                        participantBean.setVideoFlg(0);
                                    }
                                }
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 300005://移除用户
                        finish();
                        break;
                    // These membership changes are not patched locally. The whole member list is
                    // refetched and split again.
                    case 300006://退会
                    case 300007://加入会议
                    case 300008://当前用户退会
                    case 300011://注销会议
                        getMeetingData();
                        break;
                    // The current user becomes host. The invite-all button and the host title
                    // appear, both adapters get the new flag, the lists are refetched, and the
                    // transfer notice is shown.
                    case 300010://转让主持人
                        hostFlg = 1;
                        mInviteAllTv.setVisibility(hostFlg == 1 ? View.VISIBLE : View.GONE);
                        mTitleTv.setText(hostFlg == 1 ? "管理成员" : "查看成员");
                        participatedAdapter.setHostFlg(hostFlg);
                        uncommittedAdapter.setHostFlg(hostFlg);
                        getMeetingData();
                        showComeInPopupView("主持人转让成功");
                        break;
                    // Ban codes only record the flag; it presets the ban popup the next time it
                    // opens.
                    case 300012://取消全体禁麦
                        prohibitMicFlg = 0;
                        break;
                    case 300013://全体禁麦
                        prohibitMicFlg = 1;
                        break;
                    case 300014://取消全体禁视频
                        prohibitVideoFlg = 0;
                        break;
                    case 300015://全体禁视频
                        prohibitVideoFlg = 1;
                        break;
                }
            }
        }
    }

    /**
     * Reads the intent extras, binds the views, then builds both adapters over the two list
     * fields. It must run before any fetch or listener setup.
     */
    private void initView() {
        meetingId = getIntent().getStringExtra("meetingId");
        meetingType = getIntent().getIntExtra("meetingType", 1);
        hostFlg = getIntent().getIntExtra("hostFlg", 0);

        prohibitMicFlg = getIntent().getIntExtra("prohibitMicFlg", 0);
        prohibitVideoFlg = getIntent().getIntExtra("prohibitVideoFlg", 0);

        mParticipatedNumTv = findViewById(R.id.tv_num_participated);
        mUncommittedNumTv = findViewById(R.id.tv_num_uncommitted);
        mUncommittedLayout = findViewById(R.id.layout_uncommitted);
        mTitleTv = findViewById(R.id.tv_title_managing_members);
        mInviteAllTv = findViewById(R.id.tv_invite_all);
        mUncommittedRecyclerView = findViewById(R.id.rv_uncommitted);
        mParticipatedRecyclerView = findViewById(R.id.rv_participated);
        mCloseImgV = findViewById(R.id.iv_close_managing_members);
        // Invite-all visibility and the title depend on hostFlg at entry; a later transfer event
        // updates them again.
        mInviteAllTv.setVisibility(hostFlg == 1 ? View.VISIBLE : View.GONE);
        mTitleTv.setText(hostFlg == 1 ? "管理成员" : "查看成员");
        mLeftSpace = findViewById(R.id.space_left_managing);
        mShareLayout = findViewById(R.id.layout_share_managing);
        mAddLayout = findViewById(R.id.layout_add__managing);
        mVoiceLayout = findViewById(R.id.layout_voice_managing);
        mMonitorLayout = findViewById(R.id.layout_monitor_managing);

        // The adapters are built over these list objects. Later fetches clear and refill them
        // rather than assigning new lists.
        mParticipatedList = new ArrayList<>();
        mUncommittedList = new ArrayList<>();

        // The in-meeting adapter also gets the meeting type; the uncommitted adapter gets only the
        // host flag.
        participatedAdapter = new ParticipatedAdapter(R.layout.item_participated, mParticipatedList);
        participatedAdapter.setMeetingType(meetingType);
        participatedAdapter.setHostFlg(hostFlg);
        mParticipatedRecyclerView.setAdapter(participatedAdapter);

        uncommittedAdapter = new UncommittedAdapter(R.layout.item_uncommitted, mUncommittedList);
        uncommittedAdapter.setHostFlg(hostFlg);
        mUncommittedRecyclerView.setAdapter(uncommittedAdapter);

        // Meeting type 1 hides the spacer and the meeting-wide video control.
        if (meetingType == 1) {
            mLeftSpace.setVisibility(View.GONE);
            mMonitorLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Wires the close button, the bottom action buttons and the row callbacks of both adapters.
     */
    private void initClick() {
        mCloseImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //分享
        RxView.clicks(mShareLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // throttleFirst lets the first tap through and drops any other tap within
                        // 1000 ms, so a double tap opens one popup. The other buttons use the same
                        // throttle.
                        showSharePopupView();
                    }
                });

        //添加人员
        RxView.clicks(mAddLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Non-hosts get a toast. For a host, the ids from both lists travel with
                        // the address-book request, and addPeople marks the reply as a pick to
                        // add.
                        if (hostFlg == 1) {
                            addPeople = true;
                            //添加人员
                            List<String> existingUserIds = new ArrayList<>();
                            for (ParticipantBean participantBean : mUncommittedList) {
                                existingUserIds.add(participantBean.getUserId());
                            }
                            for (ParticipantBean participantBean : mParticipatedList) {
                                existingUserIds.add(participantBean.getUserId());
                            }
                            CallUpAddressBookEvent event = new CallUpAddressBookEvent();
                            event.setExistingUserIds(existingUserIds);
                            // The reply comes back as a CallUpAddressBookCallbackEvent.
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.showShort("仅主持人可操作");
                        }
                    }
                });

        //全员禁麦
        RxView.clicks(mVoiceLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (hostFlg == 1) {
                            // Tag 1 selects the microphone ban; the video button below passes tag
                            // 2.
                            showAllStaffMutePopupView(1);
                        } else {
                            ToastUtils.showShort("仅主持人可操作");
                        }
                    }
                });

        //邀请所有人
        RxView.clicks(mInviteAllTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Tag 1 invites everyone, and the empty id is not used on that path. This
                        // button is visible only to hosts.
                        invitationPersonnel(1, "");
                    }
                });

        //全员禁视频
        RxView.clicks(mMonitorLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (hostFlg == 1) {
                            showAllStaffMutePopupView(2);
                        } else {
                            ToastUtils.showShort("仅主持人可操作");
                        }
                    }
                });

        //未进入会议成员接口回调
        uncommittedAdapter.setAnInterface(new UncommittedAdapter.UncommittedAdapterInterface() {
            @Override
            public void invite(int position) {
                // The position comes from the adapter. The invite sends just this member's id.
                ParticipantBean participantBean = mUncommittedList.get(position);
                invitationPersonnel(2, participantBean.getUserId());
            }

            @Override
            public void detail(int position) {
                // Posts only the member id; the profile is shown by whoever handles the event.
                ParticipantBean participantBean = mUncommittedList.get(position);
                ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                event.setUserId(participantBean.getUserId());
                EventBus.getDefault().post(event);
            }
        });

        //会议中成员接口回调
        participatedAdapter.setAnInterface(new ParticipatedAdapter.ParticipatedAdapterInterface() {
            @Override
            public void more(int position) {
                // The control popup's voice and video callbacks do not set position themselves.
                ManagingMembersActivity.this.position = position;
                // The bean handed to the popup is the one at this position at tap time.
                ParticipantBean participantBean = mParticipatedList.get(position);
                showMembersControlPopupView(participantBean);
            }

            @Override
            public void video(int position) {
                // A host acting on their own row toggles video: flag 0 sends 1, and flag 1 sends
                // 0. On another member's row, 1 is sent only when that member's flag is 0;
                // otherwise nothing is sent.
                String currentUserId = SPUtils.getInstance("meeting").getString("userId");
                ManagingMembersActivity.this.position = position;
                ParticipantBean participantBean = mParticipatedList.get(position);
                if (hostFlg == 1) {
                    if (participantBean.getHostFlg() == 1 && StringUtils.equals(currentUserId, participantBean.getUserId())) {
                        openOrCloseVideo(participantBean.getUserId(), participantBean.getVideoFlg() == 0 ? 1 : 0);
                    } else {
                        if (participantBean.getVideoFlg() == 0) {
                            openOrCloseVideo(participantBean.getUserId(), 1);
                        }
                    }
                } else {
                    ToastUtils.showShort("仅主持人可操作");
                }
            }

            @Override
            public void voice(int position) {
                // Same rule as the video button, applied to the microphone flag.
                String currentUserId = SPUtils.getInstance("meeting").getString("userId");
                ManagingMembersActivity.this.position = position;
                ParticipantBean participantBean = mParticipatedList.get(position);
                if (hostFlg == 1) {
                    if (participantBean.getHostFlg() == 1 && StringUtils.equals(currentUserId, participantBean.getUserId())) {
                        openOrCloseMicrophone(participantBean.getUserId(), participantBean.getMicrophoneFlg() == 0 ? 1 : 0);
                    } else {
                        if (participantBean.getMicrophoneFlg() == 0) {
                            openOrCloseMicrophone(participantBean.getUserId(), 1);
                        }
                    }
                } else {
                    ToastUtils.showShort("仅主持人可操作");
                }
            }

            @Override
            public void detail(int position) {
                // Same as the uncommitted row's detail action: only the id is posted.
                ParticipantBean participantBean = mParticipatedList.get(position);
                ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                event.setUserId(participantBean.getUserId());
                EventBus.getDefault().post(event);
            }
        });

    }


    /**
     * 获取会议详情
     */
    private void getMeetingData() {
        // The request body carries only the meeting id. The response is parsed from its JSON
        // string into a MeetingBean.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);

        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // This local meetingBean shadows the field. The field receives only the
                        // inner data object.
                        MeetingBean meetingBean = new Gson().fromJson(response.getResponseJson(), MeetingBean.class);
                        if (meetingBean != null && meetingBean.getData() != null) {
                            // The chat share later reads the initiator id, meeting name and start
                            // time from it.
                            ManagingMembersActivity.this.meetingBean = meetingBean.getData();
                        }
                        // Without a member list nothing else changes, and the old rows stay on
                        // screen.
                        if (meetingBean != null && meetingBean.getData() != null && meetingBean.getData().getPersonnelDetailsDtoList() != null) {
                            // Both lists are emptied and refilled in place. Status 1 goes to the
                            // in-meeting list; every other status goes to the uncommitted list.
                            mParticipatedList.clear();
                            mUncommittedList.clear();
                            for (ParticipantBean participantBean : meetingBean.getData().getPersonnelDetailsDtoList()) {
                                if (participantBean.getStatus() == 1) {
                                    mParticipatedList.add(participantBean);
                                } else {
                                    mUncommittedList.add(participantBean);
                                }
                            }
                            // The count labels follow the new sizes; for example, 3 joined and 2
                            // not yet joined give counts 3 and 2.
                            mParticipatedNumTv.setText("会议中·" + mParticipatedList.size());
                            mUncommittedNumTv.setText("未进入会议·" + mUncommittedList.size());

                            // hostFlg is sent again because a transfer event may have changed it
                            // since the adapters were built.
                            participatedAdapter.setHostFlg(hostFlg);
                            uncommittedAdapter.setHostFlg(hostFlg);
                            // Invite marks are reapplied from inviteIds, which keeps ids from
                            // earlier invites.
                            uncommittedAdapter.setInviteIds(inviteIds);
                            participatedAdapter.notifyDataSetChanged();
                            uncommittedAdapter.notifyDataSetChanged();

                            // The uncommitted section is hidden when that list is empty.
                            mUncommittedLayout.setVisibility(mUncommittedList.size() == 0 ? View.GONE : View.VISIBLE);

                            // Profiles are requested for every member id after each split, so
                            // names and avatars are filled in again for the new beans.
                            requestUserInfo();
                        }
                    }
                });
    }

    /**
     * 转让用户为主持人
     *
     * @param transferId 要转让的人
     */
    private void transferHost(String transferId) {
        // Sends the meeting id and the id of the new host.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("transferId", transferId);

        EasyHttp.post(ApiUrl.transferHostByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        // Only code 1 counts as success; any other code is silent.
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            showComeInPopupView("主持人转让成功");
                            // The screen finishes 2000 ms later, so the notice is visible before
                            // it closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }

                    }
                });
    }

    /**
     * 会议中人员 麦克风开关
     *
     * @param openerId 人员id
     * @param state    麦克风状态
     */
    private void openOrCloseMicrophone(String openerId, int state) {
        // Sends the target state, not a toggle. The row changes only after code 1 comes back, so a
        // failed request leaves the icon unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("operationId", openerId);
        map.put("state", state);

        EasyHttp.post(ApiUrl.openOrCloseMicrophoneUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        // Code "1" applies the new state to the member's row. Code "0" reports
                        // the limit. Any other code is silent.
                        if (bean != null) {
                            if ((StringUtils.equals(bean.getCode(), "1"))) {
                                // Every row with this id is updated; the loop does not stop at the
                                // first match.
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), openerId)) {
                                        participantBean.setMicrophoneFlg(state);
                                    }
                                }
                                participatedAdapter.notifyDataSetChanged();
                            } else if ((StringUtils.equals(bean.getCode(), "0"))) {
                                showComeInPopupView("开关麦克风-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * 会议中人员  开关视频
     *
     * @param openerId 人员id
     * @param state    视频状态
     */
    private void openOrCloseVideo(String openerId, int state) {
        // Same flow as the microphone call, for the video flag. Code 1 writes the state into the
        // matching rows, code 0 shows the limit notice, and other codes are silent.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("operationId", openerId);
        map.put("state", state);

        EasyHttp.post(ApiUrl.openOrCloseVideoUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (bean != null) {
                            if ((StringUtils.equals(bean.getCode(), "1"))) {
                                for (ParticipantBean participantBean : mParticipatedList) {
                                    if (StringUtils.equals(participantBean.getUserId(), openerId)) {
                                        participantBean.setVideoFlg(state);
                                    }
                                }
                                participatedAdapter.notifyDataSetChanged();
                            } else if ((StringUtils.equals(bean.getCode(), "0"))) {
                                showComeInPopupView("开关摄像头-已经超出最多限制");
                            }
                        }
                    }
                });
    }

    /**
     * 关闭全体职员麦克风
     */
    private void closeAllStaffMicrophone() {
        // Sends only the meeting id. On code 1, every in-meeting row gets the same microphone flag
        // and the list redraws.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);

        EasyHttp.post(ApiUrl.closeAllStaffMicrophoneUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                participantBean.setMicrophoneFlg(1);
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * 关闭全体职员摄像头
     */
    private void closeAllStaffCamera() {
        // Sends only the meeting id. On code 1, every in-meeting row gets the same video flag and
        // the list redraws.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);

        EasyHttp.post(ApiUrl.closeAllStaffCameraUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            for (ParticipantBean participantBean : mParticipatedList) {
                                participantBean.setVideoFlg(1);
                            }
                            participatedAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 全体禁麦
     *
     * @param state (1:禁用，0：不禁用)
     */
    private void prohibitMicSet(int state) {
        // The response is not checked; the caller has already stored the local ban flag before
        // this request goes out.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("state", state);

        EasyHttp.post(ApiUrl.prohibitMicSetUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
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
     * 全体禁视频
     *
     * @param state (1:禁用，0：不禁用)
     */
    private void prohibitCameraSet(int state) {
        // The response is not checked; the caller has already stored the local video ban flag.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("state", state);

        EasyHttp.post(ApiUrl.prohibitCameraSetUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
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
     * 用户踢出
     *
     * @param userId 要踢的人
     */
    private void kickOut(String userId) {
        // userId here is the parameter, which shadows the current-user field. It travels as a
        // one-element list.
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("userIdList", userIdList);

        EasyHttp.post(ApiUrl.kickOutByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        // Removes the member's row and updates only the in-meeting count. The
                        // uncommitted list is untouched.
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            // The loop breaks right after removing at index i, so the shift of
                            // later elements never affects the scan.
                            for (int i = 0; i < mParticipatedList.size(); i++) {
                                if (StringUtils.equals(mParticipatedList.get(i).getUserId(), userId)) {
                                    mParticipatedList.remove(i);
                                    participatedAdapter.notifyDataSetChanged();
                                    mParticipatedNumTv.setText("会议中·" + mParticipatedList.size());
                                    break;
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 邀请指定人员/全部人员
     *
     * @param tag    1 全部  2 指定
     * @param userId 指定人员userId
     */
    private void invitationPersonnel(int tag, String userId) {
        // userName goes with every invite. Tag 2 adds a one-element userIdList and posts to the
        // single-invite URL. Tag 1 posts without a list to the invite-all URL.
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("userName", SPUtils.getInstance("meeting").getString("userName"));
        if (tag == 2) {
            List<String> userIdList = new ArrayList<>();
            userIdList.add(userId);
            map.put("userIdList", userIdList);
        }

        EasyHttp.post(tag == 2 ? ApiUrl.InvitationPersonnelUrl : ApiUrl.InvitationAllPersonnelUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            // On code 1, tag 2 marks the one id. Tag 1 marks every member
                            // currently uncommitted, so three uncommitted rows add three ids.
                            if (tag == 2) {
                                inviteIds.add(userId);
                            } else {
                                for (ParticipantBean participantBean : mUncommittedList) {
                                    inviteIds.add(participantBean.getUserId());
                                }
                            }
                            uncommittedAdapter.setInviteIds(inviteIds);
                            uncommittedAdapter.notifyDataSetChanged();
                            ToastUtils.showShort("邀请成功");
                        }
                    }
                });
    }

    /**
     * 向会议中添加人员
     *
     * @param users 人员
     */
    private void addPersonnelsToMeeting(List<MeetingUser> users) {
        // Null or empty input sends nothing. Otherwise the picks are sent by id, together with the
        // current user's stored name.
        if (null != users && users.size() != 0) {
            List<String> userIdList = new ArrayList<>();
            for (MeetingUser user : users) {
                userIdList.add(user.getUserId());
            }
            String shareUserName = SPUtils.getInstance("meeting").getString("userName");
            Map<String, Object> map = new HashMap<>();
            map.put("meetingId", meetingId);
            map.put("addUserList", userIdList);
            map.put("shareUserName", shareUserName);

            EasyHttp.post(ApiUrl.addPersonnelsToMeetingUrl)
                    .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                    .upJson(new Gson().toJson(map))
                    .timeStamp(true)
                    .execute(BaseResponse.class)
                    .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                        @Override
                        public void onNext(BaseResponse response) {
                            super.onNext(response);
                            BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                            // Code 1 triggers a full refetch, so new members appear in the right
                            // list with fresh counts.
                            if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                                //添加成功，刷新会议详情
                                getMeetingData();
                            }
                        }
                    });
        }
    }

    /**
     * 邀请人员请求
     *
     * @param userIdList 人员id列表
     */
    private void shareMeeting(List<String> userIdList) {
        // shareUserName falls back to the current user id when no user name is stored.
        String currentUserId = SPUtils.getInstance("meeting").getString("userId");
        String userName = SPUtils.getInstance("meeting").getString("userName");

        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        map.put("addUserList", userIdList);
        map.put("shareUserName", StringUtils.isEmpty(userName) ? currentUserId : userName);

        EasyHttp.post(ApiUrl.shareMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        BaseBean bean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                        if (bean != null && (StringUtils.equals(bean.getCode(), "1"))) {
                            //分享成功
                            ToastUtils.showShort("分享成功");
                        }
                    }
                });
    }

    /**
     * member  Control popup view
     */
    private void showMembersControlPopupView(ParticipantBean participantBean) {
        // The popup receives the member bean and the meeting type. The field is reset to null on
        // dismiss.
        membersControlPopupView = (MembersControlPopupView) new XPopup
                .Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        membersControlPopupView = null;
                    }
                })
                .asCustom(new MembersControlPopupView(this)
                        .setParticipantBean(participantBean)
                        .setMeetingType(meetingType));
        // These callbacks act on the bean captured when the popup opened. After a refetch that
        // bean is no longer in the list, but the request responses match rows by id, so the
        // current row still updates.
        membersControlPopupView.setCallBack(new MembersControlPopupView.MembersControlPopupViewCallBack() {
            @Override
            public void voice() {
                // Same rule as the row's microphone button, except a non-host gets no toast here
                // and nothing happens.
                String currentUserId = SPUtils.getInstance("meeting").getString("userId");
                if (hostFlg == 1) {
                    if (participantBean.getHostFlg() == 1 && StringUtils.equals(currentUserId, participantBean.getUserId())) {
                        openOrCloseMicrophone(participantBean.getUserId(), participantBean.getMicrophoneFlg() == 0 ? 1 : 0);
                    } else {
                        if (participantBean.getMicrophoneFlg() == 0) {
                            openOrCloseMicrophone(participantBean.getUserId(), 1);
                        }
                    }
                }
            }

            @Override
            public void video() {
                // Same rule as the row's video button; a non-host is ignored silently.
                String currentUserId = SPUtils.getInstance("meeting").getString("userId");
                if (hostFlg == 1) {
                    if (participantBean.getHostFlg() == 1 && StringUtils.equals(currentUserId, participantBean.getUserId())) {
                        openOrCloseVideo(participantBean.getUserId(), participantBean.getVideoFlg() == 0 ? 1 : 0);
                    } else {
                        if (participantBean.getVideoFlg() == 0) {
                            openOrCloseVideo(participantBean.getUserId(), 1);
                        }
                    }
                }
            }

            // Transfer and removal both go through a confirm dialog, as tag 1 and tag 2.
            @Override
            public void transfer() {
                kickOutPopupView(participantBean.getUserId(), 1);
            }

            @Override
            public void kickOut() {
                kickOutPopupView(participantBean.getUserId(), 2);
            }

            @Override
            public void peopleInfo() {
                // Only the id is posted, as in the row detail actions.
                ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                event.setUserId(participantBean.getUserId());
                EventBus.getDefault().post(event);
            }
        });
        membersControlPopupView.show();
    }

    /**
     * kick out popup view
     */
    private void kickOutPopupView(String userId, int tag) {
        // Tag 1 picks the transfer text and button label; any other tag picks the removal text.
        String content = tag == 1 ? "会议正在进行，确定转让主持人？" : "会议正在进行，是否移除？";
        String confirm = tag == 1 ? "转让" : "确认";
        CommonHintPopupView view = (CommonHintPopupView) new XPopup
                .Builder(this)
                .asCustom(new CommonHintPopupView(this)
                        .setContent(content)
                        .setConfirm(confirm));
        view.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                // Confirm runs the request that matches the tag. A tag other than 1 or 2 does
                // nothing, and cancel does nothing.
                if (tag == 1) {
                    //转让
                    transferHost(userId);
                } else if (tag == 2) {
                    kickOut(userId);
                }
            }

            @Override
            public void cancel() {

            }
        });
        view.show();
    }

    /**
     * share  popup view
     */
    private void showSharePopupView() {
        // The popup's chat choice posts a ShareMeetingEvent for another component to deliver. The
        // field is reset to null on dismiss.
        sharePopupView = (SharePopupView) new XPopup
                .Builder(this)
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
                //分享到聊天
                String msgRecerves = "";
                // Receiver text is the first name, the joining character, then the count: names
                // [A, B, C] give A等3人. An empty name list gives an empty string.
                if (mParticipantNames.size() > 0) {
                    msgRecerves = mParticipantNames.get(0) + "等" + mParticipantNames.size() + "人";
                }

                ShareMeetingEvent event = new ShareMeetingEvent();
                event.setMeetingId(meetingId);
                // With no successful detail fetch yet, the inviter id falls back to the current
                // user id, and the meeting name and time to empty strings.
                event.setInviterId(meetingBean != null ? meetingBean.getInitiatorId() : SPUtils.getInstance("meeting").getString("userId"));
                // Uses the initiator name from the last profile callback.
                event.setMsgContent(StringUtils.getString(inviterName) + "邀请你加入会议");
                event.setInviterName(StringUtils.getString(inviterName));
                event.setMsgReceivers(msgRecerves);
                event.setMeetingName(meetingBean != null ? meetingBean.getMeetingName() : "");
                event.setMeetingDateTime(meetingBean != null ? meetingBean.getMeetingStartTime() : "");

                EventBus.getDefault().post(event);
            }
        });
        sharePopupView.show();
    }

    /**
     * 人员进离开会议提示View
     */
    private void showComeInPopupView(String text) {
        // Shown without a shadow background or animation. The field is reset to null on dismiss.
        comeInPopupView = (ComeInPopupView) new XPopup
                .Builder(this)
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

    /**
     * 全员禁麦
     */
    private void showAllStaffMutePopupView(int tag) {
        // Tag 1 means microphone and tag 2 means video. The popup is preset with the matching ban
        // flag. The field is reset to null on dismiss.
        allStaffMutePopupView = (AllStaffMutePopupView) new XPopup
                .Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        allStaffMutePopupView = null;
                    }
                })
                .asCustom(new AllStaffMutePopupView(this).setTag(tag).setProhibit(tag == 1 ? prohibitMicFlg : prohibitVideoFlg));
        allStaffMutePopupView.setCallBack(new AllStaffMutePopupView.AllStaffMutePopupViewCallBack() {
            @Override
            public void allStaffMute(boolean prohibit) {
                // Each tag runs three steps: the all-staff request, the local flag, then the ban
                // request. The flag changes before any response arrives, so it holds the chosen
                // value even if a request fails.
                if (tag == 1) {
                    closeAllStaffMicrophone();
                    prohibitMicFlg = (prohibit ? 1 : 0);
                    prohibitMicSet(prohibit ? 1 : 0);
                } else if (tag == 2) {
                    closeAllStaffCamera();
                    prohibitVideoFlg = (prohibit ? 1 : 0);
                    prohibitCameraSet(prohibit ? 1 : 0);
                }
            }
        });
        allStaffMutePopupView.show();
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // A set drops ids that appear in both lists. The resulting list follows the set's order,
        // not the member lists' order.
        Set<String> sets = new HashSet<>();
        for (ParticipantBean participantBean : mUncommittedList) {
            sets.add(participantBean.getUserId());
        }
        for (ParticipantBean participantBean : mParticipatedList) {
            sets.add(participantBean.getUserId());
        }
        List<String> userIdList = new ArrayList<>(sets);
        // With no members, no request is posted and names are not refreshed.
        if (userIdList.size() > 0) {
            RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
            event.setUserIds(userIdList);
            EventBus.getDefault().post(event);
        }
    }
}
