/*
 * Lists the replay recordings of one meeting, whose id comes from the "meetingId" intent extra. It
 * posts that id to the replay-list endpoint, wraps each returned URL string in a RecordBean, and
 * shows the rows or, when there are none, an empty view. mGroupList is the same list the adapter
 * reads, and each response clears and refills it before a redraw. The title bar's left button
 * closes the screen.
 */
package com.talnelin.meeting.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.RecordAllAdapter;
import com.talnelin.meeting.bean.RecordBean;
import com.talnelin.meeting.bean.RecordListResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部会议回放视频
 */
public class MeetingAllRecordActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private List<RecordBean> mGroupList;
    private RecordAllAdapter mAdapter;
    private EmptyView mEmptyView;
    /**
     * Taken from the launching intent, it is the only input to the replay request.
     */
    private String meetingId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_record_all;
    }

    @Override
    public void processUI() {
        // Read before initView, because initView already calls getRecordList, which puts this id
        // into the request.
        meetingId = getIntent().getStringExtra("meetingId");
        initView();
        initClick();
        // A second request is sent after the first from initView. Each response clears mGroupList
        // before filling it, so the last response to arrive decides what is shown.
        mGroupList.clear();
        getRecordList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 接收回调的数据
     *
     * @param event 发起会议联系人数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Unlike the meetings screen, only the rows are redrawn here; no RecordBean is changed.
        if (event == null || event.getUsers() == null || event.getUsers().size() <= 0)
            return;
        mAdapter.notifyDataSetChanged();
    }


    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_record_all);
        mRecyclerView = findViewById(R.id.rv_record_all);
        mGroupList = new ArrayList<>();
        // The adapter receives the row layout and keeps this list instance, so rows follow
        // mGroupList's contents.
        mAdapter = new RecordAllAdapter(R.layout.layout_record_all_child, mGroupList);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.empaty_view_all);
        mEmptyView.setText("没有回放");
        mEmptyView.setImageResId(R.mipmap.icon_empty);
        getRecordList();
    }

    private void initClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button closes the screen.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        mAdapter.setCallBack(new RecordAllAdapter.MeetingAllAdapterCallBack() {
            // Tapping a recording row does nothing on this screen.
            @Override
            public void details(int parentPosition, int childPosition) {

            }
        });
    }


    /**
     * 获取回放列表
     */
    private void getRecordList() {
        Map<String, Object> params = new HashMap<>();
        // The body is {"meetingId": <id>}, with the same Authorization token header as the
        // meetings list.
        params.put("meetingId", meetingId);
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
                        // Clearing first means each response replaces the rows instead of adding
                        // to them.
                        mGroupList.clear();
                        System.out.println("getRecordList " + baseResponse);
                        RecordListResBean recordListRes = new Gson().fromJson(baseResponse.getResponseJson(), RecordListResBean.class);
                        if (recordListRes != null && recordListRes.getData() != null) {
                            groupData(recordListRes);
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty result shows the empty view with "没有回放" and hides the
                        // RecyclerView.
                        mEmptyView.setVisibility(mGroupList.size() == 0 ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(mGroupList.size() == 0 ? View.GONE : View.VISIBLE);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void groupData(RecordListResBean data) {
        // Each URL string becomes one RecordBean in server order. For example, three strings give
        // three rows, and an empty list adds none, so the empty view appears.
        if (data.getData() != null && data.getData().size() > 0) {
            for (String item : data.getData()) {
                RecordBean bean = new RecordBean();
                bean.setData(item);
                mGroupList.add(bean);
            }
        }
    }

}
