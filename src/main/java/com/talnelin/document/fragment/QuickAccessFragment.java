/*
 * Shows the user's quick-access documents as a list split into a folders group and a files group,
 * and drives the actions on them. Entries are reloaded from QuickAccessCache each time the
 * fragment becomes visible, kept in a flat list, and then regrouped into mGroups for the adapter.
 * Opening, sharing, renaming and deleting a file call the document HTTP API with the stored token.
 * The fragment talks to other screens through EventBus: it posts multi-select, share and
 * user-lookup events and subscribes to multi-select, user-name and sort events. Most actions end
 * with groupData followed by adapterNotify so that the grouped view and the empty-state layout
 * follow the flat list.
 */
package com.talnelin.document.fragment;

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
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.http.url.ApiUrl;
import com.talnelin.document.popup.CommonHintPopupView;
import com.talnelin.document.popup.FileControlPopupView;
import com.talnelin.document.popup.RenamePopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.PinyinComparator;
import com.talnelin.netdisk.util.QuickAccessCache;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.driver.SharedDriverFile;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickAccessFragment extends BaseFragment {

    /**
     * bottomLayout is the action bar for move, remove, delete and share, and is visible only while
     * multi-select edit mode is on.
     */
    private LinearLayout mEmptyLayout,bottomLayout;
    private RecyclerView rv_lately;

    /**
     * Sort mode from HomeSortEvent: 1 sorts by time, 2 by size, and any other value by name. It
     * starts at 1 but is applied only when a sort event arrives.
     */
    private int sort = 1;
    /**
     * Direction flag from HomeSortEvent. 1 means ascending; any other value, including the default
     * 0, sorts size and time descending and reverses the name order.
     */
    private int orderDirection;
    private DocumentAdapter mAdapter;
    /**
     * Grouped view of fileAndFolderClasses, with at most two groups (folders first, then files).
     * The group lists hold the same objects as the flat list, so a selection flag set through one
     * is seen in the other.
     */
    private List<DocumentGroupBean> mGroups;
    /**
     * Flat source list. Selection, renaming and deletion all read this list, not mGroups. It is
     * null until initView runs.
     */
    private List<FileAndFolderClass> fileAndFolderClasses;
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Mirrors the last MultipleSelectEvent and is pushed to the adapter to switch its selection
     * mode.
     */
    private boolean edit;
    private CommonHintPopupView commonHintPopupView;
    private FileControlPopupView fileControlPopupView;
    private RenamePopupView renamePopupView;
    private SuccessPopupView successPopupView;
    private VideoPlayPopupView videoPlayPopupView;
    /**
     * Accumulates the selected files while getShareUrl fetches a link for each one in turn. It is
     * cleared before each chain starts and again after the share event is posted.
     */
    private List<FileAndFolderClass> shareFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_access;
    }

    @Override
    public void processUI() {
        // initView must run first, because initClick attaches the adapter callbacks to mAdapter,
        // which initView creates.
        initView(getRootView());
        initClick(getRootView());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //显示此Fragment
        if (!StringUtils.isEmpty(SPUtils.getInstance("document").getString("userId"))){
            fileAndFolderClasses.clear();
            fileAndFolderClasses.addAll(QuickAccessCache.getInstance().getUploadCache());
            groupData();
            adapterNotify();
        }
    }

    private void initView(View view) {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);//订阅
        }
        bottomLayout = view.findViewById(R.id.layout_bootom);
        fileAndFolderClasses = new ArrayList<>();
        mGroups = new ArrayList<>();
        mEmptyLayout = view.findViewById(R.id.layout_lately_empty);
        rv_lately = view.findViewById(R.id.rv_lately_document);

        // The adapter gets the same mGroups object that groupData later clears and refills, so
        // groupData never replaces the list.
        mAdapter = new DocumentAdapter(getActivity(),mGroups);
        mAdapter.setQuick(true);
        rv_lately.setAdapter(mAdapter);
        // Removing the item animator stops change animations from flashing when notifyDataChanged
        // runs after each selection toggle.
        rv_lately.setItemAnimator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);//取消订阅
        }
    }

    private void initClick(View view) {
        view.findViewById(R.id.view_move_my_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom-bar actions all collect the selection from the flat list through
                // getSelectIds or getSelectFiles, and show a toast when nothing is selected.
                ArrayList<String> ids = getSelectIds();
                if (ids.size() == 0){
                    ToastUtils.showShort("请选择");
                } else {
                    moveFile(ids);
                }
            }
        });
        view.findViewById(R.id.view_detach_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = getSelectIds();
                if (ids.size() == 0){
                    ToastUtils.showShort("请选择");
                } else {
                    // Tag 1 tells showDeleteHintPopupView to remove the entries from quick access
                    // only, leaving the files on the drive.
                    showDeleteHintPopupView(1,"确定将选中的"+ids.size()+"个文件从快速访问中移除?",getSelectFiles());
                }
            }
        });
        view.findViewById(R.id.view_delete_my_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = getSelectIds();
                if (list.size() == 0){
                    ToastUtils.showShort("请选择");
                } else {
                    // Tag 2 deletes the files on the server and also drops them from both local
                    // caches.
                    showDeleteHintPopupView(2,"确认删除选中的"+list.size()+"个文件",getSelectFiles());
                }
            }
        });
        view.findViewById(R.id.view_share_my_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> files = getSelectFiles();
                if (files.size() == 0){
                    ToastUtils.showShort("请选择");
                } else if (hasFloder(files)){
                    ToastUtils.showShort("不能转发文件夹");
                } else {
                    // Only the first selected file is requested here. getShareUrl then walks the
                    // rest of the selection one response at a time.
                    FileAndFolderClass fileAndFolderClass = getSelectFiles().get(0);
                    shareFiles.clear();
                    getShareUrl(true,fileAndFolderClass);
                }
            }
        });
        view.findViewById(R.id.iv_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoveRootActivity.class);
                // The quickAccess extra opens MoveRootActivity in a mode for choosing items to add
                // to quick access, rather than for moving the current selection.
                intent.putExtra("quickAccess",true);
                startActivity(intent);
            }
        });
        mAdapter.setAnInterface(new DocumentAdapter.MyFileAdapterInterface() {
            @Override
            public void more(int groupPosition, int childPosition) {
                showFileControlPopupView(mGroups.get(groupPosition).getList().get(childPosition));
            }

            @Override
            public void select(int groupPosition, int childPosition) {
                // Both size checks guard against callbacks that arrive after the groups were
                // emptied, for example right after a delete regroups the data.
                if (mGroups.size() > 0){
                    if (mGroups.get(groupPosition).getList().size() > 0){
                        FileAndFolderClass data = mGroups.get(groupPosition).getList().get(childPosition);
                        // Only the selection flag on the shared object is flipped; getSelectIds
                        // and getSelectFiles read it later from the flat list.
                        data.setSelect(!data.isSelect());
                        mAdapter.notifyDataChanged();
                    }
                }
            }

            @Override
            public void itemClick(int groupPosition, int childPosition,ImageView imageView) {
                if (mGroups.size() > 0){
                    if (mGroups.get(groupPosition).getList().size() > 0){
                        FileAndFolderClass data = mGroups.get(groupPosition).getList().get(childPosition);
                        // The name is lowercased so that extension checks such as "JPG" or "Mp4"
                        // match. A null name becomes whatever StringUtils.getString returns, so no
                        // exception is thrown here.
                        String name = StringUtils.getString(data.getName()).toLowerCase();

                        // Folders are checked first and open a nested DocumentListActivity. Files
                        // are then routed by extension: images use tag 1 and videos tag 2 (both
                        // need a download URL), PDFs use tag 3, and text and Office files go to
                        // the editor. Any other extension does nothing.
                        if (StringUtils.equals(data.getType(),"folder")){
                            Intent intent = new Intent(getActivity(), DocumentListActivity.class);
                            intent.putExtra("parent_file_id",data.getFile_id());
                            intent.putExtra("parent_file_name",data.getName());
                            intent.putExtra("drive_id",data.getDrive_id());
                            startActivity(intent);
                        } else if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")){
                            getDownloadUrl(1,data.getFile_id(),data.getDrive_id(),imageView);
                        } else if (name.endsWith("wmv") || name.endsWith("asf") || name.endsWith("asx") ||
                                name.endsWith("rm") || name.endsWith("rmvb") || name.endsWith("mp4") ||
                                name.endsWith("3gp") || name.endsWith("mov") || name.endsWith("m4v") ||
                                name.endsWith("avi") || name.endsWith("dat") || name.endsWith("mkv") ||
                                name.endsWith("flv") || name.endsWith("vob")){
                            getDownloadUrl(2,data.getFile_id(),data.getDrive_id(),imageView);
                        } else if (name.endsWith("pdf")){
                            getDownloadUrl(3,data.getFile_id(),data.getDrive_id(),imageView);
                        } else if (name.endsWith("txt")){
                            editOffice(data.getFile_id(),data.getName(),data.getDrive_id());
                        } else if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") ||
                                name.endsWith("xlsx") || name.endsWith("ppt") || name.endsWith("pptx")){
                            editOffice(data.getFile_id(),data.getName(),data.getDrive_id());
                        }
                    }
                }
            }
        });
    }

    /**
     * 编辑office文件
     */
    private void editOffice(String fileId,String fileName,String driveId){
        // Both tokens are read from the "document" preferences at click time and passed to the
        // editor activity together with the file's identity.
        String token = SPUtils.getInstance("document").getString("token");
        String refreshToken = SPUtils.getInstance("document").getString("refresh_token");
        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
        // NEW_TASK starts the editor in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken",token);
        intent.putExtra("refreshToken",refreshToken);
        intent.putExtra("defaultDriveId",driveId);
        intent.putExtra("fileId",fileId);
        intent.putExtra("fileName",fileName);
        // An empty parentName is sent because quick-access entries are not opened from inside a
        // folder.
        intent.putExtra("parentName","");
        getActivity().startActivity(intent);
    }

    /**
     * 转发文件
     */
    private void shareDriverFile(List<FileAndFolderClass> files){
        ShareDriverFileEvent shareDriverFileEvent = new ShareDriverFileEvent();
        List<SharedDriverFile> fileList = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass:files){
            // For each file, the share payload param is a JSON object holding fileId and
            // creatorId, and the type is 1 for a folder and 0 for anything else.
            Gson gson = new Gson();
            Map<String, Object> fileInfo = new HashMap<>();
            fileInfo.put("fileId",fileAndFolderClass.getFile_id());
            fileInfo.put("creatorId",fileAndFolderClass.getCreator_id());
            SharedDriverFile sharedDriverFile = new SharedDriverFile();
            sharedDriverFile.setName(fileAndFolderClass.getName());
            sharedDriverFile.setType(StringUtils.equals(fileAndFolderClass.getType(),"folder")?1:0);
            // The URL and size were set on the object by getShareUrl just before this runs.
            sharedDriverFile.setUrl(fileAndFolderClass.getDownload_url());
            sharedDriverFile.setSize(fileAndFolderClass.getSize());
            sharedDriverFile.setParam(gson.toJson(fileInfo));
            fileList.add(sharedDriverFile);
        }
        shareDriverFileEvent.setFiles(fileList);
        EventBus.getDefault().post(shareDriverFileEvent);
        // Clearing here resets the accumulator, so the next share chain starts from an empty list
        // even if it does not clear first.
        shareFiles.clear();
    }

    /**
     * 移动文件
     */
    private void moveFile(ArrayList<String> ids){
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(),MoveRootActivity.class);
        // An empty current_parent_id together with the file_ids list asks MoveRootActivity to pick
        // a destination for these files.
        intent.putExtra("current_parent_id","");
        intent.putStringArrayListExtra("file_ids",ids);
        getActivity().startActivity(intent);
    }

    /**
     * 删除本地缓存
     */
    private void deleteCache(String id){
        // The entry is removed from the persistent quick-access cache and from the in-memory list.
        // The break stops the loop right after the removal, so the for-each iterator is not
        // advanced past the modified list.
        QuickAccessCache.getInstance().removeUploadCache(id);
        for (FileAndFolderClass fileAndFolderClass:fileAndFolderClasses){
            if (StringUtils.equals(fileAndFolderClass.getFile_id(),id)){
                fileAndFolderClasses.remove(fileAndFolderClass);
                break;
            }
        }
        // Regrouping updates mGroups but does not notify the adapter. The refresh comes from the
        // MultipleSelectEvent(false) posted next, which this fragment receives in
        // getMultipleSelectEvent: that turns edit mode off, calls adapterNotify and hides the
        // bottom bar.
        groupData();
        EventBus.getDefault().post(new MultipleSelectEvent(false));
    }

    /**
     * 删除远程文件
     */
    private void deleteFile(String id,String drive_id){
        // The local removal happens before the server call and does not wait for its result. The
        // entry is also dropped from the recent-view cache so the deleted file stops showing
        // there.
        deleteCache(id);
        RecentViewCache.getInstance().removeUploadCache(id);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_id",id);
        paramsMap.put("drive_id",drive_id);
        PostRequest request = EasyHttp.post(ApiUrl.deleteFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(paramsMap)).timeStamp(true);
        // A null view is passed to the subscriber, and onNext only delegates to super, so the
        // server response does not change the UI.
        request.execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            @Override
            public void onNext(BaseResponse result) {
                super.onNext(result);
            }
        });
    }

    /**
     * 删除提示
     */
    private void showDeleteHintPopupView(int tag, String content,List<FileAndFolderClass> files){
        if (getActivity() == null) return;
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                commonHintPopupView = null;
            }
        }).asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                // Each file is handled on its own, so deleting N files runs deleteCache N times.
                // It regroups and posts MultipleSelectEvent(false) each time, and for tag 2 sends
                // N separate delete requests.
                for (FileAndFolderClass fileAndFolderClass:files){
                    if (tag == 1){
                        deleteCache(fileAndFolderClass.getFile_id());
                    } else if (tag == 2){
                        deleteFile(fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                    }
                }
                // The success popup appears after a fixed 1000 ms, whatever the delete requests
                // return. The Handler is bound to the main looper, since confirm runs on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tag == 1){
                            showSuccessPopupView("移除成功",R.mipmap.icon_success);
                        } else if (tag == 2){
                            showSuccessPopupView("删除成功",R.mipmap.icon_success);
                        }
                    }
                },1000);
            }
        });
        commonHintPopupView.show();
    }

    /**
     * 展示文件操作选项
     */
    private void showFileControlPopupView(FileAndFolderClass fileAndFolderClass){
        if (getActivity() == null) return;
        fileControlPopupView = (FileControlPopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                fileControlPopupView = null;
            }
        }).asCustom(new FileControlPopupView(getActivity()).setFileAndFolderClass(fileAndFolderClass).addLayoutVis(View.GONE));
        fileControlPopupView.setAnInterface(new FileControlPopupView.FileControlPopupViewInterface() {
            @Override
            public void click(int tag) {
                ArrayList<String> ids = new ArrayList<>();
                // One-element lists are built for each click, so the single-item actions can reuse
                // the same helpers as the multi-select bar.
                ids.add(fileAndFolderClass.getFile_id());
                ArrayList<FileAndFolderClass> files = new ArrayList<>();
                files.add(fileAndFolderClass);
                switch (tag){
                    case 1:
                        //转发
                        shareFiles.clear();
                        // multiple is false, so getShareUrl posts the share event after this one
                        // file's link comes back instead of walking the selection.
                        getShareUrl(false,fileAndFolderClass);
                        break;
                    case 2:
                        //重命名
                        showRenamePopupView(fileAndFolderClass.getName(),fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                        break;
                    case 3:
                        //移动至
                        moveFile(ids);
                        break;
                    case 4:
                        //多选
                        EventBus.getDefault().post(new MultipleSelectEvent(true));
                        break;
                    case 5:
                        //删除
                        showDeleteHintPopupView(2,"确定删除选中的1个文件?",files);
                        break;
                    case 7:
                        //移除
                        showDeleteHintPopupView(1,"确定将选中的1个文件从快速访问中移除?",files);
                        break;
                }
            }
        });
        fileControlPopupView.show();
    }

    /**
     * 展示重命名弹窗
     */
    private void showRenamePopupView(String name,String file_id,String drive_id){
        if (getActivity() == null) return;
        // The name is split at its last dot so that only the base name can be edited. For example,
        // "plan.v2.docx" shows "plan.v2" with suffix ".docx"; if the user enters "final",
        // "final.docx" is sent. A name with no dot keeps an empty suffix, and the full name is
        // edited.
        String suffix = "";
        if (!StringUtils.isEmpty(name)){
            int lastIndexOf = name.lastIndexOf(".");
            if (lastIndexOf != -1){
                suffix = name.substring(lastIndexOf);
            }
            if (lastIndexOf != -1){
                name = name.substring(0,lastIndexOf);
            }
        }
        // finalSuffix is an effectively final copy, so the anonymous confirm callback can capture
        // it.
        String finalSuffix = suffix;
        renamePopupView = (RenamePopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                renamePopupView = null;
            }
        }).asCustom(new RenamePopupView(getActivity()).setTitle("重命名").setName(name));
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String newName) {
                updateFileName(newName+ finalSuffix,file_id,drive_id);
            }
        });
        renamePopupView.show();
    }

    /**
     * 展示视频播放页面
     */
    private void showVideoPlayPopupView(String downloadUrl){
        if (getActivity() == null) return;
        // Back-press dismissal is turned off for the video player, so the popup must be closed
        // through its own controls.
        videoPlayPopupView = (VideoPlayPopupView) new XPopup.Builder(getActivity()).dismissOnBackPressed(false).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                videoPlayPopupView = null;
            }
        }).asCustom(new VideoPlayPopupView(getActivity()).setVideoUrl(downloadUrl));
        videoPlayPopupView.show();
    }

    /**
     * 展示成功提示
     */
    private void showSuccessPopupView(String title,int imageId){
        if (getActivity() == null) return;
        successPopupView = (SuccessPopupView) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                successPopupView = null;
            }
        }).asCustom(new SuccessPopupView(getActivity()).setTitle(title).setImageRes(imageId));
        successPopupView.show();
    }

    /**
     * 获取ids
     */
    private ArrayList<String> getSelectIds(){
        ArrayList<String> ids = new ArrayList<>();
        // Selection is read from the flat list, so ids come out in the current sort order, not in
        // group order.
        for (FileAndFolderClass fileAndFolderClass:fileAndFolderClasses){
            if (fileAndFolderClass.isSelect()){
                ids.add(fileAndFolderClass.getFile_id());
            }
        }
        return ids;
    }

    /**
     * 获取选中的files
     */
    private ArrayList<FileAndFolderClass> getSelectFiles(){
        // Returns the selected objects themselves, in flat-list order. getShareUrl depends on this
        // order staying the same across its repeated calls, indexing the list by how many links it
        // has already collected.
        ArrayList<FileAndFolderClass> ids = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass:fileAndFolderClasses){
            if (fileAndFolderClass.isSelect()){
                ids.add(fileAndFolderClass);
            }
        }
        return ids;
    }

    /**
     * 是否有文件夹
     */
    private boolean hasFloder(ArrayList<FileAndFolderClass> files){
        for (FileAndFolderClass fileAndFolderClass:files){
            if (StringUtils.equals("folder",fileAndFolderClass.getType())){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件下载链接并按类型打开
     */
    private void getDownloadUrl(int tag, String fileId, String driveId, ImageView view){
        // The file-info request is repeated on each open, because the download URL comes from the
        // server response rather than from the cached entry.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_id",fileId);
        paramsMap.put("drive_id",driveId);
        PostRequest request = EasyHttp.post(ApiUrl.getFileInfoUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(paramsMap)).timeStamp(true);
        request.execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
            @Override
            public void onNext(BaseResponse result) {
                super.onNext(result);
                // The response can arrive after the view or activity is gone, so the handler stops
                // unless the list view, the data list and the activity still exist.
                if (rv_lately == null || fileAndFolderClasses == null || getActivity() == null) return;
                FileAndFolderClass fileAndFolderClass = new Gson().fromJson(result.getResponseJson(), FileAndFolderClass.class);
                // A missing object or a null download URL ends silently. Otherwise tag 1 opens the
                // image viewer on the tapped thumbnail, tag 2 plays the video, tag 4 opens the
                // text viewer, and tags 3 and 5 hand the file to the X5 display activity.
                if (fileAndFolderClass != null && fileAndFolderClass.getDownload_url() != null){
                    if (tag == 1){
                        new XPopup.Builder(getActivity())
                                .isDestroyOnDismiss(true)
                                .asImageViewer(view, fileAndFolderClass.getDownload_url(), false, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {
                                    }
                                })
                                .show();
                    } else if (tag == 2){
                        showVideoPlayPopupView(fileAndFolderClass.getDownload_url());
                    } else if (tag == 4){
                        Intent intent = new Intent(getActivity(),DocumentTxtActivity.class);
                        intent.putExtra("drive_id",fileAndFolderClass.getDrive_id());
                        intent.putExtra("name",fileAndFolderClass.getName());
                        intent.putExtra("url",fileAndFolderClass.getDownload_url());
                        intent.putExtra("fileId",fileAndFolderClass.getFile_id());
                        intent.putExtra("parent_file_id",fileAndFolderClass.getParent_file_id());
                        getActivity().startActivity(intent);
                    } else if (tag == 5 || tag == 3){
                        openX5File(fileAndFolderClass);
                    }
                }
            }
        });
    }

    /**
     * 获取分享链接
     */
    private void getShareUrl(boolean multiple,FileAndFolderClass fileAndFolderClass){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_id",fileAndFolderClass.getFile_id());
        paramsMap.put("drive_id",fileAndFolderClass.getDrive_id());
        // The share link expires after 4*60*60 = 14400 seconds, that is, four hours.
        paramsMap.put("expire_sec",4*60*60);
        PostRequest request = EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(paramsMap)).timeStamp(true);
        request.execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
            @Override
            public void onNext(BaseResponse result) {
                super.onNext(result);
                // Same liveness guard as in getDownloadUrl. If it fails, or the response has no
                // URL, the chain stops and no share event is posted.
                if (rv_lately == null || fileAndFolderClasses == null || getActivity() == null) return;
                DownloadUrlBean download_url = new Gson().fromJson(result.getResponseJson(), DownloadUrlBean.class);
                if (download_url != null && download_url.getUrl() != null){
                    // The URL and size returned are written onto the shared object, which is what
                    // shareDriverFile later copies into the event.
                    fileAndFolderClass.setDownload_url(download_url.getUrl());
                    fileAndFolderClass.setSize(download_url.getSize());
                    shareFiles.add(fileAndFolderClass);
                    // When more than one file is selected, each response triggers the request for
                    // the next one, indexed by how many links are already collected. With three
                    // selected files, the responses make shareFiles 1, then 2, then 3; at 3 it is
                    // no longer below 3, so the share event is posted. With multiple false, the
                    // first response posts at once.
                    if (shareFiles.size() < getSelectFiles().size() && multiple){
                        FileAndFolderClass fafc = getSelectFiles().get(shareFiles.size());
                        getShareUrl(true,fafc);
                    } else {
                        shareDriverFile(shareFiles);
                    }
                }
            }
        });
    }

    /**
     * 修改文件名称
     */
    private void updateFileName(String name,String file_id,String drive_id){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_id",file_id);
        paramsMap.put("name",name);
        paramsMap.put("drive_id",drive_id);
        PostRequest request = EasyHttp.post(ApiUrl.updateFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(paramsMap)).timeStamp(true);
        request.execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
            @Override
            public void onNext(BaseResponse result) {
                super.onNext(result);
                // The list is checked on success only; a rename that fails leaves the name shown
                // and the cache unchanged.
                if (rv_lately == null || fileAndFolderClasses == null) return;
                for (FileAndFolderClass file:fileAndFolderClasses){
                    if (StringUtils.equals(file.getFile_id(),file_id)){
                        // Every entry with a matching id is renamed, then the list is regrouped
                        // and redrawn, and the cache is updated so the new name survives the next
                        // onSupportVisible reload.
                        file.setName(name);
                    }
                }
                groupData();
                adapterNotify();
                QuickAccessCache.getInstance().updateUploadCacheName(file_id,name);
                showSuccessPopupView("修改成功",R.mipmap.icon_success);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent event){
        // Edit mode toggles both the adapter's selection mode and the bottom bar. adapterNotify
        // also refreshes the empty-state layout.
        if (event != null){
            edit = event.isSelect();
            mAdapter.setEdit(edit);
            adapterNotify();
            bottomLayout.setVisibility(edit?View.VISIBLE:View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event){
        // Nothing happens when the event, its user list or the data list is missing, or when no
        // users are given.
        if (event != null && event.getUsers() != null && fileAndFolderClasses != null && event.getUsers().size() > 0){
            //找出会议中对应的人名
            for (FileAndFolderClass f:fileAndFolderClasses){
                for (MeetingUser u:event.getUsers()){
                    if (StringUtils.equals(u.getUserId(),f.getCreator_id())){
                        f.setUserName(u.getUserName());
                    }
                }
            }
            // The grouped lists are walked as well and set from the same users before the adapter
            // is notified.
            for (DocumentGroupBean groupBean:mGroups){
                List<FileAndFolderClass> list = groupBean.getList();
                for (FileAndFolderClass fileAndFolderClass:list){
                    for (MeetingUser u:event.getUsers()){
                        if (StringUtils.equals(u.getUserId(),fileAndFolderClass.getCreator_id())){
                            fileAndFolderClass.setUserName(u.getUserName());
                        }
                    }
                }
            }
            mAdapter.notifyDataChanged();
        }
    }

    /**
     * 首页排序展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent event){
        if (event != null){
            // Sort settings are stored first, so sortList and any later comparator calls read the
            // new mode and direction.
            sort = event.getSort();
            orderDirection = event.getOrderDirection();
            sortList();
        }
    }

    /**
     * 数据分组
     */
    private void groupData(){
        // Each call rebuilds mGroups from scratch, keeping the current flat-list order inside each
        // group. An empty group is left out, so an empty flat list produces no groups.
        mGroups.clear();
        List<FileAndFolderClass> folders = new ArrayList<>();
        List<FileAndFolderClass> files = new ArrayList<>();
        for (FileAndFolderClass file:fileAndFolderClasses){
            // Calls equals on the value of getType, so every entry is expected to carry a type.
            // Anything other than "folder" goes to the files group.
            if (file.getType().equals("folder")){
                folders.add(file);
            } else {
                files.add(file);
            }
        }

        if (folders.size() > 0){
            DocumentGroupBean documentGroupBean = new DocumentGroupBean();
            documentGroupBean.setTitle("文件夹");
            documentGroupBean.setList(folders);
            mGroups.add(documentGroupBean);
        }
        if (files.size() > 0){
            DocumentGroupBean documentGroupBean = new DocumentGroupBean();
            documentGroupBean.setTitle("文件");
            documentGroupBean.setList(files);
            mGroups.add(documentGroupBean);
        }
        // Each regroup also asks for creator names by posting a user-lookup event. Names are
        // filled in when a CallUpAddressBookCallbackEvent arrives.
        requestUserInfo();
    }

    /**
     * 查询用户信息
     */
    private void requestUserInfo(){
        if (fileAndFolderClasses == null) return;
        // Collecting into a set sends each creator id only once. For example, five files from two
        // creators post a list of two ids, in whatever order the HashSet gives.
        Set<String> ids = new HashSet<>();
        for (FileAndFolderClass fileAndFolderClass :fileAndFolderClasses){
            ids.add(fileAndFolderClass.getCreator_id());
        }
        ArrayList<String> userIds = new ArrayList<>(ids);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(userIds);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    /**
     * 按排序方式排序并刷新列表
     */
    private void sortList(){
        // Sorting reorders the flat list in place, and then the groups are rebuilt from it, so the
        // folder and file groups each keep the new relative order.
        if (sort == 1){
            //按时间
            sortTime();
        } else if (sort == 2){
            //按大小
            sortSize();
        } else {
            //按名称
            sortName();
        }
        groupData();
        adapterNotify();
    }

    /**
     * 按大小
     */
    public void sortSize(){
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                // When the direction is 1, sizes are compared as given, which sorts ascending.
                // Otherwise the operands are swapped, which sorts descending. For example, sizes
                // 10 and 5 compare as 10 vs 5 (5 first) in ascending order, and as 5 vs 10 (10
                // first) otherwise.
                long l1 = orderDirection == 1?o1.getSize():o2.getSize();
                long l2 = orderDirection == 1?o2.getSize():o1.getSize();
                return Long.compare(l1, l2);
            }
        });
    }

    /**
     * 按名字
     */
    private void sortName(){
        for (FileAndFolderClass f:fileAndFolderClasses){
            // The key is the uppercased pinyin initial of the name. Anything outside A–Z, such as
            // digits or symbols, is given "#" so the comparator can group those entries together.
            String string = DataUtils.getPYFirstLetter(f.getName()).toUpperCase();
            if (string.matches("[A-Z]")) {
                f.setPinyinFirst(string);
            } else {
                f.setPinyinFirst("#");
            }
        }

        Collections.sort(fileAndFolderClasses, pinyinComparator);
        // Any direction other than 1 reverses the comparator's ascending result to give the
        // descending order.
        if (orderDirection != 1){
            Collections.reverse(fileAndFolderClasses);
        }
    }

    /**
     * 按时间
     */
    private void sortTime(){
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                try{
                    // An entry with an empty quick-access time is treated as the current moment.
                    // With the default descending direction, such an entry therefore sorts ahead
                    // of every dated one.
                    Date date1 = new Date();
                    Date date2 = new Date();
                    if (!StringUtils.isEmpty(o1.getQuickTime())){
                        date1 = DateUtil.parseDateNewFormat(o1.getQuickTime());
                    }
                    if (!StringUtils.isEmpty(o2.getQuickTime())){
                        date2 = DateUtil.parseDateNewFormat(o2.getQuickTime());
                    }
                    // Direction swaps the two dates in the same way as in sortSize, so 1 means
                    // oldest first and anything else means newest first.
                    long l1 = DateUtil.getMillisecondsByDate(orderDirection == 1?date1:date2);
                    long l2 = DateUtil.getMillisecondsByDate(orderDirection == 1?date2:date1);
                    return Long.compare(l1, l2);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A date that fails to parse makes the pair compare as equal, so the sort does not
                // abort on bad data.
                return 0;
            }
        });
    }

    /**
     * 刷新列表
     */
    private void adapterNotify(){
        // Visibility follows the flat list rather than mGroups. An empty list shows the
        // empty-state layout and hides the RecyclerView.
        mAdapter.notifyDataSetChanged();
        if (fileAndFolderClasses.size() > 0){
            mEmptyLayout.setVisibility(View.GONE);
            rv_lately.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            rv_lately.setVisibility(View.GONE);
        }
    }

    /**
     * 打开文件
     */
    private void openX5File(FileAndFolderClass data){
        // Files are opened at once when storage permission is already granted. Otherwise
        // permission is requested, and the same open runs only in the granted callback; no denial
        // handler is set, so a refusal opens nothing.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            X5FileDisplayActivity.actionStart(getActivity(), data.getDownload_url(), data.getName());
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> X5FileDisplayActivity.actionStart(getActivity(), data.getDownload_url(), data.getName()))
                    .start();
        }
    }
}
