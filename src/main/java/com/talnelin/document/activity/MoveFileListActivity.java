/*
 * Lets the user pick a destination folder for a set of files and move them there. Each screen
 * shows one folder: getFileList loads its children, receivedFileList drops any item that also
 * appears in the received or sharing lists, and groupData splits the rest into a folders group and
 * a files group for MoveFileAdapter. Tapping a folder opens another instance of this screen one
 * level down, carrying the same file ids and the same original parent. The move button sends the
 * ids one at a time through moveFileById, and the last success posts MoveSuccessEvent, which
 * getMoveSuccessEvent handles by finishing the picker screens.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;
import com.talnelin.document.adapter.MoveFileAdapter;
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
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.AppManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoveFileListActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV, mLeftSubImg;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to MoveFileAdapter; groupData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private List<DocumentGroupBean> mGroups;
    private MoveFileAdapter moveFileAdapter;
    private TextView moveTv;
    /**
     * parent_file_id is the folder this screen shows and the move target; current_parent_id is
     * where the files being moved sit now, and it is passed unchanged down every level.
     */
    private String parent_file_id, parent_file_name, current_parent_id;
    /**
     * Ids still waiting to be moved; moveFileById removes each one after the server accepts it.
     */
    private ArrayList<String> fileIds;
    private boolean shareSpace;
    /**
     * Held while the success popup is showing and set back to null when it is dismissed.
     */
    private SuccessPopupView successPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_document_list;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        getFileList();
    }

    private void initView() {
        // Registering here lets this screen receive MoveSuccessEvent and the user-name callback,
        // and onDestroy unregisters it; the check avoids registering the same subscriber twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileIds = getIntent().getStringArrayListExtra("file_ids");
        shareSpace = getIntent().getBooleanExtra("shareSpace", false);
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        // A missing or empty parent id means the top of the drive, which is sent to the server as
        // "root".
        if (StringUtils.isEmpty(parent_file_id)) {
            parent_file_id = "root";
        }
        current_parent_id = getIntent().getStringExtra("current_parent_id");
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

        moveFileAdapter = new MoveFileAdapter(this, mGroups);
        recyclerView.setAdapter(moveFileAdapter);

        // Moving into the folder the files already sit in is blocked. For example,
        // current_parent_id "root" with parent_file_id "root" disables the button and shows a grey
        // label saying the files are already there.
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
            public void onClick(View v) {
                finish();
            }
        });
        // Hands the class, not this instance, to AppManager.finishActivity, unlike the first back
        // icon, which finishes only this screen.
        mLeftSubImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(MoveFileListActivity.class);
            }
        });
        moveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves run one at a time. The first id is sent here, and each success in
                // moveFileById removes its id and sends the next. An empty list sends nothing.
                if (fileIds.size() == 0) return;
                moveFileById(fileIds.get(0));
            }
        });
        moveFileAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Guards against taps while the groups are empty. Only folders open a deeper
                // level; taps on files do nothing.
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0) {
                    FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(childPosition);
                    if (StringUtils.equals(fileAndFolderClass.getType(), "folder")) {
                        // The child screen gets the same file ids and the same current_parent_id,
                        // so the disabled-button check and the move work the same way at any
                        // depth.
                        Intent intent = new Intent(MoveFileListActivity.this, MoveFileListActivity.class);
                        intent.putExtra("shareSpace", shareSpace);
                        intent.putExtra("parent_file_id", fileAndFolderClass.getFile_id());
                        intent.putExtra("current_parent_id", current_parent_id);
                        intent.putStringArrayListExtra("file_ids", fileIds);
                        intent.putExtra("parent_file_name", fileAndFolderClass.getName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Loads the children of parent_file_id, using the drive id and token stored in the "document"
     * preferences.
     */
    private void getFileList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("parent_file_id", parent_file_id);
        param.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));
        EasyHttp.post(ApiUrl.fileListUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(param))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        super.onNext(bean);
                        if (mGroups == null || recyclerView == null) return;
                        FileAndFolderListResBean dataBean = new Gson().fromJson(bean.getResponseJson(), FileAndFolderListResBean.class);
                        if (dataBean == null || dataBean.getItems() == null)
                            return;
                        // Clearing before filtering means a reload never mixes old entries with
                        // new ones.
                        mGroups.clear();
                        receivedFileList(dataBean.getItems());
                    }
                });
    }

    /**
     * Counts how many of the two list responses have arrived in the current filtering pass;
     * receivedFileList resets it at the start of each pass.
     */
    int num = 0;

    /**
     * Filters fileList in place against both the received list and the sharing list, removing
     * every item whose file_id appears in either, then groups what is left. Example: items A, B
     * and C, with B in the sharing list and C in the received list, leave only A.
     */
    private void receivedFileList(List<FileAndFolderClass> fileList) {
        num = 0;
        HashMap<String, Object> param = new HashMap<>();
        param.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));

        Observable<BaseResponse> observable1 = EasyHttp.post(ApiUrl.receivedFileListUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(param))
                .timeStamp(true)
                .execute(BaseResponse.class);
        Observable<BaseResponse> observable2 = EasyHttp.post(ApiUrl.sharingFileListUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(param))
                .timeStamp(true)
                .execute(BaseResponse.class);
        // mergeDelayError lets one response's onNext run even if the other request fails. In that
        // case num stays 1, and onError shows a message and groups what has been filtered so far.
        Observable.mergeDelayError(observable2, observable1)
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse bean) {
                        if (recyclerView == null || mGroups == null) return;
                        num++;
                        FileAndFolderListResBean dataBean = new Gson().fromJson(bean.getResponseJson(), FileAndFolderListResBean.class);
                        if (dataBean != null && dataBean.getItems() != null) {
                            // Matches are collected first and removed after the loops, because
                            // removing from fileList while iterating over it would throw
                            // ConcurrentModificationException.
                            List<FileAndFolderClass> needDeleteList = new ArrayList<>();
                            for (FileAndFolderClass file : fileList) {
                                for (FileAndFolderClass share : dataBean.getItems()) {
                                    if (StringUtils.equals(share.getFile_id(), file.getFile_id())) {
                                        needDeleteList.add(file);
                                    }
                                }
                            }
                            fileList.removeAll(needDeleteList);
                        }
                        // group only after both responses have arrived
                        if (num > 1) {
                            groupData(fileList);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (recyclerView == null || mGroups == null) return;
                        Toast.makeText(MoveFileListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        groupData(fileList);
                    }
                });
    }


    /**
     * 移动文件api
     */
    private void moveFileById(String file_id) {
        // Asks the server to move one file into parent_file_id without overwriting. Only onNext is
        // handled, so the next id is sent only after a success. Three ids, for example, lead to
        // three requests in order, with the list shrinking by one after each.
        HashMap<String, Object> param = new HashMap<>();
        param.put("file_id", file_id);
        param.put("to_parent_file_id", parent_file_id);
        param.put("overwrite", false);
        param.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));

        EasyHttp.post(ApiUrl.moveFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(param))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        super.onNext(bean);
                        if (mGroups == null || recyclerView == null)
                            return;
                        // Removing by value leaves fileIds.get(0) as the next id to send.
                        fileIds.remove(file_id);
                        if (fileIds.size() == 0) {
                            // Posted before the popup is shown; every registered instance of this
                            // screen, this one included, reacts in getMoveSuccessEvent.
                            EventBus.getDefault().post(new MoveSuccessEvent());
                            showSuccessPopupView("移动成功", R.mipmap.icon_success);
                        } else {
                            moveFileById(fileIds.get(0));
                        }
                    }
                });
    }

    /**
     * Rebuilds mGroups with the folders group before the files group and leaves out any group that
     * would be empty, so an empty folder yields no groups at all. It then asks for the creators'
     * names.
     */
    private void groupData(List<FileAndFolderClass> fileList) {
        mGroups.clear();
        List<FileAndFolderClass> folderList = new ArrayList<>();
        List<FileAndFolderClass> files = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileList) {
            if (fileAndFolderClass.getType().equals("folder")) {
                folderList.add(fileAndFolderClass);
            } else {
                files.add(fileAndFolderClass);
            }
        }

        if (folderList.size() > 0) {
            DocumentGroupBean groupBean = new DocumentGroupBean();
            groupBean.setTitle("文件夹");
            groupBean.setList(folderList);
            mGroups.add(groupBean);
        }
        if (files.size() > 0) {
            DocumentGroupBean groupBean1 = new DocumentGroupBean();
            groupBean1.setTitle("文件");
            groupBean1.setList(files);
            mGroups.add(groupBean1);
        }
        requestUserInfo(fileList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Finishes the picker screens through AppManager, then posts MultipleSelectEvent(false) to
     * turn off multi-select.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMoveSuccessEvent(final MoveSuccessEvent moveSuccessEvent) {
        if (moveSuccessEvent == null) return;
        AppManager.getAppManager().finishActivity(MoveFileListActivity.class);
        AppManager.getAppManager().finishActivity(DocumentMoveSpaceListActivity.class);
        EventBus.getDefault().post(new MultipleSelectEvent(false));
    }

    /**
     * Sets userName on each listed item whose creator_id matches a user in the event, then
     * refreshes the list. A missing or empty user list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(final CallUpAddressBookCallbackEvent event) {
        if (event == null || event.getUsers() == null || event.getUsers().size() <= 0) return;
        for (DocumentGroupBean groupBean : mGroups) {
            for (FileAndFolderClass bean : groupBean.getList()) {
                for (MeetingUser user : event.getUsers()) {
                    if (StringUtils.equals(user.getUserId(), bean.getCreator_id())) {
                        bean.setUserName(user.getUserName());
                    }
                }
            }
        }
        moveFileAdapter.notifyDataChanged();
    }

    /**
     * Collects creator ids into a set so each one is requested once. For example, items created by
     * A, A and B post a request with two ids.
     */
    private void requestUserInfo(List<FileAndFolderClass> list) {
        if (list == null) return;
        Set<String> creatorIds = new HashSet<>();
        for (FileAndFolderClass bean : list) {
            creatorIds.add(bean.getCreator_id());
        }
        ArrayList<String> ids = new ArrayList<>(creatorIds);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(ids);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    private void showSuccessPopupView(String mess, int imageRes) {
        successPopupView = (SuccessPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(this)
                        .setTitle(mess)
                        .setImageRes(imageRes));
        successPopupView.show();
    }
}
