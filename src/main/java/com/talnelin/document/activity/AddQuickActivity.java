/*
 * Lists one folder of the document drive, lets the user mark entries and stores the marked entries
 * in the quick-access cache. processUI builds the views, wires the listeners, then loads the
 * folder listing. Entries that also appear in the sharing or received lists are dropped, and the
 * rest are split into a folder group and a file group in mGroups, which the adapter displays.
 * Creator names are requested over EventBus and filled in when a CallUpAddressBookCallbackEvent
 * arrives. On confirm, the selected entries are timestamped and cached, and this screen and the
 * move-space list are closed.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.document.R;
import com.talnelin.document.adapter.AddQuickAdapter;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.BaseSubscriber;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.document.popup.CommonHintPopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.AppManager;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.QuickAccessCache;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddQuickActivity extends BaseActivity {
    private TextView mAddTv;
    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    private ImageView mLeftSubImg;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with addQuickAdapter, so it is always cleared and refilled in place
     * rather than replaced; after grouping it holds at most a folder group followed by a file
     * group.
     */
    private List<DocumentGroupBean> mGroups;
    private AddQuickAdapter addQuickAdapter;
    private SuccessPopupView successPopupView;
    private VideoPlayPopupView videoPlayPopupView;
    private CommonHintPopupView commonHintPopupView;
    /**
     * Id of the folder being listed; it becomes "root" when the intent extra is null or empty.
     */
    private String parent_file_id;
    private String parent_file_name;
    /**
     * Counts responses from the two merged list requests in receivedFileList; it is reset to zero
     * before each merge, and grouping waits until it passes 1.
     */
    int num = 0;
    /**
     * 获取ContentView布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_quick;
    }

    /**
     * The order matters: initClick attaches listeners to the views and adapter that initView
     * creates, and getFileList runs last so the list it fills is already bound to the adapter.
     */
    @Override
    public void processUI() {
        initView();
        initClick();
        getFileList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so a finished screen no longer receives
        // user-info events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        // Guarded so that a repeated call does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        parent_file_id = StringUtils.isEmpty(parent_file_id) ? "root":parent_file_id;
        mGroups = new ArrayList<>();
        mAddTv = (TextView) findViewById(R.id.tv_add_to_quick);
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_add_quick);
        ((TextView) mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center)).setText(StringUtils.getString(parent_file_name));
        mLeftImgV = (ImageView) mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftSubImg = (ImageView) mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left_subimg);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftSubImg.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_quick);
        // The adapter keeps the same mGroups instance, so later in-place changes only need a
        // notify call.
        addQuickAdapter = new AddQuickAdapter(AddQuickActivity.this, mGroups);
        recyclerView.setAdapter(addQuickAdapter);
    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mLeftSubImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and the move-space list screen together through AppManager,
                // leaving the flow entirely.
                AppManager.getAppManager().finishActivity(AddQuickActivity.class);
                AppManager.getAppManager().finishActivity(DocumentMoveSpaceListActivity.class);
            }
        });

        addQuickAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                // groupPosition indexes mGroups and childPosition indexes that group's list, which
                // matches the folder-then-file layout built in groupData.
                FileAndFolderClass fafc = mGroups.get(groupPosition).getList().get(childPosition);
                // Lowercasing makes the extension checks case-insensitive; for example,
                // "Photo.JPG" becomes "photo.jpg" and takes the image branch with type 1.
                String fileName = StringUtils.getString(fafc.getName()).toLowerCase();
                // A folder opens a new instance of this screen for that folder, and the new
                // instance loads its own listing. For files, the first matching suffix branch
                // wins, and a name matching none of them does nothing.
                if (StringUtils.equals(fafc.getType(), "folder")) {//文件夹
                    Intent intent = new Intent(AddQuickActivity.this, AddQuickActivity.class);
                    intent.putExtra("parent_file_id", fafc.getFile_id());
                    intent.putExtra("parent_file_name", fafc.getName());
                    AddQuickActivity.this.startActivity(intent);
                } else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {
                    getDownloadUrl(1, fafc.getFile_id(), fafc.getDrive_id(), null);
                } else if (fileName.endsWith("wmv") || fileName.endsWith("asf")
                        || fileName.endsWith("asx") || fileName.endsWith("rm") || fileName.endsWith("rmvb")
                        || fileName.endsWith("mp4") || fileName.endsWith("3gp") || fileName.endsWith("mov")
                        || fileName.endsWith("m4v") || fileName.endsWith("avi") || fileName.endsWith("dat")
                        || fileName.endsWith("mkv") || fileName.endsWith("flv") || fileName.endsWith("vob")) {
                    getDownloadUrl(2, fafc.getFile_id(), fafc.getDrive_id(), null);
                } else if (fileName.endsWith("pdf")) {
                    getDownloadUrl(3, fafc.getFile_id(), fafc.getDrive_id(), null);
                } else if (fileName.endsWith("txt")) {
                    getDownloadUrl(4, fafc.getFile_id(), fafc.getDrive_id(), null);
                } else if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("xls")
                        || fileName.endsWith("xlsx") || fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
                    getDownloadUrl(5, fafc.getFile_id(), fafc.getDrive_id(), null);
                }
            }
        });

        addQuickAdapter.setCallBack(new AddQuickAdapter.AddQuickAdapterCallBack() {
            @Override
            public void select(int groupPosition, int childPosition) {
                // Selection is stored on the entry itself, so it persists while mGroups keeps the
                // same objects, and the button follows the new count.
                FileAndFolderClass fafc = mGroups.get(groupPosition).getList().get(childPosition);
                fafc.setSelect(!fafc.isSelect());
                addQuickAdapter.notifyDataChanged();
                // An empty selection disables the button and greys it out; otherwise the label
                // shows the count, for example "添加2个项目到快速访问" for two entries.
                if (getSelectFiles().size() == 0) {
                    mAddTv.setEnabled(false);
                    mAddTv.setTextColor(getResources().getColor(R.color.color_BBBFC4));
                    mAddTv.setText("添加0个项目到快速访问");
                } else {
                    mAddTv.setEnabled(true);
                    mAddTv.setTextColor(getResources().getColor(R.color.color_2A87FF));
                    mAddTv.setText("添加" + getSelectFiles().size() + "个项目到快速访问");
                }

            }
        });

        // throttleFirst lets only the first click in each 2-second window through, so quick
        // repeated taps open a single confirm popup.
        RxView.clicks(mAddTv).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<String> folderIds = new ArrayList<>();
                        List<String> fileIds = new ArrayList<>();
                        for (DocumentGroupBean documentGroupBean : mGroups) {
                            // A group's kind is decided by its title: the "文件夹" title set in
                            // groupData marks folders, and any other group counts as files.
                            if (StringUtils.equals(documentGroupBean.getTitle(), "文件夹")) {
                                for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                                    if (fileAndFolderClass.isSelect()) {
                                        folderIds.add(fileAndFolderClass.getFile_id());
                                    }
                                }
                            } else {
                                for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                                    if (fileAndFolderClass.isSelect()) {
                                        fileIds.add(fileAndFolderClass.getFile_id());
                                    }
                                }
                            }
                        }
                        if (folderIds.size() + fileIds.size() == 0) {
                            ToastUtils.showShort("请选择");
                        } else {
                            String hintContent;
                            // For example, 2 folders and 0 files gives "确认添加2个文件夹", and the suffix
                            // below turns it into "确认添加2个文件夹到快速访问？".
                            if (folderIds.size() == 0 && fileIds.size() != 0) {
                                hintContent = "确认添加" + fileIds.size() + "个文件";
                            } else if (folderIds.size() != 0 && fileIds.size() == 0) {
                                hintContent = "确认添加" + folderIds.size() + "个文件夹";
                            } else {
                                hintContent = "确认添加" + folderIds.size() + "个文件夹和" + fileIds.size() + "个文件";
                            }
                            hintContent = hintContent + "到快速访问？";
                            showAddHintPopupView(hintContent);
                        }
                    }
                });

    }


    /**
     * Posts the folder id and stored drive id with the stored token. On success, mGroups is
     * cleared and the items go to receivedFileList for filtering. A missing body or item list
     * leaves the current groups untouched.
     */
    private void getFileList() {
        Map<String, String> param = new HashMap<>();
        param.put("parent_file_id", parent_file_id);
        param.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));
        EasyHttp.post(ApiUrl.fileListUrl).headers("Authorization", SPUtils.getInstance("document").getString("token")).upJson(new Gson().toJson(param)).timeStamp(true).execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                FileAndFolderListResBean resBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                if (resBean == null || resBean.getItems() == null) {
                    return;
                }
                mGroups.clear();
                receivedFileList(resBean.getItems());
            }
        });
    }

    /**
     * Requests the sharing and received lists for the drive and removes from fileList, in place,
     * every entry whose file_id appears in either list, then groups what remains. For example, if
     * the folder has A, B and C, sharing returns B and received returns C, then groupData gets
     * [A].
     */
    private void receivedFileList(List<FileAndFolderClass> fileList) {
        num = 0;
        Map<String, String> params = new HashMap<>();
        params.put("drive_id", SPUtils.getInstance("document").getString("drive_id"));
        Observable<BaseResponse> received = EasyHttp.post(ApiUrl.receivedFileListUrl).headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(params)).timeStamp(true)
                .execute(BaseResponse.class);
        Observable<BaseResponse> sharing = EasyHttp.post(ApiUrl.sharingFileListUrl).headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(params)).timeStamp(true)
                .execute(BaseResponse.class);
        // mergeDelayError runs both requests and holds back an error from one of them until the
        // other has finished, so the successful list still removes its entries before onError.
        Observable.mergeDelayError(sharing, received).subscribe(new BaseSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Stops processing when the screen's view or list is already gone.
                if (recyclerView == null || mGroups == null) {
                    return;
                }
                num = num + 1;
                FileAndFolderListResBean resBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                if (resBean != null && resBean.getItems() != null) {
                    List<FileAndFolderClass> newList = new ArrayList<>();
                    for (FileAndFolderClass fileAndFolderClass : fileList) {
                        for (FileAndFolderClass fileAndFolderClass2 : resBean.getItems()) {
                            if (StringUtils.equals(fileAndFolderClass2.getFile_id(), fileAndFolderClass.getFile_id())) {
                                newList.add(fileAndFolderClass);
                            }
                        }
                    }
                    // Matches are collected first and removed afterwards, because removing from
                    // fileList while iterating over it would break the loop.
                    fileList.removeAll(newList);
                }
                // Grouping waits for both responses, so the second list's removals are applied
                // before anything is shown.
                if (num > 1) {//两个接口都返回数据之后处理数据
                    groupData(fileList);
                }

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort("加载失败");
                groupData(fileList);
            }
        });
    }

    /**
     * Walks every group in mGroups order, folders first, and returns a new list of the entries
     * whose select flag is set.
     */
    private List<FileAndFolderClass> getSelectFiles() {
        List<FileAndFolderClass> files = new ArrayList<>();
        for (DocumentGroupBean documentGroupBean : mGroups) {
            for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                if (fileAndFolderClass.isSelect()) {
                    files.add(fileAndFolderClass);
                }
            }
        }
        return files;
    }

    /**
     * Rebuilds mGroups from scratch. Entries with type "folder" go to the folder group and all
     * others go to the file group, so each entry's type must be non-null. An empty kind gets no
     * group, leaving zero, one or two groups. The adapter is refreshed when the creator-name event
     * handler calls notifyDataChanged.
     */
    private void groupData(List<FileAndFolderClass> fileList) {
        mGroups.clear();
        List<FileAndFolderClass> folders = new ArrayList<>();
        List<FileAndFolderClass> files = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileList) {
            if (fileAndFolderClass.getType().equals("folder")) {
                folders.add(fileAndFolderClass);
            } else {
                files.add(fileAndFolderClass);
            }
        }

        if (folders.size() > 0) {
            DocumentGroupBean group1 = new DocumentGroupBean();
            group1.setTitle("文件夹");
            group1.setList(folders);
            mGroups.add(group1);
        }

        if (files.size() > 0) {
            DocumentGroupBean group2 = new DocumentGroupBean();
            group2.setTitle("文件");
            group2.setList(files);
            mGroups.add(group2);
        }
        requestUserInfo(fileList);
    }

    /**
     * 收到用户信息后更新创建者名称
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Runs on the main thread. It sets the user name on every entry whose creator_id equals a
        // returned user id, and ignores events with no users.
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
            for (DocumentGroupBean documentGroupBean : mGroups) {
                for (FileAndFolderClass fileAndFolderClass : documentGroupBean.getList()) {
                    for (MeetingUser meetingUser : event.getUsers()) {
                        if (StringUtils.equals(meetingUser.getUserId(), fileAndFolderClass.getCreator_id())) {
                            fileAndFolderClass.setUserName(meetingUser.getUserName());
                        }
                    }
                }
            }
            addQuickAdapter.notifyDataChanged();
        }
    }


    /**
     * A HashSet removes duplicate creator ids, so a creator of five entries is requested only
     * once; the id order is not kept. The names are applied when a CallUpAddressBookCallbackEvent
     * arrives.
     */
    private void requestUserInfo(List<FileAndFolderClass> fileItems) {
        if (fileItems == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        for (FileAndFolderClass fileItem : fileItems) {
            set.add(fileItem.getCreator_id());
        }
        List<String> list = new ArrayList<>(set);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(list);
        EventBus.getDefault().post(event);
    }


    /**
     * Fetches file details to obtain a download URL and opens a viewer chosen by type. Types 3 and
     * 5 share the X5 viewer, and if the response has no URL nothing opens. The callers in this
     * class pass null for imageView.
     */
    private void getDownloadUrl(int type, String fileId, String driveId, ImageView imageView) {//1:图片,2:视频,3:pdf,4:txt,5:office
        Map<String, String> param = new HashMap<>();
        param.put("file_id", fileId);
        param.put("drive_id", driveId);
        EasyHttp.post(ApiUrl.getFileInfoUrl).headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(param)).timeStamp(true)
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                FileAndFolderClass fafc = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderClass.class);
                if (fafc == null || fafc.getDownload_url() == null) {
                    return;
                }
                if (type == 1) {
                    // Opens an image viewer for the single download URL, loaded with Glide; a long
                    // press does nothing.
                    new XPopup.Builder(AddQuickActivity.this).isDestroyOnDismiss(true)
                            .asImageViewer(imageView, fafc.getDownload_url(), false, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {
                                @Override
                                public void onLongPressed(BasePopupView popupView, int position) {

                                }
                            }).show();
                } else if (type == 2) {
                    showVideoPlayPopupView(fafc.getDownload_url());
                } else if (type == 4) {
                    Intent intent = new Intent(AddQuickActivity.this, DocumentTxtActivity.class);
                    // noEdit opens the text screen read-only; the drive, file and parent ids go
                    // along with the name and URL.
                    intent.putExtra("noEdit", true);
                    intent.putExtra("drive_id", driveId);
                    intent.putExtra("name", fafc.getName());
                    intent.putExtra("url", fafc.getDownload_url());
                    intent.putExtra("fileId", fafc.getFile_id());
                    intent.putExtra("parent_file_id", fafc.getParent_file_id());
                    AddQuickActivity.this.startActivity(intent);
                } else if (type == 5 || type == 3) {
                    openX5File(fafc);
                }

            }
        });

    }

    private void showVideoPlayPopupView(String url) {
        // The video popup ignores the back button, so the user has to dismiss it from inside the
        // popup; the field is cleared on dismiss.
        videoPlayPopupView = (VideoPlayPopupView) new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        videoPlayPopupView = null;
                    }
                })
                .asCustom(new VideoPlayPopupView(this)
                        .setVideoUrl(url));
        videoPlayPopupView.show();
    }

    private void showSuccessPopupView(String msg, int imageId) {
        // Shows a title and an image, and the reference is dropped once the popup is dismissed.
        successPopupView = (SuccessPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(this)
                        .setTitle(msg)
                        .setImageRes(imageId));
        successPopupView.show();
    }

    private void showAddHintPopupView(String msg) {
        // Confirm stamps each selected entry with the current formatted time and stores it in
        // QuickAccessCache. It then closes the move-space list immediately and closes this screen
        // 1500 ms later, so the success popup stays visible briefly.
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(this)
                        .setContent(msg));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                for (FileAndFolderClass fileAndFolderClass : getSelectFiles()) {
                    fileAndFolderClass.setQuickTime(DateUtil.getNewFormatDateString(new Date()));
                    QuickAccessCache.getInstance().setUploadCache(fileAndFolderClass);
                }
                AppManager.getAppManager().finishActivity(DocumentMoveSpaceListActivity.class);
                showSuccessPopupView("添加成功", R.mipmap.icon_success);
                // The no-argument Handler binds to the current thread's looper; confirm runs from
                // a UI click, so the delayed close runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.getAppManager().finishActivity(AddQuickActivity.class);
                    }
                }, 1500);
            }
        });
        commonHintPopupView.show();
    }

    private void openX5File(FileAndFolderClass fafc) {
        // When storage permission is already held, the file opens directly. Otherwise the
        // permission is requested first, and since no denial callback is set, a refusal simply
        // leaves the file unopened.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            X5FileDisplayActivity.actionStart(this, fafc.getDownload_url(), fafc.getName());
        } else {
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(permissions -> {
                X5FileDisplayActivity.actionStart(this, fafc.getDownload_url(), fafc.getName());
            }).start();
        }
    }






}
