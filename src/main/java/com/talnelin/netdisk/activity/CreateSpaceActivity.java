/*
 * Builds a new shared space from a name and a picked member list, then sends it to the net-disk
 * create endpoint. The member grid is backed by spacePeopleList, where chosen people sit before a
 * placeholder item flagged isAdd that the grid shows as the add tile. Members arrive from an
 * address-book reply over EventBus, and role and removal events update the list in place. On start
 * the screen also asks for the logged-in user's record, so createFloder can add that user as owner
 * when they were not picked. The create button is enabled only while a name is typed and at least
 * one real member exists. A successful request posts CreateSpaceSuccessEvent and closes the
 * screen.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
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
import com.talnelin.netdisk.bean.FileAndFolderClass;
import com.talnelin.netdisk.bean.IntentPeopleBean;
import com.talnelin.netdisk.bean.SpacePeopleBean;
import com.talnelin.netdisk.event.CreateSpaceSuccessEvent;
import com.talnelin.netdisk.event.SpaceMemberBean;
import com.talnelin.netdisk.event.SpacePeoplePermissionEvent;
import com.talnelin.netdisk.event.SpaceRemovePeopleEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.statelayout.StateLayout;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.netdisk.popup.ComeInPopupView;
import com.talnelin.document.popup.SuccessPopupView;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from processUI until onDestroy, and every subscriber here runs on the
 * main thread, so handlers can change the list and the views directly.
 */
