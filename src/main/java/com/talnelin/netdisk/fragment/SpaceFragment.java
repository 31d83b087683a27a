/*
 * Shows the current drive's shared spaces and shared files as a two-group list with
 * pull-to-refresh and load-more. receivedFileList merges three POST requests into spaceList, and
 * groupData splits that list into a folder group and a file group inside mGroups, which
 * SpaceAdapter2 renders, then asks for creator names over EventBus. EventBus handlers for sort,
 * token, create, delete, rename and contact events either rerun the load from page 1 or patch
 * spaceList in place and refresh the adapter. Taps branch by kind: spaces and folders look up the
 * user's role and open a file list, images, videos and PDFs fetch a download URL and open a
 * viewer, and office or text files open the editor. intitView must run before any handler, since
 * it creates the lists, the adapter and the EventBus registration they use.
 */
package com.talnelin.netdisk.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.activity.CreateSpaceActivity;
import com.talnelin.netdisk.activity.EditOfficeActivity;
import com.talnelin.netdisk.activity.FileListActivity;
import com.talnelin.netdisk.activity.SpaceInfoActivity;
import com.talnelin.netdisk.activity.X5FileDisplayActivity;
import com.talnelin.netdisk.adapter.MyFileAdapter;
import com.talnelin.netdisk.adapter.SpaceAdapter;
import com.talnelin.netdisk.adapter.SpaceAdapter2;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.DownloadUrlBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderClassPage;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.netdisk.event.CreateSpaceSuccessEvent;
import com.talnelin.netdisk.event.DeleteSpaceSuccessEvent;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.ModifySpaceSuccessEvent;
import com.talnelin.netdisk.event.RoleBean;
import com.talnelin.netdisk.event.TokenSuccessEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.BaseSubscriber;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.VideoPlayPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DateUtil;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import io.reactivex.Observable;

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

/**
 * Every request built here reads its token, refresh token and drive id from the preferences store
 * named netdisk at the moment it is built, so a saved token change applies to the next request
 * without restarting the fragment.
 */
