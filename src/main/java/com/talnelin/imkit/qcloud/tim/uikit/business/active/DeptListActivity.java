/*
 * Shows one department's users and sub-departments, lets the user drill into sub-departments and
 * walk back up, and in select mode lets the user tick users or whole departments. Each drill-down
 * records in parentMap the department it was entered from, so onLeftClick can load that parent or,
 * at the top, hand deptUserList to the static listener and close. Each accepted tick goes to the
 * department service, and its reply replaces deptUserList. The list view is always given
 * deptUserList with externalList appended. Results reach a caller only through the listener that
 * startSelection stores.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门人员列表界面
 */
public class DeptListActivity extends IMBaseActivity implements TextWatcher, SearchBar.SearchListener {

    /**
     * Intent extra key. When true, the screen opens as a search: it has no title bar, and its
     * search bar shows a cancel button and the keyboard.
     */
    public static final String SEARCH_INDEX = "SEARCH_INDEX";
    /**
     * Callback for results. In this class 'to' is "create", "search", "back" or "exit". The
     * listener loadDept passes down instead receives the server's selected users as object.
     */
    public interface OnResultReturnListener {
        void onReturn(Object object, String to);
    }
    private Long mRootDeptId = 0l;
    /**
     * Null when no "content" extra was given. onLeftClick and selectDept treat that case as a
     * search with no department open.
     */
    private ContactItemBean mCurrentDept = null;//当前部门
    private ContactItemBean mRootDept = null;
    /**
     * Maps a department id to the department it was first entered from. The root never gets an
     * entry, which is how onLeftClick knows it is at the top.
     */
    private Map<Long, ContactItemBean> parentMap = new HashMap<>();
    private ContactListView mContactListView;
    /**
     * Selected users as last reported by the server, or as passed in by extra. This is the list
     * handed to the listener.
     */
    private List<ContactItemBean> deptUserList;
    /**
     * Extra selected contacts from the intent. They are appended to every shown selection but are
     * never sent to the server or returned.
     */
    private List<ContactItemBean> externalList;
    private GroupInfo groupInfo;
    /**
     * Starts true, but onInitView replaces it with the "SELECT_MODE" extra, which defaults to
     * false.
     */
    private boolean isSelectMode = true;
    private SearchBar mSearchBar;
    /**
     * Sent with every select, load and search request. Defaults to 1.
     */
    private int mIndexType = 1;
    private List<String> mDisableUserIds;
    private List<String> mExistUserIds;// 已存在的群成员列表
    /**
     * Static, so startSelection can set it before the activity exists. It stays set until the next
     * startSelection call replaces it.
     */
    private static OnResultReturnListener sOnResultReturnListener;
    boolean isIndexSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set if the base class's creation
        // calls isShowTitleBar or onInitView.
        if(getIntent()!=null)
            isIndexSearch = getIntent().getBooleanExtra(SEARCH_INDEX,false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.enableSearch(true);
        mSearchBar.setSearchListener(this);

        if (getIntent() != null) {
            try {
                externalList = (List<ContactItemBean>) getIntent().getSerializableExtra("externalList");
                deptUserList = (List<ContactItemBean>) getIntent().getSerializableExtra("deptUserList");
                isSelectMode = getIntent().getBooleanExtra("SELECT_MODE", false);
                mDisableUserIds = (List<String>) getIntent().getSerializableExtra("DISABLE_USER_ID_LIST");
                mExistUserIds = (List<String>) getIntent().getSerializableExtra("EXIST_USER_ID_LIST");
                groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
                mRootDept = (ContactItemBean) getIntent().getSerializableExtra("content");
                mCurrentDept = mRootDept;
                mIndexType = getIntent().getIntExtra("INDEX_TYPE",1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Outside search mode, the back arrow walks up the department tree through onLeftClick
        // rather than closing at once.
        if(isIndexSearch){
            mSearchBar.showCancelButton(true);
            mSearchBar.showKeyboard();
        } else {
            mSearchBar.showCancelButton(false);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
        }

        mContactListView = findViewById(R.id.dept_list);
        mContactListView.setDeptList(true);
        if (mDisableUserIds != null) {
            mContactListView.setDisableUserIds(mDisableUserIds);
        }
        if (mExistUserIds != null) {
            mContactListView.setExistingUserIds(mExistUserIds);
        }
        // The start-group action returns deptUserList to the listener with "create", but only if a
        // listener is set.
        mContactListView.setStartDeptGroup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroupChat();
            }
        });
        mContactListView.notUseTag();
        mContactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // A department is entered only once into parentMap, so back follows the first path
                // taken. For example, root R then A gives {A→R}: back from A loads R, and since R
                // has no entry, back from R closes the screen.
                if (contact.isDept()) {
                    if (getParentMap().get(Long.parseLong(contact.getId())) == null) {
                        getParentMap().put(Long.parseLong(contact.getId()), mCurrentDept);
                    }
                    loadDept(contact);
                } else {
                    // Outside select mode, tapping a user opens the profile. A non-null result
                    // becomes the user's new nickname and the list is redrawn.
                    if (!isSelectMode) {
                        Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("content", contact);
                        FriendProfileActivity.startSelection(DeptListActivity.this, intent, new FriendProfileActivity.OnResultReturnListener() {
                            @Override
                            public void onReturn(Object object,String to) {
                                if (object != null) {
                                    contact.setNickname("" + object);
                                    mContactListView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
        if (isSelectMode) {
            if (mRootDept != null) {
                // The bottom bar appears only when a root department was passed.
                mContactListView.showBottomBar();
            }
            mContactListView.setSingleSelectMode(false);
            mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(ContactItemBean contact, boolean select) {
                    // index type 3 only allows a single user to be selected
                    if (mIndexType == 3) {
                        // A department tick is undone at once and selectDept is not called.
                        if (contact.isDept()) {
                            contact.setSelected(false);
                            mContactListView.getAdapter().notifyDataSetChanged();
                            return;
                        } else {
                            List<ContactItemBean> contactItemBeans = mContactListView.getSelectContact();
                            // When any user is already selected, a new tick is undone with a
                            // toast. This keeps the selection to at most one user.
                            if (contactItemBeans != null && contactItemBeans.size() > 0 && select) {
                                contact.setSelected(!select);
                                mContactListView.getAdapter().notifyDataSetChanged();
                                ToastUtil.info(TUIKit.getAppContext(), R.string.forward_biz_support_single_select);
                                return;
                            }
                        }
                    }
                    selectDept(contact, select);
                }
            });
            // Shows the initial selection before any department loads.
            setSelectContact(deptUserList);
        }
        if (mRootDept != null) {
            loadDept(mRootDept);
        } else {
            mContactListView.hideLoading();
        }
    }
    @Override
    public boolean isShowTitleBar() {
        return !isIndexSearch;
    }
    /**
     * Sends one change to the server: the current department id, either the department or the user
     * ticked, flag 1 or 0, and the group id if there is one. The reply's full list of selected
     * users then replaces the selection. On failure, the previous deptUserList is shown again.
     */
    public void selectDept(ContactItemBean bean, boolean isSelected) {
        SLog.i("selectDept");
        UserDepartmentSelectRequest request = new UserDepartmentSelectRequest(mIndexType);
        Long id = 0l;
        try {
            // a search from the picker has no current department: the root's, as the picker sends
            id = mCurrentDept == null ? UserApi.instance().getRootDeptId() : Long.parseLong(mCurrentDept.getId());
        } catch (Exception e) {
            // If the id does not parse, it stays 0 and the request still goes out.
            e.printStackTrace();
        }
        request.setDepartmentId(id);
        if (bean.isDept()) {
            UserDepartmentSelect select = new UserDepartmentSelect();
            select.setDepartmentId(Long.parseLong(bean.getId()));
            select.setSelectFlag(isSelected ? 1 : 0);
            request.setDepartment(select);
        } else {
            DepartmentUserSelect select = new DepartmentUserSelect();
            select.setUserId(bean.getId());
            select.setSelectFlag(isSelected ? 1 : 0);
            request.setUser(select);
        }
        if (groupInfo != null) {
            request.setGroupId(groupInfo.getId());
        }
        ServiceManager.getInstance().getDeptService().select(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NetworkObserver<UserDepartmentSelectResponse>() {
                @Override
                public void success(UserDepartmentSelectResponse data) {
                    List<ContactItemBean> contacts = getContactItemList(data.getSelectedUsers());
                    setSelectContact(contacts);
                }

                @Override
                public void fail(Throwable e, boolean isNetworkError) {
                    SLog.e("fail       " + e.getMessage());
                    setSelectContact(deptUserList);
                }
            });
    }

    /**
     * Builds list items from server users, each with an id, a nickname and a one-element icon
     * list. Null input gives an empty list.
     */
    private List<ContactItemBean> getContactItemList(List<UserInfo> userInfoList) {
        List<ContactItemBean> contactItemBeans = new ArrayList<>();
        if (userInfoList != null) {
            for (UserInfo userInfo : userInfoList) {
                ContactItemBean contactItemBean = new ContactItemBean();
                contactItemBean.setId(userInfo.getUserId());
                contactItemBean.setNickname(userInfo.getNickName());
                contactItemBean.setIconUrlList(Arrays.asList(userInfo.getUserIcon()));
                contactItemBeans.add(contactItemBean);
            }
        }
        return contactItemBeans;
    }

    /**
     * Null becomes an empty list. The view gets a copy with externalList appended, so deptUserList
     * never holds external contacts. For example, 2 department users and 1 external contact give
     * the view 3 items, while deptUserList keeps 2.
     */
    public void setSelectContact(List<ContactItemBean> contactItemBeans) {
        deptUserList = contactItemBeans;
        if (deptUserList == null) {
            deptUserList = new ArrayList<>();
        }
        List<ContactItemBean> list = new ArrayList<>(deptUserList);
        if (externalList != null) {
            list.addAll(externalList);
        }
        mContactListView.setSelectContact(list);
    }

    private Map<Long, ContactItemBean> getParentMap() {
        return parentMap;
    }

    /**
     * Makes bean the current department and sets the title before loading. In select mode, the
     * callback's object is cast to a List<UserInfo> of selected users and replaces the selection.
     */
    public void loadDept(ContactItemBean bean) {
        mCurrentDept = bean;
        setTitleName(bean.getNickname());
        if (isSelectMode) {
            mContactListView.loadSelectDept(Long.parseLong(bean.getId()), groupInfo, mIndexType, new OnResultReturnListener() {
                @Override
                public void onReturn(Object object,String to) {
                    List<ContactItemBean> contacts = getContactItemList((List<UserInfo>) object);
                    setSelectContact(contacts);
                }
            });
        } else {
            mContactListView.loadDept(Long.parseLong(bean.getId()), false);
        }
    }

    public void searchUserInDept(String text) {
        if (isSelectMode) {
            // The index type is passed only in select mode; otherwise null is passed.
            mContactListView.searchUserInDept(text, mIndexType);
        } else {
            mContactListView.searchUserInDept(text, null);
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_dept_list;
    }

    public void createGroupChat() {
        if (sOnResultReturnListener != null) {
            sOnResultReturnListener.onReturn(deptUserList,"create");
            finish();
        }
    }

    /**
     * Three cases. With no current department, it returns "search" and leaves. With no parent
     * recorded, the screen is at the top, so it returns "back" and leaves. Otherwise it loads the
     * parent. Any exception, such as an id that does not parse, just leaves.
     */
    public void onLeftClick() {
        try {
            if (mCurrentDept == null) {
                if (sOnResultReturnListener != null) {
                    sOnResultReturnListener.onReturn(deptUserList, "search");
                }
                onBackPressed();
            } else {
                ContactItemBean parent = getParentMap().get(Long.parseLong(mCurrentDept.getId()));
                if (parent == null) {
                    if (sOnResultReturnListener != null) {
                        sOnResultReturnListener.onReturn(deptUserList, "back");
                    }
                    onBackPressed();
                } else {
                    loadDept(parent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void textChanged(String text) {
        // An empty query removes the search decoration and empty view, then restores the view's
        // current data as a fresh list. Any other text runs a department search.
        if (TextUtils.isEmpty(text)) {
            mContactListView.removeItemDecoration();
            mContactListView.removeSearchEmptyView();
            mContactListView.setDataSource(new ArrayList<ContactItemBean>(mContactListView.getCurrentData()));
            return;
        }
        searchUserInDept(text);
    }

    @Override
    public void onCancel() {
        // Closes without calling the listener.
        finish();
    }

    @Override
    public View onCustomTitleRight(TextView rightText) {
        rightText.setText("退出");
        return rightText;
    }

    /**
     * Finishes first, then tells the listener with null and "exit".
     */
    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        finish();
        if (sOnResultReturnListener != null) {
            sOnResultReturnListener.onReturn(null,"exit");
        }
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }
    /**
     * The listener is stored after startActivity returns. The launch runs later on the main
     * thread, so the listener is in place before the new screen can report. A later call replaces
     * the listener for any screen still open.
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener listener) {
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = listener;
    }
}
