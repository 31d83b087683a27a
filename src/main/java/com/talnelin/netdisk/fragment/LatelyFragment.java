/*
 * Shows the user's recently viewed cloud-drive files as a paged list, fetched from the server 100
 * records per page, sorted on the device, and acted on per row or in bulk. One list,
 * fileAndFolderClasses, is shared by reference with the adapter, so every handler here changes it
 * in place and then calls adapterNotify to redraw. Tapping a row asks getDownloadUrl for a URL and
 * picks a viewer from the file suffix. The row menu and the bottom bar lead to share, rename, move
 * and delete flows, each a request followed by a local list update. EventBus links the screen to
 * others: it receives selection-mode, sort and user-name events and posts share, selection and
 * user-lookup events. processUI must run before onSupportVisible, because the list and adapter it
 * uses are created in initView.
 */
package com.talnelin.netdisk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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
import com.talnelin.netdisk.activity.MoveRootActivity;
import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.netdisk.adapter.LatelyAdpater;
import com.talnelin.netdisk.bean.DownloadUrlBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.LatelyFilePage;
import com.talnelin.netdisk.bean.LatelyFilePageBean;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.CommonHintPopupView;
import com.talnelin.netdisk.popup.FileControlPopupView;
import com.talnelin.netdisk.popup.RenamePopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.PinyinComparator;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LatelyFragment extends BaseFragment{

    private LinearLayout mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_lately;
    private LinearLayout mBottomLayout;
    private LatelyAdpater adpater;
    private FileControlPopupView fileControlPopupView;
    private RenamePopupView renamePopupView;
    private SuccessPopupView successPopupView;
    private VideoPlayPopupView videoPlayPopupView;
    /**
     * The same instance is handed to the adapter in initView and is never reassigned afterwards.
     * Sorting, appending and removing act on it directly, and only the notify call is needed to
     * redraw the rows.
     */
    private List<FileAndFolderClass> fileAndFolderClasses;
    /**
     * Mirrors the flag from the last MultipleSelectEvent received; the adapter gets the same value
     * through setEdit.
     */
    private boolean edit;
    private CommonHintPopupView commonHintPopupView;
    /**
     * Sort key for sortList: 1 sorts by time, 2 by size, any other value by name. getData also
     * sends it to the server as orderCondition = sort + 1.
     */
    private int sort=1;
    /**
     * One-based page number for the server request. It is reset to 1 on each show and refresh and
     * raised by one on each load-more; the initial 0 is never sent.
     */
    private int currentPage=0;
    /**
     * Collects the files whose share URLs have been fetched during one share run. getShareUrl uses
     * its size as the index of the next selected file, so it must be cleared before each run
     * starts.
     */
    private List<FileAndFolderClass> shareFiles=new ArrayList<>();
    private PinyinComparator pinyinComparator=new PinyinComparator();
    /**
     * 1 means ascending in all three local sorts, and any other value, including the default 0,
     * means descending. It goes to the server as orderType = orderDirection + 1.
     */
    private int orderDirection;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lately;
    }

    private void initView(View view) {
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        fileAndFolderClasses=new ArrayList<>();
        rv_lately = view.findViewById(R.id.rv_lately);
        mEmptyLayout=view.findViewById(R.id.layout_lately_empty);

        mBottomLayout=view.findViewById(R.id.layout_lately_bottom);
        mRefreshLayout = view.findViewById(R.id.refresh_file);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        // The adapter is built on the field list, not on a copy, so later in-place edits become
        // visible after notifyDataSetChanged.
        adpater = new LatelyAdpater(R.layout.item_file, fileAndFolderClasses);
        rv_lately.setAdapter(adpater);
        // Removing the item animator keeps full-list notifyDataSetChanged calls from animating
        // every row.
        rv_lately.setItemAnimator(null);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every time the fragment becomes visible the list is rebuilt from page 1. The fetch
        // started by getData is asynchronous, and its records are appended later in
        // getLatestSeenFiles.
        currentPage=1;
        fileAndFolderClasses.clear();
        adpater.notifyDataSetChanged();
        getData();
        sortList();
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void processUI() {
        // initView has to run before initClick, which uses mRefreshLayout and adpater that
        // initView creates.
        initView(getRootView());
        initClick(getRootView());
    }

    private void initClick(View view) {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                currentPage=1;
                fileAndFolderClasses.clear();
                adpater.notifyDataSetChanged();
                getData();
                // The delay passed here caps how long the refresh header can stay open.
                // getLatestSeenFiles closes it earlier when its response or error arrives.
                mRefreshLayout.finishRefresh(5000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // The page number is raised before the request, and the new page's records are
                // appended after the rows already shown.
                currentPage++;
                mRefreshLayout.finishLoadMore(500);
                getData();
            }
        });
        view.findViewById(R.id.view_share_lately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share needs at least one selected row and no folders. URLs are then fetched
                // one file at a time, starting with the first selected file, and the chain
                // continues inside getShareUrl.
                ArrayList<FileAndFolderClass> fileAndFolderClasses = getSelectFiles();
                if (fileAndFolderClasses.size() == 0) {
                    ToastUtils.showShort("请选择");
                    return;
                }
                if (hasFloder(fileAndFolderClasses)) {
                    ToastUtils.showShort("不能转发文件夹");
                    return;
                }
                FileAndFolderClass fi = getSelectFiles().get(0);
                shareFiles.clear();
               // share is true here, so getShareUrl keeps requesting until every selected file has
               // a URL and only then posts the share event.
               getShareUrl(true, fi);
            }
        });
        view.findViewById(R.id.view_delete_lately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> fileAndFolderClasses = getSelectFiles();
                if (fileAndFolderClasses.size() == 0) {
                    ToastUtils.showShort("请选择");
                    return;
                }
                // The count in the message is the number of selected rows; for example, three
                // ticked rows put 3 into the confirmation text.
                showDeleteHintPopupView("确认删除选中的" + fileAndFolderClasses.size() + "个文件", getSelectFiles());

            }
        });

        adpater.setAnInterface(new LatelyAdpater.MyLatelyAdapterInterface() {
            @Override
            public void more(int position) {
                // Opens the per-file action menu for the row at that adapter position, which
                // indexes fileAndFolderClasses directly.
                showFileControlPopupView(fileAndFolderClasses.get(position));

            }

            @Override
            public void select(int position) {
                FileAndFolderClass fileAndFolderClass = fileAndFolderClasses.get(position);
                // Only toggles the row's select flag; getSelectFiles and getSelectIds read that
                // flag later to build the selection.
                fileAndFolderClass.setSelect(!fileAndFolderClass.isSelect());
                adapterNotify();
            }

            @Override
            public void itemClick(int position,ImageView iv_icom) {
                FileAndFolderClass fileAndFolderClass = fileAndFolderClasses.get(position);

                // The view time is stamped in RecentViewCache before the type check, so a tap
                // counts as a view even when no viewer matches.
                RecentViewCache.getInstance().updateCacheTime(fileAndFolderClass.getFile_id(), DateUtil.getNewFormatDateString(new Date()));

                // Matching uses the lowercased bare suffix with no dot, so "Photo.PNG" goes to
                // type 1. A name that matches none of the lists does nothing beyond the cache
                // update.
                String name = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                if (name.endsWith("jpg")
                        || name.endsWith("jpeg")
                        || name.endsWith("png")
                ) {
                    // Type codes passed to getDownloadUrl: 1 image, 2 video, 3 pdf, 4 txt, 5
                    // Office documents.
                    getDownloadUrl(1, fileAndFolderClass,iv_icom);
                } else if (name.endsWith("wmv")
                        || name.endsWith("asf")
                        || name.endsWith("asx")
                        || name.endsWith("rm")
                        || name.endsWith("rmvb")
                        || name.endsWith("mp4")
                        || name.endsWith("3gp")
                        || name.endsWith("mov")
                        || name.endsWith("m4v")
                        || name.endsWith("avi")
                        || name.endsWith("dat")
                        || name.endsWith("mkv")
                        || name.endsWith("flv")
                        || name.endsWith("vob")) {
                    getDownloadUrl(2, fileAndFolderClass,iv_icom);
                }  else if (name
                        .endsWith("pdf")) {
                    getDownloadUrl(3, fileAndFolderClass,iv_icom);
                } else if (name.endsWith("txt")
                ) {
                    getDownloadUrl(4, fileAndFolderClass,iv_icom);
                } else if (name.endsWith("doc")
                        || name.endsWith("docx")
                        || name.endsWith("xls")
                        || name.endsWith("xlsx") || name.endsWith("ppt") || name.endsWith("pptx")
                ) {
                    getDownloadUrl(5, fileAndFolderClass,iv_icom);
                }
            }

        });
    }


    /**
     * Turns each file into a SharedDriverFile and posts them all in one ShareDriverFileEvent. Type
     * is 1 for a "folder" type and 0 otherwise. The URL and size come from getShareUrl, and param
     * holds a JSON object with fileId and creatorId.
     */
    private void shareDriverFile(List<FileAndFolderClass> files) {
        ShareDriverFileEvent driverFileEvent = new ShareDriverFileEvent();
        List<SharedDriverFile> sharedFiles = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : files) {
            Gson gson = new Gson();
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("fileId", fileAndFolderClass.getFile_id());
            paramMap.put("creatorId", fileAndFolderClass.getCreator_id());
            SharedDriverFile shareDriverFile = new SharedDriverFile();
            shareDriverFile.setName(fileAndFolderClass.getName());
            shareDriverFile.setType(StringUtils.equals(fileAndFolderClass.getType(), "folder")?1:0);
            shareDriverFile.setUrl(fileAndFolderClass.getDownload_url());
            shareDriverFile.setSize(fileAndFolderClass.getSize());
            shareDriverFile.setParam(gson.toJson(paramMap));
            sharedFiles.add(shareDriverFile);

        }
        driverFileEvent.setFiles(sharedFiles);
        EventBus.getDefault().post(driverFileEvent);
        // shareFiles is emptied after posting so the next share starts counting from zero. The
        // event holds its own list, sharedFiles, and is not affected.
        shareFiles.clear();
    }
    private void moveFile(String current_parent_id, ArrayList<String> shareIds) {
        // Returns silently when the fragment is detached, because the Intent needs an Activity
        // context.
        if (getActivity()==null){
            return;
        }
        Intent intent = new Intent(getActivity(), MoveRootActivity.class);
        intent.putExtra("current_parent_id", current_parent_id);
        intent.putStringArrayListExtra("file_ids", shareIds);
        getActivity().startActivity(intent);
    }

    /**
     * Sends the file to the recycle bin with permanently set to false. The matching row is removed
     * locally right away, without waiting for the response, and selection mode is then turned off
     * through the event.
     */
    private void deleteFile(String file_id,String drive_id) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("file_id", file_id);
        paramMap.put("permanently", false);
        paramMap.put("drive_id", drive_id);
        PostRequest postRequest = EasyHttp.post(ApiUrl.recyclebinTrashUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
        // Returns after the request is sent if the view or list is gone, so no local update is
        // tried on a torn-down fragment.
        if (rv_lately==null||fileAndFolderClasses==null){
            return;
        }
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (StringUtils.equals(fileAndFolderClass.getFile_id(),file_id)){
                // The loop stops immediately after the removal, because advancing a for-each
                // iterator over a list changed this way throws ConcurrentModificationException.
                fileAndFolderClasses.remove(fileAndFolderClass);
                break;
            }
        }
        adapterNotify();
        // This fragment receives the event too, so getMultipleSelectEvent leaves edit mode and
        // hides the bottom bar.
        EventBus.getDefault().post(new MultipleSelectEvent(false));
    }

    private void showDeleteHintPopupView(String content,List<FileAndFolderClass> files) {
        if (getActivity()==null)
            return;
        // The popup field is kept only while the popup is shown and set back to null in onDismiss;
        // the other popup helpers below do the same.
        commonHintPopupView =(CommonHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                       commonHintPopupView =null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface(){
                    @Override
                    public void confirm() {
                        // One deleteLatestSeenFile request is sent per file. Each response removes
                        // its own row, so with three files the list shrinks in three separate
                        // steps.
                        for (FileAndFolderClass fileAndFolderClass : files) {
                            deleteLatestSeenFile(fileAndFolderClass.getParent_file_id(),fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());

                        }
                        // The success popup appears after a fixed one-second delay and is not
                        // linked to the delete responses.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSuccessPopupView("删除成功", R.mipmap.icon_success);
                            }
                        }, 1000);
                    }
                });
        commonHintPopupView.show();
    }

    private void showFileControlPopupView(FileAndFolderClass fileAndFolderClass) {
        if (getActivity()==null)return;
        fileControlPopupView=(FileControlPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        fileControlPopupView = null;

                    }
                })
                .asCustom(new FileControlPopupView(getActivity())
                        .setFileAndFolderClass(fileAndFolderClass)
                        .removeLayoutVis(View.GONE));
        fileControlPopupView.setAnInterface(new FileControlPopupView.FileControlPopupViewInterface() {
            @Override
            public void click(int type) {
                // ids and shares are single-element lists for this row, built for the move and
                // delete actions.
                ArrayList<String> ids = new ArrayList<>();
                ids.add(fileAndFolderClass.getFile_id());
                ArrayList<FileAndFolderClass> shares = new ArrayList<>();
                shares.add(fileAndFolderClass);
                // Menu codes: 1 share this file alone, 2 rename, 3 move, 4 enter multi-select
                // mode, 5 delete after confirmation.
                switch (type) {
                    case 1:
                        shareFiles.clear();
                        // share is false, so getShareUrl posts the share event right after this
                        // one file's URL arrives.
                        getShareUrl(false,fileAndFolderClass);
                        break;
                    case 2:
                        showRenamePopupView(fileAndFolderClass.getName(), fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                        break;
                    case 3:
                        moveFile(fileAndFolderClass.getParent_file_id(), ids);
                        break;
                    case 4:
                        // Posting true lets getMultipleSelectEvent show the checkboxes and the
                        // bottom share and delete bar.
                        EventBus.getDefault().post(new MultipleSelectEvent(true));
                        break;
                    case 5:
                        showDeleteHintPopupView("确定删除选中的1个文件?",shares);
                        break;
                }

            }
        });
        fileControlPopupView.show();
    }

    private void showRenamePopupView(String name, String file_id,String drive_id) {
        if (getActivity()==null)
            return;
        // Only the base name is edited and the extension is added back on confirm. For
        // "report.v2.docx", baseName is "report.v2" and suffix is ".docx". A name with no dot is
        // edited whole and nothing is added back.
        String baseName=name,suffix="";
        if (!StringUtils.isEmpty(name)){
            int i = name.lastIndexOf(".");
            if (i!=-1){
                suffix=name.substring(i);
            }
            if (i!=-1){
                baseName=name.substring(0,i);
            }
        }
        // The anonymous listener needs an effectively final copy, because suffix is assigned more
        // than once above.
        String finalSuffix = suffix;
        renamePopupView=(RenamePopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                renamePopupView = null;

            }
        })
                .asCustom(new RenamePopupView(getActivity()).setTitle("重命名").setName(baseName));
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String name) {
                // The typed base name gets the saved extension back; for example, typing "summary"
                // for "report.docx" sends "summary.docx".
                updateFileName(name+ finalSuffix, file_id,drive_id);
            }
        });
        renamePopupView.show();
    }


    private void showVideoPlayPopupView(String videoUrl) {
        if (getActivity()==null)
            return;
        videoPlayPopupView =(VideoPlayPopupView) new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        videoPlayPopupView = null;

                    }
                })
                .asCustom(new VideoPlayPopupView(getActivity()).setVideoUrl(videoUrl));
        videoPlayPopupView.show();

    }
    private void showSuccessPopupView(String title, int imageRes) {
        if (getActivity()==null)
            return;
        successPopupView =(SuccessPopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                successPopupView = null;

            }
        })
                .asCustom(new SuccessPopupView(getActivity()).setTitle(title).setImageRes(imageRes));
        successPopupView.show();
    }
    /**
     * Returns the ids of selected rows in current list order, or an empty list when nothing is
     * selected.
     */
    private ArrayList<String> getSelectIds() {
        ArrayList<String> shareIds = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (fileAndFolderClass.isSelect()) {
                shareIds.add(fileAndFolderClass.getFile_id());

            }
        }
        return shareIds;
    }
    /**
     * Builds a new list on each call, in current list order. getShareUrl calls this again for each
     * step and indexes into it, so the selection and order must not change during a share run.
     */
    private ArrayList<FileAndFolderClass> getSelectFiles() {
        ArrayList<FileAndFolderClass> files = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (fileAndFolderClass.isSelect()) {
                files.add(fileAndFolderClass);

            }
        }
        return files;
    }
    /**
     * Only an exact type of "folder" counts; any other type, including null, is treated as a file.
     */
    private boolean hasFloder(ArrayList<FileAndFolderClass> files) {

        for (FileAndFolderClass fileAndFolderClass : files) {
            if (StringUtils.equals("folder", fileAndFolderClass.getType())){
                return true;
            }
        }
        return false;
    }



    /**
     * Requests a download URL for one file, then opens it by type code when the response holds a
     * URL. A null bean or null URL shows nothing, and there is no onError override here.
     */
    private void getDownloadUrl(int type, FileAndFolderClass fileAndFolderClass,ImageView iv_icom) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("file_id", fileAndFolderClass.getFile_id());
        paramMap.put("drive_id", fileAndFolderClass.getDrive_id());
        PostRequest postRequest = EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The response can arrive after the fragment is detached or its view is
                        // gone; in that case the result is dropped.
                        if (rv_lately==null||fileAndFolderClasses==null||getActivity()==null){
                            return;
                        }
                        DownloadUrlBean bean = new Gson().fromJson(baseResponse.getResponseJson(), DownloadUrlBean.class);
                        if (bean != null && bean.getUrl() != null) {
                            if (type == 1) {//图片
                                // The image viewer is given the tapped row's icon view and the
                                // URL, and it is destroyed when dismissed.
                                new XPopup.Builder(getActivity())
                                        .isDestroyOnDismiss(true)
                                        .asImageViewer(iv_icom, bean.getUrl(), false, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {
                                            @Override
                                            public void onLongPressed(BasePopupView popupView, int position) {
                                            }
                                        }).show();


                            } else if (type == 2) {//视频
                                showVideoPlayPopupView(bean.getUrl());
                            } else if (type == 3) {//pdf
                                openX5File(bean, fileAndFolderClass);

                            } else if(type==5||type==4){

                                // Types 4 and 5 open the editor screen with both stored tokens and
                                // the file's drive and file ids, not with the download URL.
                                String token = SPUtils.getInstance("netdisk").getString("token");
                                String refreshToken = SPUtils.getInstance("netdisk").getString("refresh_token");
                                Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
                                // NEW_TASK is added to the start flags of the editor activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("accessToken",token);
                                intent.putExtra("refreshToken",refreshToken);
                                intent.putExtra("defaultDriveId",fileAndFolderClass.getDrive_id());
                                intent.putExtra("fileId",fileAndFolderClass.getFile_id());
                                intent.putExtra("fileName",fileAndFolderClass.getName());
                                intent.putExtra("parentName",fileAndFolderClass.getParent_file_id());
                                getActivity().startActivity(intent);
                            }


                        }

                    }
                });

    }


    /**
     * Uses the same download-URL endpoint as getDownloadUrl, with an expiry of 4 * 3600 = 14400
     * seconds. When share is true the calls chain: with three selected files, responses grow
     * shareFiles to 1, 2 and then 3; after each of the first two the next index is fetched, and at
     * 3 shareDriverFile posts all of them. A response without a URL ends the chain and nothing is
     * posted.
     */
    private void getShareUrl(boolean share,FileAndFolderClass fileAndFolderClass) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("file_id", fileAndFolderClass.getFile_id());
        paramMap.put("drive_id", fileAndFolderClass.getDrive_id());
        paramMap.put("expire_sec", 4 * 3600);
        PostRequest postRequest = EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (rv_lately==null||fileAndFolderClasses==null||getActivity()==null){
                            return;
                        }
                        DownloadUrlBean bean = new Gson().fromJson(baseResponse.getResponseJson(), DownloadUrlBean.class);
                        if (bean != null && bean.getUrl() != null) {
                            // The URL and size are written onto the row object itself, so
                            // shareDriverFile reads them from the same objects held in shareFiles.
                            fileAndFolderClass.setDownload_url(bean.getUrl());
                            fileAndFolderClass.setSize(bean.getSize());
                            shareFiles.add(fileAndFolderClass);
                            if (shareFiles.size()<getSelectFiles().size()&&share){
                                FileAndFolderClass fi = getSelectFiles().get(shareFiles.size());
                                getShareUrl(true,fi);
                            }else {
                                shareDriverFile(shareFiles);
                            }
                        }

                    }
                });

    }


    /**
     * Renames one file on the server. On success it renames every local row with that id, updates
     * the cached name in RecentViewCache and shows a success popup. name already carries the
     * extension.
     */
    private void updateFileName(String name,  String file_id,String drive_id) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("file_id", file_id);
        paramMap.put("name", name);
        paramMap.put("drive_id", drive_id);
        PostRequest postRequest = EasyHttp.post(ApiUrl.updateFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (rv_lately==null||fileAndFolderClasses==null){
                            return;
                        }
                        for (FileAndFolderClass fileAndFolderClas : fileAndFolderClasses) {
                            if (StringUtils.equals(fileAndFolderClas.getFile_id(),file_id)){
                                fileAndFolderClas.setName(name);
                            }
                        }
                        adapterNotify();
                        RecentViewCache.getInstance().updateUploadCacheName(file_id,name);
                        showSuccessPopupView("修改成功", R.mipmap.icon_success);

                    }
                });

    }


    private void getData() {
        // Maps local settings to the server codes; for example, sort 1 (time) with orderDirection
        // 0 sends orderCondition 2 and orderType 1.
        int orderCondition = sort+1;
        int orderType = orderDirection+1;
        getLatestSeenFiles(100, orderCondition, orderType,currentPage);
    }

    /**
     * Fetches one page of recently viewed files, sending three auth headers, and appends the
     * records to the list in the order the server returns them. The local sort is not run again on
     * appended pages.
     */
    private void getLatestSeenFiles(int limit,int orderCondition,int orderType,int page) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("limit", limit);
        paramMap.put("orderCondition", orderCondition);
        paramMap.put("orderType", orderType);
        paramMap.put("page", page);
        PostRequest postRequest = EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.getLatestSeenFiles)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token",  SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken",  SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        try {
                            // Closing the refresh on every response is harmless when no refresh is
                            // open; load-more is closed only past page 1, since page 1 comes from
                            // a show or refresh.
                            mRefreshLayout.finishRefresh();
                            if (currentPage>1){
                                mRefreshLayout.finishLoadMore();
                            }
                            LatelyFilePageBean fileListEvent = new Gson().fromJson(baseResponse.getResponseJson(), LatelyFilePageBean.class);
                            // A response with no data or no records adds nothing, but the refresh
                            // has already been closed as a success.
                            if (fileListEvent!=null&&fileListEvent.getData()!=null&&fileListEvent.getData().getRecords()!=null) {

                                // Each server record becomes a FileAndFolderClass with its view
                                // time, creator, drive, file id, size, type, name and parent id
                                // copied across.
                                for (LatelyFilePage latelyFilePage : fileListEvent.getData().getRecords()) {
                                    FileAndFolderClass af = new FileAndFolderClass();
                                    af.setBrowseTime(latelyFilePage.getViewTime());
                                    af.setCreator_id(latelyFilePage.getCreatorId());
                                    af.setUserName(latelyFilePage.getCreatorName());
                                    af.setDrive_id(latelyFilePage.getDriveId());
                                    af.setFile_id(latelyFilePage.getFileId());
                                    af.setSize(latelyFilePage.getFileSize());
                                    af.setType(latelyFilePage.getFileType());
                                    af.setName(latelyFilePage.getName());
                                    af.setParent_file_id(latelyFilePage.getParentFileId());
                                    af.setBrowseTime(latelyFilePage.getViewTime());
                                    fileAndFolderClasses.add(af);
                                }
                                adapterNotify();
                                int currentSize = fileListEvent.getData().getCurrent();//当前页码
                                int total = fileListEvent.getData().getPages();//总页码数

                            }
                        } catch (Exception e) {
                            // Any exception while parsing or mapping marks both refresh and
                            // load-more as failed; rows added before the exception stay in the
                            // list.
                            e.printStackTrace();
                            mRefreshLayout.finishRefresh(false);
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A request error also marks both the refresh and the load-more as failed,
                        // so the header and footer stop spinning.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);

                    }
                });

    }


    /**
     * Records one file as viewed on the server through the addLatestSeenFile endpoint; the
     * response body is not used.
     */
    private void addLatestSeenFile(String parentId,String fileId,String driveId) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("fileId", fileId);
        paramMap.put("parentFileId", parentId);
        paramMap.put("driveId", driveId);
        PostRequest postRequest = EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.addLatestSeenFile)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token",  SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken",  SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }

                });

    }


    /**
     * Removes one file through the deleteLatestSeenFile endpoint. The local row is removed only
     * after a successful response, and then selection mode is turned off.
     */
    private void deleteLatestSeenFile(String parentId,String fileId,String driveId) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("fileId", fileId);
        paramMap.put("parentFileId", parentId);
        paramMap.put("driveId", driveId);
        PostRequest postRequest = EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.deleteLatestSeenFile)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token",  SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken",  SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(paramMap)).timeStamp(true);
        postRequest.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
                            if (StringUtils.equals(fileAndFolderClass.getFile_id(),fileId)){
                                // As in deleteFile, the loop breaks right after removal so the
                                // iterator is not advanced over the changed list.
                                fileAndFolderClasses.remove(fileAndFolderClass);
                                break;
                            }
                        }
                        adapterNotify();
                        EventBus.getDefault().post(new MultipleSelectEvent(false));

                    }

                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent multipleSelectEvent) {
        // true shows the selection checkboxes and bottom bar, and false hides them. The rows'
        // select flags are left as they are.
        if (multipleSelectEvent != null) {
            this.edit = multipleSelectEvent.isSelect();
            adpater.setEdit(edit);
            adapterNotify();
            mBottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent callUpAddressBookCallbackEvent){
        if (rv_lately==null||fileAndFolderClasses==null){
            return;
        }
        // Every row whose creator id equals a user id in the event gets that user's name. Cost
        // grows with rows times users, and an empty user list changes nothing.
        if (callUpAddressBookCallbackEvent!=null&&callUpAddressBookCallbackEvent.getUsers()!=null&&fileAndFolderClasses!=null){
            if (callUpAddressBookCallbackEvent.getUsers().size()>0){
                for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
                    for (MeetingUser user : callUpAddressBookCallbackEvent.getUsers()) {
                        if (StringUtils.equals(user.getUserId(),fileAndFolderClass.getCreator_id())){
                            fileAndFolderClass.setUserName(user.getUserName());
                        }
                    }
                }
                adapterNotify();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent homeSortEvent) {
        // Re-sorts the rows already loaded, with no new request. getData reads the new sort and
        // orderDirection on the next fetch.
        if (homeSortEvent!=null){
            sort = homeSortEvent.getSort();
            orderDirection = homeSortEvent.getOrderDirection();
            sortList();
            adapterNotify();

        }
    }
    /**
     * Collects the distinct creator ids of the current rows through a HashSet, so repeats are sent
     * once, and posts them in a RequestMeetingPeopleEvent. An empty list posts an event with no
     * ids.
     */
    private void requestUserInfo() {
        if (fileAndFolderClasses==null) {
            return;
        }
        Set<String> userids = new HashSet<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            userids.add(fileAndFolderClass.getCreator_id());
        }
        ArrayList<String> ids=new ArrayList<>(userids);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(ids);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    private void sortList() {
        if (sort==1){
            sortTime();
        }else if (sort==2){
            sortSize();
        }else {
            sortName();
        }
    }
    /**
     * Redraws the rows and switches between the empty view and the list. When the list is empty
     * the refresh layout is hidden, so pull-to-refresh is not reachable until rows appear.
     */
    private void adapterNotify() {
        adpater.notifyDataSetChanged();
        if (fileAndFolderClasses.size()>0){
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }
    public void sortSize() {
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                // With orderDirection 1, sizes 10 and 20 give -1 and the smaller comes first; any
                // other value swaps the arguments, so the larger comes first.
                return orderDirection == 1 ? Long.compare(o1.getSize(), o2.getSize()) : Long.compare(o2.getSize(), o1.getSize());

            }
        });
    }

    private void sortName() {
        // pinyinFirst is set on every row before sorting with pinyinComparator. A first letter
        // outside A to Z, such as a digit, becomes "#".
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            // 取出name的首字母
            String letter = DataUtils.getPYFirstLetter(fileAndFolderClass.getName()).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (letter.matches("[A-Z]")) {
                fileAndFolderClass.setPinyinFirst(letter);
            } else {
                fileAndFolderClass.setPinyinFirst("#");
            }
        }
        Collections.sort(fileAndFolderClasses, pinyinComparator);
        // Descending order is made by reversing the ascending result, so rows the comparator
        // treats as equal also swap their relative order.
        if (orderDirection != 1) {
            //降序
            Collections.reverse(fileAndFolderClasses);
        }
    }
    private void sortTime() {
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass f1, FileAndFolderClass f2) {
                // A row with an empty browse time gets the current moment at comparison time, so
                // it ranks as the most recent. A parse failure returns 0 and leaves the pair
                // treated as equal.
                try {
                    Date date1 = new Date();
                    Date date2 = new Date();
                    if (!StringUtils.isEmpty(f1.getBrowseTime())) {
                        date1 = DateUtil.parseDateNewFormat(f1.getBrowseTime());
                    }
                    if (!StringUtils.isEmpty(f2.getBrowseTime())) {
                        date2 = DateUtil.parseDateNewFormat(f2.getBrowseTime());
                    }
                    // orderDirection 1 puts older views first; any other value puts the newest
                    // first, for example a view at 10:00 before one at 09:00.
                    return orderDirection == 1 ? Long.compare(DateUtil.getMillisecondsByDate(date1), DateUtil.getMillisecondsByDate(date2)) : Long.compare(DateUtil.getMillisecondsByDate(date2), DateUtil.getMillisecondsByDate(date1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    private void openX5File(DownloadUrlBean bean, FileAndFolderClass fileAndFolderClass) {
        // Opens the viewer directly when storage permission is already held. Otherwise it asks
        // first and opens the viewer only on grant; a denial does nothing.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            X5FileDisplayActivity.actionStart(getActivity(), bean.getUrl(), fileAndFolderClass.getName());
        } else {
            AndPermission
                    .with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> {
                        X5FileDisplayActivity.actionStart(getActivity(), bean.getUrl(), fileAndFolderClass.getName());
                    })
                    .start();
        }
    }
}
