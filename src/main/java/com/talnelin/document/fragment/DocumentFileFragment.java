/*
 * Shows one folder of a cloud drive as a grouped list, folders first and then files, and lets the
 * user open, create, upload, rename, move, delete, share and add items to quick access. Reads
 * start in getData, which chooses between a folder listing and a keyword search and hands the
 * result to groupData, which rebuilds mGroups for the shared DocumentAdapter. Uploads run as a
 * chain: createFileUrl asks the server for an upload target, uploadFile PUTs the bytes with
 * OkHttp, and completeFile confirms them and then starts the next queued item or reloads. EventBus
 * events from other screens switch multi-select mode, change the sort order, trigger searches,
 * clear the list after a move and fill in creator names. Each drive API call made through EasyHttp
 * sends the token kept by SPUtils under the "document" instance as its Authorization header.
 */
package com.talnelin.document.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.document.R;
import com.talnelin.document.activity.DocumentListActivity;
import com.talnelin.document.activity.DocumentTxtActivity;
import com.talnelin.document.activity.EditOfficeActivity;
import com.talnelin.document.activity.MoveRootActivity;
import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.document.adapter.DocumentAdapter;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.DownloadUrlBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.netdisk.bean.PDSCreateOfficeBean;
import com.talnelin.netdisk.bean.UploadUrlResBean;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MoveSuccessEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.event.SearchEvent;
import com.talnelin.netdisk.event.TokenSuccessEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.document.popup.AddFilePopupView;
import com.talnelin.document.popup.CommonHintPopupView;
import com.talnelin.document.popup.FileControlPopupView;
import com.talnelin.document.popup.RenamePopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.popup.UploadProgressPopupView;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.document.util.DocumentManager;
import com.talnelin.netdisk.util.MyMultipartBody;
import com.talnelin.netdisk.util.QuickAccessCache;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.talnelin.document.view.DocumentMultipleControlView;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.driver.SharedDriverFile;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