public class SpaceFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyLayout;
    private TextView mCreateTv;
    private SpaceAdapter2 mAdapter;
    private List<DocumentGroupBean> mGroups;
    private List<FileAndFolderClass> spaceList;
    /**
     * Counts the responses received in the current load round and is shared by the onNext calls of
     * all three merged requests.
     */
    int num = 0;
    /**
     * Increases on each load. A response whose captured round differs from this value belongs to
     * an older load and is dropped, so a refresh started while a load is in flight never mixes old
     * and new results.
     */
    private int round = 0;
    /**
     * Page size sent only with the paged space-list request; the other two requests carry no
     * paging.
     */
    private int limit = 100;
    /**
     * One-based page of the space list. Every reload path resets it to 1 and load-more increments
     * it; on pages above 1 spaceList is appended to instead of cleared.
     */
    private int page = 1;
    /**
     * Sort code from HomeSortEvent, turned into the order_by value of the two non-paged requests
     * by DataUtils.getOrderBy; it stays 0 until an event sets it.
     */
    private int sort;
    /**
     * Current user's id, read once in intitView. Entries whose creator differs are marked as
     * received, and the role lookup matches identities against it.
     */
    private String userId;
    /**
     * Video popup currently on screen, or null once it has been dismissed.
     */
    private VideoPlayPopupView videoPlayPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_space;
    }

    /**
     * Builds views and listeners first, since receivedFileList needs the lists and the refresh
     * layout. The first load runs only when a token is already stored; without one the list stays
     * empty until a TokenSuccessEvent starts it.
     */
    @Override
    public void processUI() {
        intitView(getRootView());
        initClick();
        if (!StringUtils.isEmpty(SPUtils.getInstance("netdisk").getString("token"))) {
            page = 1;
            receivedFileList();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * Undoes the EventBus registration made in intitView, so handlers stop receiving events once
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A sort change reloads from page 1 so the new order_by value applies to the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent event) {
        if (event != null) {
            sort = event.getSort();
            page = 1;
            receivedFileList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenSuccessEvent(TokenSuccessEvent event) {
        if (event != null) {  //请求到Token后尝试重试接口
            page = 1;
            receivedFileList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreateSpaceSuccessEvent(CreateSpaceSuccessEvent event) {
        if (event != null) {  //创建成功
            page = 1;
            receivedFileList();
        }
    }

    /**
     * Removes a deleted space without reloading. Group lists are separate lists built by
     * groupData, so the entry is also removed from the group that groupData titles for folders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteSpaceSuccessEvent(DeleteSpaceSuccessEvent event) {
        if (event != null && event.getFileId() != null) {  //删除成功
            // Matching is by file id, and only the first matching entry is removed.
            for (FileAndFolderClass fafc : spaceList) {
                if (StringUtils.equals(fafc.getFile_id(), event.getFileId())) {
                    spaceList.remove(fafc);
                    for (DocumentGroupBean bean : mGroups) {
                        if ("共享文件夹".equals(bean.getTitle())) {
                            List<FileAndFolderClass> list = bean.getList();
                            if (list != null) {
                                list.remove(fafc);
                            }
                        }
                    }
                    // Leaving the loop right after remove stops the for-each iterator from
                    // advancing over a modified list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            // Visibility follows spaceList here, so deleting the last entry shows the empty
            // layout.
            adapterNotify();
        }
    }

    /**
     * Renames in place: the group lists hold the same objects as spaceList, so setting the name
     * here changes what the adapter shows, and no regrouping or resorting happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifySpaceSuccessEvent(ModifySpaceSuccessEvent event) {
        if (event != null && event.getFileId() != null) {  //修改成功
            for (FileAndFolderClass fafc : spaceList) {
                if (StringUtils.equals(fafc.getFile_id(), event.getFileId())) {
                    fafc.setName(event.getName());
                    break;
                }
            }
            adapterNotify();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Drops the event when the views were never built, since adapterNotify would touch the
        // adapter and layouts.
        if (mRecyclerView == null || spaceList == null) {
            return;
        }
        if (event != null && event.getUsers() != null) {
            //获取联系人成功
            if (spaceList != null && event.getUsers().size() > 0) {
                for (FileAndFolderClass fafc : spaceList) {
                    for (MeetingUser user : event.getUsers()) {
                        if (StringUtils.equals(user.getUserId(), fafc.getCreator_id())) {
                            fafc.setUserName(user.getUserName());
                        }
                    }
                }
                adapterNotify();
            }
        }
    }

    /**
     * Registers with EventBus and creates the shared lists before anything else. The adapter is
     * handed mGroups itself, so the clear and add calls in groupData are what it renders.
     */
    private void intitView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mGroups = new ArrayList<>();
        spaceList = new ArrayList<>();
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_space);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_space);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.layout_space_empty);
        mCreateTv = (TextView) view.findViewById(R.id.tv_create_space);
        mAdapter = new SpaceAdapter2(getActivity(), mGroups);
        mRecyclerView.setAdapter(mAdapter);
        userId = SPUtils.getInstance("netdisk").getString("userId");

        // With no item animator, the frequent full notifyDataSetChanged calls redraw without
        // change animations.
        mRecyclerView.setItemAnimator(null);

        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableAutoLoadMore(true);//启用列表惯性滑动到底部时自动加载更多

    }

    /**
     * Wires pull-to-refresh, load-more, the create button and the two adapter callbacks; it relies
     * on intitView having created the layouts and the adapter.
     */
    private void initClick() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                receivedFileList();
                // The delayed finish closes the header after five seconds even when no response
                // arrives; onNext and onError close it sooner.
                mRefreshLayout.finishRefresh(5 * 1000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; for pages above 1 only the paged request's
                // records are added, after the entries already listed.
                page++;
                receivedFileList();
            }
        });
        mCreateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateSpaceActivity.class));
            }
        });
        // In these callbacks, groupPosition is the group index and position the index inside it.
        // Spaces and folders go through the permission lookup. Images, videos and PDFs first fetch
        // a download URL. Office and txt files open in the editor, and any other extension does
        // nothing.
        mAdapter.setAnInterface(new MyFileAdapter.MyFileAdapterInterface() {
            @Override
            public void itemClick(int groupPosition, int position, ImageView imageView) {
                if (mGroups.size() > 0 && mGroups.get(groupPosition).getList().size() > 0) {
                    FileAndFolderClass fafc = mGroups.get(groupPosition).getList().get(position);
                    // The name is lowercased and tested by its ending alone, so "Clip.MP4" becomes
                    // "clip.mp4" and takes the video branch.
                    String name = StringUtils.getString(fafc.getName()).toLowerCase();
                    // The space and folder test comes before any extension test, so a folder whose
                    // name ends in pdf still opens as a folder.
                    if (fafc.isSpace() || StringUtils.equals(fafc.getType(), "folder")) {
                        getPermissionList(fafc);
                    } else if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")) {
                        getDownloadUrl(1, fafc, imageView);

                    } else if (name.endsWith("wmv") || name.endsWith("asf") || name.endsWith("asx")
                            || name.endsWith("rm") || name.endsWith("rmvb") || name.endsWith("mp4")
                            || name.endsWith("3gp") || name.endsWith("mov") || name.endsWith("m4v")
                            || name.endsWith("avi") || name.endsWith("dat") || name.endsWith("mkv")
                            || name.endsWith("flv") || name.endsWith("vob")) {
                        getDownloadUrl(2, fafc, imageView);

                    } else if (name.endsWith("pdf")) {
                        getDownloadUrl(3, fafc, imageView);

                    } else if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") || name.endsWith("xlsx") ||
                            name.endsWith("ppt") || name.endsWith("pptx") || name.endsWith("txt")) {
                        editOffice(fafc);
                    }
                }
            }

            @Override
            public void select(int groupPosition, int childPosition) {

            }

            @Override
            public void more(int groupPosition, int childPosition) {

            }
        });

        mAdapter.setCallBack(new SpaceAdapter.SpaceAdapterCallBack() {
            @Override
            public void details(FileAndFolderClass fafc) {
                Intent intent = new Intent(getActivity(), SpaceInfoActivity.class);
                intent.putExtra("spaceId", fafc.getFile_id());
                intent.putExtra("drive_id", fafc.getDrive_id());
                intent.putExtra("spaceName", fafc.getName());
                startActivity(intent);
            }
        });
    }

    /**
     * type 1.图片  2.视频 3.pdf
     */
    private void getDownloadUrl(int type, FileAndFolderClass fileAndFolderClass, ImageView imageView) {
        // Posts file_id and drive_id to get a download URL, then shows it by type: 1 opens the
        // image viewer from the tapped ImageView, 2 the video popup, 3 X5FileDisplayActivity. Any
        // other type, a null bean or a null URL shows nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("file_id", fileAndFolderClass.getFile_id());
        params.put("drive_id", fileAndFolderClass.getDrive_id());
        EasyHttp
                .post(ApiUrl.getDownloadUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The response can arrive after the fragment is detached or its views are
                        // gone; without this check the popup builders would get a null activity.
                        if (mRecyclerView == null || mGroups == null || getActivity() == null) {
                            return;
                        }
                        // The response JSON is parsed a second time into DownloadUrlBean, and only
                        // its url is used.
                        DownloadUrlBean bean = new Gson().fromJson(response.getResponseJson(),DownloadUrlBean.class);
                        if (bean != null && bean.getUrl() != null) {
                            if (type == 1) {
                                new XPopup.Builder(getActivity()).isDestroyOnDismiss(true).asImageViewer(imageView, bean.getUrl(), false, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(), new OnImageViewerLongPressListener() {

                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                }).show();
                            } else if (type == 2) {
                                showVideoPlayPopupView(bean.getUrl());
                            } else if (type == 3) {
                                openX5File(bean, fileAndFolderClass);
                            }
                        }
                    }
                });
    }

    /**
     * Holds the popup in videoPlayPopupView while it is shown. Back-press does not dismiss it, and
     * onDismiss clears the field so a closed popup is not kept referenced.
     */
    private void showVideoPlayPopupView(String videoUrl) {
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
                .asCustom(new VideoPlayPopupView(getActivity()).setVideoUrl(videoUrl))
                .show();
    }

    /**
     * 打开文件
     *
     * @param bean
     * @param fileAndFolderClass
     */
    private void openX5File(DownloadUrlBean bean, FileAndFolderClass fileAndFolderClass) {
        // With storage permission already granted it opens at once; otherwise it asks at runtime
        // and opens only from onGranted, so a refusal leaves the tap with no effect.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            X5FileDisplayActivity.actionStart(getActivity(), bean.getUrl(), fileAndFolderClass.getName());
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(data -> {
                        X5FileDisplayActivity.actionStart(getActivity(), bean.getUrl(), fileAndFolderClass.getName());
                    }).start();
        }
    }

    /**
     * Passes the stored access and refresh tokens plus the file's drive id, id and name to the
     * editor, with parentName sent empty. It calls getActivity() without a check, so it must run
     * while the fragment is attached.
     */
    private void editOffice(FileAndFolderClass fafc) {
        String fileID = fafc.getFile_id();
        String fileName = fafc.getName();
        String driveID = fafc.getDrive_id();
        String token = SPUtils.getInstance("netdisk").getString("token");
        String refreshToken = SPUtils.getInstance("netdisk").getString("refresh_token");
        Intent intent = new Intent(getActivity(), EditOfficeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accessToken", token);
        intent.putExtra("refreshToken", refreshToken);
        intent.putExtra("defaultDriveId", driveID);
        intent.putExtra("fileId", fileID);
        intent.putExtra("fileName", fileName);
        intent.putExtra("parentName", "");
        getActivity().startActivity(intent);
    }

    /**
     * 文档列表接口
     */
    private void receivedFileList() {
        // num counts the responses received in this round. Resetting it here makes the first
        // response of a page-1 round clear spaceList, and it also makes groupData wait for the third response.
        num = 0;
        // The captured round is compared in both callbacks; once another call has incremented
        // round, every late response of this call is ignored.
        final int currentRound = ++round;
        Map<String, Object> params = new HashMap<>();
        // This one params map, holding order_by and drive_id, goes to both non-paged endpoints;
        // the paged request does not receive the sort.
        params.put("order_by", DataUtils.getOrderBy(sort));
        params.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));

        Observable<BaseResponse> observable1 = EasyHttp
                .post(ApiUrl.receivedFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class);

        Observable<BaseResponse> observable2 = EasyHttp
                .post(ApiUrl.sharingFileListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class);

        // Callers set page before this call. Only page 1 takes in the received and sharing lists
        // in onNext.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("limit", limit);
        params2.put("page", page);
        params2.put("driveId", SPUtils.getInstance("netdisk").getString("drive_id"));
        Observable<BaseResponse> observable3 = EasyHttp
                .post(NetDiskManager.meetingDiskUrl + ApiUrl.getShareSpaceList)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(params2))
                .timeStamp(true)
                .execute(BaseResponse.class);

       // mergeDelayError passes each response on as it arrives, in any order, and holds back an
       // error until all three have ended, so one failing request does not cut off the others'
       // onNext calls.
       Observable
                .mergeDelayError(observable2,observable1,observable3)
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        try {
                            if (currentRound != round || mRecyclerView == null || spaceList == null) {
                                return;
                            }
                            // The first response of a round already ends the spinners, before
                            // grouping happens.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // Only the first response of a page-1 round clears the list. The later two
                            // append to what the earlier ones added, whichever endpoint they came
                            // from.
                            if (num == 0 && page == 1) {
                                spaceList.clear();
                            }
                            num++;
                            // Every endpoint's JSON is parsed into the same bean; a response may
                            // fill items, data.records or both, and each branch below runs
                            // whenever its part is present.
                            FileAndFolderListResBean beanMeeting = new Gson().fromJson(response.getResponseJson(),FileAndFolderListResBean.class);
                            if (page == 1) {
                                if (beanMeeting != null && beanMeeting.getItems() != null) {
                                    // Items are kept only on page 1 and only when they are not
                                    // folders, so folders in the list come solely from records.
                                    for (FileAndFolderClass fafc : beanMeeting.getItems()) {
                                        fafc.setReceived(!StringUtils.equals(fafc.getCreator_id(), userId));
                                        if (!fafc.getType().equals("folder")) {
                                            spaceList.add(fafc);
                                        }
                                    }
                                }
                            }

                            // Records are copied into new objects. Own pinned records are
                            // gathered, then each is put at index 0, so they end above own
                            // unpinned ones in reverse order; others go to the end. Example on an
                            // empty list: own A pinned, own B unpinned, other C, own D pinned
                            // gives D, A, B, C. groupData re-sorts with stable sorts, so this
                            // order survives only where its comparators tie.
                            if (beanMeeting != null && beanMeeting.getData() != null && beanMeeting.getData().getRecords() != null) {
                                List<FileAndFolderClass> meetingFaf = new ArrayList<>();
                                for (FileAndFolderClassPage record : beanMeeting.getData().getRecords()) {
                                    FileAndFolderClass fafc = new FileAndFolderClass();
                                    fafc.setCreated_at(record.getCreated_at());
                                    fafc.setCreator_id(record.getCreator_id());
                                    fafc.setUserName(record.getCreator_name());

                                    fafc.setDrive_id(record.getDrive_id());
                                    fafc.setFile_id(record.getFile_id());
                                    fafc.setName(record.getName());
                                    fafc.setType(record.getType());

                                    fafc.setTopFlag(record.getTopFlag());
                                    fafc.setUpdate_at(record.getUpdate_at());
                                    fafc.setReceived(!StringUtils.equals(fafc.getCreator_id(), userId));
                                    if (StringUtils.equals(fafc.getCreator_id(), userId)) {
                                        if (fafc.getTopFlag() == 1) {
                                            meetingFaf.add(fafc);//新建的置顶
                                        } else {
                                            spaceList.add(0, fafc);//新建的未置顶
                                        }
                                    } else {
                                        spaceList.add(fafc);//不是我创建的
                                    }
                                }
                                for (FileAndFolderClass fafc : meetingFaf) {
                                    spaceList.add(0, fafc);
                                }
                            }
                            // Grouping happens only once all three responses have arrived. If one
                            // request fails, onError regroups what did arrive.
                            if (num > 2) {
                                groupData(spaceList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors from a stale round or a fragment without views are ignored, the
                        // same way stale successes are.
                        if (currentRound != round || mRecyclerView == null || spaceList == null) {
                            return;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // The toast shows once per round because mergeDelayError delivers a single
                        // error even when several requests fail.
                        ToastUtils.showShort("加载失败");
                        try {
                            groupData(spaceList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rebuilds mGroups from scratch: folders and everything else go into new lists, each list is
     * sorted, and a group is added only when its list is non-empty, folders first. Because the
     * group lists are new, removing an entry from spaceList alone does not reach them.
     */
    private void groupData(List<FileAndFolderClass> list) {
        mGroups.clear();
        List<FileAndFolderClass> listFolder = new ArrayList<>();
        List<FileAndFolderClass> listFile = new ArrayList<>();
        for (FileAndFolderClass fafc : list) {
            if (fafc.getType().equals("folder")) {
                listFolder.add(fafc);
            } else {
                listFile.add(fafc);
            }
        }
        //置顶-》最新
        Collections.sort(listFolder, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass fafc1, FileAndFolderClass fafc2) {
                try {
                    Date date1 = new Date();
                    // Both defaults share one Date, so two entries without created_at compare
                    // equal instead of by two slightly different clock readings.
                    Date date2 = date1;
                    // A higher topFlag sorts first; with equal flags the later created_at sorts
                    // first. An empty created_at counts as now, so an undated folder sorts ahead
                    // of one created the day before.
                    if (fafc1.getTopFlag() != fafc2.getTopFlag()) {
                        return fafc1.getTopFlag() > fafc2.getTopFlag() ? -1 : 1;
                    } else {
                        if (!StringUtils.isEmpty(fafc1.getCreated_at())) {
                            date1 = DateUtil.parseDateUTCNewFormat(fafc1.getCreated_at());
                        }
                        if (!StringUtils.isEmpty(fafc2.getCreated_at())) {
                            date2 = DateUtil.parseDateUTCNewFormat(fafc2.getCreated_at());
                        }
                        return Long.compare(DateUtil.getMillisecondsByDate(date2), DateUtil.getMillisecondsByDate(date1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure makes the pair compare as equal, which keeps their current
                // relative order.
                return 0;
            }
        });
        //最新
        Collections.sort(listFile, new Comparator<FileAndFolderClass>() {
            @Override
            public int compare(FileAndFolderClass fafc1, FileAndFolderClass fafc2) {
                // Files ignore topFlag and order only by created_at, newest first, with the same
                // empty-date and parse-failure rules as folders.
                try {
                    Date date1 = new Date();
                    Date date2 = date1;
                    if (!StringUtils.isEmpty(fafc1.getCreated_at())) {
                        date1 = DateUtil.parseDateUTCNewFormat(fafc1.getCreated_at());
                    }
                    if (!StringUtils.isEmpty(fafc2.getCreated_at())) {
                        date2 = DateUtil.parseDateUTCNewFormat(fafc2.getCreated_at());
                    }
                    return Long.compare(DateUtil.getMillisecondsByDate(date2), DateUtil.getMillisecondsByDate(date1));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        if (listFolder.size() > 0) {
            DocumentGroupBean bfile = new DocumentGroupBean();
            bfile.setTitle("共享文件夹");
            bfile.setList(listFolder);
            mGroups.add(bfile);
        }
        if (listFile.size() > 0) {
            DocumentGroupBean bfile = new DocumentGroupBean();
            bfile.setTitle("共享文件");
            bfile.setList(listFile);
            mGroups.add(bfile);
        }
        // Visibility here follows mGroups, whereas adapterNotify follows spaceList; both hide the
        // refresh layout when nothing is listed.
        if (mGroups.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // Creator names are requested again after every regroup, so newly loaded entries get names
        // as well.
        requestUserInfo();
    }

    /**
     * Posts file_id and drive_id to fetch the role list, then opens FileListActivity with the
     * current user's role. If the user has no entry, roleId stays empty and subTitle keeps its
     * default; if several entries match, the last one wins.
     */
    private void getPermissionList(FileAndFolderClass fileAndFolderClass) {
        Map<String, Object> params = new HashMap<>();
        params.put("file_id", fileAndFolderClass.getFile_id());
        params.put("drive_id", fileAndFolderClass.getDrive_id());
        EasyHttp
                .post(ApiUrl.permissionListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // An empty body or a detached fragment opens nothing, and no message is
                        // shown.
                        if (StringUtils.isEmpty(response.getResponseJson()) || getActivity() == null) {
                            return;
                        }
                        String subTitle = "超级管理员";
                        String roleId = "";
                        List<RoleBean> list = new Gson().fromJson(response.getResponseJson(), new TypeToken<List<RoleBean>>() {}.getType());
                        for (RoleBean rb : list) {
                            if (StringUtils.equals(rb.getIdentity().getIdentity_id(), userId)) {
                                roleId = rb.getRole_id();
                                subTitle = DataUtils.getPermissionName2(getActivity(), rb.getRole_id());
                            }
                        }
                        Intent intent = new Intent(getActivity(), FileListActivity.class);
                        intent.putExtra("parent_file_id", fileAndFolderClass.getFile_id());
                        intent.putExtra("parent_file_name", fileAndFolderClass.getName());
                        intent.putExtra("drive_id", fileAndFolderClass.getDrive_id());
                        // shareSpace is always true when opened from this screen, and
                        // shareReceived carries the flag set by comparing the creator id with
                        // userId.
                        intent.putExtra("shareSpace", true);
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("shareReceived", fileAndFolderClass.isReceived());
                        intent.putExtra("subTitle", subTitle);
                        intent.putExtra("space_creator_id", fileAndFolderClass.getCreator_id());
                        startActivity(intent);
                    }
                });
    }

    /**
     * Collects the distinct creator ids of spaceList through a HashSet and posts them in a
     * RequestMeetingPeopleEvent, so the posted list has no duplicates and no defined order.
     */
    private void requestUserInfo() {
        if (spaceList == null) {
            return;
        }
        Set<String> users = new HashSet<>();
        for (FileAndFolderClass fafc : spaceList) {
            users.add(fafc.getCreator_id());
        }
        List<String> list = new ArrayList<>(users);
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(list);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    /**
     * Refreshes the adapter after an in-place change without regrouping or resorting, and shows
     * the empty layout when spaceList has no entries.
     */
    private void adapterNotify() {
            mAdapter.notifyDataSetChanged();
            if (spaceList.size() > 0) {
                mEmptyLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
    }

}
