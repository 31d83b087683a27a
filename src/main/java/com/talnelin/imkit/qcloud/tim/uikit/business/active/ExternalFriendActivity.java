/*
 * Shows the external contacts list in one of two modes, chosen by the launching intent. In browse
 * mode, tapping the first row opens the new-friend screen, any other row opens that contact's
 * profile, and the title-bar button opens the add screen. In select mode, each checkbox toggle is
 * sent to the department service by selectDept. The server's list of selected users then replaces
 * deptUserList and the list's selection. createGroupChat and onLeftClick hand that shared
 * deptUserList back through the static listener set by startSelection, tagged "create" or "back".
 * Typing in the search bar filters a snapshot of the loaded rows by nickname or remark.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.DepartmentUserSelect;
import com.talnelin.api.open.model.im.UserDepartmentSelect;
import com.talnelin.api.open.model.im.UserDepartmentSelectRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectResponse;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.util.SLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExternalFriendActivity extends IMBaseActivity implements TextWatcher, SearchBar.SearchListener {
    private ContactListView mContactListView;
    private ImageView mRightImageView;
    private SearchBar mSearchBar;
    /**
     * Read from the SELECT_MODE extra. It decides the bottom bar, the checkbox listener, which
     * data source loadDataSource loads, and whether row taps open other screens.
     */
    private boolean isSelectMode = false;
    private List<ContactItemBean> externalList;
    /**
     * The current selection. It is seeded from the intent and then replaced by each server answer,
     * and it is what the result listener receives. After initData or setSelectContact it is never
     * null.
     */
    private List<ContactItemBean> deptUserList;
    /**
     * This is static so startSelection can set it before the activity exists. It stays set while
     * the screen is re-created and is cleared when the screen finishes.
     */
    private static OnResultReturnListener sOnResultReturnListener;
    private GroupInfo groupInfo;// 用于存人群group
    private List<String> mDisableUserIds; // 展示UI的时候置灰的联系人
    private List<String> mExistUserIds;  // 已经选中的联系人
    /**
     * Defaults to 1 when the extra is absent. It is passed unchanged to the constructor of every
     * select request.
     */
    private int mIndexType = 1; // 差异化标识
    //记录搜索之前的list
    private List<ContactItemBean> memberInfoArrayList = new ArrayList<>();

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        Intent intent = getIntent();
        externalList = (List<ContactItemBean>) intent.getSerializableExtra("externalList");
        deptUserList = (List<ContactItemBean>) intent.getSerializableExtra("deptUserList");
        isSelectMode = intent.getBooleanExtra("SELECT_MODE", false);
        mDisableUserIds = (List<String>) intent.getSerializableExtra("DISABLE_USER_ID_LIST");
        mExistUserIds = (List<String>) getIntent().getSerializableExtra("EXIST_USER_ID_LIST");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mIndexType = getIntent().getIntExtra("INDEX_TYPE", 1);
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.enableSearch(true);
        mSearchBar.showCancelButton(false);
        mSearchBar.setSearchListener(this);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        mContactListView = findViewById(R.id.contact_listview);
        // The checkbox listener and the disabled and existing ids are set up only in select mode.
        // mRightImageView is built in onCustomTitleRight, so it must already exist when the else
        // branch runs.
        if (isSelectMode) {
            mContactListView.showBottomBar();
            mContactListView.setSingleSelectMode(false);
            mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(ContactItemBean bean, boolean isSelected) {
                    selectDept(bean, isSelected);
                }
            });
            if (mDisableUserIds != null) {
                mContactListView.setDisableUserIds(mDisableUserIds);
            }
            if (mExistUserIds != null) {
                mContactListView.setExistingUserIds(mExistUserIds);
            }
        } else {
            mRightImageView.setVisibility(View.VISIBLE);
        }

        mContactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                if (!isSelectMode) {
                    // Row 0 is the entry to the new-friend screen and every other row is a
                    // contact. Both screens are started from the application context, so
                    // FLAG_ACTIVITY_NEW_TASK is added.
                    if (position == 0) {
                        Intent intent = new Intent(TUIKit.getAppContext(), NewFriendActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtil.setSlideExitTransition(intent);
                        TUIKit.getAppContext().startActivity(intent,
                                ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    } else {
                        Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The flag is set on the bean before it is put in the intent, so the
                        // profile screen receives the contact marked as an external friend.
                        contact.setExternalFriendFlag(true);
                        intent.putExtra("content",
                                contact);
                        ActivityUtil.setSlideExitTransition(intent);
                        TUIKit.getAppContext().startActivity(intent,
                                ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    }
                }
            }
        });

        // The list's start-group action returns the current selection through createGroupChat.
        mContactListView.setStartDeptGroup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroupChat();
            }
        });
        mContactListView.hideWaterMarkBg();
        initData();

    }

    /**
     * Called from onResume, so the list reloads every time the screen returns to the front, not
     * only when it is first shown.
     */
    public void loadDataSource() {
        if (isSelectMode) {
            mContactListView.loadDataSource(ContactListView.DataSource.EXTERNAL_FRIEND_SELECT);
        } else {
            mContactListView.loadDataSource(ContactListView.DataSource.EXTERNAL_FRIEND_LIST);
        }
    }

    /**
     * An incoming selection is marked as existing in the list by id and shown as selected. Without
     * one, an empty list is used, so later code can read deptUserList without a null check.
     */
    private void initData() {
        if (deptUserList == null) {
            deptUserList = new ArrayList<>();
        } else {
            List<String> userIds = new ArrayList<>();
            for (ContactItemBean contactItemBean : deptUserList) {
                userIds.add(contactItemBean.getId());
            }
            mContactListView.setExistingUserIds(userIds);
        }
        mContactListView.setSelectContact(deptUserList);
    }

    /**
     * Builds one request per toggle. It always carries the root department and mIndexType, then
     * either a department entry or a user entry, with flag 1 for selected and 0 for cleared. It
     * adds the group id when a group was passed in. A department bean's id must parse as a long.
     * For example, ticking user u7 sends a user entry with id u7 and flag 1.
     */
    public void selectDept(ContactItemBean bean, boolean isSelected) {
        SLog.i("selectDept");
        UserDepartmentSelectRequest selectRequest = new UserDepartmentSelectRequest(mIndexType);
        selectRequest.setDepartmentId(UserApi.instance().getRootDeptId());
        if (bean.isDept()) {
            UserDepartmentSelect select = new UserDepartmentSelect();
            select.setDepartmentId(Long.parseLong(bean.getId()));
            select.setSelectFlag(isSelected ? 1 : 0);
            selectRequest.setDepartment(select);
        } else {
            DepartmentUserSelect select = new DepartmentUserSelect();
            select.setUserId(bean.getId());
            select.setSelectFlag(isSelected ? 1 : 0);
            selectRequest.setUser(select);
        }
        if (groupInfo != null) {
            selectRequest.setGroupId(groupInfo.getId());
        }
        ServiceManager.getInstance().getDeptService()
                .select(selectRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UserDepartmentSelectResponse>() {
                    @Override
                    public void success(UserDepartmentSelectResponse data) {
                        // The response holds the whole selection after this toggle, so the list is
                        // replaced rather than merged.
                        List<ContactItemBean> selectedUsers = getContactItemList(data.getSelectedUsers());
                        setSelectContact(selectedUsers);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e("fail       " + e.getMessage());
                        // On failure the list shows the last selection the server answered, so
                        // only the failed toggle is undone.
                        setSelectContact(deptUserList);

                    }
                });
    }

    /**
     * Maps server users to list rows with id, nickname and a one-item icon list. A null input
     * gives an empty list.
     */
    private List<ContactItemBean> getContactItemList(List<UserInfo> lastSearchUsers) {
        List<ContactItemBean> list = new ArrayList<>();
        if (lastSearchUsers != null) {
            for (UserInfo userInfo : lastSearchUsers) {
                ContactItemBean bean = new ContactItemBean();
                bean.setId(userInfo.getUserId());
                bean.setNickname(userInfo.getNickName());
                bean.setIconUrlList(Arrays.asList(userInfo.getUserIcon()));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * A null answer from the server becomes an empty list, which keeps deptUserList non-null.
     */
    public void setSelectContact(List<ContactItemBean> serverList) {
        deptUserList = serverList;
        if (serverList == null) {
            deptUserList = new ArrayList<>();
        }
        mContactListView.setSelectContact(deptUserList);
    }


    /**
     * Receives deptUserList together with an action string, either "create" or "back".
     */
    public interface OnResultReturnListener {
        void onReturn(Object object, String action);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.external_friend);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_contact_external_friend_list;
    }

    /**
     * Builds the add-contact button hidden; onInitView shows it only outside select mode.
     */
    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        mRightImageView = new ImageView(this);
        mRightImageView.setImageResource(R.mipmap.icon_add_contact_stroke);
        mRightImageView.setContentDescription(getString(R.string.im_add_friend));
        mRightImageView.setVisibility(View.GONE);
        return mRightImageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        startActivity(new Intent(this, SearchAddMoreActivity.class));
    }


    /**
     * With no listener, nothing happens and the screen stays open. With one, the selection is
     * returned and the screen finishes.
     */
    public void createGroupChat() {
        if (sOnResultReturnListener != null) {
            sOnResultReturnListener.onReturn(deptUserList, "create");
            finish();
        }
    }

    /**
     * If a listener is set, it is told "back" with the current selection before the normal back
     * handling runs.
     */
    public void onLeftClick() {
        if (sOnResultReturnListener != null) {
            sOnResultReturnListener.onReturn(deptUserList, "back");
        }
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void textChanged(String s) { //搜索内容回调
        String keyWord = s.toString();
        // The snapshot is taken on a callback that finds it empty, so later keywords filter that
        // stored list rather than the previous result.
        if(memberInfoArrayList.size() == 0){
            memberInfoArrayList.addAll(mContactListView.getGroupData());
        }
        if (TextUtils.isEmpty(keyWord)) {
            // A copy of the snapshot is passed, so changes the list view makes to its data do not
            // alter the stored rows.
            mContactListView.setDataSource(new ArrayList<>(memberInfoArrayList));
            setEmptyViewState(keyWord, false);
        } else { //从所有成员中进行联系人过滤
            List<ContactItemBean> resultList = new ArrayList<>();
            for(ContactItemBean contactItemBean : memberInfoArrayList){
                // This is a case-sensitive substring match on nickname or remark. With keyword
                // "an", a nickname "Dan" matches but "ANNA" does not.
                if (contactItemBean.getNickname().contains(keyWord)|| contactItemBean.getRemark().contains(keyWord)){
                    resultList.add(contactItemBean);
                }
            }
            mContactListView.setDataSource(resultList);
            setEmptyViewState(keyWord, resultList.size() > 0 ? true : false);
        }
    }

    @Override
    public void onFocusChange(boolean hasFocus) { }

    @Override
    public void onCancel() { }

    /**
     * The empty-search view appears only when the keyword is non-empty and nothing matched.
     */
    protected void setEmptyViewState(String keyWord, boolean hasResult) {
        if (TextUtils.isEmpty(keyWord) || hasResult) {
            mContactListView.removeSearchEmptyView();
        } else {
            mContactListView.setSearchEmptyView(keyWord);
        }
    }

    /**
     * Stores the listener in the static field that createGroupChat and onLeftClick read. The
     * caller builds the intent, including the extras that onInitView reads.
     */
    public static void startSelection(Context context, Intent intent,OnResultReturnListener onResultReturnListener) {
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent,
                ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = onResultReturnListener;
    }
}
