/*
 * Lets the user pick members of a chat group to invite to an audio or video call. onInitValue
 * reads the group id, the users already in the call and the mode, then loadData pages through the
 * group's members. assembleData turns them into ContactItemBean rows, and setDataSource fills the
 * index bar and row dividers, optionally adds position and card details, then updates the adapter
 * and section decoration. Taps toggle selection up to a cap, and confirm either returns the picks
 * to the caller or starts the call screen. Search filters mContacts into mFilteredContacts, the
 * list that the adapter and decoration were built on.
 */
package com.talnelin.imkit.liteav.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.audiolayout.Utils;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ThreadHelper;
import com.talnelin.util.KeyboardUtils;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public class CallContactListActivity extends BaseActivity implements SearchBar.SearchListener {
    /**
     * Only the two static launchers below set these two extras; start() never sets KEY_ADD_MORE,
     * so it reads as false.
     */
    private static final String KEY_ADD_MORE = "add_more";
    private static final String KEY_CALL_TYPE = "call_type";
    public static final String KEY_EXISTING_USERS = "EXISTING_USERS";
    public static final String KEY_GROUP_ID = "GROUP_ID";

    private RecyclerView mListView;
    private TextView mSelectedCountView;
    private TitleBarLayout mTitleBarLayout;
    private CallContactAdapter mAdapter;

    private String mGroupId;
    private boolean mAddMore;
    private View mBottomBar;
    private TextView mConfirmButton;
    /**
     * Holds only rows the user picked in this screen; existing participants are shown checked but
     * are never added here, so confirm does not invite them again.
     */
    private final List<ContactItemBean> mSelectedItems = new ArrayList<>();
    /**
     * Unfiltered master list of members; search always filters from this, never from the displayed
     * list.
     */
    private List<ContactItemBean> mContacts = new ArrayList<>();
    private List<ContactItemBean> mFilteredContacts = new ArrayList<>();
    /**
     * Also receives the current user's own id in onInitValue, so the cap on new picks is
     * maxSelected minus this set's size.
     */
    private Set<String> mExistingUserIds = new HashSet<>();
    private int mCallType = ITRTCAVCall.TYPE_AUDIO_CALL;

    private int maxSelected = 9; // 默认最多9

    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private SearchBar mSearchBar;


    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTitleBarLayout = findViewById(R.id.title_bar);
        mListView = findViewById(R.id.contact_list);
        mSelectedCountView = findViewById(R.id.selected_count);
        mBottomBar = findViewById(R.id.bottom_bar);
        mConfirmButton = findViewById(R.id.confirm_btn);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, confirm only shows a toast and the screen stays open.
                if (mSelectedItems.isEmpty()) {
                    ToastUtil.info(CallContactListActivity.this, "请先选择通话用户");
                    return;
                }
                List<UserModel> models = new ArrayList<>();
                for (ContactItemBean itemBean : mSelectedItems) {
                    UserModel userModel = new UserModel();
                    userModel.userId = itemBean.getId();
                    userModel.userName = itemBean.getNickname();
                    userModel.userAvatar = itemBean.getAvatarurl();
                    models.add(userModel);
                }
                // In add-more mode the picks go back to the caller that used addMoreUsers, with
                // result code 10001 and the list under "user_model"; otherwise a new call screen
                // is started for the chosen call type.
                if (mAddMore) {
                    // 添加更多的人员
                    Intent intent = new Intent();
                    intent.putExtra("user_model", new IntentParams(models));
                    setResult(10001, intent);
                } else {
                    if (mCallType == ITRTCAVCall.TYPE_AUDIO_CALL) {
                        TRTCAudioCallActivity.startCallSomePeople(CallContactListActivity.this,
                                models, mGroupId);
                    } else {
                        TRTCVideoCallActivity.startCallSomePeople(CallContactListActivity.this,
                                models, mGroupId);
                    }
                }
                // Runs on both paths, so the picker closes after returning a result or starting
                // the call.
                finish();
            }
        });
        // The adapter is built on mFilteredContacts, the same list that setDataSource later
        // receives.
        mAdapter = new CallContactAdapter(R.layout.call_contact_item_view, mFilteredContacts);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ContactItemBean itemBean = (ContactItemBean) adapter.getItem(position);
                // Disabled rows are users already in the call (see assembleData), so taps on them
                // are ignored.
                if (!itemBean.isEnable()) {
                    return;
                }
                handleSelectedContact(itemBean);
                // Redraws just this row so its check state matches the flag set in
                // handleSelectedContact.
                adapter.notifyItemChanged(position);
            }
        });

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        // The decoration is built on the same filtered list, so section headers follow what is
        // displayed.
        mDecoration = new SuspensionDecoration(this, mFilteredContacts);
        mDecoration.setTitleFontSize(Utils.dip2px(this, 10));
        mDecoration.setPaddingLeft(Utils.dip2px(this, 16));
        mListView.addItemDecoration(mDecoration);
        TextView tvSideBarHint = findViewById(R.id.contact_tvSideBarHint);//放大镜中间显示的TextView
        mIndexBar = findViewById(R.id.contact_indexBar);
        mIndexBar.setPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)
                .setLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.enableSearch(true);
        // Routes search focus, text and cancel events to onFocusChange, textChanged and onCancel
        // below.
        mSearchBar.setSearchListener(this);

        initTitleAction();
    }

    /**
     * Toggles a row: a picked row is removed, otherwise it is added unless the cap is reached.
     * Membership uses the list's contains, so it depends on ContactItemBean equality. Afterwards
     * the bottom bar and both count labels are refreshed.
     */
    private void handleSelectedContact(ContactItemBean itemBean) {
        if (mSelectedItems.contains(itemBean)) {
            mSelectedItems.remove(itemBean);
            itemBean.setSelected(false);
        } else {
            int size = mSelectedItems.size();
            // Example: two existing users passed in plus the current user make the set size 3, so
            // with maxSelected 9 a seventh pick is refused once six are chosen.
            if (size >= maxSelected - mExistingUserIds.size()) {
                // 超过了最大的人数
                itemBean.setSelected(false);
                ToastUtil.info(CallContactListActivity.this, "人数已达上线");
                return;
            }
            mSelectedItems.add(itemBean);
            itemBean.setSelected(true);
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout when nothing is picked.
        if (mSelectedItems.isEmpty()) {
            mBottomBar.setVisibility(View.INVISIBLE);
        } else {
            mBottomBar.setVisibility(View.VISIBLE);
            mConfirmButton.setText(String.format("确定(%d)", mSelectedItems.size()));
            mSelectedCountView.setText(String.format("已选%d个人", mSelectedItems.size()));
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra(KEY_GROUP_ID);
        // Without a group id there is nothing to list, so the screen closes before any load
        // starts.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
            return;
        }
        // Null when the extra is absent, as with start(), which never sets it.
        ArrayList<String> gotUsers = (ArrayList<String>) intent.getSerializableExtra(KEY_EXISTING_USERS);
        if (gotUsers != null) {
            mExistingUserIds.addAll(gotUsers);
        }
        // 添加自己的id
        mExistingUserIds.add(UserApi.instance().getUserId());
        mAddMore = intent.getBooleanExtra(KEY_ADD_MORE, false);
        // Falls back to an audio call when the caller gave no type.
        mCallType = intent.getIntExtra(KEY_CALL_TYPE, ITRTCAVCall.TYPE_AUDIO_CALL);
        loadData();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_call_contact_list;
    }


    private void initTitleAction() {
        mTitleBarLayout.getLeftIcon().setVisibility(View.GONE);
        // The left title text acts as the cancel button; its click listener finishes the screen
        // without a result.
        mTitleBarLayout.setTitle(getString(R.string.titlebar_cancle), ITitleBarLayout.POSITION.LEFT);
        mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
        mTitleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallContactListActivity.this.finish();
            }
        });
    }

    @Override
    public void onCancel() {

    }

    private void loadData() {
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                // Reads members from sequence 0 and keeps requesting the page the result points
                // to until no later page remains.
                List<V2TIMGroupMemberFullInfo> infoList = new ArrayList<>();
                V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 0, 0,
                        new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                            @Override
                            public void onError(int code, String desc) {
                                // A failure on any page only logs; assembleData is never reached,
                                // so pages already fetched are dropped and the list stays empty.
                                SLog.e("loadGroupMembers failed, code: " +
                                        code + "|desc: " + desc);
                            }

                            @Override
                            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                                // Skips the logged-in user so the caller cannot pick themselves.
                                for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                                    if (!v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getUserID()
                                            .equals(V2TIMManager.getInstance().getLoginUser())) {
                                        infoList.add(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i));
                                    }
                                }
                                // A non-zero next sequence means more pages remain; passing this
                                // callback again keeps appending to infoList, and only the last
                                // page falls through to assembleData.
                                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                                    V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, 0,
                                            v2TIMGroupMemberInfoResult.getNextSeq(), this);
                                    return;
                                }
                                assembleData(infoList);
                            }
                        });
            }
        });
    }

    private void assembleData(List<V2TIMGroupMemberFullInfo> timFriendInfoList) {
        List<ContactItemBean> contacts = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo timFriendInfo : timFriendInfoList) {
            ContactItemBean contact = new ContactItemBean();
            contact.covertTIMGroupMemberFullInfo(timFriendInfo);
            // Existing participants appear checked but disabled, so they count as present without
            // being selectable.
            if (mExistingUserIds.contains(contact.getId())) {
                contact.setSelected(true);
                contact.setEnable(false);
            }
            contacts.add(contact);
        }
        // Both lists are refilled in place rather than replaced, since the adapter and decoration
        // were created on these list objects.
        mContacts.clear();
        mContacts.addAll(contacts);
        mFilteredContacts.clear();
        mFilteredContacts.addAll(mContacts);
        setDataSource(mFilteredContacts);
    }

    /**
     * Prepares a list for display: feeds the index bar, sets each row's divider flag, collects
     * ids, and optionally merges extra profile data before handing the list to the adapter and
     * decoration.
     */
    public void setDataSource(List<ContactItemBean> data) {
        //获取ID
        List<String> ids = new ArrayList<>();
        Map<String, ContactItemBean> infoMap = new HashMap();
        mIndexBar.setSourceDatas(data).invalidate();
        // Each row except the last compares its section tag with the next row's; the bottom line
        // shows only when both share a section. Example tags A, A, B give true then false, and the
        // last row keeps its existing flag.
        for (int i = 0; i < data.size() - 1; i++) {
            data.get(i).setBottomLineVisible(Objects.equals(data.get(i).getSuspensionTag(), data.get(i + 1).getSuspensionTag()));
            infoMap.put(data.get(i).getId(), data.get(i));
            ids.add(data.get(i).getId());
        }
        // The last row is skipped by the loop above, so its id is added separately; the check
        // guards an empty list.
        if (!data.isEmpty()) {
            ContactItemBean last = data.get(data.size() - 1);
            infoMap.put(last.getId(), last);
            ids.add(last.getId());
        }
        // Extra details are fetched only when ids exist and UserApi reports a department; success
        // and failure both end with the same display update, so the list appears either way.
        if (ids.size() > 0 && UserApi.instance().isHasDepart()) {
            getUserInfoByBatch(ids, new NetworkObserver<List<UserExtraInfo>>() {
                @Override
                public void success(List<UserExtraInfo> userExtraInfoList) {
                    // A null result just shows the rows without position or card.
                    if (null != userExtraInfoList) {
                        for (UserExtraInfo info : userExtraInfoList) {
                            // Looks the row up by user id in the map built from the same list.
                            ContactItemBean ele = infoMap.get(info.getUserId());
                            ele.setPosition(info.getPosition());
                            ele.setCard(info.getCard());
                        }
                    }
                    mAdapter.setList(data);
                    mDecoration.setDatas(data);
                }

                @Override
                public void fail(Throwable throwable, boolean isNetWorkError) {
                    mAdapter.setList(data);
                    mDecoration.setDatas(data);
                }
            });

        } else {
            mAdapter.setList(data);
            mDecoration.setDatas(data);
        }
    }

    /**
     * Runs the batch lookup on the io scheduler and delivers the result to the observer on the
     * main thread.
     */
    public void getUserInfoByBatch(List<String> ids, NetworkObserver<List<UserExtraInfo>> observer) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(ids);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        // The index bar is hidden while the search field has focus and shown again when focus
        // leaves.
        if (hasFocus) {
            mIndexBar.setVisibility(View.GONE);
        } else {
            mIndexBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void textChanged(String text) {
        // Empty text restores every member at once, without going through the filter.
        if (TextUtils.isEmpty(text)) {
            mFilteredContacts.clear();
            mFilteredContacts.addAll(mContacts);
            setDataSource(mFilteredContacts);
        } else {
            // Pattern.quote makes the typed text literal, so characters such as "." or "(" match
            // themselves; matching ignores case, so "li" finds "Lily".
            Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
            Observable.fromIterable(mContacts)
                    .filter(new Predicate<ContactItemBean>() {
                        @Override
                        public boolean test(ContactItemBean contactItemBean) throws Exception {
                            // A row matches when the text appears anywhere in its nickname or its
                            // remark.
                            return pattern.matcher(contactItemBean.getNickname()).find()
                                    || pattern.matcher(contactItemBean.getRemark()).find();
                        }
                    })
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<ContactItemBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<ContactItemBean> contactItemBeans) {
                            mFilteredContacts.clear();
                            mFilteredContacts.addAll(contactItemBeans);
                            setDataSource(mFilteredContacts);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so moves and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds.
     * Example: a field at (20,100) sized 300 by 40 keeps the keyboard for a touch at (50,120) but
     * hides it for (50,200). Edges use strict comparisons, so a touch exactly on the border counts
     * as outside.
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Opens the picker for a result in add-more mode; users lists those already in the call, and
     * they are shown checked and disabled.
     */
    public static void addMoreUsers(Activity context, int requestCode, String groupId,
                                    ArrayList<String> users, int type) {
        Intent intent = new Intent(context, CallContactListActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_CALL_TYPE, type);
        intent.putExtra(KEY_ADD_MORE, true);
        intent.putExtra(KEY_EXISTING_USERS, users);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    public static void start(Context context, String groupId, int type) {
        Intent intent = new Intent(context, CallContactListActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_CALL_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
