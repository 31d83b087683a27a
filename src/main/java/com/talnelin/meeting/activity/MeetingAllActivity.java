/*
 * Shows the signed-in user's meetings as grouped sections fetched from the server with historyFlg
 * set to 1, and keeps them current through EventBus. After each fetch it collects participant user
 * ids and posts them as a RequestMeetingPeopleEvent. When a CallUpAddressBookCallbackEvent
 * arrives, it writes names and avatars into the loaded beans and redraws. A
 * RefreshMeetingDetailsEvent clears and refetches the list. Tapping a meeting opens
 * MeetingDetailsActivity, and asking for a replay fetches the recording URLs and posts them as a
 * MeetingRecordCallbackEvent. The adapter shares mGroupList, so every change mutates that list in
 * place and then calls notifyDataSetChanged.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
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
import com.talnelin.meeting.event.RefreshMeetingDetailsEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看全部会议
 */
public class MeetingAllActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    /**
     * Created once in initView and handed to the adapter; it is never reassigned, only cleared and
     * refilled, so the adapter always reads the current contents.
     */
    private List<MeetingGroupBean> mGroupList;
    private MeetingAllAdapter mAdapter;
    private EmptyView mEmptyView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_all;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        // The check keeps a second processUI call from registering twice, since EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this activity and delivering events to it after
        // destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 接收到分发到事件
     *
     * @param event 刷新会议事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshMeetingDetailsEvent(RefreshMeetingDetailsEvent event) {
        if (event != null) {
            // Blanking the list and redrawing right away keeps stale rows off screen until
            // getMeetingList's response refills mGroupList.
            mGroupList.clear();
            mAdapter.notifyDataSetChanged();
            getMeetingList();
        }
    }


    /**
     * 接收回调的数据
     *
     * @param event 发起会议联系人数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // A missing or empty user list returns without touching any bean or redrawing.
        if (event == null || event.getUsers() == null || event.getUsers().size() <= 0)
            return;
        // Every user is compared with every meeting's initiator and participants, so cost grows as
        // groups × meetings × users; if two users share an id, the later one's values stay.
        for (MeetingGroupBean meetingGroupBean : mGroupList) {
            //会议详情数据
            List<MeetingBean> meetingBeans = meetingGroupBean.getMeetingDetailsDtoList();
            for (MeetingBean meetingBean : meetingBeans) {
                for (MeetingUser meetingUser : event.getUsers()) {
                    //发起人设置
                    if (StringUtils.equals(meetingBean.getInitiatorId(), meetingUser.getUserId())) {
                        meetingBean.setInitiatorName(meetingUser.getUserName());
                    }
                }
                //接收人员设置
                if (meetingBean.getPersonnelDetailsDtoList() != null) {
                    for (ParticipantBean participantBean : meetingBean.getPersonnelDetailsDtoList()) {
                        for (MeetingUser meetingUser : event.getUsers()) {
                            if (StringUtils.equals(participantBean.getUserId(), meetingUser.getUserId())) {
                                participantBean.setUserName(meetingUser.getUserName());
                                participantBean.setHeadUrl(meetingUser.getFaceUrl());
                            }
                        }
                    }
                }
            }
        }
        // One redraw after all beans are patched, rather than one per match.
        mAdapter.notifyDataSetChanged();
    }


    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_meeting_all);
        mRecyclerView = findViewById(R.id.rv_meeting_all);
        mGroupList = new ArrayList<>();
        // The adapter keeps this exact list instance, which is why later code clears and adds
        // rather than replacing it.
        mAdapter = new MeetingAllAdapter(this, mGroupList);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.empaty_view_all);
        mEmptyView.setText("随时随地发起和参与会议");
        mEmptyView.setImageResId(R.mipmap.icon_empty);
        getMeetingList();
    }

    private void initClick() {
        mTitleBar.setListener((view, action, extra) -> {
            // Only the left button closes the screen; every other title bar action is ignored.
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish();
            }
        });
        mAdapter.setCallBack(new MeetingAllAdapter.MeetingAllAdapterCallBack() {
            @Override
            public void details(int parentPosition, int childPosition) {
                // Positions come from the adapter: parentPosition picks the group in mGroupList
                // and childPosition the meeting inside that group.
                MeetingBean bean = mGroupList.get(parentPosition).getMeetingDetailsDtoList().get(childPosition);
                Intent intent = new Intent(MeetingAllActivity.this, MeetingDetailsActivity.class);
                intent.putExtra("meetingId", bean.getId());
                startActivity(intent);
            }

            /**
             * 查看回放
             * @param parentPosition
             * @param childPosition
             */

            @Override
            public void viewRecord(int parentPosition, int childPosition) {
                //会议
                final MeetingBean meetingBean = mGroupList.get(parentPosition).getMeetingDetailsDtoList().get(childPosition);
                Map<String, Object> params = new HashMap<>();
                params.put("meetingId", meetingBean.getId());
                // The body is {"meetingId": <id>}, and the Authorization header carries the token
                // stored under "token" in the "meeting" preferences.
                PostRequest request = EasyHttp.post(ApiUrl.getRecordReplayList)
                        .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                        .upJson(new Gson().toJson(params))
                        .timeStamp(true);
                request.execute(BaseResponse.class)
                        .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                try {
                                    super.onNext(baseResponse);
                                    System.out.println("getRecordList " + baseResponse);
                                    // The recording URLs are not shown here; they are posted with
                                    // the meeting id so any subscriber can tell which meeting they
                                    // belong to. Malformed JSON is caught and only printed, so
                                    // nothing is posted.
                                    RecordListResBean recordListRes = new Gson().fromJson(baseResponse.getResponseJson(), RecordListResBean.class);
                                    if (recordListRes != null && recordListRes.getData() != null) {
                                        MeetingRecordCallbackEvent event = new MeetingRecordCallbackEvent();
                                        event.setId(meetingBean.getId());
                                        event.setUrlList(recordListRes.getData());
                                        EventBus.getDefault().post(event);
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
     * 获取会议详情列表（历史）
     */
    private void getMeetingList() {
        Map<String, Object> params = new HashMap<>();
        // Serialized by Gson, the request body is {"historyFlg":1}.
        params.put("historyFlg", 1);
        PostRequest request = EasyHttp.post(ApiUrl.getMeetingDetailsListByUserIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true);
        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The list is cleared before parsing, so a response with no data leaves an
                        // empty list.
                        mGroupList.clear();
                        MeetingListResBean detailsDtoListByUserId = new Gson().fromJson(baseResponse.getResponseJson(), MeetingListResBean.class);
                        if (detailsDtoListByUserId != null && detailsDtoListByUserId.getData() != null) {
                            groupData(detailsDtoListByUserId.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                        // For example, if newList is null and history is empty, mGroupList stays
                        // at size 0, so the empty view shows and the RecyclerView is hidden.
                        mEmptyView.setVisibility(mGroupList.size() == 0 ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(mGroupList.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Server groups from newList come first. All history meetings are then added as one extra
     * group titled "历史数据", but only when there is at least one. requestUserInfo runs either way
     * and checks for an empty list itself.
     */
    private void groupData(MeetingListResBean data) {
        if (data.getNewList() != null) {
            mGroupList.addAll(data.getNewList());
        }
        if (data.getHistory() != null && data.getHistory().size() > 0) {
            MeetingGroupBean meetingGroupBean = new MeetingGroupBean();
            meetingGroupBean.setMeetingSTime("历史数据");
            meetingGroupBean.setMeetingDetailsDtoList(data.getHistory());
            mGroupList.add(meetingGroupBean);
        }
        requestUserInfo();
    }

    /**
     * 从事件总线发送
     */
    private void requestUserInfo() {
        // The HashSet removes repeated ids, so a user who is in three meetings is sent once.
        // Initiator ids are not collected, only participant ids.
        if (mGroupList.size() > 0) {
            HashSet<String> userIds = new HashSet<>();
            for (MeetingGroupBean meetingGroupBean : mGroupList) {
                for (MeetingBean it : meetingGroupBean.getMeetingDetailsDtoList()) {
                    if (it.getPersonnelDetailsDtoList() != null) {
                        for (ParticipantBean userInfoBean : it.getPersonnelDetailsDtoList()) {
                            userIds.add(userInfoBean.getUserId());
                        }
                    }
                }
            }
            ArrayList<String> users = new ArrayList<>(userIds);
            RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
            event.setUserIds(users);
            // The ids are only handed to the bus here. Names reach this screen when a
            // CallUpAddressBookCallbackEvent is delivered to the handler above.
            EventBus.getDefault().post(event);
        }
    }


}