public class CreateSpaceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Shared with mAdapter, so changes here show after notifyDataSetChanged. Because of the
     * placeholder, size is real members plus one: the checks compare against 1 and 2, and the
     * counter shows size - 1.
     */
    private List<SpacePeopleBean> spacePeopleList;
    private EditText mSpaceNameEt;
    private StateLayout stateLayout;
    private CommonTitleBar mTitleBar;
    private TextView mLeftTv,mRightTv,mPeopleNumTv;
    private ImageView mClearImgV;
    private LinearLayout mSpacePeopleLayout;
    private AddSpacePeopleAdapter mAdapter;
    /**
     * Set when the add tile is tapped and cleared once the next address-book reply is applied, so
     * replies this screen did not ask for are ignored.
     */
    private boolean addPeople;
    private ComeInPopupView comeInPopupView;
    private SuccessPopupView successPopupView;
    /**
     * Filled by getCallUpAddressBookCallbackEvent. While it is null, createFloder adds no extra
     * owner.
     */
    private MeetingUser mCurrentUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_space;
    }

    /**
     * Stays null within this class. It is the value createFloder passes along in
     * CreateSpaceSuccessEvent.
     */
    FileAndFolderClass baseBean = null;
    @Override
    public void processUI() {
        // Views must be found before initClick attaches listeners. Registration is guarded because
        // registering the same subscriber twice with EventBus throws.
        initView();
        initClick();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initView(){
        stateLayout = (StateLayout)findViewById(R.id.layout_state_create_sapce);
        mClearImgV = (ImageView)findViewById(R.id.iv_clear);
        mTitleBar = (CommonTitleBar)findViewById(R.id.titleBar_create_space);
        mSpacePeopleLayout = findViewById(R.id.layout_space_people);
        mSpaceNameEt = findViewById(R.id.et_name_space);
        mPeopleNumTv = findViewById(R.id.tv_num_space_people);
        TextView tvCenter = (TextView) mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mLeftTv = (TextView) mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left);
        mRightTv = (TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right);

        mRecyclerView = findViewById(R.id.rv_space_people);
        // Five people per row in the member grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The list starts with only the placeholder, so the grid shows just the add tile and the
        // create button starts disabled.
        spacePeopleList = new ArrayList<>();
        SpacePeopleBean bean = new SpacePeopleBean();
        bean.setAdd(true);
        spacePeopleList.add(bean);
        mAdapter = new AddSpacePeopleAdapter(R.layout.item_add_space_people,spacePeopleList);
        mRecyclerView.setAdapter(mAdapter);
        mLeftTv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);
        tvCenter.setText("创建空间");
        mLeftTv.setText("取消");
        mRightTv.setText("创建");
        mRightTv.setEnabled(false);

        // Posts a request for the record of the user id saved in the netdisk preferences.
        // getCallUpAddressBookCallbackEvent keeps the first user of a
        // CallUpAddressBookCallbackEvent as mCurrentUser.
        List<String> userIds = new ArrayList<>();
        userIds.add(SPUtils.getInstance("netdisk").getString("userId"));
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(userIds);
        EventBus.getDefault().post(event);
    }

    private void initClick(){
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the first click in each ten-second window reaches createSpace, so a double tap
        // cannot send two create requests. Any further tap within 10000 ms is dropped, even when
        // the first one failed validation.
        RxView.clicks(mRightTv)
                .throttleFirst(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        createSpace();
                    }
                });

        mClearImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpaceNameEt.setText("");
            }
        });

        mSpacePeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only real members are passed to SpacePeopleActivity inside IntentPeopleBean, with
               // the placeholder left out. With nobody picked, a toast is shown and the screen is
               // not opened.
               ArrayList<SpacePeopleBean> peoples = new ArrayList<>();
                for(SpacePeopleBean folderBean:spacePeopleList){
                    if(!folderBean.isAdd()){
                        peoples.add(folderBean);
                    }
                }
                if(peoples.size() ==0){
                    ToastUtils.showShort("请先选择人员");
                    return;
                }
                IntentPeopleBean bean = new IntentPeopleBean();
                bean.setPeoples(peoples);
                Intent intent = new Intent(CreateSpaceActivity.this,SpacePeopleActivity.class);
                intent.putExtra("peoples",bean);
                startActivity(intent);

            }
        });

        mSpaceNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit: it toggles the clear icon and re-checks the create button
                // before the length rule is applied.
                mClearImgV.setVisibility(StringUtils.isEmpty(mSpaceNameEt.getText())? View.GONE : View.VISIBLE);
                checkCreateEnable();
               // Names are capped at 24 as measured by StringUtils.getTextLength. When a name is
               // over the cap, a notice pops up and characters are dropped from the end one at a
               // time until it fits; a paste measuring 30 is trimmed to its longest prefix
               // measuring at most 24. The setText call re-enters this callback with the shorter
               // text, which then passes the check.
               if(StringUtils.getTextLength(mSpaceNameEt.getText().toString())>24){
                   showComeInPopupView("名称长度不超过24个字符");
                   String text = mSpaceNameEt.getText().toString();
                   while(StringUtils.getTextLength(text)>24){
                       text = text.substring(0,text.length()-1);
                   }
                   mSpaceNameEt.setText(text);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes spacePeopleList directly, which holds because the adapter
                // was built on this same list. Tapping the placeholder sets addPeople and requests
                // the address book with the ids already chosen. Tapping a member posts a request
                // to show that user.
                SpacePeopleBean bean = spacePeopleList.get(position);
                if(bean.isAdd()){
                    addPeople = true;
                    List<String> userIds = new ArrayList<>();
                    for(SpacePeopleBean spacePeopleBean:spacePeopleList){
                        if(!spacePeopleBean.isAdd()){
                            userIds.add(spacePeopleBean.getUserId());
                        }
                    }
                    RequestDriverAddressBookEvent event = new RequestDriverAddressBookEvent();
                    event.setExistingUserIds(userIds);
                    EventBus.getDefault().post(event);
                }else{
                    ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                    event.setUserId(bean.getUserId());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
    /**
     * Validation is run again at click time. An empty name, or a size of 1 (only the placeholder),
     * shows a toast and sends nothing.
     */
    private void createSpace(){
        if(StringUtils.isEmpty(mSpaceNameEt.getText().toString())){
            ToastUtils.showShort("请输入共享空间名称");
            return;
        }

        if(spacePeopleList.size() ==1){
            ToastUtils.showShort("请选择成员");
            return;
        }

        createFloder(mSpaceNameEt.getText().toString());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDriverAddressBookCallbackEvent(DriverAddressBookCallbackEvent event){
        if(event!=null && event.getUsers() !=null && addPeople){
            List<SpacePeopleBean> peopleBeans = new ArrayList<>();
            for(DriverUser user:event.getUsers()){
                boolean exist = false;
                for(SpacePeopleBean spacePeopleBean:peopleBeans){
                    if(user.getUserId().equals(spacePeopleBean.getUserId())){
                        exist = true;
                    }
                }
                if(exist){
                    continue;
                }
                SpacePeopleBean bean = new SpacePeopleBean();
                bean.setFaceUrl(user.getFaceUrl());
                bean.setUserId(user.getUserId());
                bean.setName(user.getUserName());
                bean.setRole_id("SystemFileOwner");
                for(SpacePeopleBean spacePeopleBean:spacePeopleList){
                    if(StringUtils.equals(spacePeopleBean.getUserId(),bean.getUserId())){
                        bean.setRole_id(spacePeopleBean.getRole_id());
                    }
                }
                peopleBeans.add(bean);
            }
            // The placeholder is appended after the replacement so it stays last. addPeople is
            // then cleared so later replies are ignored.
            spacePeopleList.clear();
            spacePeopleList.addAll(peopleBeans);
            SpacePeopleBean bean = new SpacePeopleBean();
            bean.setAdd(true);
            spacePeopleList.add(bean);
            mPeopleNumTv.setText(spacePeopleList.size()-1+"人");
            mAdapter.notifyDataSetChanged();
            addPeople = false;
            checkCreateEnable();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSpacePeoplePermissionEvent(SpacePeoplePermissionEvent spacePeoplePermissionEvent){
        if(spacePeoplePermissionEvent!=null && spacePeoplePermissionEvent.getPeoples() !=null ){
            for(SpacePeopleBean bean:spacePeopleList){
                for(SpacePeopleBean peopleBean:spacePeoplePermissionEvent.getPeoples()){
                    if(StringUtils.equals(bean.getUserId(), peopleBean.getUserId())){
                        bean.setRole_id(peopleBean.getRole_id());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSpaceRemovePeopleEvent(SpaceRemovePeopleEvent spaceRemovePeopleEvent){
        if(spaceRemovePeopleEvent!=null && spaceRemovePeopleEvent.getUserId() !=null ){
            for(SpacePeopleBean bean:spacePeopleList){
                if(StringUtils.equals(bean.getUserId(), spaceRemovePeopleEvent.getUserId())){
                    spacePeopleList.remove(bean);
                    break;
                }
            }
            mPeopleNumTv.setText(spacePeopleList.size()-1+"人");
            mAdapter.notifyDataSetChanged();
            checkCreateEnable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent callUpAddressBookCallbackEvent){
        if(callUpAddressBookCallbackEvent!=null && callUpAddressBookCallbackEvent.getUsers() !=null){
            if(callUpAddressBookCallbackEvent.getUsers().size() >0){
                mCurrentUser = callUpAddressBookCallbackEvent.getUsers().get(0);
            }
        }
    }

    /**
     * Builds the JSON body for the create call: each real member with their role (SystemFileOwner
     * when the role is blank), plus the current user as owner if missing. The body also holds
     * drive_id from the preferences, the name, parent_file_id root and topFlag 0. The stored token
     * goes in both the Authorization and token headers, with refreshToken alongside.
     */
    private void createFloder(String name){
        Map<String,Object> root = new HashMap<>();
        List<SpaceMemberBean> memberBeans = new ArrayList<>();
        boolean isCurrentIn = false;
        for(int i=0;i<spacePeopleList.size();i++){
            SpacePeopleBean personSpaceBean = spacePeopleList.get(i);
            if(personSpaceBean.isAdd()){
                continue;
            }
            // Records whether the logged-in user was picked, so they are not added a second time
            // below.
            if(personSpaceBean.getUserId().equals(SPUtils.getInstance("netdisk").getString("userId"))){
                isCurrentIn = true;
            }
            SpaceMemberBean memberBean = new SpaceMemberBean();
            memberBean.setRoleId(StringUtils.isEmpty(personSpaceBean.getRole_id())? "SystemFileOwner" : personSpaceBean.getRole_id());
            memberBean.setIdentityId(personSpaceBean.getUserId());
            memberBean.setUserName(personSpaceBean.getName());
            memberBean.setUserIcon(personSpaceBean.getFaceUrl());
            memberBeans.add(memberBean);
        }
        // the current user joins the space as owner when not selected
        if(!isCurrentIn && mCurrentUser !=null){
            SpaceMemberBean memberBean = new SpaceMemberBean();
            memberBean.setRoleId("SystemFileOwner");
            memberBean.setIdentityId(mCurrentUser.getUserId());
            memberBean.setUserName(mCurrentUser.getUserName());
            memberBean.setUserIcon(mCurrentUser.getFaceUrl());
            memberBeans.add(memberBean);
        }
        root.put("drive_id",SPUtils.getInstance("netdisk").getString("drive_id"));
        root.put("memberList",memberBeans);
        root.put("name",name);
        root.put("parent_file_id","root");
        root.put("topFlag",0);
        PostRequest request = EasyHttp.post(NetDiskManager.meetingDiskUrl + ApiUrl.createSpaceUrl);

        request.headers("Authorization",SPUtils.getInstance("netdisk").getString("token"));
        request.headers("token",SPUtils.getInstance("netdisk").getString("token"));
        request.headers("refreshToken",SPUtils.getInstance("netdisk").getString("refresh_token"));
        request.upJson(new Gson().toJson(root));
        request.timeStamp(true);
        // LoaddingSubscriber is given the root view. On success, the created event is posted, a
        // success popup appears, and finish runs after 1500 ms so the popup stays visible. Errors
        // are printed and then handed to the superclass.
        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse result) {
                        super.onNext(result);
                        CreateSpaceSuccessEvent event  = new CreateSpaceSuccessEvent();
                        event.setFileAndFolderClass(baseBean);
                        EventBus.getDefault().post(event);
                        showSuccessPopupView("创建成功",R.mipmap.icon_success);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1500);

                    }


                    @Override
                    public void onError(ApiException e) {
                        e.printStackTrace();
                        super.onError(e);
                    }


                });
    }
    /**
     * Create is enabled only when the list holds at least one real member besides the placeholder
     * (size 2 or more) and the name is not empty. It is re-checked after each name edit and each
     * member change.
     */
    private void checkCreateEnable(){
        if(spacePeopleList.size() < 2){
            mRightTv.setEnabled(false);
            return;
        }
        if(StringUtils.isEmpty(mSpaceNameEt.getText().toString())){
            mRightTv.setEnabled(false);
            return;
        }
        mRightTv.setEnabled(true);
    }

    /**
     * The field is reset in onDismiss, so it refers only to a popup still on screen.
     */
    private void showSuccessPopupView(String name,int imgId){


        XPopup.Builder builder = new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        successPopupView = null;
                    }
                });
        this.successPopupView = (SuccessPopupView) builder.asCustom(new SuccessPopupView(this).setTitle(name).setImageRes(imgId)
        );
        successPopupView.show();
    }

    /**
     * Same pattern for the name-length notice, shown without a shadow or animation.
     */
    private void showComeInPopupView(String name){


        XPopup.Builder builder = new XPopup.Builder(this)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                });
        this.comeInPopupView = (ComeInPopupView) builder.asCustom(new ComeInPopupView(this).setText(name)
        );
        comeInPopupView.show();
    }
}