public class DocumentFileFragment extends BaseFragment {
    /**
     * Request code passed to startActivityForResult by fileSelector and matched in
     * onActivityResult for the system file picker; it only has to differ from PHOTO_RESULT_CODE.
     */
    private static final int FILE_RESULT_CODE = 401;
    /**
     * Request code handed to Matisse.forResult by pictureSelector and matched in onActivityResult
     * to read the chosen media URIs.
     */
    private static final int PHOTO_RESULT_CODE = 402;
    private RecyclerView mRecyclerView;
    private ImageView mAddImgV;
    private DocumentAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. groupData fills it with at most two groups, titled "文件夹"
     * for folders and "文件" for files, and every selection, rename and delete helper below walks it
     * in place.
     */
    private List<DocumentGroupBean> mGroups;
    private TextView mEmptyTv;
    private ImageView mEmptyImgV;
    /**
     * True while multi-select mode is on; it is assigned only from MultipleSelectEvent and then
     * pushed into the adapter.
     */
    private boolean edit = false;
    private LinearLayout mEmptyLayout;
    /**
     * Folder whose contents are listed and where new folders, files and documents are created;
     * intitView falls back to "root" when the arguments carry none.
     */
    private String parent_file_id = "root";
    private boolean first = true;
    /**
     * Sort key and direction, with orderDirection starting at 0, are turned into request values by
     * DataUtils on every list or search call and are replaced by HomeSortEvent.
     */
    private int sort = 1;
    private int orderDirection;
    private DocumentMultipleControlView documentMultipleControlView;
    private AddFilePopupView addFilePopupView;
    private UploadProgressPopupView uploadProgressPopupView;
    /**
     * Queue of picked content URIs still waiting to upload. The head is removed as soon as its
     * upload starts, so during an upload its size is the number of items left after the current
     * one.
     */
    private List<Uri> imageFiles;
    /**
     * Second upload queue, checked beside imageFiles by uploadFile, completeFile and the upload
     * failure handler.
     */
    private List<File> files;
    private boolean shareSpace;
    /**
     * Set from the "search" argument; it switches getData to keyword search, hides the add button,
     * hides the multi-select row in the item menu and picks the empty-state text.
     */
    private boolean search;
    private String drive_id;
    private String keyword;
    private CommonHintPopupView commonHintPopupView;
    private SuccessPopupView successPopupView;
    private RenamePopupView renamePopupView;
    private FileControlPopupView fileControlPopupView;
    private VideoPlayPopupView videoPlayPopupView;
    /**
     * Items whose share URLs have been fetched so far in a getShareUrl chain; it is cleared before
     * each chain starts and again after the share event is posted.
     */
    private List<FileAndFolderClass> shareFiles = new ArrayList<>();
    private CommonHintPopupView quickAccessPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_document_file;
    }

    @Override
    public void processUI() {
        // Runs all view setup once the layout from getLayoutId has been inflated and is available
        // through getRootView.
        intitView(getRootView());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // The response handlers below test mRecyclerView for null, so clearing it here makes
        // requests that finish after destruction return without touching views or the adapter.
        mRecyclerView = null;
        mGroups.clear();
        mAdapter = null;
    }

    /**
     * Factory that only stores params as arguments; intitView later reads the keys parent_file_id,
     * shareSpace, search and drive_id from them.
     */
    public static DocumentFileFragment newInstance(Bundle params){
        DocumentFileFragment fileFragment = new DocumentFileFragment();
        fileFragment.setArguments(params);
        return fileFragment;
    }

    /**
     * Reloads every time this fragment becomes visible, so the list picks up changes made on
     * screens opened from here, such as a child folder or the move screen.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getData();
    }

    /**
     * Loads only when a token is stored: the nested if makes the whole search-or-list choice
     * depend on that check, so without a token nothing is requested and loading waits for
     * TokenSuccessEvent. In search mode it runs the keyword search, otherwise the folder listing.
     */
    private void getData() {
        if (!StringUtils.isEmpty(SPUtils.getInstance("document").getString("token")))
        if (search){
            searchListByKeyword();
        }else {
            getFileList();
        }
    }

    /**
     * Registers for events, reads the arguments and then applies defaults, so an empty drive_id
     * falls back to the stored one and an empty parent_file_id becomes "root". mGroups and both
     * upload queues are created here, before the adapter is built around mGroups and before any
     * event or response can use them.
     */
    private void intitView(View view) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            parent_file_id = bundle.getString("parent_file_id");
            shareSpace = bundle.getBoolean("shareSpace",false);
            search = bundle.getBoolean("search",false);
            drive_id = bundle.getString("drive_id");
        }
        drive_id = StringUtils.isEmpty(drive_id) ? SPUtils.getInstance("document").getString("drive_id") : drive_id;
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root" : parent_file_id;
        mGroups = new ArrayList<>();
        imageFiles = new ArrayList<>();
        files = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_file);
        mAddImgV = view.findViewById(R.id.iv_add_file);
        mEmptyTv = view.findViewById(R.id.tv_search_empty);
        mEmptyImgV = view.findViewById(R.id.iv_search_empty);
        mEmptyLayout = view.findViewById(R.id.layout_lately_empty);
        documentMultipleControlView = view.findViewById(R.id.view_multiple_control_document);
        mAdapter = new DocumentAdapter(getActivity(), mGroups);
        mAdapter.setShareSpace(shareSpace);
        mRecyclerView.setAdapter(mAdapter);
        mAddImgV.setVisibility(search?View.GONE:View.VISIBLE);
        // With no item animator, notifyDataChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        initClick(view);
        // The empty-state image and text are fixed here once, by mode, and groupData only toggles
        // their visibility.
        if (search){
            mEmptyImgV.setImageResource(R.mipmap.icon_search_empty);
            mEmptyTv.setText("未找到相关文件");
        }else {
            mEmptyImgV.setImageResource(R.mipmap.icon_file_empty);
            mEmptyTv.setText("暂时没有内容");
        }

    }

    /**
     * Reloads once a token arrives, covering the case where getData ran earlier while no token was
     * stored and therefore did nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenSuccessEvent(TokenSuccessEvent tokenSuccessEvent){
        if (tokenSuccessEvent != null){
            getData();
        }
    }


    /**
     * Turns multi-select on or off in the adapter and shows the batch toolbar only while it is on.
     * The item menu posts true (tag 4) and deleteFile posts false after each deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent multipleSelectEvent){
        if (multipleSelectEvent != null){
            edit = multipleSelectEvent.isSelect();
            mAdapter.setEdit(edit);
            mAdapter.notifyDataChanged();
            documentMultipleControlView.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empties the list after items have moved away; fresh data comes only with the next getData
     * call, for example the one in onSupportVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMoveSuccessEvent(MoveSuccessEvent moveSuccessEvent){
        if (moveSuccessEvent != null){
            mGroups.clear();
            mAdapter.notifyDataChanged();
        }
    }

    /**
     * Stores the new sort settings and reloads through getData, so the token check and the
     * search-or-list choice apply as usual.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent homeSortEvent){
        if (homeSortEvent != null){
            sort = homeSortEvent.getSort();
            orderDirection = homeSortEvent.getOrderDirection();
            getData();
        }
    }

    /**
     * Runs a search with the new keyword right away, without going through getData;
     * searchListByKeyword returns early when the keyword is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchEvent(SearchEvent searchEvent){
        if (searchEvent != null){
            keyword = StringUtils.getString(searchEvent.getKeyword());
            searchListByKeyword();
        }
    }

    /**
     * Fills in creator names from the reply to requestUserInfo: each item whose creator id equals
     * a returned user id gets that user's name, then the list is redrawn. Every item is compared
     * with every user, so the work grows with items times users. A null or empty user list changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent callUpAddressBookCallbackEvent){
        if (callUpAddressBookCallbackEvent != null && callUpAddressBookCallbackEvent.getUsers() != null && callUpAddressBookCallbackEvent.getUsers().size() > 0){
            for (DocumentGroupBean documentGroupBean : mGroups){
                for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()){
                    for (MeetingUser meetingUser : callUpAddressBookCallbackEvent.getUsers()){
                        if (StringUtils.equals(meetingUser.getUserId(),fileAndFolderClass.getCreator_id())){
                            fileAndFolderClass.setUserName(meetingUser.getUserName());
                        }
                    }
                }
            }
            mAdapter.notifyDataChanged();
        }
    }

    private void initClick(View view) {
        mAddImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFilePopupView();
            }
        });

        documentMultipleControlView.getmMoveMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of selected items across both groups; an empty selection only
                // shows a toast and nothing opens.
                ArrayList<String> selects = getSelectIds();
                if (selects.size() == 0){
                    ToastUtils.showShort("请选择");
                    return;
                }
                moveFile(selects);
            }
        });

        documentMultipleControlView.getmShareMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> selects = getSelectFiles();
                if (selects.size() == 0){
                    ToastUtils.showShort("请选择");
                    return;
                }
                // Sharing is refused as a whole when any selected item is a folder, rather than
                // skipping the folders.
                if (hasFloder(selects)){
                    ToastUtils.showShort("不能转发文件夹");
                    return;
                }
                FileAndFolderClass fileAndFolderClass = getSelectFiles().get(0);
                // getShareUrl uses shareFiles.size() as the index of the next selected item, so
                // shareFiles must be empty before the chain starts at the first selected file.
                shareFiles.clear();
                getShareUrl(true,fileAndFolderClass);
            }
        });

        documentMultipleControlView.getmAddFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectIds().size() == 0){
                    ToastUtils.showShort("请选择");
                    return;
                }
                // getSelectIds is rebuilt once for the count in the message and once for the ids
                // handed to the popup; both reflect the same selection.
                showAddQuickAccessPopupView("确定添加" + getSelectIds().size() + "个文件到快速访问？",getSelectIds());
            }
        });

        documentMultipleControlView.getmDeleteMultipleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected ids are split by group title: items in the "文件夹" group count as
                // folders, all others as files. The counts pick the message: 0 folders and 3 files
                // gives the files-only text with 3, 2 folders and 0 files the folders-only text
                // with 2, and 2 and 3 the combined text.
                List<String> folderIds = new ArrayList<>();
                List<String> fileIds = new ArrayList<>();
                for (DocumentGroupBean documentGroupBean : mGroups){
                    if (StringUtils.equals(documentGroupBean.getTitle(),"文件夹")){
                        for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                            if (fileAndFolderClass.isSelect()) {
                                folderIds.add(fileAndFolderClass.getFile_id());
                            }
                        }
                    }else {
                        for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                            if (fileAndFolderClass.isSelect()) {
                                fileIds.add(fileAndFolderClass.getFile_id());
                            }
                        }
                    }

                }
                if ((folderIds.size() + fileIds.size()) == 0){
                    ToastUtils.showShort("请选择");
                    return;
                }
                String deleteContent = folderIds.size() == 0 && fileIds.size() != 0 ? "确认删除选中的" + fileIds.size() +"个文件?" : folderIds.size() != 0 && fileIds.size() == 0 ? "确认删除选中的" + folderIds.size() +"个文件夹?" : "确认删除选中的" + folderIds.size() +"个文件夹和" + fileIds.size() + "个文件?";
                // The popup receives the selected items themselves rather than the split id lists,
                // because deleteFile needs each item's drive id as well as its file id.
                showDeleteHintPopupView(deleteContent,getSelectFiles());
            }
        });

        mAdapter.setAnInterface(new DocumentAdapter.MyFileAdapterInterface() {
            @Override
            public void more(int groupPosition, int itemPosition) {
                // The guard checks only that mGroups and the tapped group are non-empty; the group
                // and item positions come straight from the adapter.
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    showFileControlPopupView(mGroups.get(groupPosition).getList().get(itemPosition));
                }
            }

            @Override
            public void select(int groupPosition, int itemPosition) {
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(itemPosition);
                    // Toggling the flag on the shared item object is what getSelectIds and
                    // getSelectFiles later read.
                    fileAndFolderClass.setSelect(!fileAndFolderClass.isSelect());
                    mAdapter.notifyDataChanged();
                }
            }

            @Override
            public void itemClick(int groupPosition, int itemPosition, ImageView imageView) {
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0){
                    FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(itemPosition);
                    // Lower-casing the name makes the extension checks case-insensitive, so
                    // "SCAN.PNG" opens as an image. Extensions are matched with endsWith and no
                    // leading dot.
                    String fileName = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                    // Folders open in a new DocumentListActivity for that folder, passing
                    // shareSpace along so the child list runs in the same mode.
                    if (StringUtils.equals(fileAndFolderClass.getType(),"folder")){
                        Intent intent = new Intent(getActivity(),DocumentListActivity.class);
                        intent.putExtra("parent_file_id",fileAndFolderClass.getFile_id());
                        intent.putExtra("parent_file_name",fileAndFolderClass.getName());
                        intent.putExtra("drive_id",fileAndFolderClass.getDrive_id());
                        intent.putExtra("shareSpace",shareSpace);
                        startActivity(intent);
                    }else {
                        // Images, videos and PDFs first fetch a current download URL through
                        // getDownloadUrl with tag 1, 2 or 3; text and Office files go straight to
                        // editOffice with their id; a file with any other extension does nothing
                        // on tap.
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")){
                            getDownloadUrl(1,fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id(),imageView);
                        }else if (fileName.endsWith("wmv")||fileName.endsWith("asf") ||fileName.endsWith("asx") ||
                                fileName.endsWith("rm") ||fileName.endsWith("rmvb") ||fileName.endsWith("mp4") ||
                                fileName.endsWith("3gp") ||fileName.endsWith("mov") ||fileName.endsWith("m4v") ||
                                fileName.endsWith("avi") ||fileName.endsWith("dat") ||fileName.endsWith("mkv") ||
                                fileName.endsWith("flv") || fileName.endsWith("vob")){
                            getDownloadUrl(2,fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id(),imageView);
                        }else if (fileName.endsWith("pdf")){
                            getDownloadUrl(3,fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id(),imageView);
                        }else if (fileName.endsWith("txt")){
                            editOffice(fileAndFolderClass.getFile_id(),fileAndFolderClass.getName(),fileAndFolderClass.getDrive_id());
                        }else if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("ppt") || fileName.endsWith("pptx")){
                            editOffice(fileAndFolderClass.getFile_id(),fileAndFolderClass.getName(),fileAndFolderClass.getDrive_id());
                        }
                    }

                }
            }
        });
    }

    /**
     * Opens the per-item action menu with the detach and add rows hidden, and the multi-select row
     * hidden in search mode. Each tag acts on this one item: 1 share, 2 rename, 3 move, 4 enter
     * multi-select for the whole list, 5 delete, 6 add to quick access. The one-element lists
     * fileIds and files let the single item reuse the batch helpers.
     */
    private void showFileControlPopupView(FileAndFolderClass fileAndFolderClass) {
        if (getActivity() == null){
            return;
        }
        fileControlPopupView = (FileControlPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Clearing the field on dismiss drops the reference to the closed popup;
                        // every popup builder below does the same for its own field.
                        fileControlPopupView = null;
                    }
                })
                .asCustom(new FileControlPopupView(getActivity()).setFileAndFolderClass(fileAndFolderClass).detachLayoutVis(View.GONE).addLayoutVis(View.GONE).setMutifyLayoutVis(search? View.GONE : View.VISIBLE));
        fileControlPopupView.setAnInterface(new FileControlPopupView.FileControlPopupViewInterface() {
            @Override
            public void click(int tag) {
                ArrayList<String> fileIds = new ArrayList<>();
                fileIds.add(fileAndFolderClass.getFile_id());
                ArrayList<FileAndFolderClass> files = new ArrayList<>();
                files.add(fileAndFolderClass);
                switch (tag){
                    case 1:
                        shareFiles.clear();
                        // isShareMore false makes getShareUrl post the share event right after
                        // this one item instead of walking the selection.
                        getShareUrl(false,fileAndFolderClass);
                        break;
                    case 2:
                        showRenamePopupView(2,fileAndFolderClass.getName(),fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                        break;
                    case 3:
                        moveFile(fileIds);
                        break;
                    case 4:
                        // Posting the event instead of setting edit directly routes through
                        // getMultipleSelectEvent, which updates the adapter and the toolbar
                        // together, and also reaches any other subscriber.
                        EventBus.getDefault().post(new MultipleSelectEvent(true));
                        break;
                    case 5:
                        // The message names a single file because this path deletes only the
                        // tapped item.
                        showDeleteHintPopupView("确定删除选中的1个文件?", files);
                        break;

                    case 6:
                        showAddQuickAccessPopupView("确定添加" + fileIds.size() + "个文件到快速访问？",fileIds);
                        break;

                }
            }
        });
        fileControlPopupView.show();
    }

    /**
     * Handles the add menu: 1 opens DocumentTxtActivity with this drive and folder, 2 asks for a
     * new folder name, 3 and 4 open the media and file pickers, and 5 to 8 create a document with
     * fileType 1 to 4 and a default name.
     */
    private void showAddFilePopupView() {
        if (getActivity() == null){
            return;
        }
        addFilePopupView = (AddFilePopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        addFilePopupView = null;
                    }
                })
                .asCustom(new AddFilePopupView(getActivity()));
        addFilePopupView.setAnInterface(new AddFilePopupView.AddFilePopupViewInterface() {
            @Override
            public void click(int tag) {
                switch (tag){
                    case 1:
                        // Only drive_id and parent_file_id are passed here, with no url or fileId,
                        // unlike the open path in getDownloadUrl.
                        Intent intent = new Intent(getActivity(), DocumentTxtActivity.class);
                        intent.putExtra("drive_id",drive_id);
                        intent.putExtra("parent_file_id",parent_file_id);
                        getActivity().startActivity(intent);
                        break;
                    case 2:
                        showRenamePopupView(1,"","","");
                        break;
                    case 3:
                        pictureSelector();
                        break;
                    case 4:
                        fileSelector();
                        break;
                    case 5:
                        createOffice(1,null,"新建文档");
                        break;
                    case 6:
                        createOffice(2,null,"新建表格");
                        break;
                    case 7:
                        createOffice(3,null,"新建演示稿");
                        break;
                    case 8:
                        createOffice(4,null,"新建文本");
                        break;
                }
            }
        });
        addFilePopupView.show();
    }


    /**
     * Creates an empty document of the given fileType in the current folder on the document
     * service and, on reply, opens it in EditOfficeActivity with the file id the server returns in
     * its data field. The access and refresh tokens travel in the JSON body, and the access token
     * also as the Authorization header.
     */
    private void createOffice(int tag, String content, String name){
        String token = SPUtils.getInstance("document").getString("token");
        String refresh_token =  SPUtils.getInstance("document").getString("refresh_token");
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("driveId",drive_id);
        // Gson leaves out map entries whose value is null unless serializeNulls is set, so with
        // content null, as in every call from the add menu, the body has no fileContent key.
        hashMap.put("fileContent",content);
        hashMap.put("fileName",name);
        hashMap.put("fileType",tag);
        hashMap.put("parentFileId",parent_file_id);
        hashMap.put("refreshToken",refresh_token);
        hashMap.put("token",token);
        EasyHttp.post(DocumentManager.meetingDocUrl + "createFile")
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(hashMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        PDSCreateOfficeBean pdsCreateOfficeBean = new Gson().fromJson(response.getResponseJson(), PDSCreateOfficeBean.class);
                        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
                        // The extras match the ones editOffice builds for existing files, so new
                        // and existing documents open the editor the same way.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("accessToken",token);
                        intent.putExtra("refreshToken",refresh_token);
                        intent.putExtra("defaultDriveId",drive_id);
                        intent.putExtra("fileId",pdsCreateOfficeBean.getData());
                        intent.putExtra("fileName",name);
                        intent.putExtra("parentName","");
                        getActivity().startActivity(intent);

                    }
                });
    }


    /**
     * Tag 1 creates a folder and tag 2 renames fileId. The extension after the last dot is split
     * off, the user edits only the base, and it is added back on confirm: "notes.v2.docx" shows
     * "notes.v2", and typing "plan" renames to "plan.docx". A name with no dot, or the empty name
     * passed for a new folder, leaves suffix empty.
     */
    private void showRenamePopupView(int tag,String name,String fileId,String dirveId) {
        String suffix = "";
        if (getActivity() == null){
            return;
        }
        if (!StringUtils.isEmpty(name)){
            int pos = name.lastIndexOf(".");
            if (pos != -1){
                suffix = name.substring(pos);
            }
            if (pos != -1){
                name = name.substring(0,pos);
            }
        }
        // The anonymous listener can capture only effectively final locals, and suffix is
        // reassigned above, so its final value is copied into finalSuffix.
        String finalSuffix = suffix;

        renamePopupView = (RenamePopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        renamePopupView = null;
                    }
                })
                .asCustom(new RenamePopupView(getActivity()).setTitle(tag == 1 ? "新建文件夹" : "重命名").setName(name));
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String name) {
                if (tag == 1){
                    createFloder(name);
                }else if (tag == 2){
                    // Only the rename path adds the suffix back; a new folder keeps exactly the
                    // typed name.
                    updateFileName(name+ finalSuffix,fileId,dirveId);
                }
            }
        });
        renamePopupView.show();
    }

    /**
     * Confirms before quickAccess stores the given ids; the list object is handed on as it is, and
     * quickAccess removes ids that are already cached from it.
     */
    private void showAddQuickAccessPopupView(String content,ArrayList<String> fileIds) {
        if (getActivity() == null){
            return;
        }
        quickAccessPopupView = (CommonHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        quickAccessPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        quickAccessPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                quickAccess(fileIds);
            }
        });
        quickAccessPopupView.show();
    }

    /**
     * On confirm it sends one trash request per item through deleteFile, each of which also
     * removes its item from the list at once. The success popup then follows after a fixed 1000
     * ms, whatever the server replies.
     */
    private void showDeleteHintPopupView(String content,List<FileAndFolderClass> files) {
        if (getActivity() == null){
            return;
        }
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                for (FileAndFolderClass fileAndFolderClass : files){
                    deleteFile(fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                }
                // new Handler() with no argument binds to the looper of the thread running
                // confirm, so the delayed success popup is posted back to that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessPopupView("删除成功",R.mipmap.icon_success);
                    }
                },1000);
            }
        });
        commonHintPopupView.show();
    }

    /**
     * Shows a short result popup with a title and an icon; it is used after create, rename,
     * delete, upload and quick access.
     */
    private void showSuccessPopupView(String title,int res) {
        if (getActivity() == null){
            return;
        }
        successPopupView = (SuccessPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(getActivity()).setTitle(title).setImageRes(res));
        successPopupView.show();
    }

    /**
     * Opened when an upload batch starts, with the number of items in the batch. Back press and
     * drag do not close it; completeFile dismisses it after the last item and the failure handler
     * in uploadFile after an error.
     */
    private void showUploadProgressPopupView(int totalNume) {
        if (getActivity() == null){
            return;
        }
        uploadProgressPopupView = (UploadProgressPopupView) new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .autoDismiss(false)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        uploadProgressPopupView = null;
                    }
                })
                .asCustom(new UploadProgressPopupView(getActivity()).setTotalNum(totalNume));
        uploadProgressPopupView.show();
    }

    /**
     * Plays the given URL in a popup that back press does not close.
     */
    private void showVideoPlayPopupView(String url) {
        if (getActivity() == null){
            return;
        }
        videoPlayPopupView = (VideoPlayPopupView) new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        videoPlayPopupView = null;
                    }
                })
                .asCustom(new VideoPlayPopupView(getActivity()).setVideoUrl(url));
        videoPlayPopupView.show();
    }

    /**
     * Converts the fetched items into SharedDriverFile entries and posts them in one
     * ShareDriverFileEvent. Type is 1 for folders and 0 otherwise, url and size come from
     * getShareUrl, and param is a JSON object with fileId and creatorId, for example
     * {"fileId":"f1","creatorId":"u9"}, with key order set by the HashMap. The event holds the
     * separate sharedDriverFiles list, so clearing shareFiles afterwards does not empty it.
     */
    private void shareDriverFile(List<FileAndFolderClass> fileAndFolderClassList){
        ShareDriverFileEvent shareDriverFileEvent = new ShareDriverFileEvent();
        List<SharedDriverFile> sharedDriverFiles = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClassList){
            Gson gson = new Gson();
            HashMap<String,String> map = new HashMap<>();
            map.put("fileId",fileAndFolderClass.getFile_id());
            map.put("creatorId",fileAndFolderClass.getCreator_id());
            SharedDriverFile sharedDriverFile = new SharedDriverFile();
            sharedDriverFile.setName(fileAndFolderClass.getName());
            sharedDriverFile.setType(StringUtils.equals(fileAndFolderClass.getType(), "folder") ? 1 : 0);
            sharedDriverFile.setUrl(fileAndFolderClass.getDownload_url());
            sharedDriverFile.setSize(fileAndFolderClass.getSize());
            sharedDriverFile.setParam(gson.toJson(map));
            sharedDriverFiles.add(sharedDriverFile);
        }
        shareDriverFileEvent.setFiles(sharedDriverFiles);
        EventBus.getDefault().post(shareDriverFileEvent);
        shareFiles.clear();
    }

    /**
     * Hands the ids and the current folder id to MoveRootActivity, which carries out the move;
     * this fragment only clears its list on MoveSuccessEvent.
     */
    private void moveFile(ArrayList<String> selects) {
        if (getActivity() == null){
            return;
        }
        Intent intent = new Intent(getActivity(), MoveRootActivity.class);
        intent.putExtra("current_parent_id",parent_file_id);
        intent.putStringArrayListExtra("file_ids", selects);
        getActivity().startActivity(intent);
    }

    /**
     * Adds the chosen items to the quick access cache without duplicates: ids already cached are
     * removed from selects first, then each listed item whose id remains is stamped with the
     * current time and appended. With A and B chosen and B cached, only A is added. The whole list
     * is then written back with setUploadCaches.
     */
    private void quickAccess(ArrayList<String> selects) {
        List<FileAndFolderClass> allFiles = QuickAccessCache.getInstance().getUploadCache();
        for (FileAndFolderClass fafc : allFiles){
            if (selects.contains(fafc.getFile_id())){
                selects.remove(fafc.getFile_id());
            }
        }
        for (DocumentGroupBean documentGroupBean : mGroups){
            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                for (String select : selects) {
                    if (fileAndFolderClass.getFile_id().equals(select)) {
                        // The item object from mGroups is stamped and appended to the cached list.
                        fileAndFolderClass.setQuickTime(DateUtil.getNewFormatDateString(new Date()));
                        allFiles.add(fileAndFolderClass);
                    }
                }
            }
        }
        QuickAccessCache.getInstance().setUploadCaches(allFiles);
        showSuccessPopupView("添加成功",R.mipmap.icon_success);
    }


    /**
     * Ids of all selected items, folders before files and in list order within each group, since
     * it walks mGroups in group order.
     */
    private ArrayList<String> getSelectIds(){
        ArrayList<String> fileIds = new ArrayList<>();
        for (DocumentGroupBean documentGroupBean : mGroups){
            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()){
                if (fileAndFolderClass.isSelect()){
                    fileIds.add(fileAndFolderClass.getFile_id());
                }
            }
        }
        return fileIds;
    }


    /**
     * Same walk as getSelectIds but returns the items; getShareUrl indexes into this list step by
     * step, so its order decides the share order.
     */
    private ArrayList<FileAndFolderClass> getSelectFiles(){
        ArrayList<FileAndFolderClass> fileAndFolderClasses = new ArrayList<>();
        for (DocumentGroupBean documentGroupBean : mGroups){
            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()){
                if (fileAndFolderClass.isSelect()){
                    fileAndFolderClasses.add(fileAndFolderClass);
                }
            }
        }
        return fileAndFolderClasses;
    }

    /**
     * True as soon as one item's type is exactly "folder"; false for an empty list.
     */
    private boolean hasFloder(ArrayList<FileAndFolderClass> selectFiles) {
        for (FileAndFolderClass fileAndFolderClass : selectFiles){
            if (StringUtils.equals("folder",fileAndFolderClass.getType())){
                return true;
            }
        }
        return false;
    }

    /**
     * Opens Matisse for up to 9 items of any media type, with numbered selection, an
     * original-quality option and a portrait-only picker; the URIs come back in onActivityResult
     * under PHOTO_RESULT_CODE.
     */
    private void pictureSelector() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(9)
                .originalEnable(true)
                .spanCount(4)
                .theme(R.style.Matisse_Yuanzhi)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(PHOTO_RESULT_CODE);
    }

    /**
     * Opens the system picker for any openable file type with multiple selection allowed; one pick
     * arrives as getData() and several as getClipData(), which onActivityResult handles
     * separately.
     */
    private void fileSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_RESULT_CODE);
    }

    /**
     * Starts an upload batch from the picker result. The first file goes to createFileUrl at once
     * and the progress popup opens with the batch size; for multiple picks the first URI is then
     * removed so the queue holds only the rest, which completeFile takes one by one. With 3 photos
     * picked the popup gets 3, the queue keeps 2, and uploadFile reports 2 while the first
     * uploads. A canceled picker or missing data does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == FILE_RESULT_CODE){
                if (requestCode == FILE_RESULT_CODE) {
                    // Clearing imageFiles leaves the queue empty for a single pick, so
                    // completeFile ends the batch after this one file.
                    imageFiles.clear();
                    Uri data_uri = null;
                    if (data.getData() != null){
                        // An exception while resolving the path or starting the request is only
                        // printed; the progress popup is then not opened.
                        try {
                            data_uri = data.getData();
                            createFileUrl(RxFileTool.getFileByPath(RxFileTool.getPathFromUri(getActivity(), data_uri)));
                            showUploadProgressPopupView(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        ClipData clipData = data.getClipData();
                        if (null != clipData) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                data_uri = clipData.getItemAt(i).getUri();
                                imageFiles.add(data_uri);
                            }
                            // Only the head of the picked list is started here; the remaining URIs
                            // wait in imageFiles until completeFile reaches them.
                            createFileUrl(RxFileTool.getFileByPath(RxFileTool.getPathFromUri(getActivity(), imageFiles.get(0))));
                            showUploadProgressPopupView(imageFiles.size());
                            imageFiles.remove(0);
                        }
                    }

                }
            }else if (requestCode == PHOTO_RESULT_CODE){
                imageFiles.clear();
                List<Uri> selects = Matisse.obtainResult(data);
                imageFiles.addAll(selects);
                createFileUrl(RxFileTool.getFileByPath(RxFileTool.getPathFromUri(getActivity(), imageFiles.get(0))));
                showUploadProgressPopupView(imageFiles.size());
                imageFiles.remove(0);
            }

        }
    }

    /**
     * Lists the current folder with the current sort, then replaces mGroups through groupData. A
     * reply that parses to null, or has no item list, leaves the current list untouched.
     */
    private void getFileList() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("order_by", search ? DataUtils.getSearchOrderBy(sort) : DataUtils.getOrderBy(sort));
        map.put("order_direction",DataUtils.getOrderDirection(orderDirection));
        map.put("parent_file_id",parent_file_id);
        map.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.fileListUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The fragment may be destroyed while the request runs; onDestroy nulls
                        // mRecyclerView, and this check drops the late response. The same guard
                        // opens the other response handlers below.
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(response.getResponseJson(), FileAndFolderListResBean.class);
                        if (fileAndFolderListResBean != null && fileAndFolderListResBean.getItems() != null){
                            mGroups.clear();
                            groupData(fileAndFolderListResBean.getItems());
                        }
                    }
                });
    }

    /**
     * Searches the drive by file name with the current sort; unlike getFileList it sends no
     * parent_file_id. An empty keyword sends no request and leaves the list as it is.
     */
    private void searchListByKeyword() {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("order_by", search ? DataUtils.getSearchOrderBy(sort) : DataUtils.getOrderBy(sort));
        map.put("order_direction",DataUtils.getOrderDirection(orderDirection));
        // escape backslashes and quotes so the keyword stays inside the quoted value
        map.put("query","name match '" + keyword.trim().replace("\\", "\\\\").replace("'", "\\'") + "'");
        map.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.searchFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(response.getResponseJson(), FileAndFolderListResBean.class);
                        if (fileAndFolderListResBean != null && fileAndFolderListResBean.getItems() != null){
                            mGroups.clear();
                            groupData(fileAndFolderListResBean.getItems());
                        }
                    }
                });
    }


    /**
     * Creates a folder in the current folder and, when the reply parses to an item, reloads the
     * list through getData and shows a success popup.
     */
    private void createFloder(String name) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("parent_file_id",parent_file_id);
        map.put("type","folder");
        map.put("name",name);
        map.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(response.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass != null){
                            getData();
                            showSuccessPopupView("创建成功",R.mipmap.icon_success);
                        }
                    }
                });
    }

    /**
     * Moves one item to the recycle bin, with permanently false, and updates the screen without
     * waiting for the reply: the id is dropped from the recent-view and quick access caches, the
     * item is removed from its group, and multi-select is turned off. The server response is not
     * inspected.
     */
    private void deleteFile(String fileId,String dirveId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("file_id",fileId);
        map.put("permanently",false);
        map.put("drive_id",dirveId);
        EasyHttp.post(ApiUrl.recyclebinTrashUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);

                    }
                });
        if (mRecyclerView == null || mGroups == null){
            return;
        }
        RecentViewCache.getInstance().removeUploadCache(fileId);
        QuickAccessCache.getInstance().removeUploadCache(fileId);
        for (DocumentGroupBean documentGroupBean : mGroups){
            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()){
                if (StringUtils.equals(fileAndFolderClass.getFile_id(),fileId)){
                    // Leaving the inner loop right after the removal stops the for-each from
                    // stepping on over a changed list, which on an ArrayList such as the ones
                    // groupData builds can throw ConcurrentModificationException; at most one item
                    // per group is removed.
                    documentGroupBean.getList().remove(fileAndFolderClass);
                    break;
                }
            }
        }
        mAdapter.notifyDataChanged();
        // For a batch delete this event is posted once per deleted item, each time switching
        // multi-select off.
        EventBus.getDefault().post(new MultipleSelectEvent(false));

    }

    /**
     * Renames on the server and, on reply, renames matching items in place instead of reloading,
     * then redraws and shows a success popup.
     */
    private void updateFileName(String name,String file_id,String dirveId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("file_id",file_id);
        map.put("name",name);
        map.put("drive_id",dirveId);
        EasyHttp.post(ApiUrl.updateFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        for (DocumentGroupBean documentGroupBean : mGroups){
                            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()){
                                if (StringUtils.equals(fileAndFolderClass.getFile_id(),file_id)){
                                    fileAndFolderClass.setName(name);
                                }
                            }
                        }
                        mAdapter.notifyDataChanged();
                        showSuccessPopupView("修改成功",R.mipmap.icon_success);
                    }
                });
    }


    /**
     * First step of each upload: registers a file entry with the local file's name in the current
     * folder. The reply holds the upload target in part_info_list, which goes to uploadFile
     * together with the local file. A null file stops here, and completeFile is then not reached
     * for it, so later queued items are not started.
     */
    private void createFileUrl(File file){
        if (file == null){
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("parent_file_id",parent_file_id);
        map.put("type","file");
        map.put("name",file.getName());
        map.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.createFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        UploadUrlResBean uploadUrlResBean = new Gson().fromJson(response.getResponseJson(), UploadUrlResBean.class);
                        if (uploadUrlResBean != null && uploadUrlResBean.getPart_info_list() != null){
                            uploadFile(uploadUrlResBean,file);
                        }
                    }
                });
    }


    /**
     * Updates the progress popup with the server's file name and the number of queued items left,
     * then PUTs the whole file in one request to the first part's upload_url.
     */
    private void uploadFile(UploadUrlResBean uploadUrlResBean,File file){
        if (uploadProgressPopupView != null){
            uploadProgressPopupView.setFileName(uploadUrlResBean.getFile_name());
            // With two URIs left after the current one the popup is told 2; for the last file both
            // queues are empty and it is told 0. When both queues hold items, files.size() is the
            // value that stays, since it is set second.
            if (imageFiles.size() <= 0 && files.size() <= 0){
                uploadProgressPopupView.setCurrenNum(0);
            }else{
                if (imageFiles.size() > 0){
                    uploadProgressPopupView.setCurrenNum(imageFiles.size());
                }
                if (files.size() > 0){
                    uploadProgressPopupView.setCurrenNum(files.size());
                }
            }
        }
        // A new client is built for each upload, with 600-second connect and write timeouts and a
        // 200-second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS).build();
// 通过okhttp构建请求
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), file);

        // onProgress is called on OkHttp's worker thread, so the popup update is posted to the UI
        // thread. Updates are skipped once the fragment is no longer attached.
        MyMultipartBody myMultipartBody = new MyMultipartBody(requestBody, new MyMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long total, long current) {
                // Logs total and current byte counts on every progress callback.
                Log.e("TAG", total + " : " + current);
                Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the UI thread, after the popup may already have been
                        // dismissed by the failure handler.
                        if (uploadProgressPopupView != null){
                            uploadProgressPopupView.setProgress(DataUtils.stringToFloat(DataUtils.getPercent(current,total)));
                        }


                    }
                });
            }
        });

        Request request = new Request.Builder()
                .url(uploadUrlResBean.getPart_info_list().get(0).getUpload_url())
                .put(myMultipartBody)//使用自定义的请求体
                .build();
        // Both callbacks run on an OkHttp background thread. A failure closes the progress popup,
        // drops the remaining queue and tells the user; completeFile is not called. Any response,
        // whatever its HTTP status, moves on to completeFile.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e){
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageFiles.clear();
                        files.clear();
                        if (uploadProgressPopupView != null){
                            uploadProgressPopupView.dismiss();
                        }
                        ToastUtils.showShort("上传失败");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, releasing the connection;
                // completeFile is then called from this OkHttp thread.
                Log.e("TAG",response.body().string());
                completeFile(uploadUrlResBean);
            }
        });
    }

    /**
     * Confirms an uploaded file by posting the whole upload reply back to the server. When nothing
     * is queued the batch ends: the list reloads, the progress popup closes and a success popup
     * shows. Otherwise the next queued item goes to createFileUrl and is removed from its queue,
     * so the chain continues until both queues are empty.
     */
    private void completeFile(UploadUrlResBean uploadUrlResBean){
        EasyHttp.post(ApiUrl.completeFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(uploadUrlResBean))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null){
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(response.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass != null){
                            if (files.size() <= 0 && imageFiles.size() <= 0){
                                getData();
                                if (uploadProgressPopupView != null){
                                    uploadProgressPopupView.dismiss();
                                }
                                showSuccessPopupView("上传成功",R.mipmap.icon_success);
                            }else {
                                if (files.size() > 0){
                                    createFileUrl(files.get(0));
                                    files.remove(0);
                                }
                                if (imageFiles.size() > 0){
                                    // The next URI is resolved to a File only when its turn comes.
                                    File file = RxFileTool.getFileByPath(RxFileTool.getPathFromUri(getActivity(), imageFiles.get(0)));
                                    createFileUrl(file);
                                    imageFiles.remove(0);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Opens an existing text or Office file in EditOfficeActivity with the stored tokens, its
     * drive id and file id; parentName is passed empty.
     */
    private void editOffice(String fileId,String name,String drive_id){
        String token = SPUtils.getInstance("document").getString("token");
        String refresh_token =  SPUtils.getInstance("document").getString("refresh_token");
        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken",token);
        intent.putExtra("refreshToken",refresh_token);
        intent.putExtra("defaultDriveId",drive_id);
        intent.putExtra("fileId",fileId);
        intent.putExtra("fileName",name);
        intent.putExtra("parentName","");
        getActivity().startActivity(intent);
    }



    /**
     * Fetches file info to get a current download_url, then opens it by tag: 1 in the image viewer
     * anchored to the tapped ImageView, 2 in the video popup, 4 in DocumentTxtActivity, 3 or 5
     * through openX5File. A reply without a URL opens nothing.
     */
    private void getDownloadUrl(int tag,String fileId,String drive_id,ImageView imageView) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("file_id",fileId);
        map.put("drive_id",drive_id);
        EasyHttp.post(ApiUrl.getFileInfoUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // getActivity() is checked as well because every branch below needs an
                        // attached activity.
                        if (mRecyclerView == null || mGroups == null || getActivity() == null){
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(response.getResponseJson(), FileAndFolderClass.class);
                        if (fileAndFolderClass != null && fileAndFolderClass.getDownload_url() != null){
                            if (tag == 1){
                                new XPopup.Builder(getActivity())
                                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                        .asImageViewer(imageView, fileAndFolderClass.getDownload_url(), false, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(),
                                                new OnImageViewerLongPressListener() {
                                                    @Override
                                                    public void onLongPressed(BasePopupView popupView, int position) {
                                                    }
                                                }).show();
                            }else if (tag == 2){
                                showVideoPlayPopupView(fileAndFolderClass.getDownload_url());
                            }else if (tag == 4){
                                Intent intent = new Intent(getActivity(), DocumentTxtActivity.class);
                                intent.putExtra("drive_id",fileAndFolderClass.getDrive_id());
                                intent.putExtra("name",fileAndFolderClass.getName());
                                intent.putExtra("url",fileAndFolderClass.getDownload_url());
                                intent.putExtra("fileId",fileAndFolderClass.getFile_id());
                                intent.putExtra("parent_file_id",fileAndFolderClass.getParent_file_id());
                                getActivity().startActivity(intent);
                            }else if (tag == 5 || tag == 3){
                                openX5File(fileAndFolderClass);
                            }
                        }
                    }
                });
    }

    /**
     * Requests a download URL with expire_sec 14400, i.e. four hours, and stores the url and size
     * on the item before adding it to shareFiles. With isShareMore true the requests run one after
     * another, and shareFiles.size() is the index of the next selected item: with 3 selected the
     * chain fetches indexes 0, 1 and 2, then posts all three. With false it posts after the first
     * reply. A reply without a URL ends the chain with nothing posted.
     */
    private void getShareUrl(boolean isShareMore,FileAndFolderClass fileAndFolderClass) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("file_id",fileAndFolderClass.getFile_id());
        map.put("drive_id",fileAndFolderClass.getDrive_id());
        map.put("expire_sec",14400);
        EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()){
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (mRecyclerView == null || mGroups == null || getActivity() == null){
                            return;
                        }
                        DownloadUrlBean downloadUrlBean = new Gson().fromJson(response.getResponseJson(), DownloadUrlBean.class);
                        if (downloadUrlBean != null && downloadUrlBean.getUrl() != null){
                            fileAndFolderClass.setDownload_url(downloadUrlBean.getUrl());
                            fileAndFolderClass.setSize(downloadUrlBean.getSize());
                            shareFiles.add(fileAndFolderClass);
                            // getSelectFiles is rebuilt on each step, so the chain relies on the
                            // selection staying the same until it finishes.
                            if (shareFiles.size() < getSelectFiles().size() && isShareMore){
                                FileAndFolderClass nextfileAndFolderClass = getSelectFiles().get(shareFiles.size());
                                getShareUrl(true,nextfileAndFolderClass);
                            }else {
                                shareDriverFile(shareFiles);
                            }
                        }
                    }
                });

    }

    /**
     * Rebuilds mGroups from a server list, folders first, then files. An empty result shows the
     * empty layout instead of the list. Creator names are then requested; they come back
     * through getCallUpAddressBookCallbackEvent.
     */
    private void groupData(List<FileAndFolderClass> list) {
        mGroups.clear();
        List<FileAndFolderClass> files = new ArrayList<>();
        List<FileAndFolderClass> folders = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : list){
            // Anything whose type is not exactly "folder" goes into the files group.
            if (!fileAndFolderClass.getType().equals("folder")){
                files.add(fileAndFolderClass);
            } else {
                folders.add(fileAndFolderClass);
            }
        }

        // Groups are added only when non-empty, so mGroups holds zero, one or two groups, and the
        // folder group, when present, comes first.
        if (folders.size() > 0) {
            DocumentGroupBean folderBean = new DocumentGroupBean();
            folderBean.setTitle("文件夹");
            folderBean.setList(folders);
            mGroups.add(folderBean);
        }

        if (files.size() > 0) {
            DocumentGroupBean fileBean = new DocumentGroupBean();
            fileBean.setTitle("文件");
            fileBean.setList(files);
            mGroups.add(fileBean);
        }
        if (mGroups.size() == 0){
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataChanged();
        requestUserInfo(list);
    }

    /**
     * Collects each distinct creator id, letting the set drop duplicates with no fixed order, and
     * posts them in one RequestMeetingPeopleEvent. A null list sends nothing.
     */
    private void requestUserInfo(List<FileAndFolderClass> list) {
        if (list == null){
            return;
        }
        Set<String> userIds = new HashSet<>();
        for (FileAndFolderClass fileAndFolderClass : list){
            userIds.add(fileAndFolderClass.getCreator_id());
        }
        List<String> ids = new ArrayList<>(userIds);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(ids);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    /**
     * Opens the file through X5FileDisplayActivity with its download URL and name once the storage
     * permission group is held; otherwise it asks for it and opens the file only when granted,
     * doing nothing on refusal.
     */
    private void openX5File(FileAndFolderClass fileAndFolderClass){
        if (AndPermission.hasPermissions(DocumentFileFragment.this, Permission.Group.STORAGE)) {
            // 有权限，直接打开文件。
            X5FileDisplayActivity.actionStart(getActivity(), fileAndFolderClass.getDownload_url(), fileAndFolderClass.getName());
        } else {
            // 申请权限。
            AndPermission.with(DocumentFileFragment.this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> {
                        // 权限申请成功回调。
                        X5FileDisplayActivity.actionStart(getActivity(), fileAndFolderClass.getDownload_url(), fileAndFolderClass.getName());
                    })
                    .start();
        }
    }
}
