/*
 * Lists the shared spaces of the stored drive and lets the user open one to continue a move or a
 * quick-access add. sharingFileList fetches the spaces with the stored drive_id and token, appends
 * them to spaceList, and calls requestUserInfo. That method posts the distinct creator IDs as
 * RequestMeetingPeopleEvent, and the CallUpAddressBookCallbackEvent reply fills in creator names
 * and refreshes the adapter. A tap opens AddQuickActivity when the quickAccess extra is set, or
 * MoveFileListActivity otherwise. EventBus registration happens in initView and is removed in
 * onDestroy.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;
import com.talnelin.document.adapter.SpaceAdapter;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentMoveSpaceListActivity extends BaseActivity {

    private SpaceAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String parent_file_id;
    private String parent_file_name;
    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    /**
     * The same list instance is given to SpaceAdapter. Items added or renamed here appear in the
     * list after notifyDataSetChanged.
     */
    private List<FileAndFolderClass> spaceList;
    private ImageView mLeftSubImg;
    /**
     * The IDs of the files being moved, read from the intent and forwarded unchanged to
     * MoveFileListActivity.
     */
    private ArrayList<String> fileIds;
    /**
     * Forwarded unchanged to MoveFileListActivity along with the file IDs.
     */
    private String current_parent_id;
    private boolean shareSpace;
    /**
     * Chooses which screen a tapped space opens. Defaults to false when the extra is absent.
     */
    private boolean quickAccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_space_list_document;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        sharingFileList();
    }

    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        quickAccess = getIntent().getBooleanExtra("quickAccess", false);
        fileIds = getIntent().getStringArrayListExtra("file_ids");
        shareSpace = getIntent().getBooleanExtra("shareSpace", false);
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root" : parent_file_id;
        current_parent_id = getIntent().getStringExtra("current_parent_id");

        mTitleBar = findViewById(R.id.titleBar_move_space_list);
        TextView mCenterSubTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mCenterSubTitle.setText(StringUtils.getString(parent_file_name));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);

        spaceList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.rv_move_space_list);

        mAdapter = new SpaceAdapter(R.layout.item_document_space, spaceList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initClick() {
        //空间列表点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes spaceList directly because the adapter displays that same
                // list.
                FileAndFolderClass fileAndFolderClass = spaceList.get(position);
                if (quickAccess) {
                    Intent intent = new Intent(DocumentMoveSpaceListActivity.this, AddQuickActivity.class);
                    intent.putExtra("parent_file_id", fileAndFolderClass.getFile_id());
                    intent.putExtra("parent_file_name", fileAndFolderClass.getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DocumentMoveSpaceListActivity.this, MoveFileListActivity.class);
                    // Spaces are always opened in shared-space mode. The tapped space becomes the
                    // parent folder for the next list.
                    intent.putExtra("shareSpace", true);
                    intent.putExtra("parent_file_id", fileAndFolderClass.getFile_id());
                    intent.putExtra("current_parent_id", current_parent_id);
                    intent.putStringArrayListExtra("file_ids", fileIds);
                    intent.putExtra("parent_file_name", fileAndFolderClass.getName());
                    startActivity(intent);
                }
            }
        });
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the loading view, then posts {"drive_id": stored drive ID} with the stored token as
     * the Authorization header. The subscriber gets a null view, so loading is shown and hidden by
     * this activity instead.
     */
    private void sharingFileList() {
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));
        EasyHttp.post(ApiUrl.sharingFileListUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // If the list or view is already gone, the method returns before
                        // hiddenLoading and before any user lookup.
                        if (spaceList == null || mRecyclerView == null) {
                            return;
                        }
                        hiddenLoading();
                        FileAndFolderListResBean bean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                        if (bean != null && bean.getItems() != null) {
                            // Items are appended, not replacing the list, so calling this method
                            // twice would list each space twice.
                            spaceList.addAll(bean.getItems());
                        }
                        // Runs even when the response had no items. In that case an empty ID list
                        // is posted.
                        requestUserInfo();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hiddenLoading();
                    }
                });
    }

    /**
     * Collects creator IDs into a HashSet so each user is requested once. For example, spaces
     * created by A, A and B post [A, B] in no fixed order. A null creator ID is kept as a single
     * null entry.
     */
    private void requestUserInfo() {
        if (spaceList == null) {
            return;
        }
        HashSet<String> userIds = new HashSet<String>();
        for (FileAndFolderClass fileAndFolderClass : spaceList) {
            userIds.add(fileAndFolderClass.getCreator_id());
        }
        ArrayList<String> list = new ArrayList<>(userIds);
        RequestMeetingPeopleEvent requestMeetingPeople = new RequestMeetingPeopleEvent();
        requestMeetingPeople.setUserIds(list);
        EventBus.getDefault().post(requestMeetingPeople);
    }

    /**
     * Matches every space against every returned user. Each space whose creator ID equals a user's
     * ID takes that user's name, and spaces with no match keep their current name. A null or empty
     * user list leaves the adapter untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {

        if (event != null && event.getUsers() != null && spaceList != null && event.getUsers().size() > 0) {
            for (FileAndFolderClass fileAndFolderClass : spaceList) {
                for (MeetingUser meetingUser : event.getUsers()) {
                    if (StringUtils.equals(meetingUser.getUserId(), fileAndFolderClass.getCreator_id())) {
                        fileAndFolderClass.setUserName(meetingUser.getUserName());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
