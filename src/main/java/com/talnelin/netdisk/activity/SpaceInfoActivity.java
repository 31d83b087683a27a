/*
 * Shows a shared space's basic-info screen, with its name, a five-column grid of members ending in
 * an "add" tile, and an exit action. On start, the member list is fetched from the server and the
 * ids are broadcast over EventBus so that names and avatars can arrive later through
 * CallUpAddressBookCallbackEvent. Tapping the add tile posts an address-book request; the matching
 * callback replaces the member list and sends the whole list back to the server. Rename and exit
 * each call their own endpoint and broadcast a success event, and every screen update goes through
 * the shared spacePeopleList that backs the adapter.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.driver.DriverAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.driver.DriverUser;
import com.talnelin.imkit.shared.model.driver.RequestDriverAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.AddSpacePeopleAdapter;
import com.talnelin.netdisk.bean.IntentPeopleBean;
import com.talnelin.netdisk.bean.SpacePeopleBean;
import com.talnelin.netdisk.event.DeleteSpaceSuccessEvent;
import com.talnelin.netdisk.event.ModifySpaceSuccessEvent;
import com.talnelin.netdisk.event.RoleBean;
import com.talnelin.netdisk.event.SpaceInfoBean;
import com.talnelin.netdisk.event.SpaceMemberBean;
import com.talnelin.netdisk.event.SpacePeoplePermissionEvent;
import com.talnelin.netdisk.event.SpaceRemovePeopleEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.ComeInPopupView;
import com.talnelin.netdisk.popup.CommonHintPopupView;
import com.talnelin.netdisk.popup.RenamePopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpaceInfoActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private AddSpacePeopleAdapter mAdapter;

    private TextView mPeopleNumTv;

    private LinearLayout mSpaceNameLayout;

    private TextView mSpaceNameTv;

    private TextView mExitSpace;

    private CommonTitleBar mTitleBar;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged. The methods that rebuild it always append one entry with isAdd()
     * true as the last element.
     */
    private List<SpacePeopleBean> spacePeopleList;

    /**
     * Members as loaded from the server, excluding the current user. addOrRemvoe compares it with
     * spacePeopleList to find who was dropped.
     */
    private List<SpacePeopleBean> oldPeopleList;

    private LinearLayout mSpacePeopleLayout;

    private String spaceId;

    private String spaceName;

    private String drive_id;

    private RenamePopupView renamePopupView;

    private CommonHintPopupView commonHintPopupView;

    private SuccessPopupView successPopupView;

    /**
     * Set only when the add tile is tapped and cleared once the callback is handled, so
     * DriverAddressBookCallbackEvent posts that arrive at other times are ignored.
     */
    private boolean addPeople;

    private ComeInPopupView comeInPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_space_info;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initView() {
        // The three extras come from the starting Intent, and the later requests send them
        // unchanged.
        spaceId = getIntent().getStringExtra("spaceId");
        drive_id = getIntent().getStringExtra("drive_id");
        spaceName = getIntent().getStringExtra("spaceName");
        mTitleBar = findViewById(R.id.titleBar_space_info);
        mSpacePeopleLayout = findViewById(R.id.layout_space_people);
        mSpaceNameTv = findViewById(R.id.tv_name_space);
        mRecyclerView = findViewById(R.id.rv_space_people);
        mPeopleNumTv = findViewById(R.id.tv_num_space_people);
        mExitSpace = findViewById(R.id.tv_exit_space);
        mSpaceNameLayout = findViewById(R.id.layout_space_name);
        TextView centerTextView = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        centerTextView.setText("基本信息");
        View leftIv = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        leftIv.setVisibility(View.VISIBLE);
        // Five members per grid row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(mLayoutManager);
        oldPeopleList = new ArrayList<>();
        spacePeopleList = new ArrayList<>();
        // Seeds the grid with only the add tile, so the user can add people before the server list
        // arrives.
        SpacePeopleBean bean = new SpacePeopleBean();
        bean.setAdd(true);
        spacePeopleList.add(bean);
        mAdapter = new AddSpacePeopleAdapter(R.layout.item_add_space_people, spacePeopleList);
        mRecyclerView.setAdapter(mAdapter);
        mSpaceNameTv.setText(StringUtils.getString(spaceName));
        // Asynchronous; the grid and the count are filled in when the response arrives.
        getPermissionList();
    }

    /**
     * The Back key schedules finish() 500 ms later, and returning false leaves the key unconsumed,
     * so the default handling also runs. Other keys fall through to the same return.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                break;
        }
        return false;
    }

    private void initClick() {
        // The title-bar back icon closes the screen with the same 500 ms delay as the Back key.
        View leftLayout = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });

        mExitSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteHintPopupView();
            }
        });

        mSpaceNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenamePopupView();
            }
        });

        mSpacePeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the real members and leaves out the add tile. If the tile is the only
                // entry, a toast is shown and SpacePeopleActivity is not opened.
                ArrayList<SpacePeopleBean> peoples = new ArrayList<>();
                for (SpacePeopleBean item : spacePeopleList) {
                    if(!item.isAdd()){
                        peoples.add(item);
                    }
                }
                if (peoples.size() == 0) {
                    ToastUtils.showShort("请先选择人员");
                    return;
                }
                IntentPeopleBean bean = new IntentPeopleBean();
                bean.setPeoples(peoples);
                Intent intent = new Intent(SpaceInfoActivity.this, SpacePeopleActivity.class);
                intent.putExtra("spaceId",spaceId);
                intent.putExtra("drive_id",drive_id);
                intent.putExtra("peoples",bean);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes spacePeopleList directly because the adapter shows exactly
                // that list, with the add tile included.
                SpacePeopleBean bean = spacePeopleList.get(position);
                if (bean.isAdd()) {
                    addPeople = true;
                    // Passes the ids already in the space with the request, so the picker receives
                    // the current members. The result comes back as
                    // DriverAddressBookCallbackEvent.
                    List<String> userIds = new ArrayList<>();
                    for (SpacePeopleBean item : spacePeopleList) {
                        if (!item.isAdd()) {
                            userIds.add(item.getUserId());
                        }
                    }
                    RequestDriverAddressBookEvent event = new RequestDriverAddressBookEvent();
                    event.setExistingUserIds(userIds);
                    EventBus.getDefault().post(event);
                } else {
                    // Tapping a member only posts their id; showing their details is left to
                    // whoever subscribes to ShowPeopleInfoEvent.
                    ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                    event.setUserId(bean.getUserId());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDriverAddressBookCallbackEvent(DriverAddressBookCallbackEvent event) {
        // The picker result becomes the complete new member list. Duplicate userIds in the result
        // are dropped by checking each one against the users already collected, so the first
        // occurrence wins.
        if (event != null && event.getUsers() != null && addPeople) {
            List<SpacePeopleBean> users = new ArrayList<>();
            for (DriverUser item : event.getUsers()) {
                boolean isExist = false;
                for (SpacePeopleBean bean : users) {
                    if (item.getUserId().equals(bean.getUserId())) {
                        isExist = true;
                    }
                }
                if (isExist) {
                    continue;
                }
                SpacePeopleBean bean = new SpacePeopleBean();
                bean.setFaceUrl(item.getFaceUrl());
                bean.setUserId(item.getUserId());
                bean.setName(item.getUserName());
                // New people get the SystemFileOwner role, and people already in the space keep
                // their current role. Example: the list holds A with role R and the picker returns
                // A and B; A stays R, B gets SystemFileOwner, and anyone not returned is dropped.
                bean.setRole_id("SystemFileOwner");
                for (SpacePeopleBean member : spacePeopleList) {
                    if (StringUtils.equals(member.getUserId(), bean.getUserId())) {
                        bean.setRole_id(member.getRole_id());
                    }
                }
                users.add(bean);
            }
            spacePeopleList.clear();
            spacePeopleList.addAll(users);
            // Puts the add tile back at the end after the list was cleared.
            SpacePeopleBean bean = new SpacePeopleBean();
            bean.setAdd(true);
            spacePeopleList.add(bean);
            // The count leaves out the add tile: two members plus the tile gives size 3, which
            // shows "2人".
            mPeopleNumTv.setText(spacePeopleList.size() - 1 + "人");
            mAdapter.notifyDataSetChanged();
            addPeople=false;
            //添加权限
            addOrRemvoe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        // Fills in the face URL and display name for every entry whose userId matches a returned
        // user. Entries with no match keep their current values.
        if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
            for (SpacePeopleBean item : spacePeopleList) {
                for (MeetingUser user : event.getUsers()) {
                    if (StringUtils.equals(user.getUserId(), item.getUserId())) {
                        item.setFaceUrl(user.getFaceUrl());
                        item.setName(user.getUserName());
                    }
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSpacePeoplePermissionEvent(SpacePeoplePermissionEvent event) {
        // Copies role_id from the permission screen's result onto the matching entries by userId.
        // Entries not in the event are left unchanged.
        if (event != null && event.getPeoples() != null) {
            for (SpacePeopleBean item : spacePeopleList) {
                for (SpacePeopleBean bean : event.getPeoples()) {
                    if (StringUtils.equals(item.getUserId(), bean.getUserId())) {
                        item.setRole_id(bean.getRole_id());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSpaceRemovePeopleEvent(SpaceRemovePeopleEvent event) {
        // Removes the first entry with that userId. The break comes right after the removal so the
        // for-each loop never advances over the changed list.
        if (event != null && event.getUserId() != null) {
            for (SpacePeopleBean item : spacePeopleList) {
                if (StringUtils.equals(item.getUserId(), event.getUserId())) {
                    spacePeopleList.remove(item);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts fileId and driveId together with the stored token and refresh token. A response with
     * an empty JSON body leaves the grid as it is.
     */
    private void getPermissionList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileId", spaceId);
        map.put("driveId", drive_id);
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.getSpacePermissionListUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (!StringUtils.isEmpty(response.getResponseJson())) {
                            SpaceInfoBean spaceInfoBean = new Gson().fromJson(response.getResponseJson(), new TypeToken<SpaceInfoBean>() {
                            }.getType());
                            // Clearing also removes the add tile, which is appended again after
                            // the loop.
                            spacePeopleList.clear();
                            // A set, so a member listed twice is requested only once in
                            // RequestMeetingPeopleEvent, although both entries still go into
                            // spacePeopleList.
                            Set<String> userIds = new HashSet<>();
                            // The signed-in user is skipped, so they never appear in the grid, the
                            // count or oldPeopleList.
                            String userId = SPUtils.getInstance("netdisk").getString("userId");
                            for (RoleBean member : spaceInfoBean.getData().getMembers()) {
                                if (userId.equals(member.getIdentity().getIdentity_id())) {
                                    continue;
                                }
                                SpacePeopleBean bean = new SpacePeopleBean();
                                bean.setRole_id(member.getRole_id());
                                bean.setUserId(member.getIdentity().getIdentity_id());
                                spacePeopleList.add(bean);
                                oldPeopleList.add(bean);
                                userIds.add(member.getIdentity().getIdentity_id());
                            }
                            // Only ids are known at this point; names and avatars are filled in
                            // later by getCallUpAddressBookCallbackEvent.
                            ArrayList<String> ids = new ArrayList<>(userIds);
                            RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
                            event.setUserIds(ids);
                            EventBus.getDefault().post(event);
                            SpacePeopleBean bean = new SpacePeopleBean();
                            bean.setAdd(true);
                            spacePeopleList.add(bean);
                            mPeopleNumTv.setText(spacePeopleList.size() - 1 + "人");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Leaves the space. On success it broadcasts DeleteSpaceSuccessEvent with this space's id,
     * shows a popup and closes after 1500 ms so the popup stays visible. On error it shows a
     * failure popup and closes after the same delay.
     */
    private void delete() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileId", spaceId);
        map.put("driveId", drive_id);
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.deleteSpaceUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        DeleteSpaceSuccessEvent event = new DeleteSpaceSuccessEvent();
                        event.setFileId(spaceId);
                        EventBus.getDefault().post(event);
                        showSuccessPopupView("退出成功", R.mipmap.icon_success);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showSuccessPopupView("退出失败", R.mipmap.icon_fail);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                });
    }


    /**
     * Confirmation dialog: delete() runs only from confirm(), and the field is cleared when the
     * popup is dismissed.
     */
    private void showDeleteHintPopupView() {
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(this)
                        .setContent("确定要退出空间？")
                );
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                delete();
            }
        });
        commonHintPopupView.show();
    }

    /**
     * Shared by the rename, exit-success and exit-failure results. The title and icon are supplied
     * by the caller.
     */
    private void showSuccessPopupView(String title, int icon) {
        successPopupView = (SuccessPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                })
                .asCustom(new SuccessPopupView(this)
                        .setTitle(title)
                        .setImageRes(icon)
                );
        successPopupView.show();
    }


    /**
     * Sends fileId, name and drive_id to the updateShareSpace endpoint. On success it broadcasts
     * ModifySpaceSuccessEvent with the space id and the new name, so other screens can update
     * their copy.
     */
    private void updateFileName(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileId", spaceId);
        map.put("name", name);
        map.put("drive_id", drive_id);
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.updateShareSpace)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        ModifySpaceSuccessEvent event = new ModifySpaceSuccessEvent();
                        event.setFileId(spaceId);
                        event.setName(name);
                        EventBus.getDefault().post(event);
                        showSuccessPopupView("修改成功", R.mipmap.icon_success);
                    }
                });
    }

    /**
     * Sends the full current member list, not only the additions, skipping the add tile. A member
     * with an empty role_id is sent as SystemFileOwner, and name and icon go along with each
     * identity id. It uses the same endpoint as renaming but with memberList instead of name.
     */
    private void addPermission() {
        List<SpaceMemberBean> peoples = new ArrayList<>();
        for (SpacePeopleBean bean : spacePeopleList) {
            if (!bean.isAdd()) {
                SpaceMemberBean memberBean = new SpaceMemberBean();
                String role_id = StringUtils.isEmpty(bean.getRole_id()) ? "SystemFileOwner" : bean.getRole_id();
                memberBean.setRoleId(role_id);
                memberBean.setIdentityId(bean.getUserId());
                memberBean.setUserIcon(bean.getFaceUrl());
                memberBean.setUserName(bean.getName());
                peoples.add(memberBean);
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileId", spaceId);
        map.put("memberList", peoples);
        map.put("drive_id", drive_id);
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.updateShareSpace)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    // Both result handlers only delegate to the loading subscriber, so the grid is
                    // not changed or reloaded after the upload.
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    private void removePermission(List<SpacePeopleBean> peoples) {
        //TODO 移除权限
    }

    /**
     * Prefilled with the label's current text and created with setLimitLength(true). The field is
     * cleared on dismiss.
     */
    private void showRenamePopupView() {
        renamePopupView = (RenamePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        renamePopupView = null;
                    }
                })
                .asCustom(new RenamePopupView(this)
                        .setLimitLength(true)
                        .setTitle("重命名")
                        .setName(mSpaceNameTv.getText().toString())
                );
        renamePopupView.setAnInterface(new RenamePopupView.RenamePopupViewInterface() {
            @Override
            public void confirm(String name) {
                // The label shows the new name at once, before the request below runs.
                mSpaceNameTv.setText(name);
                updateFileName(name);
            }
        });
        renamePopupView.show();
    }


    /**
     * Diffs the server-loaded members against the current list by userId. Example: old list A, B
     * and new list A, C gives removeUsers [B]. The removals are handled first, and then
     * addPermission uploads the whole current list.
     */
    private void addOrRemvoe() {
        //找出被移除的人
        List<SpacePeopleBean> removeUsers = new ArrayList<>();
        for (SpacePeopleBean old : oldPeopleList) {
            boolean isExist = false;
            for (SpacePeopleBean bean : spacePeopleList) {
                if (StringUtils.equals(bean.getUserId(), old.getUserId())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                removeUsers.add(old);
            }
        }
        removePermission(removeUsers);
        addPermission();
    }
}
