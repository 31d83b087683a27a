/*
 * Lets the user pick a new host from a meeting's other participants and returns the chosen user id
 * to the caller as an activity result. Participants are fetched from the meeting-details endpoint
 * and filtered. They are kept twice: rawData holds every eligible participant, and participantList
 * is the filtered view the adapter shows. After the fetch, the user ids are posted on EventBus,
 * and names and avatars come back through a CallUpAddressBookCallbackEvent handled on the main
 * thread. Keyword search rebuilds participantList from rawData.
 */
package com.talnelin.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.ChooseHostAdapter;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseHostActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private EditText mInputEt;
    private TextView mSearchTv;
    private CommonTitleBar mTitleBar;
    private String meetingId;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<ParticipantBean> participantList;
    /**
     * Holds the same bean objects as participantList, so name and avatar updates made through one
     * show through the other.
     */
    private List<ParticipantBean> rawData;
    private ChooseHostAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_host;
    }

    @Override
    public void processUI() {
        // The views and the adapter must exist before initClick attaches listeners and before the
        // fetch result fills the lists.
        initView();
        initClick();
        getMeetingData();
        // Registration happens before the request returns, so a CallUpAddressBookCallbackEvent
        // that answers requestUserInfo can be received; the isRegistered check avoids EventBus's
        // exception on a second register.
        if (! EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // A null event, a null user list or an empty one leaves the display unchanged.
        if (event == null || event.getUsers() == null ||event.getUsers().size() <= 0){
            return;
        }

        for (MeetingUser user : event.getUsers()) {
            for (ParticipantBean bean : participantList) {
                // Every bean with a matching user id is updated, so repeated ids all get the same
                // name and avatar.
                if (StringUtils.equals(bean.getUserId(), user.getUserId())) {
                    bean.setUserName(user.getUserName());
                    bean.setHeadUrl(user.getFaceUrl());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        meetingId = getIntent().getStringExtra("meetingId");
        mRecyclerView = findViewById(R.id.rv_choose_host);
        mInputEt = findViewById(R.id.et_search_input);
        mSearchTv = findViewById(R.id.tv_search_host);
        mTitleBar = findViewById(R.id.titleBar_choose_host);
        mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left).setVisibility(View.GONE);
        mTitleBar.getRightCustomView().findViewById(R.id.iv_titlebar_right).setVisibility(View.GONE);
        mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left).setVisibility(View.VISIBLE);
        mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right).setVisibility(View.VISIBLE);

        participantList = new ArrayList<>();
        rawData = new ArrayList<>();
        mAdapter = new ChooseHostAdapter(R.layout.item_choose_host, participantList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initClick() {
        mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes participantList, the filtered list on screen, so the id
                // returned is the one tapped even during a search.
                ParticipantBean hostBean = participantList.get(position);
                Intent intent = new Intent();
                intent.putExtra("userId",hostBean.getUserId());
                // The caller reads the chosen id from the "userId" extra; leaving through the left
                // title text finishes with no result set.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters and closes the keyboard; the listener
                // returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchByKeyword(mInputEt.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),
                            0);
                }
                return false;
            }
        });
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, so the list narrows as the user types.
                searchByKeyword(mInputEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByKeyword(mInputEt.getText().toString());

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),
                        0);
            }
        });
    }

    private void getMeetingData() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(hashMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // A null parse result, or missing data or personnel list, leaves both
                        // lists empty and skips the refresh.
                        MeetingBean meetingBean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (meetingBean != null && meetingBean.getData() != null && meetingBean.getData().getPersonnelDetailsDtoList() != null){
                            for (ParticipantBean bean : meetingBean.getData().getPersonnelDetailsDtoList()){
                                // Keeps participants who are not the host and whose status is 1;
                                // for example hostFlg 1 is skipped whatever its status, and
                                // hostFlg 0 with status 0 is skipped too.
                                if (bean.getHostFlg() != 1 && bean.getStatus() == 1){
                                    participantList.add(bean);
                                    rawData.add(bean);
                                }
                            }
                            // User info is requested only when someone qualified; the adapter is
                            // refreshed either way.
                            if (participantList.size() > 0) {
                                requestUserInfo();
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    private void requestUserInfo() {
        // The set drops repeated user ids so each id is requested once; the posted list follows
        // the set's order, not the screen's.
        HashSet<String> hashSet = new HashSet<>();
        for (ParticipantBean bean : participantList) {
            hashSet.add(bean.getUserId());
        }
        ArrayList<String> listData = new ArrayList<>(hashSet);
        RequestMeetingPeopleEvent meetingPeopleEvent = new RequestMeetingPeopleEvent();
        meetingPeopleEvent.setUserIds(listData);
        EventBus.getDefault().post(meetingPeopleEvent);
    }

    private void searchByKeyword(String search) {
        participantList.clear();
        // An empty keyword restores the full list from rawData.
        if (StringUtils.isEmpty(search)) {
            participantList.addAll(rawData);
        }else{
            for (ParticipantBean bean : rawData) {
                // Matching is a case-sensitive substring test on the user name, e.g. "an" matches
                // "Dan" but not "ANNA".
                if (StringUtils.getString(bean.getUserName()).contains(search)){
                    participantList.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
