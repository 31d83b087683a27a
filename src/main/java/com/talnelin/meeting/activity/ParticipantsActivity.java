/*
 * Shows a meeting's participants as a grouped list. processUI reads the meeting id from the intent
 * and fetches the meeting details over HTTP. The returned people are split into up to two titled
 * groups and handed to the adapter. It then posts an EventBus request carrying every distinct user
 * id, and fills in names, avatars and positions in place when the address-book callback event
 * comes back on the main thread. mGroupList is the list shared with ParticipantsAdapter, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.talnelin.meeting.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.ParticipantsAdapter;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.ParticipantGroupBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParticipantsActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;

    private ParticipantsAdapter mAdapter;
    /**
     * The same list instance is given to the adapter in initView and is changed in place, never
     * replaced, so the adapter sees every update.
     */
    private List<ParticipantGroupBean> mGroupList;
    private String meetingId;
    /**
     * Taken from the details response and forwarded to the adapter; it stays 0 until that response
     * arrives.
     */
    private int meetingState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_participants;
    }

    @Override
    public void processUI() {

        initView();
        initClick();
        getMeetingData();

        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取通讯录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {

        // A null event, a null user list or an empty one is ignored, leaving the rows as they are.
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {

            // Every participant is compared with every returned user by id. If several returned
            // users share an id, the last one wins. A participant that appears in both groups is
            // updated in each.
            for (ParticipantGroupBean bean : mGroupList) {
                for (ParticipantBean subBean : bean.getParticipantBeans()) {
                    for (MeetingUser user : event.getUsers()) {
                        if (StringUtils.equals(subBean.getUserId(), user.getUserId())) {
                            subBean.setUserName(user.getUserName());
                            subBean.setHeadUrl(user.getFaceUrl());
                            subBean.setPosition(user.getPosition());
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {

        meetingId = getIntent().getStringExtra("meetingId");

        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_participants);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_participants);

        mGroupList = new ArrayList<>();
        // The cast holds only because mGroupList was created as an ArrayList just above.
        mAdapter = new ParticipantsAdapter(this, (ArrayList<ParticipantGroupBean>) mGroupList);
        mRecyclerView.setAdapter(mAdapter);


    }

    private void initClick() {

        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        mAdapter.setCallBack(new ParticipantsAdapter.ParticipantsAdapterCallBack() {
            @Override
            public void detail(int groupPosition, int childPosition) {

                ParticipantGroupBean groupBean = mGroupList.get(groupPosition);

                ParticipantBean item = groupBean.getParticipantBeans().get(childPosition);

                ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                event.setUserId(item.getUserId());
                // This activity only posts the user id; showing the person is left to whichever
                // subscriber handles ShowPeopleInfoEvent.
                EventBus.getDefault().post(event);

            }
        });
    }

    private void getMeetingData() {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", meetingId);

        // The token is the one StartMeetingNowActivity saved in the "meeting" preferences after
        // its token request.
        PostRequest request = EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))// 使用 header 传递形参 token
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true);

        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);

                        MeetingBean bean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        // A response without data or without a personnel list is dropped silently,
                        // so the list stays empty.
                        if (bean != null && bean.getData() != null&&bean.getData().getPersonnelDetailsDtoList()!=null) {

                            meetingState = bean.getData().getMeetingState();

                            // The state reaches the adapter before setData triggers the refresh,
                            // so the rows are drawn with it.
                            mAdapter.setMeetingState(meetingState);

                            setData(bean.getData().getPersonnelDetailsDtoList());

                            // This must follow setData, because the ids are collected from the
                            // groups just built.
                            requestUserInfo();

                        }
                    }
                });
    }

    /**
     * Entries with status 0 go to unJoinBeans and any other status goes to joinBeans. Within each
     * list an entry with hostFlg 1 is inserted at index 0, so hosts come first; with several hosts
     * the last one seen ends up on top. Others keep the response order. Example: A(status 1),
     * B(status 1, host), C(status 0) gives join [B, A] and unjoin [C].
     */
    private void setData(List<ParticipantBean> participantBeans) {

        List<ParticipantBean> joinBeans = new ArrayList<>();
        List<ParticipantBean> unJoinBeans = new ArrayList<>();

        for (ParticipantBean bean : participantBeans) {
            if (bean.getStatus() == 0) {
                if (bean.getHostFlg() == 1) {
                    unJoinBeans.add(0, bean);
                } else {
                    unJoinBeans.add(bean);
                }

            } else {
                if (bean.getHostFlg() == 1) {
                    joinBeans.add(0, bean);
                } else {
                    joinBeans.add(bean);
                }
            }
        }

        // An empty group is not added, so the list ends with zero, one or two groups, the join
        // group first when both exist.
        if (joinBeans.size() > 0) {

            ParticipantGroupBean bean = new ParticipantGroupBean();
            bean.setTitle("参加会议");
            bean.setParticipantBeans(joinBeans);
            mGroupList.add(bean);
        }

        if (unJoinBeans.size() > 0) {

            ParticipantGroupBean bean = new ParticipantGroupBean();
            bean.setTitle("未参加会议");
            bean.setParticipantBeans(unJoinBeans);
            mGroupList.add(bean);
        }

        // The groups are appended to mGroupList rather than replacing what it already holds.
        mAdapter.notifyDataSetChanged();

    }

    private void requestUserInfo() {


        // The HashSet drops duplicate ids so each user is requested once; the resulting list does
        // not follow the group order.
        Set<String> set = new HashSet<>();
        for (ParticipantGroupBean bean : mGroupList) {
            for (ParticipantBean subBean : bean.getParticipantBeans()) {
                set.add(subBean.getUserId());
            }
        }


        List<String> userIds = new ArrayList<>(set);

        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(userIds);
        // The answer is expected as the CallUpAddressBookCallbackEvent handled in
        // getCallUpAddressBookCallbackEvent.
        EventBus.getDefault().post(event);

    }
}
