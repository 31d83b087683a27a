/*
 * Shows the shared spaces the user can move files into, as the first step of choosing a
 * destination. processUI reads the intent extras, builds the list, and posts a sharing-list
 * request with the drive_id and token stored under "netdisk". The returned items fill spaceList,
 * and their creator ids go out as a RequestMeetingPeopleEvent. A CallUpAddressBookCallbackEvent
 * reply then sets each space's user name and refreshes the list. Tapping a space opens
 * MoveFileListActivity and passes on the file ids being moved and current_parent_id.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.SpaceAdapter;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoveSpaceListActivity extends BaseActivity {

    private ImageView mLeftImgV ,mLeftSubImg; // 左侧图标
    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SpaceAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so entries added here show up after
     * notifyDataSetChanged and item positions index it directly.
     */
    private List<FileAndFolderClass> spaceList;
    /**
     * The ids of the files being moved; they are not read here, only handed on to each
     * MoveFileListActivity opened.
     */
    private ArrayList<String> fileIds;
    private boolean shareSpace;
    private String parent_file_id ;
    private String parent_file_name ;
    private String current_parent_id;  //当前文件位置


    @Override
    public int getLayoutId() {
        return R.layout.activity_move_space_list;
    }

    @Override
    public void processUI() {
        // initClick needs mAdapter and mLeftImgV, which initView creates, and sharingFileList
        // fills the spaceList that initView allocates, so this order is needed.
        initView();
        initClick();
        sharingFileList();
    }

    private void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileIds = getIntent().getStringArrayListExtra("file_ids");
        shareSpace = getIntent().getBooleanExtra("shareSpace",false);
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        // A null or empty parent id falls back to "root".
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root" : parent_file_id;
        current_parent_id = getIntent().getStringExtra("current_parent_id");
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_move_space_list);
        TextView tvCenter = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        tvCenter.setText(StringUtils.getString(parent_file_name));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        spaceList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.rv_move_space_list);
        mAdapter = new SpaceAdapter(R.layout.item_space, spaceList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity and from
        // holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initClick() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FileAndFolderClass fafc = spaceList.get(position);
                Intent intent = new Intent(MoveSpaceListActivity.this, MoveFileListActivity.class);
                // The next screen always gets true here, whatever shareSpace extra this screen
                // received.
                intent.putExtra("shareSpace",true);
                intent.putExtra("drive_id",fafc.getDrive_id());
                // The tapped space's file_id becomes the parent folder that the next screen lists.
                intent.putExtra("parent_file_id",fafc.getFile_id());
                intent.putExtra("current_parent_id",current_parent_id);
                intent.putStringArrayListExtra("file_ids", fileIds);
                intent.putExtra("parent_file_name",fafc.getName());
                startActivity(intent);
            }
        });

        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sharingFileList(){
        // The body carries only the drive_id that NetDiskHomeActivity stored after fetching the
        // token.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        EasyHttp.post(ApiUrl.sharingFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(dataMap))
                .timeStamp(true).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // These checks skip the update if the views or list are gone when the
                        // response arrives.
                        if(null != mRecyclerView && null != spaceList){
                            FileAndFolderListResBean picBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                            if(null != picBean){
                                if(null != picBean.getItems()){
                                    // Items are appended to whatever spaceList already holds.
                                    spaceList.addAll(picBean.getItems());
                                }
                            }
                            // This runs even when the response had no items, and then it posts an
                            // empty id list.
                            requestUserInfo();
                        }
                    }
                });
    }
    //请求用户信息
    private void requestUserInfo() {
        if (null == spaceList)
            return;
        // The set drops duplicate creators so each is requested once, e.g. three spaces created by
        // A, A and B give two ids, A and B, in no fixed order.
        Set<String> userIds = new HashSet<>();
        for (FileAndFolderClass fileAndFolderClass : spaceList) {
            userIds.add(fileAndFolderClass.getCreator_id());
        }
        List<String> ids = new ArrayList<>(userIds);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(ids);
        EventBus.getDefault().post(event);
    }

    /**
     * This is delivered on the main thread, so the adapter can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (null == event)
            return;
        if (null != event.getUsers() && null != spaceList) {
            if (event.getUsers().size() > 0) {
                // Each space is checked against every returned user. When several users share an
                // id, the last match wins. An empty user list skips the refresh.
                for (FileAndFolderClass fileAndFolderClass : spaceList) {
                    for (MeetingUser user : event.getUsers()) {
                        if (StringUtils.equals(user.getUserId(), fileAndFolderClass.getCreator_id())) {
                            fileAndFolderClass.setUserName(user.getUserName());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}
