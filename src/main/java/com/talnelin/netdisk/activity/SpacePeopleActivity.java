/*
 * Shows the members of a shared space grouped under the first letter of their names and lets the
 * user change or revoke each member's role. Member lists arrive in the launching Intent and are
 * bucketed into mGroups, a list the adapter holds and reads directly; every change is made in
 * place and followed by notifyDataChanged. Tapping a member opens PermissionCustomActivity, and
 * its result is written back to the member and sent to the server. EventBus supplies the current
 * user's name and avatar and member removals. Leaving through the title-bar arrow or the back key
 * flattens the groups into a SpacePeoplePermissionEvent.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.SpacePeopleAdapter;
import com.talnelin.netdisk.bean.IntentPeopleBean;
import com.talnelin.netdisk.bean.SpacePeopleBean;
import com.talnelin.netdisk.bean.SpacePeopleGroupBean;
import com.talnelin.netdisk.event.SpacePeoplePermissionEvent;
import com.talnelin.netdisk.event.SpaceRemovePeopleEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DpUtil;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpacePeopleActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;
    private TextView myNameTv;
    private ImageView myHeadImgV;
    private RecyclerView mRecyclerView;
    /**
     * The adapter receives this same list instance, so clearing and refilling it in place is what
     * the adapter shows after notifyDataChanged.
     */
    private List<SpacePeopleGroupBean> mGroups;
    private SpacePeopleAdapter mAdapter;

    /**
     * Read from the "spaceId" extra; when empty, role changes stay local and are only reported
     * through the event sent on exit.
     */
    private String spaceId;
    private String drive_id;
    /**
     * Holds the original member objects; getData stores references to them, so role changes made
     * through mGroups show up here too.
     */
    private IntentPeopleBean intentPeopleBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_space_people;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        // Registering before the profile request is posted below keeps any reply from being
        // missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        drive_id = getIntent().getStringExtra("drive_id");
        spaceId = getIntent().getStringExtra("spaceId");
        mTitleBar = findViewById(R.id.titleBar_space_people);

        TextView centerTextV = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        centerTextV.setText("成员及权限");

        myNameTv = (TextView) findViewById(R.id.tv_self_name_space_people_head);
        myHeadImgV = (ImageView) findViewById(R.id.iv_self_head_space_people_head);

        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_space_people);
        mGroups = new ArrayList<>();
        // The cast holds because mGroups is created as an ArrayList on the line above.
        mAdapter = new SpacePeopleAdapter(this, (ArrayList<SpacePeopleGroupBean>) mGroups);
        mRecyclerView.setAdapter(mAdapter);

        // With no "peoples" extra or a null list, the groups stay empty and only the current
        // user's header is filled.
        intentPeopleBean = (IntentPeopleBean) getIntent().getSerializableExtra("peoples");
        if (intentPeopleBean!=null){
            if (intentPeopleBean.getPeoples()!=null){
                getData(intentPeopleBean.getPeoples());
            }
        }

        List<String> userIds = new ArrayList<>();
        // The current user's id comes from the "netdisk" preferences; the answer is handled in
        // getCallUpAddressBookCallbackEvent.
        userIds.add(SPUtils.getInstance("netdisk").getString("userId"));
        RequestMeetingPeopleEvent requestMeetingPeopleEvent = new RequestMeetingPeopleEvent();
        requestMeetingPeopleEvent.setUserIds(userIds);
        EventBus.getDefault().post(requestMeetingPeopleEvent);
    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent();
            }
        });

        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                                     int groupPosition, int childPosition) {
                // Positions map straight onto mGroups because the adapter reads that same list.
                SpacePeopleBean peopleBean = mGroups.get(groupPosition).getSpacePeopleList().get(childPosition);

                Intent intent = new Intent(SpacePeopleActivity.this, PermissionCustomActivity.class);
                intent.putExtra("code", peopleBean.getRole_id());
                intent.putExtra("userId", peopleBean.getUserId());
                // Request code 2001 is the one onActivityResult checks for.
                startActivityForResult(intent, 2001);
            }
        });
    }

    /**
     * Rebuilds mGroups from scratch. Each person gets an upper-cased first letter, and letters are
     * kept in order of first appearance, not sorted. If the helpers give Z, L, Z for three names,
     * groups are Z then L, holding two people and one person.
     */
    private void getData(ArrayList<SpacePeopleBean> peopleList) {
        mGroups.clear();

        List<String> pinyins = new ArrayList<>();

        for (int i=0;i<peopleList.size();i++){
            SpacePeopleBean peopleBean = peopleList.get(i);
            String firstLetter = DataUtils.upperFirstLetter(DataUtils.getPYFirstLetter(peopleBean.getName()));

            // The contains check keeps each letter once, so each letter produces exactly one
            // group.
            if (!pinyins.contains(firstLetter)) {
                pinyins.add(firstLetter);
            }

            peopleBean.setPinyinFirst(firstLetter);
        }

        for (int m = 0; m < pinyins.size(); m++) {
            String firspinyin = pinyins.get(m);
            List<SpacePeopleBean> firstLetterList = new ArrayList<>();

            for (SpacePeopleBean peopleBean:peopleList){
                // Only people whose tag is 0 are placed; a letter whose people all carry another
                // tag still produces a group, but an empty one.
                if (peopleBean.getTag() == 0 && StringUtils.equals(peopleBean.getPinyinFirst(),firspinyin)){
                    firstLetterList.add(peopleBean);
                }
            }

            SpacePeopleGroupBean spacePeopleGroupBean = new SpacePeopleGroupBean();
            spacePeopleGroupBean.setTag(0);
            spacePeopleGroupBean.setTitle(firspinyin);
            spacePeopleGroupBean.setSpacePeopleList(firstLetterList);

            mGroups.add(spacePeopleGroupBean);
        }

        mAdapter.notifyDataChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            if (data != null) {
                String code = data.getStringExtra("code");
                String userId = data.getStringExtra("userId");
                for (SpacePeopleGroupBean spacePeopleGroupBean : mGroups) {
                    for (SpacePeopleBean peopleBean : spacePeopleGroupBean.getSpacePeopleList()) {
                        // The break leaves only the inner loop, so the remaining groups are still
                        // scanned for the same id.
                        if (StringUtils.equals(userId, peopleBean.getUserId())) {
                            peopleBean.setRole_id(code);
                            addPermission(peopleBean,1);
                            break;
                        }
                    }
                }
                // Only the OK branch refreshes here; the -2 branch waits for addPermission's
                // response to rebuild the groups.
                mAdapter.notifyDataChanged();
            }
        } else if (requestCode == 2001 && resultCode == -2) {
            if (data != null) {
                String code = data.getStringExtra("code");
                String userId = data.getStringExtra("userId");
                for (SpacePeopleGroupBean spacePeopleGroupBean : mGroups) {
                    for (SpacePeopleBean peopleBean : spacePeopleGroupBean.getSpacePeopleList()) {
                        if (StringUtils.equals(userId, peopleBean.getUserId())) {
                            // The role is updated on the shared object first, so the rebuild after
                            // the server reply keeps the new role.
                            peopleBean.setRole_id(code);
                            addPermission(peopleBean,2);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press reports the current member list and finishes; returning false leaves the key
        // event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendEvent();
        }
        return false;
    }

    private void sendEvent(){
        // Flattens the groups in display order, so people with a non-zero tag, never placed in a
        // group, are left out of the posted list.
        ArrayList<SpacePeopleBean> peopleList = new ArrayList<>();
        for (SpacePeopleGroupBean spacePeopleGroupBean : mGroups) {
            peopleList.addAll(spacePeopleGroupBean.getSpacePeopleList());
        }

        SpacePeoplePermissionEvent spacePeoplePermissionEvent = new SpacePeoplePermissionEvent();
        spacePeoplePermissionEvent.setPeoples(peopleList);
        EventBus.getDefault().post(spacePeoplePermissionEvent);
        finish();
    }

    /**
     * Among the returned users, only the one matching the stored userId fills the header name and
     * rounded avatar; a null or empty user list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent callbackEvent){
        if (callbackEvent!=null && callbackEvent.getUsers()!=null && callbackEvent.getUsers().size()>0){
            for (MeetingUser peopleBean:callbackEvent.getUsers()){
                if (StringUtils.equals(peopleBean.getUserId(),SPUtils.getInstance("netdisk").getString("userId"))){
                    myNameTv.setText(StringUtils.getString(peopleBean.getUserName()));
                    // The corner radius is 8 dp, turned into pixels for the current screen
                    // density.
                    Glide.with(this).load(peopleBean.getFaceUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(this, 8))))
                            .into(myHeadImgV);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSpaceRemovePeopleEvent(SpaceRemovePeopleEvent peopleEvent){
        if (peopleEvent!=null && peopleEvent.getUserId()!=null){
            for (SpacePeopleGroupBean spacePeopleGroupBean:mGroups){
                for (SpacePeopleBean spacePeopleBean:spacePeopleGroupBean.getSpacePeopleList()){
                    if (StringUtils.equals(spacePeopleBean.getUserId(),peopleEvent.getUserId())){
                        // Removing inside the for-each and then breaking at once means the
                        // iterator is never advanced after the change, which avoids a
                        // ConcurrentModificationException.
                        spacePeopleGroupBean.getSpacePeopleList().remove(spacePeopleBean);
                        if (intentPeopleBean != null && intentPeopleBean.getPeoples() != null) {
                            intentPeopleBean.getPeoples().remove(spacePeopleBean);
                        }
                        if (!StringUtils.isEmpty(spaceId)){
                            removePermission(peopleEvent.getUserId(),spacePeopleBean.getRole_id());
                        }
                        break;
                    }
                }
            }

            mAdapter.notifyDataChanged();
        }
    }

    /**
     * Sends one member's role to the server as JSON carrying the space id, drive id, member id,
     * role, avatar and name; operation is 1 or 2 as chosen in onActivityResult. Nothing is sent
     * when spaceId is empty.
     */
    private void addPermission(SpacePeopleBean peopleBean, int operation){
        if (StringUtils.isEmpty(spaceId)){
            return;
        }

        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("fileId",spaceId);
        paramMap.put("drive_id",drive_id);
        paramMap.put("identityId",peopleBean.getUserId());
        paramMap.put("operation",operation);
        paramMap.put("roleId",peopleBean.getRole_id());
        paramMap.put("userIcon",peopleBean.getFaceUrl());
        paramMap.put("userName",peopleBean.getName());
        // The stored token goes out both as Authorization and as token, beside the refresh token,
        // all read from the "netdisk" preferences.
        EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.updateShareSpaceMember)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .headers("token", SPUtils.getInstance("netdisk").getString("token"))
                .headers("refreshToken", SPUtils.getInstance("netdisk").getString("refresh_token"))
                .upJson(new Gson().toJson(paramMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null){
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // After an operation-2 reply, the groups are rebuilt from the original
                        // member list, which holds the role change made earlier.
                        if (operation == 2) {
                            if (intentPeopleBean != null) {
                                if (intentPeopleBean.getPeoples() != null) {
                                    getData(intentPeopleBean.getPeoples());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);

                    }
                });
    }

    private void removePermission(String userId, String roleId){
    }
}
