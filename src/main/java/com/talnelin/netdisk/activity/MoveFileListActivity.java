/*
 * Lets the user pick a destination folder for moving a list of file ids, with one folder level per
 * instance of this screen. It loads the folder's children and drops any whose id also appears in
 * the received-files or sharing-files list. It groups the rest into folders and files for
 * MoveFileAdapter, then asks over EventBus for creator names, which come back as
 * CallUpAddressBookCallbackEvent. Tapping a folder opens another instance one level deeper with
 * the same ids; tapping the move label sends the ids one request at a time into this screen's
 * folder. When none are left, a MoveSuccessEvent closes the move screens and posts
 * MultipleSelectEvent(false).
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.MoveFileAdapter;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.netdisk.event.MoveSuccessEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.BaseSubscriber;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.AppManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移动列表
 */
public class MoveFileListActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV, mLeftSubImg;
    private TextView moveTv;
    private RecyclerView recyclerView;
    private MoveFileAdapter moveFileAdapter;

    /**
     * parent_file_id is the destination shown here, defaulting to "root". current_parent_id is the
     * folder the files are moved from; it is compared with parent_file_id only to disable the move
     * label.
     */
    private String parent_file_id, parent_file_name, drive_id, current_parent_id;
    private boolean shareSpace;
    /**
     * Ids still waiting to be moved; moveFileById removes each one after the server accepts it.
     */
    private ArrayList<String> fileIds;
    private SuccessPopupView successPopupView;
    /**
     * Backing list shared with moveFileAdapter; it is cleared and refilled in place, so the
     * adapter keeps seeing the same list.
     */
    private List<DocumentGroupBean> mGroups;
    /**
     * Counts responses from the two filter requests in receivedFileList; grouping happens only
     * once two have arrived.
     */
    int num = 0;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_move_file_list;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        // getFileList must run after initView, because it uses drive_id, parent_file_id and the
        // adapter set there.
        getFileList();
    }

    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileIds = getIntent().getStringArrayListExtra("file_ids");
        shareSpace = getIntent().getBooleanExtra("shareSpace", false);
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        // A missing or empty parent id means the drive root.
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root" : parent_file_id;
        current_parent_id = getIntent().getStringExtra("current_parent_id");
        drive_id = getIntent().getStringExtra("drive_id");
        // Without a drive_id extra, the drive id stored in the netdisk preferences is used.
        drive_id = StringUtils.isEmpty(drive_id) ? SPUtils.getInstance("netdisk").getString("drive_id") : drive_id;

        mGroups = new ArrayList<>();

        moveTv = findViewById(R.id.tv_move_to_there);
        mTitleBar = findViewById(R.id.titleBar_move_file_list);
        TextView titleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        titleTv.setText(StringUtils.getString(parent_file_name));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftSubImg = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left_subimg);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftSubImg.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.rv_move_file_list);
        moveFileAdapter = new MoveFileAdapter(this,mGroups);
        recyclerView.setAdapter(moveFileAdapter);

        // Moving into the folder the files already sit in is blocked by disabling and greying the
        // label. Example: opened at root with current_parent_id "root", the label is disabled.
        if (StringUtils.equals(current_parent_id, parent_file_id)) {
            moveTv.setEnabled(false);
            moveTv.setTextColor(getResources().getColor(R.color.color_BBBFC4));
            moveTv.setText("已在目标文件夹");
        } else {
            moveTv.setEnabled(true);
            moveTv.setTextColor(getResources().getColor(R.color.color_2A87FF));
            moveTv.setText("移动至此处");
        }

    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveFileListActivity.this.finish();
            }
        });

        mLeftSubImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks AppManager to finish the folder and space move screens by class, leaving
                // the move without doing it.
                AppManager.getAppManager().finishActivity(MoveFileListActivity.class);
                AppManager.getAppManager().finishActivity(MoveSpaceListActivity.class);
            }
        });

        moveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Files are moved one at a time. The first id is sent here, and each success in
                // moveFileById removes its id and sends the next. fileIds is consumed as it goes,
                // so an empty list does nothing.
                if (fileIds.size() == 0) {
                    return;
                }
                moveFileById(fileIds.get(0));
            }
        });

        moveFileAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Only folders can be a destination, so taps on file rows are ignored.
                FileAndFolderClass listBean = mGroups.get(groupPosition).getList().get(childPosition);
                if (!"folder".equals(listBean.getType())) {
                    return;
                }
                // The child screen gets the same current_parent_id and the ids still queued.
                // drive_id is passed, so the child uses this screen's drive.
                Intent intent = new Intent(MoveFileListActivity.this, MoveFileListActivity.class);
                intent.putExtra("shareSpace",shareSpace);
                intent.putExtra("drive_id", drive_id);
                intent.putExtra("parent_file_id", listBean.getFile_id());
                intent.putExtra("current_parent_id", current_parent_id);
                intent.putStringArrayListExtra("file_ids",fileIds);
                intent.putExtra("parent_file_name", listBean.getName());
                startActivity(intent);
            }
        });
    }

    private void getFileList() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("parent_file_id", parent_file_id);
        map.put("drive_id", drive_id);
        // Fetches the children of parent_file_id; on success they go to receivedFileList for
        // filtering instead of being shown directly.
        EasyHttp.post(ApiUrl.fileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Skips a response that arrives after the views or list are gone.
                        if (recyclerView == null || mGroups == null) {
                            return;
                        }
                        FileAndFolderListResBean folderListResBean = new Gson().fromJson(response.getResponseJson(), FileAndFolderListResBean.class);
                        if (folderListResBean != null && folderListResBean.getItems() != null) {
                            mGroups.clear();
                            receivedFileList(folderListResBean.getItems());
                        }
                    }
                });
    }

    /**
     * 去掉收到的和共享中的文件后再分组
     */
    private void receivedFileList(final List<FileAndFolderClass> list) {
        // Reset so that each load again waits for two fresh responses.
        num = 0;
        Map<String, Object> map = new HashMap<>();
        // The filter lists are requested for the drive id in preferences, not for the drive_id
        // field.
        map.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        final Observable<BaseResponse> observable1 = EasyHttp.post(ApiUrl.receivedFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class);

        Observable<BaseResponse> observable2 = EasyHttp.post(ApiUrl.sharingFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class);
        // mergeDelayError delivers both responses even if one request fails, and reports the error
        // only at the end. After a failure num stays below 2, so onError groups what has been
        // filtered so far.
        Observable.mergeDelayError(observable2, observable1).subscribe(new BaseSubscriber<BaseResponse>() {
            @Override
            public void onError(ApiException e) {
                hiddenLoading();
                if (recyclerView == null || mGroups == null) {
                    return;
                }
                groupData(list);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (recyclerView == null || mGroups == null) {
                    return;
                }
                hiddenLoading();
                num++;
                FileAndFolderListResBean folderListResBean = new Gson().fromJson(response.getResponseJson(), FileAndFolderListResBean.class);
                if (folderListResBean != null && folderListResBean.getItems() != null) {
                    List<FileAndFolderClass> sameFileList = new ArrayList<>();
                    // Collects each child whose file_id matches an item in this response, then
                    // removes them all at once, so the list is not changed while it is being
                    // iterated. Example: children A, B, C and a sharing list holding B leave A and
                    // C for the other response to filter.
                    for (FileAndFolderClass fafc : list) {
                        for (FileAndFolderClass fafc1 : folderListResBean.getItems()) {
                            if (StringUtils.equals(fafc1.getFile_id(), fafc.getFile_id())) {
                                sameFileList.add(fafc);
                            }
                        }
                    }
                    list.removeAll(sameFileList);
                }
                // 两个请求都返回后才分组
                if (num > 1) {
                    groupData(list);
                }
            }
        });
    }

    /**
     * Moves one id into parent_file_id with overwrite off. Only success continues the chain, so
     * requests never overlap, and a failed request leaves that id and the rest in fileIds.
     */
    private void moveFileById(final String file_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("file_id", file_id);
        map.put("to_parent_file_id", parent_file_id);
        map.put("overwrite", false);
        map.put("drive_id", drive_id);
        EasyHttp.post(ApiUrl.moveFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (recyclerView == null || mGroups == null) {
                            return;
                        }
                        fileIds.remove(file_id);
                        // Any message from the server is shown as a toast, once for each moved
                        // file.
                        if (!StringUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(response.getMessage());
                        }
                        if (fileIds.size() == 0) {
                            showSuccessPopupView("移动成功", R.mipmap.icon_success);
                            // The event waits 1.5 seconds so the success popup is seen before the
                            // move screens close.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new MoveSuccessEvent());
                                }
                            }, 1500L);
                        } else {
                            moveFileById(fileIds.get(0));
                        }
                    }
                });
    }

    /**
     * 添加分组
     */
    private void groupData(List<FileAndFolderClass> list) {
        // Folders form the first group and files the second. A category with no items gets no
        // group, so the adapter holds zero, one or two groups.
        mGroups.clear();
        List<FileAndFolderClass> mFolderList = new ArrayList<>();
        List<FileAndFolderClass> mFileList = new ArrayList<>();
        for (FileAndFolderClass bean : list) {
            if (bean.getType().equals("folder")) {
                mFolderList.add(bean);
            } else {
                mFileList.add(bean);
            }
        }

        if (mFolderList.size() > 0) {
            DocumentGroupBean files = new DocumentGroupBean();
            files.setTitle("文件夹");
            files.setList(mFolderList);
            mGroups.add(files);
        }

        if (mFileList.size() > 0) {
            DocumentGroupBean files = new DocumentGroupBean();
            files.setTitle("文件");
            files.setList(mFileList);
            mGroups.add(files);
        }
        moveFileAdapter.notifyDataChanged();

        // Creator names are requested after grouping, so the reply can fill in rows that already
        // exist.
        requestUserInfo(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void requestUserInfo(List<FileAndFolderClass> list) {
        if (list == null) {
            return;
        }
        // A set, so each creator id is asked for once however many files share it.
        Set<String> creatorIdList = new HashSet<>();
        for (FileAndFolderClass bean : list) {
            creatorIdList.add(bean.getCreator_id());
        }
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(new ArrayList<>(creatorIdList));
        EventBus.getDefault().post(event);
    }


    /**
     * Every registered move screen receives this. Each one finishes the move screens by class and
     * posts MultipleSelectEvent(false), which FileListActivity uses to leave selection mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMoveSuccessEvent(MoveSuccessEvent event){
        if (event != null) {
            AppManager.getAppManager().finishActivity(MoveFileListActivity.class);
            AppManager.getAppManager().finishActivity(MoveSpaceListActivity.class);
            EventBus.getDefault().post(new MultipleSelectEvent(false));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Sets userName on each row whose creator id matches a returned user, then redraws; a null
        // or empty user list changes nothing.
        if (event != null) {
            if (event.getUsers() != null && event.getUsers().size() > 0) {
                for (DocumentGroupBean group : mGroups) {
                    for (FileAndFolderClass file : group.getList()) {
                        for (MeetingUser user : event.getUsers()) {
                            if (StringUtils.equals(user.getUserId(), file.getCreator_id())) {
                                file.setUserName(user.getUserName());
                            }
                        }
                    }
                }
                moveFileAdapter.notifyDataChanged();
            }
        }
    }


    /**
     * 显示结果提示popup view
     *
     * @param title
     */
    private void showSuccessPopupView(String title, int res) {
        // The dismiss callback clears the field, so a dismissed popup is not kept.
        successPopupView = (SuccessPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(this).setTitle(title).setImageRes(res));
        successPopupView.show();
    }


}
