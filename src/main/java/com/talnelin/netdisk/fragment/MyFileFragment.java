/*
 * Shows one netdisk folder, or the results of a keyword search, as a grouped list of shared
 * spaces, folders and files, and runs create, rename, move, delete, forward, preview and upload
 * actions on the listed items. Bundle arguments from newInstance set the drive, the parent folder,
 * search mode and the permission flags. onSupportVisible, pull-to-refresh and several EventBus
 * events all call getData, which lists the folder or runs the search. receivedFileList then marks
 * which folders are shared spaces, and groupData rebuilds mGroups for MyFileAdapter. Uploads run
 * as a queue: onActivityResult starts the first picked item through createFileUrl, uploadFile and
 * completeFile, and completeFile or uploadNextOrFinish then takes the next item from files or
 * imageFiles. Selection state lives on the items inside mGroups, so the multi-select actions read
 * it back through getSelectFiles.
 */
package com.talnelin.netdisk.fragment;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.driver.SharedDriverFile;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.activity.EditOfficeActivity;
import com.talnelin.netdisk.activity.FileListActivity;
import com.talnelin.netdisk.activity.MoveRootActivity;
import com.talnelin.netdisk.activity.TxtFileActivity;
import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.netdisk.adapter.MyFileAdapter;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.DownloadUrlBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.netdisk.bean.PDSCreateOfficeBean;
import com.talnelin.netdisk.bean.UploadUrlResBean;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MoveSuccessEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.event.RoleBean;
import com.talnelin.netdisk.event.SearchEvent;
import com.talnelin.netdisk.event.TokenSuccessEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.BaseSubscriber;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.AddFilePopupView;
import com.talnelin.netdisk.popup.CommonHintPopupView;
import com.talnelin.netdisk.popup.FileControlPopupView;
import com.talnelin.netdisk.popup.RenamePopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.popup.UploadProgressPopupView;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.MyMultipartBody;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.talnelin.document.view.DocumentMultipleControlView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose list state is mGroups, shared with MyFileAdapter. Request callbacks check
 * mRecyclerView, which onDestroy sets to null, so a response that arrives after teardown is
 * dropped instead of touching views.
 */
