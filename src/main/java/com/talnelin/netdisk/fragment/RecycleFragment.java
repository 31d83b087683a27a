/*
 * Shows the recycle bin of the current drive as up to two groups, folders and then files, and lets
 * the user restore one item, delete one item for good, or empty the whole bin. A reload starts
 * each time the fragment becomes visible with a stored token, or when a HomeSortEvent arrives. The
 * flow is getData, then groupData, then requestUserInfo, and a later
 * CallUpAddressBookCallbackEvent fills in creator names. Restore, delete and clear each send a
 * request and then change mGroups, the list handed to the adapter, only after a successful
 * response. adapterNotify then drops empty groups and switches between the list and the empty
 * view.
 */
package com.talnelin.netdisk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.MyFileAdapter;
import com.talnelin.netdisk.bean.DocumentGroupBean;
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.FileAndFolderListResBean;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.DeleteHintPopupView;
import com.talnelin.netdisk.popup.RecycleControlPopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyLayout;
    private TextView mClearTv;
    /**
     * Sort choice from the last HomeSortEvent, which DataUtils.getOrderBy turns into the order_by
     * request value; it stays at the int default of 0 until such an event arrives.
     */
    private int sort;
    /**
     * Item count of the last list response. It is reset to 0 whenever a reload starts.
     */
    private int size;
    private MyFileAdapter mAdapter;
    /**
     * Groups shown by mAdapter, in order folders then files; it holds only groups that have at
     * least one item after groupData or adapterNotify runs.
     */
    private List<DocumentGroupBean> mGroups;
    /**
     * Each popup field refers to the popup currently open and is set back to null by that popup's
     * onDismiss callback, so a non-null value means the popup is still on screen.
     */
    private SuccessPopupView successPopupView;
    private RecycleControlPopupView recycleControlPopupView;
    private DeleteHintPopupView deleteHintPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle;
    }

    @Override
    public void processUI() {
        intitView(getRootView());
        initClick();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(!StringUtils.isEmpty(SPUtils.getInstance("netdisk").getString("token"))){
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHomeSortEvent(HomeSortEvent event) {
        if (event != null) {
            sort = event.getSort();
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
            for (DocumentGroupBean page : mGroups) {
                for (FileAndFolderClass file : page.getList()) {
                    for (MeetingUser user : event.getUsers()) {
                        if (StringUtils.equals(user.getUserId(), file.getCreator_id())) {
                            file.setUserName(user.getUserName());
                        }
                    }
                }
            }
        }
        // Runs even when the event is null or has no users, so the adapter is always refreshed.
        mAdapter.notifyDataChanged();
    }

    private void intitView(View rootView) {
        // Registration happens here, after the views exist, so no event handler can reach a null
        // mGroups or mAdapter; onDestroy removes it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mGroups = new ArrayList<>();
        mClearTv = rootView.findViewById(R.id.tv_clear_recycle);
        mRecyclerView = rootView.findViewById(R.id.rv_recycle);
        mEmptyLayout = rootView.findViewById(R.id.layout_recycle_empty);
        mAdapter = new MyFileAdapter(getActivity(), mGroups);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);//关闭动画
    }

    private void initClick() {
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                showDeleteHintPopupView(1, "");
            }
        });

        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

            }
        });

        mAdapter.setAnInterface(new MyFileAdapter.MyFileAdapterInterface() {
            @Override
            public void select(int groupPosition, int childPosition) {

            }

            @Override
            public void more(int groupPosition, int childPosition) {
                // Runs only when a group exists and it has items; the item found at these
                // positions is the one the restore or delete menu acts on.
                if (mGroups.size() > 0) {
                    if (mGroups.get(groupPosition).getList().size() > 0) {
                        FileAndFolderClass fileAndFolderClass = mGroups.get(groupPosition).getList().get(childPosition);
                        showRecycleControlPopupView(fileAndFolderClass);
                    }
                }
            }

            @Override
            public void itemClick(int groupPosition, int childPosition, ImageView itemSeleteIv) {

            }
        });
    }

    //===============================================================view=========================================================================================

    private void showRecycleControlPopupView(FileAndFolderClass fileAndFolderClass) {
        recycleControlPopupView = (RecycleControlPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        recycleControlPopupView = null;
                    }
                })
                .asCustom(new RecycleControlPopupView(getActivity())
                        .setFileAndFolderClass(fileAndFolderClass));
        // Tag 1 restores right away; tag 2 first asks for confirmation, because a permanent delete
        // can't be undone.
        recycleControlPopupView.setAnInterface(new RecycleControlPopupView.RecycleControlPopupViewInterface() {
            @Override
            public void click(int tag) {
                if (tag == 1) {
                    //还原
                    restore(fileAndFolderClass.getFile_id());
                } else if (tag == 2) {
                    //删除
                    showDeleteHintPopupView(2, fileAndFolderClass.getFile_id());
                }
            }
        });
        recycleControlPopupView.show();
    }

    private void showDeleteHintPopupView(int tag, String fileId) {
        // Returns early when the fragment is detached, because the XPopup builder needs an
        // Activity.
        if (getActivity() == null) {
            return;
        }

        String title = "";
        // Tag 2 removes a single item, so its count is fixed at 1; any other tag means clearing
        // the bin, and the count is summed over all groups.
        if (tag == 2) {
            title = "确认彻底删除这1项吗？";
        } else {
            // Counts the items currently listed, so 5 items gives "确认彻底删除这5项吗？".
            int count = 0;
            for (DocumentGroupBean page : mGroups) {
                count += page.getList().size();
            }
            title = "确认彻底删除这" + count + "项吗？";
        }

        deleteHintPopupView = (DeleteHintPopupView) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        deleteHintPopupView = null;
                    }
                })
                .asCustom(new DeleteHintPopupView(getActivity())
                        .setTitle(title)
                        .setContent("该操作不可撤回"));
        deleteHintPopupView.setAnInterface(new DeleteHintPopupView.DeleteHintPopupViewInterface() {
            @Override
            public void confirm() {
                // Only tags 1 and 2 start a request. fileId is used only by tag 2; clear passes an
                // empty string.
                if (tag == 1) {
                    clear();
                } else if (tag == 2) {
                    delete(fileId);
                }
            }
        });
        deleteHintPopupView.show();
    }

    private void showSuccessPopupView(String title, int imgResource) {
        // Returns early when the fragment is detached, because the popup can't be built without an
        // Activity.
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
                .asCustom(new SuccessPopupView(getActivity())
                        .setTitle(title)
                        .setImageRes(imgResource));
        successPopupView.show();
    }

    //===============================================================request=========================================================================================

    private void clear() {
        // Only drive_id is sent, so the server clears the whole bin of that drive.
        Map<String, String> params = new HashMap<>();
        params.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        EasyHttp.post(ApiUrl.recyclebinClearUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // After super.onNext, the local list is emptied only if the views and the
                        // list still exist. adapterNotify then finds no groups and shows the empty
                        // layout.
                        super.onNext(baseResponse);
                        // The list is emptied and success is shown once the request succeeds.
                        if (mRecyclerView != null) {
                            if (mGroups != null) {
                                mGroups.clear();
                                adapterNotify();
                                showSuccessPopupView("清空成功", R.mipmap.icon_success);
                            }
                        }
                    }
                });
    }

    /**
     * Permanently deletes one item by file_id within the current drive. On success it removes the
     * item locally rather than reloading the list.
     */
    private void delete(String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put("file_id", fileId);
        params.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        EasyHttp.post(ApiUrl.deleteFileUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView != null) {
                            if (mGroups != null) {
                                //移除
                                for (DocumentGroupBean page : mGroups) {
                                    for (FileAndFolderClass file : page.getList()) {
                                        if (StringUtils.equals(file.getFile_id(), fileId)) {
                                            page.getList().remove(file);
                                            break;
                                        }
                                    }
                                }
                                // adapterNotify drops a group whose items have all been removed.
                                adapterNotify();
                                // Closes the item menu if it is still open, since the item it
                                // described is gone.
                                if (recycleControlPopupView != null) {
                                    recycleControlPopupView.dismiss();
                                }
                                //取消多选状态
                                EventBus.getDefault().post(new MultipleSelectEvent(false));
                                showSuccessPopupView("删除成功", R.mipmap.icon_success);
                            }
                        }
                    }
                });
    }

    /**
     * Moves one item out of the bin by file_id.
     */
    private void restore(String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put("file_id", fileId);
        params.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        // Same local removal as delete, done once the request succeeds, but no
        // MultipleSelectEvent is posted.
        EasyHttp.post(ApiUrl.recyclebinRestoreUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView != null) {
                            if (mGroups != null) {
                                //移除
                                for (DocumentGroupBean page : mGroups) {
                                    for (FileAndFolderClass file : page.getList()) {
                                        if (StringUtils.equals(file.getFile_id(), fileId)) {
                                            page.getList().remove(file);
                                            break;
                                        }
                                    }
                                }
                                adapterNotify();
                                if (recycleControlPopupView != null) {
                                    recycleControlPopupView.dismiss();
                                }
                                showSuccessPopupView("还原成功", R.mipmap.icon_success);
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the whole bin. size is cleared first, so it reads 0 until a response has been
     * grouped.
     */
    private void getData() {
        size = 0;
        Map<String, String> params = new HashMap<>();
        params.put("order_by", DataUtils.getOrderBy(sort));
        params.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        EasyHttp.post(ApiUrl.recyclebinListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mRecyclerView != null) {
                            if (mGroups != null) {
                                FileAndFolderListResBean fileAndFolderListResBean = new Gson().fromJson(baseResponse.getResponseJson(), FileAndFolderListResBean.class);
                                if (fileAndFolderListResBean != null) {
                                    // If the response has no items, the current list is left as it
                                    // was; an empty items list instead clears it and shows the
                                    // empty layout.
                                    if (fileAndFolderListResBean.getItems() != null) {
                                        mGroups.clear();
                                        groupData(fileAndFolderListResBean.getItems());
                                        adapterNotify();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Splits the response into a "文件夹" group for items whose type is "folder" and a "文件" group for
     * all others, adding a group only if it has items. For example, 1 folder and 2 files give two
     * groups with the folder group first, while 2 files alone give only the "文件" group.
     */
    private void groupData(List<FileAndFolderClass> list) {

        mGroups.clear();
        size = list.size();
        DocumentGroupBean folderDocumentGroupBean = new DocumentGroupBean();
        folderDocumentGroupBean.setTitle("文件夹");
        List<FileAndFolderClass> folderList = new ArrayList<>();
        DocumentGroupBean fileDocumentGroupBean = new DocumentGroupBean();
        fileDocumentGroupBean.setTitle("文件");
        List<FileAndFolderClass> fileList = new ArrayList<>();
        for (FileAndFolderClass fileAndFolderClass : list) {
            if (fileAndFolderClass.getType().equals("folder")) {
                folderList.add(fileAndFolderClass);
            } else {
                fileList.add(fileAndFolderClass);
            }
        }

        folderDocumentGroupBean.setList(folderList);
        if (folderList.size() > 0) {
            mGroups.add(folderDocumentGroupBean);
        }
        fileDocumentGroupBean.setList(fileList);
        if (fileList.size() > 0) {
            mGroups.add(fileDocumentGroupBean);
        }
        // Sets the same visibility that adapterNotify sets; getData calls adapterNotify right
        // after this.
        if (mGroups.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        //请求用户信息
        requestUserInfo(list);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo(List<FileAndFolderClass> list) {

        // Gathers the distinct creator ids, so ids a, b, a become a request for 2 users, in no set
        // order. It then posts them as a RequestMeetingPeopleEvent. The names arrive later through
        // getCallUpAddressBookCallbackEvent.
        if (list == null) {
            return;
        }
        Set<String> userList = new HashSet<>();
        for (FileAndFolderClass file : list) {
            userList.add(file.getCreator_id());
        }
        ArrayList<String> userIds = new ArrayList<>(userList);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(userIds);
        EventBus.getDefault().post(event);
    }

    private void adapterNotify() {
        // Walks backwards so that removing a group doesn't shift the indexes still to be visited;
        // a group that restore or delete has emptied disappears along with its header.
        for (int i = mGroups.size() - 1; i >= 0; i--) {
            if (mGroups.get(i).getList().isEmpty()) {
                mGroups.remove(i);
            }
        }
        // Refreshes everything after the removals, so the adapter never shows a group that has
        // already been dropped.
        mAdapter.notifyDataSetChanged();
        if (mGroups.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
