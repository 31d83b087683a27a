/*
 * Shows the recently viewed files kept in RecentViewCache as a sortable list, and lets the user
 * open, share, rename, move, delete or add them to quick access. Each time the fragment becomes
 * visible with a stored userId, the list is reloaded from the cache, sorted by the current
 * settings, and creator names are requested over EventBus. Image, video and PDF taps first fetch a
 * download URL from the server, while text and Office files go straight to EditOfficeActivity. The
 * bottom-bar bulk actions and the per-file control popup both work on one in-memory list, and each
 * change ends in adapterNotify. EventBus events switch multi-select mode, apply sort choices and
 * fill in creator names, so the fragment registers in initView and unregisters in onDestroy.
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
import com.talnelin.document.activity.DocumentTxtActivity;
import com.talnelin.document.activity.EditOfficeActivity;
import com.talnelin.document.activity.MoveRootActivity;
import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.document.adapter.DocumentLatelyAdpater;
import com.talnelin.netdisk.bean.DownloadUrlBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentLatelyFragment extends BaseFragment {

    private RecyclerView rv_lately;
    private LinearLayout mBottomLayout;
    /**
     * Multi-select mode flag, set only from MultipleSelectEvent and pushed into the adapter so
     * rows show selection controls.
     */
    private boolean edit;
    private LinearLayout mEmptyLayout;
    private DocumentLatelyAdpater adpater;
    /**
     * Backing list shared with the adapter. It is created once in initView and later only changed
     * in place (clear, addAll, sort, remove), so the adapter keeps seeing the same object.
     */
    private List<FileAndFolderClass> fileAndFolderClasses;
    private CommonHintPopupView quickAccessPopupView;
    private CommonHintPopupView commonHintPopupView;
    private FileControlPopupView fileControlPopupView;
    private SuccessPopupView successPopupView;
    private RenamePopupView renamePopupView;
    private VideoPlayPopupView videoPlayPopupView;
    /**
     * Active sort key read by sortList: 1 sorts by browse time, 2 by size, and any other value by
     * name. It starts at 1, so the first display is time-ordered.
     */
    private int sort = 1;
    /**
     * Sort direction: 1 means ascending, and any other value, including the default 0, means
     * descending. With the defaults, the newest browse time comes first.
     */
    private int orderDirection;
    /**
     * Collects files whose share URLs have arrived during one share chain in getShareUrl. It is
     * cleared before a chain starts and again after the event is posted.
     */
    private List<FileAndFolderClass> shareFiles = new ArrayList<>();

    //姓名排序
    private PinyinComparator pinyinComparator = new PinyinComparator();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lately_document;
    }

    @Override
    public void processUI() {
        // initView must run before initClick, because initClick attaches the listener to the
        // adapter that initView creates.
        initView(getRootView());
        initClick(getRootView());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Without a stored userId nothing is loaded, and the list keeps whatever it held before.
        if (!StringUtils.isEmpty(SPUtils.getInstance("document").getString("userId"))){
            // The list is rebuilt from RecentViewCache on every visit, so cache changes made
            // elsewhere appear when the fragment is shown again.
            fileAndFolderClasses.clear();
            fileAndFolderClasses.addAll(RecentViewCache.getInstance().getUploadCache());
            // sortList ends with adapterNotify, so this step also redraws the rows and the empty
            // view.
            sortList();
            requestUserInfo();
        }
    }

    private void initView(View rootView) {
        // Guarded so that calling initView again cannot register the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileAndFolderClasses = new ArrayList<>();
        mEmptyLayout = rootView.findViewById(R.id.layout_lately_empty);
        rv_lately = rootView.findViewById(R.id.rv_lately_document);
        mBottomLayout = rootView.findViewById(R.id.layout_lately_bottom);
        adpater = new DocumentLatelyAdpater(R.layout.item_document_file, fileAndFolderClasses);
        rv_lately.setAdapter(adpater);
        // Turning off item animations stops the change animation on the frequent
        // notifyDataSetChanged calls made through adapterNotify.
        rv_lately.setItemAnimator(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that events posted after destruction do not reach this fragment's
        // detached views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initClick(View rootView) {
        rootView.findViewById(R.id.view_share_document_lately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list hides the field of the same name. It is a fresh list of the
                // currently selected rows.
                ArrayList<FileAndFolderClass> fileAndFolderClasses = getSelectFiles();
                if (fileAndFolderClasses.size() == 0) {
                    ToastUtils.showShort("请选择");
                    return;
                }
                // Folders are refused before any request is sent, so a share chain only ever
                // contains files.
                if (hasFloder(fileAndFolderClasses)) {
                    ToastUtils.showShort("不能转发文件夹");
                    return;
                }
                // Only the first selected file is requested here; getShareUrl requests the others
                // one at a time. For example, with three files selected, each response adds one to
                // shareFiles and asks for the file at index shareFiles.size(), until all three are
                // collected.
                FileAndFolderClass fileAndFolderClass = getSelectFiles().get(0);
                //获取分享Url
                shareFiles.clear();
                getShareUrl(true,fileAndFolderClass);
            }
        });
        rootView.findViewById(R.id.view_delete_document_lately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileAndFolderClass> fileAndFolderClasses = getSelectFiles();
                if (fileAndFolderClasses.size() == 0) {
                    ToastUtils.showShort("请选择");
                    return;
                }
                String content = "确认删除选中的" + fileAndFolderClasses.size() + "个文件";
                // getSelectFiles builds a new list, so deleting rows from fileAndFolderClasses
                // later does not disturb the loop over this one.
                showDeleteHintPopupView(content, getSelectFiles());
            }
        });

        adpater.setAnInterface(new DocumentLatelyAdpater.MyLatelyAdapterInterface() {
            @Override
            public void more(int position) {
                // Opens the per-file action popup for the row whose more button was pressed.
                showFileControlPopupView(fileAndFolderClasses.get(position));
            }

            @Override
            public void select(int position) {
                // Positions past the end are ignored, which covers a tap that lands after the list
                // shrank.
                if (fileAndFolderClasses.size() > position) {
                    FileAndFolderClass fileAndFolderClass = fileAndFolderClasses.get(position);
                    // Toggles only the row's selection flag. getSelectFiles and getSelectIds read
                    // these flags later for bulk actions.
                    fileAndFolderClass.setSelect(!fileAndFolderClass.isSelect());
                    adapterNotify();
                }
            }

            @Override
            public void itemClick(int position, ImageView imageView) {
                if (fileAndFolderClasses.size() > position) {
                    FileAndFolderClass fileAndFolderClass = fileAndFolderClasses.get(position);
                    // Records a new browse time in RecentViewCache before opening, so the file
                    // moves up in time order on the next reload.
                    RecentViewCache.getInstance().updateCacheTime(fileAndFolderClass.getFile_id(), DateUtil.getNewFormatDateString(new Date()));
                    // The name is lowercased so the extension checks are case-insensitive; for
                    // example, PHOTO.JPG is treated as an image.
                    String lowerCase = StringUtils.getString(fileAndFolderClass.getName()).toLowerCase();
                    // Branches are tested in order and the first match wins. Names that match none
                    // of them, including folders, do nothing on tap.
                    if (lowerCase.endsWith("jpg")
                            || lowerCase.endsWith("jpeg")
                            || lowerCase.endsWith("png")) {
                        // Tag 1 makes getDownloadUrl open an image viewer that starts from the
                        // tapped row's ImageView.
                        getDownloadUrl(1,fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id(),imageView);
                    } else if (lowerCase.endsWith("wmv") || lowerCase.endsWith("asf") || lowerCase.endsWith("asx") || lowerCase.endsWith("rm") || lowerCase.endsWith("rmvb") || lowerCase.endsWith("mp4") ||
                            lowerCase.endsWith("3gp") || lowerCase.endsWith("mov") ||  lowerCase.endsWith("m4v") || lowerCase.endsWith("avi") || lowerCase.endsWith("dat") || lowerCase.endsWith("mkv")
                            || lowerCase.endsWith("flv") || lowerCase.endsWith("vob")) {
                        // Tag 2 makes getDownloadUrl play the file in VideoPlayPopupView.
                        getDownloadUrl(2, fileAndFolderClass.getFile_id(), fileAndFolderClass.getDrive_id(), imageView);
                    } else if (lowerCase.endsWith("pdf")) {
                        // Tag 3 makes getDownloadUrl open the file through openX5File.
                        getDownloadUrl(3, fileAndFolderClass.getFile_id(), fileAndFolderClass.getDrive_id(), imageView);
                    }else if (lowerCase.endsWith("txt")){
                        // Text files take the same editor path as Office files and need no
                        // download URL first.
                        editOffice(fileAndFolderClass.getFile_id(),fileAndFolderClass.getName(),fileAndFolderClass.getDrive_id());
                    } else if (lowerCase.endsWith("doc") || lowerCase.endsWith("docx") || lowerCase.endsWith("xls") || lowerCase.endsWith("xlsx") || lowerCase.endsWith("ppt") || lowerCase.endsWith("pptx")) {
                        editOffice(fileAndFolderClass.getFile_id(), fileAndFolderClass.getName(),fileAndFolderClass.getDrive_id());
                    }
                }
            }
        });

    }

    private void editOffice(String fileId,String fileName,String driveId){
            // Both tokens come from the "document" preferences and are handed to the editor as
            // extras.
            String token = SPUtils.getInstance("document").getString("token");
            String refreshToken = SPUtils.getInstance("document").getString("refresh_token");
            Intent it=new Intent(getActivity(), EditOfficeActivity.class);
            // NEW_TASK is added before startActivity, so the editor is started as a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("accessToken",token);
            it.putExtra("refreshToken",refreshToken);
            it.putExtra("defaultDriveId",driveId);
            it.putExtra("fileId",fileId);
            it.putExtra("fileName",fileName);
            // The parent folder name is always sent empty from this screen.
            it.putExtra("parentName","");
            getActivity().startActivity(it);
    }

    /**
     * 分享转发
     */
    private void shareDriverFile(List<FileAndFolderClass> files){
        // Converts each file into the SharedDriverFile form carried by ShareDriverFileEvent, then
        // posts it once for the whole batch.
        ShareDriverFileEvent event = new ShareDriverFileEvent();
        List<SharedDriverFile> shareDriverFiles = new ArrayList<>();
        for (FileAndFolderClass shareFile : files) {
            Gson gson = new Gson();
            HashMap<String,String> map = new HashMap<>();
            map.put("fileId",shareFile.getFile_id());
            map.put("creatorId",shareFile.getCreator_id());
            SharedDriverFile sharedDriverFile = new SharedDriverFile();
            sharedDriverFile.setName(shareFile.getName());
            // Type is 1 for folders and 0 for anything else.
            sharedDriverFile.setType(StringUtils.equals(shareFile.getType(),"folder")?1:0);
            // The download URL was filled in by getShareUrl just before this call.
            sharedDriverFile.setUrl(shareFile.getDownload_url());
            sharedDriverFile.setSize(shareFile.getSize());
            // The file id and creator id travel together as a JSON string, for example
            // {"fileId":"...","creatorId":"..."}.
            sharedDriverFile.setParam(gson.toJson(map));
            shareDriverFiles.add(sharedDriverFile);
        }
        event.setFiles(shareDriverFiles);
        EventBus.getDefault().post(event);
        // Cleared so the next share chain starts counting from zero.
        shareFiles.clear();
    }

    /**
     * 移动文件
     */
    private void moveFile(String current_parent_id,ArrayList<String> file_ids) {
        // Returns without navigating if the fragment is no longer attached.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MoveRootActivity.class);
        intent.putExtra("current_parent_id", current_parent_id);
        intent.putStringArrayListExtra("file_ids", file_ids);
        getActivity().startActivity(intent);
    }

    /**
     * 添加快捷访问
     */
    private void quickAccess(ArrayList<String> selectIds) {
        // Reads the stored quick-access list, adds new entries to it, and writes it back with
        // setUploadCaches.
        List<FileAndFolderClass> quickAccessCache = QuickAccessCache.getInstance().getUploadCache();
        // Ids already in quick access are dropped from selectIds first, so the same file is not
        // added twice. If every id is already present, nothing is added, but the success popup
        // still appears.
        for (FileAndFolderClass quickAccess : quickAccessCache) {
            if (selectIds.contains(quickAccess.getFile_id())) {
                selectIds.remove(quickAccess.getFile_id());
            }
        }
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            for (String id : selectIds) {
                // Only files in the recent list can be added. Each one is stamped with the current
                // time as its quick-access time.
                if (fileAndFolderClass.getFile_id().equals(id)) {
                    fileAndFolderClass.setQuickTime(DateUtil.getNewFormatDateString(new Date()));
                    quickAccessCache.add(fileAndFolderClass);
                }
            }
        }
        QuickAccessCache.getInstance().setUploadCaches(quickAccessCache);
        showSuccessPopupView("添加成功", R.mipmap.icon_success);
    }



    private void deleteCache(String id,String driveId, List<String> action_list) {
        // The file is removed from both caches first, so it will not come back on the next
        // onSupportVisible reload.
        RecentViewCache.getInstance().removeUploadCache(id);
        QuickAccessCache.getInstance().removeUploadCache(id);
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (StringUtils.equals(fileAndFolderClass.getFile_id(), id)) {
                // The loop breaks right after removing, because the for-each iterator would throw
                // ConcurrentModificationException if it carried on after the list changed.
                fileAndFolderClasses.remove(fileAndFolderClass);
                break;
            }
        }
        adapterNotify();
        // Posting this event leaves multi-select mode, which hides the bottom bar through
        // getMultipleSelectEvent.
        EventBus.getDefault().post(new MultipleSelectEvent(false));
        //真实删除
        deleteFile(id,driveId);
    }

    /**
     * 删除请求
     */
    private void deleteFile(String file_id,String drive_id){
        // permanently=false asks the recycle-bin trash endpoint to keep the file recoverable
        // rather than delete it outright.
        HashMap<String,Object> map = new HashMap<>();
        map.put("file_id",file_id);
        map.put("permanently",false);
        map.put("drive_id",drive_id);
        // The local list and caches were already updated in deleteCache before this request, and
        // the response is not inspected.
        EasyHttp.post(ApiUrl.recyclebinTrashUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse result) {
                        super.onNext(result);
                    }
                });
    }

    /**
     * 删除提示
     */
    private void showDeleteHintPopupView(String content, List<FileAndFolderClass> files) {
        if (getActivity() == null) {
            return;
        }
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Clearing the field on dismiss keeps it pointing only at a popup that is
                        // showing.
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                // Calls deleteCache once per file, so each file triggers its own trash request.
                for (FileAndFolderClass fileAndFolderClass : files) {
                    deleteCache(fileAndFolderClass.getFile_id(), fileAndFolderClass.getDrive_id(), fileAndFolderClass.getAction_list());
                }
                // The success popup appears 1000 ms after confirm, whether or not the trash
                // requests have finished.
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

    /**
     * 控制器
     */
    private void showFileControlPopupView(FileAndFolderClass fileAndFolderClass) {
        if (getActivity() == null) {
            return;
        }
        // The control popup is built with the detach, add and remove layouts hidden, leaving the
        // other actions.
        fileControlPopupView = (FileControlPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        fileControlPopupView = null;
                    }
                })
                .asCustom(new FileControlPopupView(getActivity()).
                        setFileAndFolderClass(fileAndFolderClass).
                        detachLayoutVis(View.GONE).
                        addLayoutVis(View.GONE).
                        removeLayoutVis(View.GONE));
        fileControlPopupView.setAnInterface(new FileControlPopupView.FileControlPopupViewInterface() {
            @Override
            public void click(int action) {
                // Single-element lists, so the bulk helpers can be reused for this one file.
                ArrayList<String> ids = new ArrayList<>();
                ids.add(fileAndFolderClass.getFile_id());
                ArrayList<FileAndFolderClass> files = new ArrayList<>();
                files.add(fileAndFolderClass);
                // Action codes: 1 share, 2 rename, 3 move, 4 enter multi-select, 5 delete, 6 add
                // to quick access. Any other code does nothing.
                switch (action) {
                    case 1:
                        shareFiles.clear();
                        // multiple=false makes getShareUrl post the share event after this single
                        // file instead of moving on to the selection.
                        getShareUrl(false,fileAndFolderClass);
                        break;
                    case 2://重命名
                        showRenamePopupView(fileAndFolderClass.getName(), fileAndFolderClass.getFile_id(),fileAndFolderClass.getDrive_id());
                        break;
                    case 3:
                        // The file's current parent id is sent along, so MoveRootActivity receives
                        // where the file is now.
                        moveFile(fileAndFolderClass.getParent_file_id(),ids);
                        break;
                    case 4:
                        EventBus.getDefault().post(new MultipleSelectEvent(true));
                        break;
                    case 5:
                        showDeleteHintPopupView("确定删除选中的1个文件?", files);
                        break;
                    case 6:
                        quickAccess(ids);
                        break;
                }
            }
        });
        fileControlPopupView.show();
    }

    /**
     * 重命名
     */
    private void showRenamePopupView(String name, String fileId,String driveId) {
        if (getActivity() == null) {
            return;
        }
        // The extension is split off so the user edits only the base name. For example,
        // report.final.docx splits at the last dot into report.final and .docx.
        String suffix = "";//后缀
        if (!StringUtils.isEmpty(name)) {
            int start = name.lastIndexOf(".");
            if (start != -1) {
                suffix = name.substring(start);
            }
            // A name without a dot keeps an empty suffix and is shown in full.
            if (start != -1) {
                name = name.substring(0, start);
            }
        }
        // Copied into an effectively final local so the anonymous confirm callback can capture it.
        String finalSuffix = suffix;
        renamePopupView = (RenamePopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        renamePopupView = null;
                    }
                })
                .asCustom(new RenamePopupView(getActivity()).setTitle("重命名").setName(name));
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String msg) {
                // The saved suffix is added back, so entering summary for report.final.docx sends
                // summary.docx.
                updateFileName(msg + finalSuffix, fileId, driveId);
            }
        });
        renamePopupView.show();
    }

    /**
     * 播放视频
     */
    private void showVideoPlayPopupView(String path) {
        if (getActivity() == null) {
            return;
        }
        videoPlayPopupView = (VideoPlayPopupView) new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        videoPlayPopupView = null;
                    }
                })
                .asCustom(new VideoPlayPopupView(getActivity()).setVideoUrl(path));
        videoPlayPopupView.show();
    }

    /**
     * 添加快捷访问
     */
    private void showAddQuickAccessPopupView(String content, ArrayList<String> fileIds) {
        if (getActivity() == null) {
            return;
        }
        quickAccessPopupView = (CommonHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        quickAccessPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(getActivity()).setContent(content));
        quickAccessPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                // Runs the same duplicate-skipping add as action 6 of the control popup, here on
                // the given ids.
                quickAccess(fileIds);
            }
        });
        quickAccessPopupView.show();
    }



    private void showSuccessPopupView(String title, int res) {
        if (getActivity() == null) {
            return;
        }
        successPopupView = (SuccessPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(getActivity()).setTitle(title).setImageRes(res));
        successPopupView.show();
    }


    /**
     * 获取选中的ID
     */
    private ArrayList<String> getSelectIds() {
        // Collects the ids of rows whose selection flag is set, in list order.
        ArrayList<String> selectIds = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (fileAndFolderClass.isSelect()) {
                selectIds.add(fileAndFolderClass.getFile_id());
            }
        }
        return selectIds;
    }

    /**
     * 获取选中信息
     */
    private ArrayList<FileAndFolderClass> getSelectFiles() {
        // Returns a new list on each call, so callers may iterate it while the backing list
        // changes.
        ArrayList<FileAndFolderClass> selectFiles = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (fileAndFolderClass.isSelect()) {
                selectFiles.add(fileAndFolderClass);
            }
        }
        return selectFiles;
    }

    /**
     * 判断是否包含文件夹
     */
    private boolean hasFloder(ArrayList<FileAndFolderClass> fileAndFolderClasses) {
        // Stops at the first item whose type is "folder"; an empty list gives false.
        boolean hasFloder = false;
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            if (StringUtils.equals("folder", fileAndFolderClass.getType())) {
                hasFloder = true;
                break;
            }
        }
        return hasFloder;
    }

    /**
     * 下载链接
     */
    private void getDownloadUrl(int tag, String file_id, String drive_id, ImageView imageView) {
        HashMap<String, String> map = new HashMap<>();
        map.put("file_id", file_id);
        map.put("drive_id", drive_id);
        // Asks the file-info endpoint for the file's details, including a download URL; tag
        // decides what happens with the result.
        EasyHttp.post(ApiUrl.getFileInfoUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse result) {
                        super.onNext(result);
                        // Checks the views and activity again, because the response can arrive
                        // after the fragment's views are gone.
                        if (rv_lately == null || fileAndFolderClasses == null || getActivity() == null) {
                            return;
                        }
                        FileAndFolderClass fileAndFolderClass = new Gson().fromJson(result.getResponseJson(), FileAndFolderClass.class);
                        // If there is no download URL, nothing is shown and the tap has no visible
                        // effect.
                        if (fileAndFolderClass == null || fileAndFolderClass.getDownload_url() == null) {
                            return;
                        }
                        if (tag == 1) {
                            // The viewer opens from the tapped ImageView and is destroyed on
                            // dismiss, so each tap builds a new one.
                            new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                                    .asImageViewer(imageView, fileAndFolderClass.getDownload_url(), false, Color.parseColor("#f1f1f1"), -1, 0,
                                            false, Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {
                                                @Override
                                                public void onLongPressed(BasePopupView popupView, int position) {

                                                }
                                            }).show();
                        } else if (tag == 2) {
                            showVideoPlayPopupView(fileAndFolderClass.getDownload_url());
                        }  else if (tag == 4) {
                            // Opens DocumentTxtActivity with the identifiers and download URL from
                            // the server response.
                            Intent it = new Intent(getActivity(), DocumentTxtActivity.class);
                            it.putExtra("drive_id",fileAndFolderClass.getDrive_id());
                            it.putExtra("name", fileAndFolderClass.getName());
                            it.putExtra("url", fileAndFolderClass.getDownload_url());
                            it.putExtra("fileId", fileAndFolderClass.getFile_id());
                            it.putExtra("parent_file_id", fileAndFolderClass.getParent_file_id());
                            getActivity().startActivity(it);
                        }else if (tag == 5||tag==3){
                            // Tags 3 and 5 both open the file through openX5File.
                            openX5File(fileAndFolderClass);
                        }
                    }
                });
    }

    /**
     * 获取分享Url
     */
    private void getShareUrl(boolean multiple,FileAndFolderClass fileAndFolderClass) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("file_id", fileAndFolderClass.getFile_id());
        map.put("drive_id", fileAndFolderClass.getDrive_id());
        // The link is asked to stay valid for 14400 seconds, which is four hours.
        map.put("expire_sec",14400);
        EasyHttp.post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse result) {
                        super.onNext(result);
                        if (rv_lately == null || fileAndFolderClasses == null || getActivity() == null) {
                            return;
                        }
                        DownloadUrlBean downloadUrlBean = new Gson().fromJson(result.getResponseJson(), DownloadUrlBean.class);
                        if (downloadUrlBean == null || downloadUrlBean.getUrl() == null) {
                            return;
                        }
                        // The URL and size from the response are written onto the file object
                        // itself, so shareDriverFile can read them back.
                        fileAndFolderClass.setDownload_url(downloadUrlBean.getUrl());
                        fileAndFolderClass.setSize(downloadUrlBean.getSize());
                        shareFiles.add(fileAndFolderClass);
                        // Continues the chain only in multiple mode and while fewer URLs have
                        // arrived than files are selected. The next file is picked by index from a
                        // fresh getSelectFiles, so the selection must not change while the chain
                        // runs.
                        if (shareFiles.size() < getSelectFiles().size()&&multiple) {
                            FileAndFolderClass fileAndFolderClass1 = getSelectFiles().get(shareFiles.size());
                            getShareUrl(true,fileAndFolderClass1);
                        } else {
                            // Reached after the last file in a chain, or after the single file
                            // when multiple is false.
                            shareDriverFile(shareFiles);
                        }
                    }
                });
    }

    /**
     * 更名
     */
    private void updateFileName(String name, String file_id,String drive_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("file_id", file_id);
        map.put("name", name);
        map.put("drive_id", drive_id);
        EasyHttp.post(ApiUrl.updateFileUrl)
                .headers("Authorization", SPUtils.getInstance("document").getString("token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse result) {
                        // The new name is applied locally only after the server responds.
                        super.onNext(result);
                        if (rv_lately == null || fileAndFolderClasses == null) {
                            return;
                        }
                        // Every row with a matching id is renamed, and the cached entry is renamed
                        // too, so the new name survives the next reload.
                        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
                            if (StringUtils.equals(fileAndFolderClass.getFile_id(), file_id)) {
                                fileAndFolderClass.setName(name);
                            }
                        }
                        adapterNotify();
                        RecentViewCache.getInstance().updateUploadCacheName(file_id,name);
                        showSuccessPopupView("修改成功", R.mipmap.icon_success);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent event) {
        if (event != null) {
            // Edit mode and the bottom bar's visibility follow the event, and the adapter redraws
            // rows with or without selection controls.
            edit = event.isSelect();
            adpater.setEdit(edit);
            adapterNotify();
            mBottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (event != null) {
            // Events with no users, or arriving before the list exists, are ignored.
            if (event.getUsers()!=null&&fileAndFolderClasses!=null&&event.getUsers().size()>0){
                for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
                    for (MeetingUser user : event.getUsers()) {
                        // Each user is matched to rows by creator id, and a match sets that row's
                        // display name.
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
    public void getHomeSortEvent(HomeSortEvent event) {
        if (event != null) {
            // The settings stay in the fields, so later reloads in onSupportVisible sort the same
            // way.
            sort = event.getSort();
            orderDirection = event.getOrderDirection();
            sortList();
        }
    }

    private void requestUserInfo(){
        if (fileAndFolderClasses == null){
            return;
        }
        // A HashSet drops duplicate creator ids, so each creator is asked about once. For example,
        // five files from two creators produce two ids.
        HashSet<String> set = new HashSet<>();
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            set.add(fileAndFolderClass.getCreator_id());
        }
        ArrayList<String> userIds = new ArrayList<>(set);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(userIds);
        // Names are not returned here; rows get them when a CallUpAddressBookCallbackEvent reaches
        // getCallUpAddressBookCallbackEvent.
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    private void sortList(){
        // Values other than 1 and 2 fall through to name order.
        if (sort==1){
            sortTime();
        }else if (sort==2){
            sortSize();
        }else {
            sortName();
        }
        adapterNotify();
    }

    /**
     * 大小排序
     */
    public void sortSize() {
        // Sorts in place with Collections.sort. With sizes 10, 30 and 20, direction 1 gives 10,
        // 20, 30, and any other direction gives 30, 20, 10.
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                long firstSize;
                long lastSize;
                if (orderDirection == 1) {
                    firstSize = o1.getSize();
                    lastSize = o2.getSize();
                } else {
                    firstSize = o2.getSize();
                    lastSize = o1.getSize();
                }
                // Long.compare avoids the overflow that subtracting two long sizes could cause.
                return Long.compare(firstSize, lastSize);
            }
        });
    }

    /**
     * 名称排序
     */
    private void sortName() {
        for (FileAndFolderClass fileAndFolderClass : fileAndFolderClasses) {
            //汉字转换成拼音
            String pinyin = DataUtils.getPYFirstLetter(fileAndFolderClass.getName()).toUpperCase();
            // Only a single letter A to Z is kept as the first letter; anything else becomes "#".
            if (pinyin.matches("[A-Z]")) {
                fileAndFolderClass.setPinyinFirst(pinyin);
            } else {
                fileAndFolderClass.setPinyinFirst("#");
            }
        }
        //排序
        Collections.sort(fileAndFolderClasses, pinyinComparator);
        // Descending name order is produced by reversing the ascending result.
        if (orderDirection != 1) {
            Collections.reverse(fileAndFolderClasses);
        }
    }

    /**
     * 时间排序
     */
    private void sortTime() {
        Collections.sort(fileAndFolderClasses, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
                try {
                    // A missing browse time counts as the current time, so such files sort as
                    // newest: last when ascending, first when descending.
                    Date firstDate = new Date();
                    Date lastDate = new Date();
                    if (!StringUtils.isEmpty(o1.getBrowseTime())){
                        firstDate = DateUtil.parseDateNewFormat(o1.getBrowseTime());
                    }
                    if (!StringUtils.isEmpty(o2.getBrowseTime())){
                        lastDate = DateUtil.parseDateNewFormat(o2.getBrowseTime());
                    }
                    long first;
                    long last;
                    if (orderDirection == 1) {
                        first = DateUtil.getMillisecondsByDate(firstDate);
                        last = DateUtil.getMillisecondsByDate(lastDate);
                    } else {
                        // Swapping the two values reverses the order without a second comparator.
                        first = DateUtil.getMillisecondsByDate(lastDate);
                        last = DateUtil.getMillisecondsByDate(firstDate);
                    }
                    return Long.compare(first, last);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void adapterNotify() {
        // Every list change in this class goes through here, so the empty view always matches the
        // list size after a redraw.
        adpater.notifyDataSetChanged();
        if (fileAndFolderClasses.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            rv_lately.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            rv_lately.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转office文档
     */
    private void openX5File(FileAndFolderClass fileAndFolderClass) {
        // Opens right away if the storage permission group is granted; otherwise it asks first.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            X5FileDisplayActivity.actionStart(getActivity(), fileAndFolderClass.getDownload_url(), fileAndFolderClass.getName());
        } else {
            // The file opens only in onGranted; a denial leaves it unopened.
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> {
                        X5FileDisplayActivity.actionStart(getActivity(), fileAndFolderClass.getDownload_url(), fileAndFolderClass.getName());
                    })
                    .start();
        }
    }
}