public class MyFileFragment extends BaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * mAddImgV opens the add popup and is hidden in search mode. mEmptyImgV and mEmptyTv make up
     * the placeholder that groupData shows when it builds no group, and intitView gives them
     * different text for search and folder mode.
     */
    private ImageView mAddImgV, mEmptyImgV;
    private LinearLayout mEmptyLayout;
    private TextView mEmptyTv;
    /**
     * Bottom bar with move, share and delete actions for multi-select; it is visible only while
     * edit is true.
     */
    private DocumentMultipleControlView multipleControlView;

    /**
     * Groups rebuilt by groupData in the order 共享空间 (search only), 文件夹, 文件. The same list object
     * is passed to MyFileAdapter at construction, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<DocumentGroupBean> mGroups;
    private MyFileAdapter mAdapter;

    /**
     * True while multi-select mode is on. It is set only from MultipleSelectEvent, which this
     * fragment also posts itself from the file popup and after each delete.
     */
    private boolean edit = false;

    /**
     * parent_file_id starts as "root" and intitView resets it to "root" when the argument is
     * empty; drive_id falls back to the stored default drive. keyword is written only by
     * SearchEvent, and searchListByKeyword does nothing while it is empty.
     */
    private String drive_id, parent_file_id = "root", parent_file_name = "", keyword;
    /**
     * Creator of the shared space this list belongs to. When set, shareDriverFile sends it as
     * creatorId in place of each item's own creator.
     */
    private String space_creator_id;
    //是否是共享空间
    private boolean shareSpace;
    //是否是搜索
    private boolean search;
    //角色id
    private String roleId;
    //是否是共享文件
    private boolean shareReceived;
    /**
     * Sort key and direction from HomeSortEvent, mapped to request values by DataUtils. sort
     * starts at 1 and orderDirection at 0 until the first event arrives.
     */
    private int sort = 1;
    private int orderDirection;
    /**
     * Current user's id from preferences. receivedFileList compares it with creator ids to mark
     * received spaces, and getPermissionList compares it with identity ids to find this user's
     * role.
     */
    private String userId;

    /**
     * Each popup field holds the popup that is open and is set back to null in that popup's
     * onDismiss callback, so a non-null field means the popup is showing.
     */
    private CommonHintPopupView commonHintPopupView;
    private RenamePopupView renamePopupView;
    private FileControlPopupView fileControlPopupView;
    private AddFilePopupView addFilePopupView;
    private UploadProgressPopupView uploadProgressPopupView;
    private VideoPlayPopupView videoPlayPopupView;
    private SuccessPopupView successPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_file;
    }

    @Override
    public void processUI() {
       intitView(getRootView());
    }

    /**
     * Unregistering from EventBus stops event handlers from running after teardown. Setting
     * mRecyclerView to null is the marker that pending request callbacks check before touching the
     * list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //释放内存
        mRecyclerView = null;
        mGroups.clear();
        mAdapter = null;
    }

    /**
     * 参数传递
     */
    public static MyFileFragment newInstance(Bundle data){
        MyFileFragment subFragment = new MyFileFragment();
        subFragment.setArguments(data);
        return subFragment;
    }

    /**
     * Reloads whenever the fragment becomes visible, but only when a token is stored. Without a
     * token, loading waits for TokenSuccessEvent.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!StringUtils.isEmpty(SPUtils.getInstance("netdisk").getString("token"))){
            getData();
        }
    }

    /**
     * Single reload entry point. Search mode reruns the keyword search, which returns early while
     * keyword is empty; any other mode lists the children of parent_file_id.
     */
    private void getData(){
        if (search){
            searchListByKeyword();
        }else {
            getFileList();
        }
    }

    /**
     * Must run before any click or event handler, because it registers with EventBus, reads the
     * arguments and creates mGroups, imageFiles, files and the adapter that every handler uses.
     */
    private void intitView(View view){
        // The check keeps a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        if(arguments != null){
            drive_id = arguments.getString("drive_id");
            parent_file_id = arguments.getString("parent_file_id");
            parent_file_name = arguments.getString("parent_file_name");
            space_creator_id = arguments.getString("space_creator_id");
            shareSpace = arguments.getBoolean("shareSpace", false);
            search = arguments.getBoolean("search", false);
            roleId = arguments.getString("roleId");
            shareReceived = arguments.getBoolean("shareReceived", false);
        }
        userId = SPUtils.getInstance("netdisk").getString("userId");
        // These fallbacks run after the arguments are read, because an argument can set drive_id
        // or parent_file_id to null. An empty drive becomes the stored default drive, and an empty
        // parent becomes "root".
        drive_id = StringUtils.isEmpty(drive_id) ? SPUtils.getInstance("netdisk").getString("drive_id") : drive_id;
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root" : parent_file_id;

        mGroups = new ArrayList<>();
        // Upload queues: imageFiles holds picked URIs still waiting, and files holds File objects.
        // uploadNextOrFinish drains files before imageFiles.
        imageFiles = new ArrayList<>();
        files = new ArrayList<>();

        mRecyclerView = view.findViewById(R.id.rv_file);
        mAddImgV = view.findViewById(R.id.iv_add_file);
        mEmptyTv = view.findViewById(R.id.tv_search_empty);
        mEmptyImgV = view.findViewById(R.id.iv_search_empty);
        mEmptyLayout = view.findViewById(R.id.layout_search_empty);
        mRefreshLayout = view.findViewById(R.id.refresh_file);
        multipleControlView = view.findViewById(R.id.view_multiple_control);

        // The adapter gets shareReceived and roleId before it is attached to the RecyclerView.
        mAdapter = new MyFileAdapter(getActivity(), mGroups);

        mAdapter.setShareReceived(shareReceived);
        mAdapter.setRoleId(roleId);
        mRecyclerView.setAdapter(mAdapter);
        mAddImgV.setVisibility(search ? View.GONE : View.VISIBLE);
        // With no item animator, notifyDataChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used. Auto load-more is off and no request here asks for a
        // further page.
        mRefreshLayout.setEnableAutoLoadMore(false);
        initClick(view);

        //搜索空占位
        if (search){
            mEmptyImgV.setImageResource(R.mipmap.icon_search_empty);
            mEmptyTv.setText("未找到相关文件");
        }else {
            mEmptyImgV.setImageResource(R.mipmap.icon_file_empty);
            mEmptyTv.setText("暂时没有内容");
        }
    }

    /** 获取token成功后刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenSuccessEvent(TokenSuccessEvent event) {
        // Reloads once a token arrives. This covers the case where onSupportVisible skipped
        // loading because no token was stored yet.
        if (event == null)
            return;
        getData();
    }

    /** 多选 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent event) {
        if (event == null)
            return;
        // Stores the mode, tells the adapter, redraws, and shows the bottom bar only while
        // multi-select is on.
        edit = event.isSelect();
        mAdapter.setEdit(edit);
        mAdapter.notifyDataChanged();
        multipleControlView.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /** 移动成功后清空列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMoveSuccessEvent(MoveSuccessEvent event) {
        if (event == null)
            return;
        // Clears mGroups without notifying the adapter. The list is refilled on the next getData,
        // for example when the fragment becomes visible again after the move screen.
        mGroups.clear();
    }

    /** 刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent event) {
        if (event == null)
            return;
        // Stores the new sort and reloads. Both getFileList and searchListByKeyword read sort and
        // orderDirection when they build their requests.
        sort = event.getSort();
        orderDirection = event.getOrderDirection();
        getData();
    }

    /** 关键字搜索 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchEvent(SearchEvent event) {
        if (event == null)
            return;
        // Runs the search directly rather than through getData, so it searches even when search is
        // false. An empty keyword makes searchListByKeyword return without sending a request.
        keyword = StringUtils.getString(event.getKeyword());
        searchListByKeyword();
    }

    /** 更新创建者名称 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Answer to the RequestMeetingPeopleEvent that requestUserInfo posts. A null event, a null
        // list or an empty user list is ignored.
        if (mGroups == null || mRecyclerView == null || event == null || event.getUsers() == null || event.getUsers().size() <= 0)
            return;
        // Checks every item in every group against every returned user. An item whose creator id
        // matches gets that user's name; an item with no match keeps its current name.
        for (DocumentGroupBean group : mGroups) {
            for (FileAndFolderClass item : group.getList()) {
                for (MeetingUser user : event.getUsers()) {
                    if (StringUtils.equals(user.getUserId(), item.getCreator_id())) {
                        item.setUserName(user.getUserName());
                    }
                }
            }
        }
        mAdapter.notifyDataChanged();
    }

    private void initClick(View view){
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads, then closes the spinner after at most 5 seconds through
                // finishRefresh(5000). receivedFileList and the search callback close it earlier
                // when a response arrives.
                getData();
                mRefreshLayout.finishRefresh(5000);
            }
        });
        mAddImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有权限
                if (shareReceived) {
                    if (DataUtils.canCreate(roleId)) {
                        showAddFilePopupView();
                    } else {
                        showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    }
                } else {
                    showAddFilePopupView();
                }
            }
        });

        multipleControlView.getmMoveMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> selectFiles = getSelectFiles();

                // The permission check runs before the empty-selection check, so a user without
                // move rights sees the warning even when nothing is selected.
                if (shareReceived && !DataUtils.canMove(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }

                if (selectFiles.size() == 0) {
                    ToastUtils.showShort("请选择");
                } else {
                    moveFile(getSelectFiles());
                }
            }
        });
        multipleControlView.getmShareMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> selectFiles = getSelectFiles();

                // Forwarding a received file needs download rights, so DataUtils.canDownload is
                // checked rather than a separate share right.
                if (shareReceived && !DataUtils.canDownload(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }

                if (selectFiles.size() == 0) {
                    ToastUtils.showShort("请选择");
                } else {
                    // Folders cannot be forwarded. Otherwise shareFiles is emptied and getShareUrl
                    // starts a chain with the first selected item, which fetches one URL at a time
                    // and then posts them all together.
                    if (hasFloder(selectFiles)) {
                        ToastUtils.showShort("不能转发文件夹");
                    } else {
                        shareFiles.clear();
                        getShareUrl(true, getSelectFiles().get(0));
                    }
                }
            }
        });
        multipleControlView.getmDeleteMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareReceived && !DataUtils.canDelete(roleId)) {
                    showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                    return;
                }

                // Splits the selection by group: items under the 文件夹 group count as folders, and
                // every other group, including 共享空间, counts as files. The two lists are used only
                // for counts in the confirm text; the delete itself uses getSelectFiles.
                List<String> folderIds = new ArrayList<>();
                List<String> fileIds = new ArrayList<>();
                for (DocumentGroupBean item : mGroups) {
                    if (StringUtils.equals(item.getTitle(), "文件夹")) {
                        for (FileAndFolderClass floder : item.getList()) {
                            if (floder.isSelect()) {
                                folderIds.add(floder.getFile_id());
                            }
                        }
                    } else {
                        for (FileAndFolderClass file : item.getList()) {
                            if (file.isSelect()) {
                                fileIds.add(file.getFile_id());
                            }
                        }
                    }
                }

                if (folderIds.size() + fileIds.size() == 0) {
                    ToastUtils.showShort("请选择");
                    return;
                }
                String hint;
                // Example: 2 selected folders and 3 selected files skip the first two branches and
                // build the combined text with 2 and 3 filled in.
                if (folderIds.size() == 0 && fileIds.size() != 0) {//没有文件夹
                    hint = "确认删除选中的" + fileIds.size() + "个文件?";
                } else if (folderIds.size() != 0 && fileIds.size() == 0) {//没有文件
                    hint = "确认删除选中的" + folderIds.size() + "个文件夹?";
                } else {//都有
                    hint = "确认删除选中的" + folderIds.size() + "个文件夹和" + fileIds.size() + "个文件?";
                }
                // The same selection is passed as objects, because deleteFile needs each item's
                // drive_id as well as its id.
                showDeleteHintPopupView(hint, getSelectFiles());
            }
        });

        // Row callbacks come with a group index and a position inside that group, both indexes
        // into mGroups.
        mAdapter.setAnInterface(new MyFileAdapter.MyFileAdapterInterface() {
            @Override
            public void more(int groupPosition, int position) {
                // The guard checks only that the lists are not empty, so the indexes are taken as
                // the adapter supplies them.
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    showFileControlPopupView(mGroups.get(groupPosition).getList().get(position));
                }
            }

            @Override
            public void select(int groupPosition, int position) {
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    // Toggles the item's own select flag. The selection lives on the items
                    // themselves, so it lasts until groupData rebuilds the list from a new
                    // response.
                    mGroups.get(groupPosition).getList().get(position).setSelect(!mGroups.get(groupPosition).getList().get(position).isSelect());
                    mAdapter.notifyDataChanged();
                }
            }

            @Override
            public void itemClick(int groupPosition, int position, ImageView imageView) {
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(position);
                    // Lower-casing lets "Photo.JPG" match "jpg". The tests use endsWith on the
                    // whole name with no dot, so a name such as "myrm" also matches "rm".
                    String name = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                    if (fileAndFolderClass.isSpace()){
                        getPermissionList(fileAndFolderClass);
                        return;
                    }
                    // A folder opens in FileListActivity with the current drive, role and share
                    // flags, so the child list keeps the same permissions as this one.
                    if (StringUtils.equals(fileAndFolderClass.getType(), "folder")){
                        Intent intent = new Intent(getActivity(), FileListActivity.class);
                        intent.putExtra("parent_file_id",fileAndFolderClass.getFile_id());
                        intent.putExtra("parent_file_name",fileAndFolderClass.getName());
                        intent.putExtra("shareReceived", shareReceived);
                        intent.putExtra("shareSpace", shareSpace);
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("drive_id", drive_id);
                        startActivity(intent);
                    }else {
                        //判断是否有权限
                        if (shareReceived && !DataUtils.canDownload(roleId)) {
                            showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
                            return;
                        }
                        // Type codes for getDownloadUrl: 1 opens the image viewer, 2 the video
                        // popup, 3 the X5 file display. Text and office files go to editOffice
                        // instead, and any other extension does nothing.
                        if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")){
                           getDownloadUrl(1, fileAndFolderClass, imageView);
                        }else if (name.endsWith("wmv") || name.endsWith("asf") || name.endsWith("asx") || name.endsWith("rm") ||
                                name.endsWith("rmvb") || name.endsWith("mp4") || name.endsWith("3gp") || name.endsWith("mov") ||
                                name.endsWith("m4v") || name.endsWith("avi") || name.endsWith("dat") || name.endsWith("mkv") ||
                                name.endsWith("flv") || name.endsWith("vob")){
                            getDownloadUrl(2, fileAndFolderClass, imageView);
                        }else if (name.endsWith("pdf")){
                            getDownloadUrl(3, fileAndFolderClass, imageView);
                        }else if (name.endsWith("txt")){
                            editOffice(fileAndFolderClass.getFile_id(), fileAndFolderClass.getName());
                        }else{
                            if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") || name.endsWith("xlsx") || name.endsWith("ppt") || name.endsWith("pptx")){
                                editOffice(fileAndFolderClass.getFile_id(), fileAndFolderClass.getName());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens EditOfficeActivity with both stored tokens, the current drive, the file and the parent
     * folder's name. The file's own drive_id is not passed; defaultDriveId is always this
     * fragment's drive_id.
     */
    private void editOffice(String fileId, String fileName) {
        String token = SPUtils.getInstance("netdisk").getString("token");
        String refresh_token = SPUtils.getInstance("netdisk").getString("refresh_token");
        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK asks Android to start the editor in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken", token);
        intent.putExtra("refreshToken", refresh_token);
        intent.putExtra("defaultDriveId", drive_id);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("parentName", parent_file_name);
        getActivity().startActivity(intent);
    }

    /** 请求用户信息 */
    private void requestUserInfo() {
        if (mGroups == null)
            return;

        HashSet<String> set = new HashSet<>();
        for (DocumentGroupBean group : mGroups) {
            for (FileAndFolderClass item : group.getList()) {
                set.add(item.getCreator_id());
            }
        }
        List<String> userIds = new ArrayList<>(set);

        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(userIds);
        EventBus.getDefault().post(event);
    }

    /**
     * 文件操作
     */
    private void showFileControlPopupView(FileAndFolderClass  fileAndFolderClass){
        if (getActivity() == null)
            return;
        fileControlPopupView = ((FileControlPopupView)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        fileControlPopupView = null;
                    }
                })
                .asCustom(new FileControlPopupView(getActivity())
                        .setFileAndFolderClass(fileAndFolderClass)
                        .setRoleId(roleId)
                        .setShareReceived(shareReceived)
                        .setMutifyLayoutVis(search ? View.GONE : View.VISIBLE)
                ));
        fileControlPopupView.setAnInterface(
                new FileControlPopupView.FileControlPopupViewInterface() {
                    @Override
                    public void click(int type) {
                        // A one-item list lets move and delete reuse the same paths as
                        // multi-select.
                        ArrayList<FileAndFolderClass> list = new ArrayList<>();
                        list.add(fileAndFolderClass);
                        // Action codes: 1 forwards through getShareUrl with share false, so only
                        // this item is sent; 2 renames; 3 moves; 4 posts
                        // MultipleSelectEvent(true), which this fragment also receives, to enter
                        // multi-select; 5 deletes after confirmation.
                        switch (type){
                            case 1:
                                //转发
                                shareFiles.clear();
                                getShareUrl(false, fileAndFolderClass);
                                break;
                            case 2:
                                //重命名
                                showRenamePopupView(2, fileAndFolderClass.getName(), fileAndFolderClass.getFile_id(), fileAndFolderClass.getDrive_id());
                                break;
                            case 3:
                                //移动
                                moveFile(list);
                                break;
                            case 4:
                                //多选
                                EventBus.getDefault().post(new MultipleSelectEvent(true));
                                break;
                            case 5:
                                //删除
                                showDeleteHintPopupView("确定删除选中的1个文件?", list);
                                break;
                        }
                    }
                });
        fileControlPopupView.show();
    }

    /**
     * 添加文件
     */
    private void showAddFilePopupView(){
        if (getActivity() == null)
            return;
        addFilePopupView = ((AddFilePopupView)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        addFilePopupView = null;
                    }
                })
                .asCustom(new AddFilePopupView(getActivity())
                ));
        addFilePopupView.setAnInterface(new AddFilePopupView.AddFilePopupViewInterface() {
            @Override
            public void click(int type) {
                // Codes 1 and 8 both make a text file: 1 opens TxtFileActivity for this folder,
                // and 8 creates one on the server through createOffice with fileType 4. Codes 5 to
                // 7 create a document, sheet and presentation as fileType 1 to 3, and 2 to 4 open
                // the folder-name popup, the image picker and the file picker.
                switch (type){
                    case 1:
                        //新建文本文档
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), TxtFileActivity.class);
                            intent.putExtra("drive_id", drive_id);
                            intent.putExtra("parent_file_id", parent_file_id);
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 2:
                        //新建文件夹
                        showRenamePopupView(1, "", "", "");
                        break;
                    case 3:
                        //上传图片
                        pictureSelector();
                        break;
                    case 4:
                        //上传文件
                        fileSelector();
                        break;
                    case 5:
                        //新建文档
                        createOffice(1, null, "新建文档");
                        break;
                    case 6:
                        //新建表格
                        createOffice(2, null, "新建表格");
                        break;
                    case 7:
                        //新建演示稿
                        createOffice(3, null, "新建演示稿");
                        break;
                    case 8:
                        //新建文本
                        createOffice(4, null, "新建文本");
                        break;
                }
            }
        });
        addFilePopupView.show();
    }

    //新建文件
    private void createOffice(int type, String edit, String fileName){
        if (!DataUtils.canEditOnline(roleId)){
            showSuccessPopupView("无权限操作", R.mipmap.icon_warning);
            return;
        }
        String token = SPUtils.getInstance("netdisk").getString("token");
        String refresh_token = SPUtils.getInstance("netdisk").getString("refresh_token");
        HashMap<String, Object> params = new HashMap<>();
        params.put("driveId",drive_id);
        params.put("fileContent",edit);
        params.put("fileName",fileName);
        params.put("fileType",type);
        params.put("parentFileId",parent_file_id);
        params.put("refreshToken",refresh_token);
        params.put("token",token);
        // The createFile path is appended to NetDiskManager.meetingDiskUrl rather than taken from
        // ApiUrl like the other requests.
        EasyHttp.post(NetDiskManager.meetingDiskUrl + "createFile")
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply's data field is used as the id of the new file, which the
                        // editor then opens under the requested name.
                        PDSCreateOfficeBean createOfficeBean = new Gson().fromJson(baseResponse.getResponseJson(), PDSCreateOfficeBean.class);
                        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("accessToken", token);
                        intent.putExtra("refreshToken", refresh_token);
                        intent.putExtra("defaultDriveId", drive_id);
                        intent.putExtra("fileId", createOfficeBean.getData());
                        intent.putExtra("fileName",fileName);
                        intent.putExtra("parentName", parent_file_name);
                        getActivity().startActivity(intent);
                    }
                });
    }

    /**
     * 重命名,文件夹命名
     * @param type 1是新建文件夹，2是重命名
     */
    private void showRenamePopupView(int type, String oldName, String fileId, String driveId){
        String name = oldName;
        String suffix = "";
        if (!StringUtils.isEmpty(name)){
            int start = name.lastIndexOf(".");
            if (start != -1){
                suffix = name.substring(start);
                name = oldName.substring(0, start);
            }
        }
        // The listener below can capture only effectively final locals, so suffix is copied into
        // finalSuffix.
        String finalSuffix = suffix;
        renamePopupView = ((RenamePopupView)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        renamePopupView = null;
                    }
                })
                .asCustom(new RenamePopupView(getActivity())
                        .setTitle(type == 1 ? "新建文件夹" : "重命名")
                        .setName(name)
                ));
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String name) {
                // Type 1 creates a folder with the typed name. Type 2 renames and appends the old
                // extension, so typing "notes" for "draft.txt" sends "notes.txt".
                if (type == 1){
                    createFloder(name);
                }else if (type == 2){
                    updateFileName(name + finalSuffix, fileId, driveId);
                }
            }
        });

        renamePopupView.show();
    }

    /**
     * 删除文件提示框
     */
    private void showDeleteHintPopupView(String content, List<FileAndFolderClass> files){
        // On confirm each item gets its own trash request through deleteFile. The success popup
        // follows after a fixed 1 second on a Handler, not after the replies.
        commonHintPopupView = ((CommonHintPopupView)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity())
                        .setContent(content)
                ));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                for (FileAndFolderClass file : files) {
                    deleteFile(file);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessPopupView("删除成功", R.mipmap.icon_success);
                    }
                },1000);
            }
        });
        commonHintPopupView.show();
    }

    /**
     * 上传进度条
     */
    private void showUploadProgressPopupView(int total){
        if (getActivity() == null)
            return;
        // The progress popup ignores back presses, drag and outside taps; it is closed only by
        // dismiss in uploadNextOrFinish or completeFile once both queues are empty. total is the
        // number of items picked.
        uploadProgressPopupView = ((UploadProgressPopupView)new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .autoDismiss(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        uploadProgressPopupView = null;
                    }
                })
                .asCustom(new UploadProgressPopupView(getActivity()).setTotalNum(total)
                ));
        uploadProgressPopupView.show();
    }

    /**
     * 播放视频
     */
    private void showVideoPlayPopupView(String url){
        if (getActivity() == null)
            return;
        // Back presses do not close the video popup; it closes through its own controls.
        videoPlayPopupView = ((VideoPlayPopupView)new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        videoPlayPopupView = null;
                    }
                })
                .asCustom(new VideoPlayPopupView(getActivity())
                            .setVideoUrl(url)
                ));
        videoPlayPopupView.show();
    }


    /**
     * 成功弹窗
     */
    private void showSuccessPopupView(String title, int imageRes){
        if (getActivity() == null)
            return;
        // Shared by success messages and permission warnings; the caller chooses the title and the
        // icon.
        successPopupView = ((SuccessPopupView)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(getActivity())
                        .setTitle(title)
                        .setImageRes(imageRes)
                ));
        successPopupView.show();
    }

    /**
     * 通过分享转发
     * @param list 要转发的文件
     */
    private void shareDriverFile(List<FileAndFolderClass> list){
        // Builds one SharedDriverFile per item and posts them all as a single ShareDriverFileEvent
        // for the forwarding screen to consume.
        ShareDriverFileEvent event = new ShareDriverFileEvent();
        List<SharedDriverFile> files = new ArrayList<>();
        for (FileAndFolderClass item : list) {
            //文件或文件夹的属性
            Gson gson = new Gson();
            // The param JSON carries fileId and creatorId, so the receiver can look up the file
            // and its owner.
            HashMap<String, Object> param = new HashMap<>();
            param.put("fileId", item.getFile_id());
            // Inside a shared space the space's creator is sent instead of the item's own creator.
            if (TextUtils.isEmpty(space_creator_id))
                param.put("creatorId", item.getCreator_id());
            else
                param.put("creatorId", space_creator_id);

            SharedDriverFile file = new SharedDriverFile();
            file.setName(item.getName());
            // Folders are sent as type 1 and everything else as 0. The URL and size are the ones
            // getShareUrl stored on the item.
            file.setType(StringUtils.equals(item.getType(), "folder") ? 1 : 0);
            file.setUrl(item.getDownload_url());
            file.setSize(item.getSize());
            file.setParam(gson.toJson(param));
            files.add(file);
        }
        event.setFiles(files);
        EventBus.getDefault().post(event);
        // shareFiles is emptied after posting so the next chain starts from zero; the posted event
        // holds its own new list.
        shareFiles.clear();
    }

    /**
     * 移动文件
     */
    private void moveFile(ArrayList<FileAndFolderClass> fafcs){
        // Moves are refused in any received share, even though the multi-select bar checked
        // canMove first.
        if (getActivity() == null)
            return;

        if (shareReceived) {
            showSuccessPopupView("暂不支持空间移动", R.mipmap.icon_warning);
            return;
        }

        ArrayList<String> fileIds = new ArrayList<>();
        for (FileAndFolderClass fafc : fafcs) {
            fileIds.add(fafc.getFile_id());
        }

        // MoveRootActivity receives the current parent id and the ids to move. On MoveSuccessEvent
        // this fragment clears its list.
        Intent intent = new Intent(getActivity(), MoveRootActivity.class);
        intent.putExtra("current_parent_id",parent_file_id);
        intent.putStringArrayListExtra("file_ids", fileIds);
        getActivity().startActivity(intent);
    }

    /**
     * 获取选中的数据id
     */
    private ArrayList<String> getSelectIds(){
        // Collects ids of selected items in group order.
        ArrayList<String> ids = new ArrayList<>();
        for (DocumentGroupBean bean : mGroups){
            for (FileAndFolderClass item : bean.getList()){
                if (item.isSelect()){
                    ids.add(item.getFile_id());
                }
            }
        }
        return ids;
    }

    /**
     * 获取选中的数据
     */
    private ArrayList<FileAndFolderClass> getSelectFiles(){
        // Walks the groups in display order, so index 0 is the topmost selected item. getShareUrl
        // depends on this order not changing between its calls.
        ArrayList<FileAndFolderClass> selectFiles = new ArrayList<>();
        for (DocumentGroupBean bean : mGroups){
            for (FileAndFolderClass item : bean.getList()){
                if (item.isSelect()){
                    selectFiles.add(item);
                }
            }
        }
        return selectFiles;
    }

    //是否有文件夹
    private boolean hasFloder(ArrayList<FileAndFolderClass> fafcs) {
        // Returns true at the first item whose type is "folder"; an empty list gives false.
        for (FileAndFolderClass fafc : fafcs) {
            if (StringUtils.equals("folder", fafc.getType()))
                return true;
        }
        return false;
    }

    /**
     * 图片选择器
     */
    private void pictureSelector(){
        //图片、视频选择
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)//是否显示选中图片的位置
                .maxSelectable(9)//最多选择数
                .originalEnable(true)
                .spanCount(4)//每行显示个数
                .theme(R.style.Matisse_Yuanzhi)//主题
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //屏幕方向
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(PHOTO_RESULT_CODE);
    }

    /**
     * 文件选择器
     */
    private void fileSelector(){
        // 通过系统文件选择器选择文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置类型
        intent.setType("*/*");
        //是否支持多选文件
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream. With
        // EXTRA_ALLOW_MULTIPLE the picks come back either in getData for one item or in ClipData
        // for several, and onActivityResult handles both.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_RESULT_CODE);
    }

    /**
     * Request codes for the file picker and the Matisse picker; onActivityResult dispatches on
     * them.
     */
    private static final int FILE_RESULT_CODE = 401;
    private static final int PHOTO_RESULT_CODE = 402;
    /**
     * Upload queues shared by onActivityResult, uploadFile, completeFile and uploadNextOrFinish.
     * onActivityResult fills imageFiles with picked URIs.
     */
    private List<Uri> imageFiles;
    private List<File> files;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results are ignored.
        if(resultCode == android.app.Activity.RESULT_OK && data != null){
            switch (requestCode){
                case FILE_RESULT_CODE:
                    //获取选中
                    imageFiles.clear();
                    if (data.getData() != null){
                        try{
                            Uri uri = data.getData();
                            String url = RxFileTool.getPathFromUri(getActivity(), uri);
                            File filePath = RxFileTool.getFileByPath(url);
                            createFileUrl(filePath);
                            // The popup is shown after the create request is sent. The reply
                            // arrives asynchronously, so uploadFile normally finds the popup in
                            // place when it sets the name and progress.
                            showUploadProgressPopupView(1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            // Several picks arrive in ClipData. All URIs are queued first, then
                            // the first one is started.
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri uri = clipData.getItemAt(i).getUri();
                                imageFiles.add(uri);
                            }
                            String url = RxFileTool.getPathFromUri(getActivity(),imageFiles.get(0));
                            File filePath = RxFileTool.getFileByPath(url);

                            createFileUrl(filePath);
                            // The total shown is the full count; item 0 is removed right after
                            // starting. Example: 3 picked files give a popup for 3, an upload of
                            // the first one and imageFiles of size 2.
                            showUploadProgressPopupView(imageFiles.size());
                            imageFiles.remove(0);
                        }
                    }
                    break;
                case PHOTO_RESULT_CODE:
                    imageFiles.clear();
                    // Matisse returns the picked URIs, which follow the same queue pattern as
                    // several picked files.
                    List<Uri> results = Matisse.obtainResult(data);
                    imageFiles.addAll(results);
                    String url = RxFileTool.getPathFromUri(getActivity(), imageFiles.get(0));
                    File filePath = RxFileTool.getFileByPath(url);

                    createFileUrl(filePath);
                    showUploadProgressPopupView(imageFiles.size());
                    imageFiles.remove(0);
                    break;
            }
        }
    }

    private void getFileList(){
        HashMap<String, Object> params = new HashMap<>();
        // search selects the search sort mapping, though getData calls this only when search is
        // false.
        params.put("order_by",search ? DataUtils.getSearchOrderBy(sort) : DataUtils.getOrderBy(sort));
        params.put("order_direction",DataUtils.getOrderDirection(orderDirection));
        params.put("parent_file_id",parent_file_id);
        params.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.fileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null) {
                            return;
                        }
                        FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                        // A reply without items leaves the current list as it is. Otherwise the
                        // raw items go through receivedFileList, which marks shared spaces before
                        // groupData builds the display.
                        if (fileAndFolderListResBean != null && fileAndFolderListResBean.getItems() != null) {
                            mGroups.clear();
                            receivedFileList(fileAndFolderListResBean.getItems());
                        }
                    }
                });
    }


    /**
     * Counts responses from the two merged requests in receivedFileList. It is reset to 0 at the
     * start of each call.
     */
    int num = 0;
    /**
     * 获取共享空间文件列表
     */
    private void receivedFileList(List<FileAndFolderClass> list) {
        num = 0;//初始化num

        List<FileAndFolderClass> spaceList = new ArrayList<>();


        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("order_by",DataUtils.getOrderBy(sort));
        // Both requests use the stored default drive from preferences, not drive_id, so they look
        // at the user's own spaces whichever drive this list shows.
        params2.put("drive_id",SPUtils.getInstance("netdisk").getString("drive_id"));
        Observable<BaseResponse> ob2 = EasyHttp.post(ApiUrl.receivedFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params2))
                .timeStamp(true)
                .execute(BaseResponse.class);

        HashMap<String, Object> params = new HashMap<>();
        // Only the first page of up to 100 shared spaces is requested.
        params.put("limit", 100);
        params.put("page", 1);
        params.put("driveId", SPUtils.getInstance("netdisk").getString("drive_id"));
        // This request goes to the meetingDiskUrl service and sends both tokens as extra headers
        // besides Authorization.
        Observable<BaseResponse> ob = EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.getShareSpaceList)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class);

        // 两个请求都返回后再分组
        Observable.mergeDelayError(ob, ob2)
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    // mergeDelayError delivers each response as it arrives, in either order, and
                    // reports an error only after both requests have ended. A failure in one
                    // request therefore does not cut off the other's onNext.
                    @Override
                    public void onNext(BaseResponse item) {
                        if (mRecyclerView == null || mGroups == null)
                            return;
                        mRefreshLayout.finishRefresh();
                        num++;
                        FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(item.getResponseJson(), FileAndFolderListResBean.class);
                        if (fileAndFolderListResBean != null && fileAndFolderListResBean.getItems() != null) {
                            List<FileAndFolderClass> matched = new ArrayList<>();
                            for (FileAndFolderClass fafc1 : list) {
                                for (FileAndFolderClass fafc2 : fileAndFolderListResBean.getItems()) {
                                    // A folder matches when its file_id appears in the response.
                                    // Removing matches from list afterwards means a folder found
                                    // in both responses is moved to spaceList only once.
                                    if (StringUtils.equals(fafc2.getFile_id(), fafc1.getFile_id()) && fafc1.getType().equals("folder")) {
                                        // isReceived is true when someone other than the current
                                        // user created the space. getPermissionList later passes
                                        // it on as shareReceived.
                                        fafc1.setReceived(!StringUtils.equals(fafc1.getCreator_id(), userId));
                                        fafc1.setSpace(true);
                                        matched.add(fafc1);
                                    }
                                }
                            }
                            spaceList.addAll(matched);
                            list.removeAll(matched);
                        }

                        // groupData runs here only once both merged requests have delivered a
                        // response, so num must reach 2. If either request errors, num stays below
                        // 2 and onError regroups with what has arrived.
                        if (num > 1) {
                            groupData(list, spaceList);
                        }
                    }

                    // Groups whatever was matched before the error; unmatched items stay in list
                    // and show as ordinary folders and files.
                    @Override
                    public void onError(ApiException e) {
                        if (mRecyclerView == null || mGroups == null)
                            return;
                        mRefreshLayout.finishRefresh();
                        groupData(list, spaceList);
                    }
                });
    }

    /**
     * 关键字搜索
     */
    private void searchListByKeyword(){
        // An empty keyword sends nothing, and the list keeps what it showed before.
        if (StringUtils.isEmpty(keyword)){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_by",search ? DataUtils.getSearchOrderBy(sort) : DataUtils.getOrderBy(sort));
        params.put("order_direction",DataUtils.getOrderDirection(orderDirection));
        // The keyword is trimmed, so " plan " becomes name match 'plan'; backslashes and quotes are
        // escaped so the keyword stays inside the quoted value.
        params.put("query","name match '" + keyword.trim().replace("\\", "\\\\").replace("'", "\\'") + "'");
        params.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.searchFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The search reply also goes through receivedFileList, so spaces that
                        // match by name appear in the 共享空间 group, which groupData builds only in
                        // search mode.
                        if (mRecyclerView == null || mGroups == null) {
                            return;
                        }
                        mRefreshLayout.finishRefresh();
                        FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                        if (fileAndFolderListResBean != null && fileAndFolderListResBean.getItems() != null) {
                            mGroups.clear();
                            receivedFileList(fileAndFolderListResBean.getItems());


                        }
                    }
                });
    }

    /**
     * Before opening a shared space, reads its permission list and finds the entry whose identity
     * id is the current user. That entry's role id, and its display name from DataUtils, go to
     * FileListActivity as roleId and subTitle.
     */
    private void getPermissionList(FileAndFolderClass fileAndFolderClass){
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id",fileAndFolderClass.getFile_id());
        params.put("drive_id",fileAndFolderClass.getDrive_id());
        EasyHttp.post(ApiUrl.permissionListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // An empty reply opens nothing, so tapping the space has no visible
                        // effect.
                        if (StringUtils.isEmpty(baseResponse.getResponseJson())){
                            return;
                        }
                        if (getActivity() != null) {
                            // This local roleId hides the field, so the field for the current list
                            // stays unchanged. With no matching entry, roleId stays empty and the
                            // subtitle stays 超级管理员.
                            String role = "超级管理员", roleId = "";
                            // The reply is a JSON array, so a TypeToken is needed to give Gson the
                            // generic list type.
                            List<RoleBean> roleBeans = new Gson().fromJson(baseResponse.getResponseJson(), new TypeToken<List<RoleBean>>() {}.getType());
                            for (RoleBean bean : roleBeans){
                                if (StringUtils.equals(bean.getIdentity().getIdentity_id(), userId)){
                                    roleId = bean.getRole_id();
                                    role = DataUtils.getPermissionName2(getActivity(), bean.getRole_id());
                                }
                            }
                            Intent intent = new Intent(getActivity(), FileListActivity.class);
                            intent.putExtra("parent_file_id",fileAndFolderClass.getFile_id());
                            intent.putExtra("parent_file_name", fileAndFolderClass.getName());
                            intent.putExtra("drive_id", fileAndFolderClass.getDrive_id());
                            intent.putExtra("shareSpace", true);
                            intent.putExtra("roleId", roleId);
                            // The space's own flags replace the current ones: shareSpace true,
                            // shareReceived from the marking done in receivedFileList, and the
                            // space creator, which shareDriverFile uses for forwarding.
                            intent.putExtra("shareReceived", fileAndFolderClass.isReceived());
                            intent.putExtra("subTitle", role);
                            intent.putExtra("space_creator_id", fileAndFolderClass.getCreator_id());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 新建文件夹
     */
    private void createFloder(String name){

        // Creates a folder with the typed name under parent_file_id on drive_id. A reply that
        // parses into a file entry shows a success popup and reloads the list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("parent_file_id",parent_file_id);
        params.put("type","folder");
        params.put("name",name);
        params.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null) {
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass != null) {
                            showSuccessPopupView("创建成功", R.mipmap.icon_success);
                            getData();
                        }
                    }
                });
    }

    /**
     * 删除文件夹/文件
     */

    private void deleteFile(FileAndFolderClass item){
        // Sends a trash request with permanently false for the item's own drive, then removes the
        // item from the list at once, without waiting for the reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id",item.getFile_id());
        params.put("permanently",false);
        params.put("drive_id",item.getDrive_id());
        EasyHttp.post(ApiUrl.recyclebinTrashUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
        if (mRecyclerView == null || mGroups == null) {
            return;
        }
        //删除最近查看
        RecentViewCache.getInstance().deleteLatestSeenFile(item);

        // Removes the first matching item in each group and breaks at once, because continuing a
        // for-each loop after a remove would throw ConcurrentModificationException.
        for (DocumentGroupBean bean : mGroups) {
            for (FileAndFolderClass info : bean.getList()) {
                if (StringUtils.equals(info.getFile_id(), item.getFile_id())) {
                    bean.getList().remove(info);
                    break;
                }
            }
        }
        mAdapter.notifyDataChanged();
        // Leaves multi-select mode after each deleted item; a batch of several items posts this
        // event once per item.
        EventBus.getDefault().post(new MultipleSelectEvent(false));
    }

    /**
     * 修改文件夹/文件
     */
    private void updateFileName(String name, String fileId, String driveId){
        // Renames on the item's own drive. On success, matching items are renamed in place and
        // redrawn without a reload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id",fileId);
        params.put("name",name);
        params.put("drive_id",driveId);
        EasyHttp.post(ApiUrl.updateFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null)
                            return;
                        for (DocumentGroupBean bean : mGroups) {
                            for (FileAndFolderClass item : bean.getList()) {
                                if (StringUtils.equals(item.getFile_id(), fileId)) {
                                    item.setName(name);
                                }
                            }
                        }
                        mAdapter.notifyDataChanged();
                        showSuccessPopupView("修改成功", R.mipmap.icon_success);
                    }
                });
    }

    /**
     * 创建文件/未上传
     */
    private void createFileUrl(File file){
        // A null file, for example a URI whose path could not be resolved, is skipped and the
        // next queued item starts, or the upload ends.
        if (file == null){
            // Posted rather than called directly, so the next queue step runs on the main thread
            // after the current call returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    uploadNextOrFinish();
                }
            });
            return;
        }

        // First upload step: registers a file entry named after the local file under
        // parent_file_id. The reply's part list carries the URL that uploadFile sends the bytes
        // to.
        HashMap<String, Object> params = new HashMap<>();
        params.put("parent_file_id",parent_file_id);
        params.put("type","file");
        params.put("name",file.getName());
        params.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null) {
                            return;
                        }
                        UploadUrlResBean uploadUrlResBean = new Gson().fromJson(baseResponse.getResponseJson(), UploadUrlResBean.class);
                        // uploadFile reads the first part's upload_url, so it runs only when the
                        // reply carries a part list.
                        if (uploadUrlResBean != null && uploadUrlResBean.getPart_info_list() != null) {
                            uploadFile(uploadUrlResBean, file);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A failed create skips this file and moves to the next queued item, or
                        // closes the upload when both queues are empty.
                        uploadNextOrFinish();
                    }
                });
    }

    /**
     * 上传文件
     */
    private void uploadFile(UploadUrlResBean uploadUrlResBean, File file){
        // Progress label: the popup gets the file name and, as its current number, the count still
        // waiting in imageFiles or files, or 0 when both are empty. Example: 3 picked, first one
        // uploading, imageFiles holds 2, so 2 is shown. When both queues hold items, the files
        // count is set last and is the one shown.
        if (uploadProgressPopupView != null){
            uploadProgressPopupView.setFileName(uploadUrlResBean.getFile_name());
            if (imageFiles.size() <= 0 && files.size() <= 0){
                uploadProgressPopupView.setCurrenNum(0);
            }else {
                if (imageFiles.size() > 0){
                    uploadProgressPopupView.setCurrenNum(imageFiles.size());
                }
                if (files.size() > 0){
                    uploadProgressPopupView.setCurrenNum(files.size());
                }
            }

        }
        // A separate OkHttp client with long timeouts, 600 seconds for connect and write and 200
        // for read, because the whole file goes in one request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        long fileLength = file.length();
        // MediaType.parse of an empty string returns null, so the body is sent without a content
        // type.
        RequestBody fileRBody = RequestBody.create(MediaType.parse(""), file);
        // MyMultipartBody wraps the file body and reports bytes sent against the total. Its
        // callbacks do not run on the UI thread, so the popup update is posted with runOnUiThread.
        MyMultipartBody multipartBody = new MyMultipartBody(fileRBody, new MyMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(final long totalSize, final long completed) {
                Log.e("TAG", "" + totalSize + " : " + completed);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadProgressPopupView != null) {
                                // DataUtils turns completed over total into a percent string, then
                                // into a float for the bar.
                                uploadProgressPopupView.setProgress(DataUtils.stringToFloat(DataUtils.getPercent(completed, totalSize)));
                            }
                        }
                    });
                }
            }
        });
        // Only the first part's upload URL is used, so the whole file goes in a single PUT.
        Request request = new Request.Builder()
                .url(uploadUrlResBean.getPart_info_list().get(0).getUpload_url())
                .put(multipartBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // The callbacks run on an OkHttp background thread, which is why onFailure hops to the
        // main looper before touching the queue.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        uploadNextOrFinish();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response, whatever its status code, moves on to completeFile. A
                // transport failure skips to the next queued item, or ends the upload.
                response.close();
                completeFile(uploadUrlResBean);
            }
        });
    }

    /**
     * Advances the upload queue. When both queues are empty it closes the progress popup and
     * reloads; otherwise it takes the next File from files first, then resolves the next URI from
     * imageFiles to a File. Example: files empty and imageFiles [u1, u2] starts u1 and leaves
     * [u2]. Nothing happens once the view or activity is gone.
     */
    private void uploadNextOrFinish(){
        if (mRecyclerView == null || getActivity() == null)
            return;
        if (files.size() <= 0 && imageFiles.size() <= 0){
            if (uploadProgressPopupView != null){
                uploadProgressPopupView.dismiss();
            }
            getData();
        }else if (files.size() > 0){
            createFileUrl(files.remove(0));
        }else {
            // remove(0) both takes the URI and drops it from the queue, so the queue holds only
            // items not yet started.
            String url = RxFileTool.getPathFromUri(getActivity(), imageFiles.remove(0));
            createFileUrl(RxFileTool.getFileByPath(url));
        }
    }

    /**
     * 完成上传
     */
    private void completeFile(UploadUrlResBean uploadUrlResBean){
        // Final upload step: posts the whole createFileUrl reply back to the complete endpoint. A
        // reply that parses either ends the batch or starts the next queued item; an error goes
        // through uploadNextOrFinish.
        EasyHttp.post(ApiUrl.completeFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(uploadUrlResBean))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null) {
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass != null){
                            // With both queues empty this was the last item, so the batch ends
                            // with a success popup, a reload and the progress popup closed.
                            if (files.size() <= 0 && imageFiles.size() <= 0){
                                //成功弹窗提示
                                showSuccessPopupView("上传成功", R.mipmap.icon_success);
                                //刷新页面
                                getData();
                                if (uploadProgressPopupView != null){
                                    uploadProgressPopupView.dismiss();
                                }
                            }else {
                                // files is checked before imageFiles. Each started item is removed
                                // from its queue right after createFileUrl is called.
                                if (files.size() > 0) {
                                    createFileUrl(files.get(0));
                                    files.remove(0);
                                }
                                if (imageFiles.size() > 0){
                                    String url = RxFileTool.getPathFromUri(getActivity(), imageFiles.get(0));
                                    File filePath = RxFileTool.getFileByPath(url);
                                    createFileUrl(filePath);
                                    imageFiles.remove(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        uploadNextOrFinish();
                    }
                });
    }

    /**
     * Asks for the item's download URL and opens it by type code: 1 the XPopup image viewer
     * starting from the tapped thumbnail, 2 the video popup, 4 TxtFileActivity, 3 and 5 the X5
     * viewer. itemClick passes only 1, 2 and 3.
     */
    private void getDownloadUrl(int type, FileAndFolderClass  fileAndFolderClass, ImageView imageView){
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id",fileAndFolderClass.getFile_id());
        params.put("drive_id",fileAndFolderClass.getDrive_id());
        EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null || getActivity() == null) {
                            return;
                        }
                        DownloadUrlBean downloadUrlBean = new Gson().fromJson(baseResponse.getResponseJson(), DownloadUrlBean.class);
                        if (downloadUrlBean != null && downloadUrlBean.getUrl() != null){
                            //图片
                            if (type == 1){
                                // isDestroyOnDismiss frees the viewer when it closes. The
                                // long-press listener is empty, so a long press does nothing.
                                new XPopup.Builder(getActivity())
                                        .isDestroyOnDismiss(true)
                                        .asImageViewer(imageView, downloadUrlBean.getUrl(), false, Color.parseColor("#f1f1f1"),-1, 0,false,
                                                Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {
                                                    @Override
                                                    public void onLongPressed(BasePopupView popupView, int position) {
                                                    }
                                                })
                                        .show();
                            }else if (type == 2){
                                //播放video
                                showVideoPlayPopupView(downloadUrlBean.getUrl());
                            }else if (type == 4){
                                // Passes the URL together with the item's ids, share flag and role
                                // to TxtFileActivity.
                                Intent intent = new Intent(getActivity(), TxtFileActivity.class);
                                intent.putExtra("name", fileAndFolderClass.getName());
                                intent.putExtra("drive_id", fileAndFolderClass.getDrive_id());
                                intent.putExtra("url", downloadUrlBean.getUrl());
                                intent.putExtra("fileId", fileAndFolderClass.getFile_id());
                                intent.putExtra("parent_file_id", fileAndFolderClass.getParent_file_id());
                                intent.putExtra("shareReceived", shareReceived);
                                intent.putExtra("roleId", roleId);
                                getActivity().startActivity(intent);
                            }else if (type == 5 || type == 3){
                                openX5File(downloadUrlBean, fileAndFolderClass);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same endpoint as getDownloadUrl but asks for a link lasting 14400 seconds, which is
     * 4 hours (14400 / 3600). The returned URL and size are written onto the item before it joins
     * shareFiles.
     */
    private void getShareUrl(boolean share, FileAndFolderClass  fileAndFolderClass){
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_id",fileAndFolderClass.getFile_id());
        params.put("drive_id",fileAndFolderClass.getDrive_id());
        params.put("expire_sec", 14400);
        EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView == null || mGroups == null || getActivity() == null) {
                            return;
                        }
                        DownloadUrlBean downloadUrlBean = new Gson().fromJson(baseResponse.getResponseJson(), DownloadUrlBean.class);
                        if (downloadUrlBean != null && downloadUrlBean.getUrl() != null) {
                            fileAndFolderClass.setDownload_url(downloadUrlBean.getUrl());
                            fileAndFolderClass.setSize(downloadUrlBean.getSize());
                            shareFiles.add(fileAndFolderClass);
                            // When share is true, this chains through the current selection one
                            // request at a time, and the next index is shareFiles.size(). Example
                            // with 3 selected: after the first URL, size 1 < 3, so fetch item 1.
                            // After the third, size 3, so all three are shared. The selection must
                            // not change while the chain runs.
                            if (shareFiles.size() < getSelectFiles().size() && share) {
                                FileAndFolderClass fafc = getSelectFiles().get(shareFiles.size());
                                getShareUrl(true, fafc);
                            } else {
                                // With share false, or once every selected item has its URL, the
                                // collected list is posted in one event.
                                shareDriverFile(shareFiles);
                            }
                        }
                    }
                });
    }

    /**
     * Items whose forwarding URL has been fetched in the current chain. It is cleared before each
     * chain starts and again after posting.
     */
    private List<FileAndFolderClass> shareFiles = new ArrayList<>();

    /**
     * 数据分组
     */
    private void groupData(List<FileAndFolderClass> infoList, List<FileAndFolderClass> spaces){
        // Rebuilds mGroups from the items left after receivedFileList and from the matched spaces.
        // Folders keep the server order, and files are sorted newest first.
        mGroups.clear();
        List<FileAndFolderClass> folderList = new ArrayList<>();
        List<FileAndFolderClass> fileList = new ArrayList<>();
        //区分文件夹和文件
        for (FileAndFolderClass file : infoList) {
            // Folders whose user_tags contain a shareSpace key are dropped from the 文件夹 group.
            if (file.getType().equals("folder")){
                //过滤共享空间
                if (file.getUser_tags() != null && file.getUser_tags().containsKey("shareSpace"))
                    continue;
                folderList.add(file);
            }else {
                fileList.add(file);
            }
        }
        //根据时间排序
        Collections.sort(fileList, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                try {
                    // Missing dates fall back to the time of the comparison, so an undated file
                    // counts as newest, and two undated files compare equal. A parse failure
                    // returns 0 and leaves that pair equal.
                    java.util.Date t1 = new Date();
                    java.util.Date t2 = t1;
                    if (!StringUtils.isEmpty(o1.getCreated_at())) {
                        t1 = DateUtil.parseDateUTCNewFormat(o1.getCreated_at());
                    }
                    if (!StringUtils.isEmpty(o2.getCreated_at())) {
                        t2 = DateUtil.parseDateUTCNewFormat(o2.getCreated_at());
                    }
                    // t2 is compared with t1, the reverse of the usual order, so later creation
                    // times sort first.
                    return Long.compare(DateUtil.getMillisecondsByDate(t2), DateUtil.getMillisecondsByDate(t1));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return 0;
            }
        });

        // Spaces get their own group only in search. In a folder listing they show nowhere, since
        // receivedFileList already took them out of list.
        if (spaces.size() > 0 && search) {
            DocumentGroupBean spaceGroup = new DocumentGroupBean();
            spaceGroup.setTitle("共享空间");
            spaceGroup.setList(spaces);
            mGroups.add(spaceGroup);
        }
        if (folderList.size() > 0){
            DocumentGroupBean folderGroup = new DocumentGroupBean();
            folderGroup.setTitle("文件夹");
            folderGroup.setList(folderList);
            mGroups.add(folderGroup);
        }
        if (fileList.size() > 0){
            DocumentGroupBean fileGroup = new DocumentGroupBean();
            fileGroup.setTitle("文件");
            fileGroup.setList(fileList);
            mGroups.add(fileGroup);
        }

        // With no group built, the placeholder replaces the refresh layout, and the other way
        // round once there is content.
        if (mGroups.size() == 0){
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }else {
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataChanged();
        // Each rebuild asks again for creator names, which fill in through
        // getCallUpAddressBookCallbackEvent.
        requestUserInfo();
    }

    /**
     * 打开x5文件
     */
    private void openX5File(DownloadUrlBean downloadUrlBean, FileAndFolderClass fileAndFolderClass) {
        // Opens X5FileDisplayActivity directly when storage permission is already held. Otherwise
        // it asks for permission and opens only in onGranted; no denial handler is set, so a
        // refusal leaves the screen as it is.
        if(AndPermission.hasPermissions(this, Permission.Group.STORAGE)){
            X5FileDisplayActivity.actionStart(getActivity(), downloadUrlBean.getUrl(), fileAndFolderClass.getName());
        }else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> {
                        X5FileDisplayActivity.actionStart(getActivity(), downloadUrlBean.getUrl(), fileAndFolderClass.getName());
                    })
                    .start();
        }
    }

    private void getPDSTokenForEdit(String fileName, String fileId) {}

}
