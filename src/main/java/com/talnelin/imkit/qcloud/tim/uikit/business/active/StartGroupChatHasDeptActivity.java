/*
 * Runs a multi-purpose contact picker whose behaviour is chosen by the integer index type read
 * from the launching intent: creating a group or inviting into one (1), collecting meeting users
 * (2), sending a business card (3), forwarding a message (4), returning users to a caller (5, 6)
 * and collecting driver users (7). The selection is kept on the backend, keyed by that index type.
 * Each tap sends a select request, and the reply replaces or extends deptUserList. externalList
 * and deptUserList are then merged into the list view by setSelectContact. The department and
 * external-friend sub-pickers hand their results back through listeners, which refresh the same
 * two lists. createGroupChat finishes the flow for the current index type, and most exits call
 * clearSelectCache so that the backend selection does not carry over to the next visit.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.ClearDeptSelectCacheRequest;
import com.talnelin.api.open.model.im.CreateGroupRequest;
import com.talnelin.api.open.model.im.CreateGroupResponse;
import com.talnelin.api.open.model.im.DepartmentUserSelect;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelect;
import com.talnelin.api.open.model.im.UserDepartmentSelectRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectResponse;
import com.talnelin.api.open.model.im.UserGroupSelect;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.BacklogManager;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.data.ScheduleManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardConversationManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageCustom;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SearchBar.SearchListener and TextWatcher callbacks implemented below have empty bodies;
 * searching starts instead from the click handler on the search field set up in onInitView.
 */
public class StartGroupChatHasDeptActivity extends IMBaseActivity implements TextWatcher, SearchBar.SearchListener {
    public final static String GROUP_INFO = "GROUP_INFO";
    /**
     * Intent key for the mode integer that every branch in this activity switches on; when it is
     * absent the mode falls back to 1.
     */
    public final static String INDEX_TYPE = "INDEX_TYPE";
    /**
     * Passed as true to DeptListActivity and ExternalFriendActivity so that they open as pickers.
     */
    public final static String SELECT_MODE = "SELECT_MODE";
    /**
     * Intent key under which the current department/internal selection is handed to a sub-picker;
     * EXTERNAL_LIST carries externalList the same way.
     */
    public static final String DEPT_USER_LIST = "deptUserList";
    public static final String EXTERNAL_LIST = "externalList";
    /**
     * 禁止选择的成员列表
     */
    public final static String DISABLE_USER_ID_LIST = "DISABLE_USER_ID_LIST";
    /**
     * 已经存在的成员的id列表
     */
    public final static String EXIST_USER_ID_LIST = "EXIST_USER_ID_LIST";
    /**
     * Shows the recent contacts (and recent groups in mode 4) and renders whatever merged
     * selection setSelectContact pushes into it.
     */
    private ContactListView mContactListView;
    /**
     * Chat that receives the business card in mode 3; it is read from the "forward_conversations"
     * extra, and only its id is used.
     */
    private ChatInfo mChatInfo;
    public static final String KEY_PURPOSE = "purpose";
    public static final String PURPOSE_FORWARD_BIZ_CARD = "forward_biz_card";
    /**
     * Message forwarded in mode 4; forwardMessages reads its type and payload after the user
     * confirms.
     */
    private ForwardedMessageBean mForwardedMessage;
    /**
     * "send_directly" makes forwardMessages send the message itself; any other value returns the
     * chosen conversations to the caller with result code 101.
     */
    private String mPurpose;

    /**
     * Ids that are shown but cannot be ticked: the group's current members in mode 1, the intent's
     * EXIST_USER_ID_LIST in mode 6, plus the current user in modes 2, 5, 6 and 7.
     */
    private List<String> mDisableUserIds = new ArrayList<>();
    /**
     * Ids passed in as already chosen (modes 2, 5, 7); the current user's id is removed from this
     * list before it is sent to the backend.
     */
    private List<String> mExistUserIds = new ArrayList<>();

    //待邀请成员的id列表
    private final List<String> mInviteMembers = new ArrayList<>();

    /**
     * Static, so it is shared by every instance: each startSelection call overwrites it, and
     * whatever was set last receives the "invite" and "schedule" results.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Contacts from the external-friend side; setSelectContact lists them ahead of deptUserList in
     * the merged selection.
     */
    private List<ContactItemBean> externalList;
    /**
     * Department/internal contacts currently selected. The backend's select replies and the
     * sub-picker callbacks replace this list, and selectUser(List) appends to it.
     */
    private List<ContactItemBean> deptUserList;

    /**
     * Mode 1 is the default when the intent carries no INDEX_TYPE.
     */
    private int mIndexType = 1;

    /**
     * Group being extended in mode 1; when it is non-null, createGroupChat invites members into it
     * instead of creating a new group, and each select request carries its id.
     */
    private GroupInfo groupInfo;


    @Override
    public int onCustomContentId() {
        return R.layout.activity_popup_start_group_chat_has_dept;
    }

    @Override
    public void onInitView() throws Exception {
        // The intent fields below must be read before the list view is configured, because
        // setDisableUserIds and setExistingUserIds receive the lists built here.
        super.onInitView();
        setTitleName(R.string.select_contact);
        Intent intent = getIntent();
        mIndexType = intent.getIntExtra(INDEX_TYPE, 1);
        mChatInfo = (ChatInfo) intent.getSerializableExtra("forward_conversations");
        mForwardedMessage = (ForwardedMessageBean) intent.getSerializableExtra("forward_message");
        mPurpose = intent.getStringExtra(KEY_PURPOSE);

        // In mode 1 the group's members become unselectable, and the backend cache for this index
        // is cleared so the picker starts with nothing selected.
        if (mIndexType == 1) {
            groupInfo = (GroupInfo) intent.getSerializableExtra("groupInfo");
            if (groupInfo != null) {
                for (GroupMemberInfo groupMemberInfo : groupInfo.getMemberDetails()) {
                    mDisableUserIds.add(groupMemberInfo.getAccount());
                }
            }
            clearSelectCache();
        } else if (mIndexType == 2
                || mIndexType == 5
                || mIndexType == 7) {
            // Modes 2, 5 and 7 seed the backend selection with the caller's existing ids; the
            // result arrives asynchronously and is appended to deptUserList.
            mExistUserIds = (List<String>) getIntent().getSerializableExtra(EXIST_USER_ID_LIST);
            if (mExistUserIds != null && mExistUserIds.size() > 0) {
                // Removing the current user first keeps the own id out of the seed request;
                // setSelectContact also strips it afterwards in modes 2 and 7.
                mExistUserIds.remove(UserApi.instance().getUserId());
            }
            selectUser(mExistUserIds);
        } else if (mIndexType == 6) {
            // Mode 6 replaces the disable list with the intent's existing ids, so those users show
            // as selected further down but cannot be unticked.
            mDisableUserIds = (List<String>) getIntent().getSerializableExtra(EXIST_USER_ID_LIST);
        }
        // The contains check keeps the current user's id from being added twice, for example when
        // mode 6's incoming list already holds it.
        if (mIndexType == 2 || mIndexType == 5 || mIndexType == 6 || mIndexType == 7) {
            if (!mDisableUserIds.contains(UserApi.instance().getUserId())) {
                mDisableUserIds.add(UserApi.instance().getUserId());
            }
        }

        // Mode 6 seeds the backend selection only after its disable list is complete, and it
        // reuses the same EXIST_USER_ID_LIST extra.
        if (mIndexType == 6) {
            selectUser((List<String>) getIntent().getSerializableExtra(EXIST_USER_ID_LIST));
        }

        // Routing the back button through onLeftClick clears the backend selection before the
        // activity closes.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });

        EditText search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With departments available, search opens DeptListActivity as a picker. Without
                // them it opens SearchAddMoreActivity, and no selection result comes back on that
                // path.
                if (UserApi.instance().isHasDepart()) {
                    Intent intent = new Intent(TUIKit.getAppContext(), DeptListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(SELECT_MODE, true);
                    intent.putExtra(DISABLE_USER_ID_LIST, (Serializable) mDisableUserIds);
                    intent.putExtra(EXIST_USER_ID_LIST, (Serializable) mExistUserIds);
                    intent.putExtra("groupInfo", groupInfo);
                    intent.putExtra(INDEX_TYPE, mIndexType);
                    DeptListActivity.startSelection(StartGroupChatHasDeptActivity.this, intent, new DeptListActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object object, String status) {
                            // finish() does not return here, so the refetch below still runs after
                            // an "exit" status.
                            if ("exit".equals(status)) {
                                finish();
                            }
                            // The full selection is fetched again from the backend rather than
                            // taken from the returned object, because the sub-picker changes the
                            // same backend selection.
                            getAllSelectUsers(new NetworkObserver<List<UserInfo>>() {
                                @Override
                                public void success(List<UserInfo> data) {
                                    // A null reply leaves the previous deptUserList in place; a
                                    // non-null reply rebuilds it entirely.
                                    if (data != null) {
                                        deptUserList = new ArrayList<>();
                                        for (UserInfo userInfo : data) {
                                            ContactItemBean contactItemBean = new ContactItemBean();
                                            contactItemBean.covertUserInfo(userInfo);
                                            deptUserList.add(contactItemBean);
                                        }
                                    }
                                    // The row flags are updated first; setSelectContact then
                                    // pushes the merged list, so both the rows and the
                                    // selected-contacts bar match the new selection.
                                    updateRecentContactSelectState();
                                    setSelectContact();
                                }

                                @Override
                                public void fail(Throwable throwable, boolean networkError) {
                                    SLog.e("fail       " + throwable.getMessage());
                                }
                            });
                        }
                    });
                } else {
                    SearchAddMoreActivity.startSearchMore(StartGroupChatHasDeptActivity.this, 0);
                }
            }
        });
        // The bottom bar holds the button that triggers createGroupChat, and multi-select is
        // enabled here; mode 3 narrows it to one person in the select listener.
        mContactListView = findViewById(R.id.group_create_member_list);
        mContactListView.showBottomBar();
        mContactListView.setSingleSelectMode(false);
        mContactListView.getAdapter().setEmptyView(R.layout.message_search_empty_view);

        // Both id lists must be handed over before loadDataSource, so that the rows are built with
        // their disabled/existing state.
        mContactListView.setDisableUserIds(mDisableUserIds);
        mContactListView.setExistingUserIds(mExistUserIds);

        mContactListView.loadDataSource(ContactListView.DataSource.RECENT_CONTACTS);
        // Type 4 loads the recent groups on top of the recent contacts.
        if (mIndexType == 4) {
            mContactListView.loadDataSource(ContactListView.DataSource.RECENT_GROUPS);
        }
        // Every tick or untick is sent to the backend except mode 3's rejected taps; the list
        // view's own flags are reverted locally whenever a tap is refused.
        mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean isSelected) {
                // 名片只能单选一个人员
                if (mIndexType == 3) {
                    // A department cannot be sent as a business card, so the tick is undone
                    // locally and no request is made.
                    if (contact.isDept()) {
                        contact.setSelected(false);
                        mContactListView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    // If a selection already exists and this tap is a select, the tap is undone
                    // and a toast is shown; an untick always goes through to selectUser.
                    List<ContactItemBean> selectedContacts = mContactListView.getSelectContact();
                    if (selectedContacts != null && selectedContacts.size() > 0) {
                        if (isSelected) {
                            contact.setSelected(!isSelected);
                            mContactListView.getAdapter().notifyDataSetChanged();
                            ToastUtil.info(TUIKit.getAppContext(), R.string.forward_biz_support_single_select);
                            return;
                        }
                    }
                }
                // The backend reply replaces deptUserList, so the displayed selection follows the
                // backend rather than this local change.
                selectUser(contact, isSelected);
            }

        });
        // The bottom-bar action runs the finishing step for the current mode, which is not always
        // creating a group.
        mContactListView.setStartDeptGroup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroupChat();
            }
        });
        mContactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Position 0 opens the external-friend picker and position 1 opens the department
                // tree at the root; clicks on other positions do nothing here.
                if (position == 0) {
                    Intent intent = new Intent(TUIKit.getAppContext(), ExternalFriendActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ContactItemBean> friendList = new ArrayList<>();
                    intent.putExtra(EXTERNAL_LIST, (Serializable) externalList);
                    intent.putExtra(DEPT_USER_LIST, (Serializable) deptUserList);
                    intent.putExtra(SELECT_MODE, true);
                    intent.putExtra(DISABLE_USER_ID_LIST, (Serializable) mDisableUserIds);
                    intent.putExtra(EXIST_USER_ID_LIST, (Serializable) mExistUserIds);
                    intent.putExtra("groupInfo", groupInfo);
                    intent.putExtra(INDEX_TYPE, mIndexType);
                    ExternalFriendActivity.startSelection(StartGroupChatHasDeptActivity.this, intent, new ExternalFriendActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object object, String status) {
                            // The returned object is cast to a contact list without checks and
                            // replaces deptUserList; status "create" then runs the finishing step
                            // directly, without the user pressing the bottom-bar button.
                            deptUserList = (List<ContactItemBean>) object;
                            setSelectContact();
                            updateRecentContactSelectState();
                            if ("create".equals(status)) {
                                createGroupChat();
                            }
                        }
                    });

                } else if (position == 1) {
                    // The root department's id and name are wrapped as a contact and passed as
                    // "content", so DeptListActivity opens at the top of the tree.
                    ContactItemBean bean = new ContactItemBean();
                    bean.setId(UserApi.instance().getRootDeptId() + "");
                    bean.setNickname(UserApi.instance().getRootDeptName());
                    Intent intent = new Intent(TUIKit.getAppContext(), DeptListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTERNAL_LIST, (Serializable) externalList);
                    intent.putExtra(DEPT_USER_LIST, (Serializable) deptUserList);
                    intent.putExtra(SELECT_MODE, true);
                    intent.putExtra(DISABLE_USER_ID_LIST, (Serializable) mDisableUserIds);
                    intent.putExtra(EXIST_USER_ID_LIST, (Serializable) mExistUserIds);
                    intent.putExtra("content", bean);
                    intent.putExtra("groupInfo", groupInfo);
                    intent.putExtra(INDEX_TYPE, mIndexType);
                    DeptListActivity.startSelection(StartGroupChatHasDeptActivity.this, intent, new DeptListActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object object, String status) {
                            if ("exit".equals(status)) {
                                // Every mode except 1 clears the backend selection before closing;
                                // execution continues after finish(), so the returned list is
                                // still applied.
                                if (mIndexType == 2
                                        || mIndexType == 3
                                        || mIndexType == 4
                                        || mIndexType == 5
                                        || mIndexType == 6
                                        || mIndexType == 7) {
                                    clearSelectCache();
                                }
                                finish();
                            }
                            // As in the external branch, the sub-picker's list replaces
                            // deptUserList and a "create" status goes straight to createGroupChat.
                            deptUserList = (List<ContactItemBean>) object;
                            setSelectContact();
                            updateRecentContactSelectState();
                            if ("create".equals(status)) {
                                createGroupChat();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches extra profile data for many ids in one request; the work runs on the IO scheduler
     * and the observer is called back on the main thread.
     */
    public void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> networkObserver) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(userIds);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(networkObserver);
    }

    /**
     * Marks each enabled recent row as selected only if it appears in externalList or
     * deptUserList. Disabled rows keep their flag. Matching uses ContactItemBean's equals/hashCode
     * through the HashSet: for example, with deptUserList holding a bean equal to row B, row B is
     * ticked and every other enabled row is unticked.
     */
    private void updateRecentContactSelectState() {
        // 更新recentContactList选中状态
        Set<ContactItemBean> beanSet = new HashSet<>();
        if (externalList != null) {
            beanSet.addAll(externalList);
        }
        if (deptUserList != null) {
            beanSet.addAll(deptUserList);
        }
        List<ContactItemBean> recentContactList = mContactListView.getAdapter().getData();
        if (recentContactList != null) {
            for (ContactItemBean contactItemBean : recentContactList) {
                if (!contactItemBean.isEnable()) {
                    continue;
                }
                if (beanSet.contains(contactItemBean)) {
                    contactItemBean.setSelected(true);
                } else {
                    contactItemBean.setSelected(false);
                }
            }
            mContactListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Asks the backend for every user currently selected under mIndexType, so the result includes
     * what the sub-pickers selected; the observer runs on the main thread.
     */
    public void getAllSelectUsers(NetworkObserver<List<UserInfo>> networkObserver) {
        GetSearchRequest request = new GetSearchRequest();
        request.setIndex(mIndexType);
        ServiceManager.getInstance().getDeptService().getAllSelectUsers(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(networkObserver);
    }

    /**
     * Seeds the backend selection with the given ids starting from the root department. The
     * reply's users are appended to deptUserList rather than replacing it, and the current user is
     * skipped.
     */
    public void selectUser(List<String> existIds) {
        SLog.i("selectDept");
        UserDepartmentSelectRequest request = new UserDepartmentSelectRequest(mIndexType);
        request.setDepartmentId(UserApi.instance().getRootDeptId());
        request.setExistUserIds(existIds);
        ServiceManager.getInstance().getDeptService().select(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NetworkObserver<UserDepartmentSelectResponse>() {
                    @Override
                    public void success(UserDepartmentSelectResponse data) {
                        // getContactItemList returns an empty list for a null reply, so the loop
                        // below simply does nothing in that case.
                        List<ContactItemBean> selectedUserList = getContactItemList(data.getSelectedUsers());
                        for (ContactItemBean contactItemBean : selectedUserList) {
                            if (contactItemBean.getId().equals(UserApi.instance().getUserId())) {
                                continue;
                            }
                            if (deptUserList == null) {
                                deptUserList = new ArrayList<>();
                            }
                            deptUserList.add(contactItemBean);
                        }
                        setSelectContact();
                    }

                    @Override
                    public void fail(Throwable throwable, boolean networkError) {
                        SLog.e("fail       " + throwable.getMessage());
                    }
                });
    }

    /**
     * Sends a single select or deselect for one row. The payload type depends on whether the row
     * is a department, a group or a user, and selectFlag is encoded as 1 or 0.
     */
    public void selectUser(ContactItemBean contact, boolean selectFlag) {
        SLog.i("selectDept");
        UserDepartmentSelectRequest request = new UserDepartmentSelectRequest(mIndexType);
        request.setDepartmentId(UserApi.instance().getRootDeptId());
        if (contact.isDept()) {
            UserDepartmentSelect select = new UserDepartmentSelect();
            // Department ids are kept as strings on the bean and parsed here; an id that is not a
            // valid long throws NumberFormatException before any request is sent.
            select.setDepartmentId(Long.parseLong(contact.getId()));
            select.setSelectFlag(selectFlag ? 1 : 0);
            request.setDepartment(select);
        } else if (contact.isGroup()) {
            UserGroupSelect select = new UserGroupSelect();
            select.setGroupId(contact.getId());
            select.setSelectFlag(selectFlag ? 1 : 0);
            request.setGroupSelect(select);
        } else {
            DepartmentUserSelect select = new DepartmentUserSelect();
            select.setUserId(contact.getId());
            select.setSelectFlag(selectFlag ? 1 : 0);
            request.setUser(select);
        }
        // Attaching the group id lets the backend scope the selection to that group when members
        // are being added to an existing group.
        if (groupInfo != null) {
            request.setGroupId(groupInfo.getId());
        }
        ServiceManager.getInstance().getDeptService().select(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NetworkObserver<UserDepartmentSelectResponse>() {
                    @Override
                    public void success(UserDepartmentSelectResponse data) {
                        //全量更新数据
                        deptUserList = getContactItemList(data.getSelectedUsers());
                        // The reply may lack a nickname for the row just tapped, so it is copied
                        // from the tapped contact. For example, tapping user "u1" named "Ann"
                        // fills in "Ann" when the reply's bean for "u1" has an empty name.
                        for (ContactItemBean bean : deptUserList) {
                            if (bean.getId().equals(contact.getId()) && TextUtils.isEmpty(bean.getNickname())) {
                                bean.setNickname(contact.getNickname());
                            }
                        }
                        setSelectContact();
                    }

                    @Override
                    public void fail(Throwable throwable, boolean networkError) {
                        SLog.e("fail       " + throwable.getMessage());
                    }
                });
    }

    /**
     * Maps backend users to list beans with id, a one-element icon list, the job number as card,
     * the nickname, and the group flag; only groupFlag == 1 counts as a group.
     */
    private List<ContactItemBean> getContactItemList(List<UserInfo> selectedUserList) {
        List<ContactItemBean> contactItemBeans = new ArrayList<>();
        if (selectedUserList != null) {
            for (UserInfo userInfo : selectedUserList) {
                ContactItemBean contactItemBean = new ContactItemBean();
                contactItemBean.setId(userInfo.getUserId());
                contactItemBean.setIconUrlList(Arrays.asList(new Object[]{userInfo.getUserIcon()}));
                contactItemBean.setCard(userInfo.getJobNo());
                contactItemBean.setNickname(userInfo.getNickName());
                contactItemBean.setGroup(userInfo.getGroupFlag() == 1);

                contactItemBeans.add(contactItemBean);
            }
        }
        return contactItemBeans;
    }

    public void createGroupChat() {
        if (mIndexType == 1) {
            // A new group takes its name from the backend selection. If that fetch fails, the
            // group is still created, using only the names the local lists already carry.
            if (groupInfo == null) {
                getAllSelectUsers(new NetworkObserver<List<UserInfo>>() {
                    @Override
                    public void success(List<UserInfo> data) {
                        createGroupChatForFirst(data);
                    }

                    @Override
                    public void fail(Throwable throwable, boolean networkError) {
                        SLog.e("fail       " + throwable.getMessage());
                        createGroupChatForFirst(null);
                    }
                });
            } else {
                // Clearing first matters because a failed invite leaves its ids in mInviteMembers
                // and the activity open, so a retry would otherwise resend them.
                mInviteMembers.clear();
                inviteGroupMembers();
            }


        } else if (mIndexType == 2) {
            // Mode 2 merges the backend selection with externalList, drops the current user, and
            // hands the result to MeetingManager. A failed fetch finishes without sending anything
            // or clearing the cache.
            getAllSelectUsers(new NetworkObserver<List<UserInfo>>() {
                @Override
                public void success(List<UserInfo> data) {
                    List<ContactItemBean> userInfoList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (UserInfo userInfo : data) {
                            ContactItemBean contactItemBean = new ContactItemBean();
                            contactItemBean.covertUserInfo(userInfo);
                            if (!contactItemBean.getId().equals(UserApi.instance().getUserId())) {
                                userInfoList.add(contactItemBean);
                            }
                        }
                    }
                    if (externalList != null && externalList.size() > 0) {
                        for (ContactItemBean contactItemBean : externalList) {
                            if (!contactItemBean.getId().equals(UserApi.instance().getUserId())) {
                                userInfoList.add(contactItemBean);
                            }
                        }
                    }
                    MeetingManager.sendMeetingUsers(userInfoList);

                    clearSelectCache();
                    finish();
                }

                @Override
                public void fail(Throwable throwable, boolean networkError) {
                    finish();
                }
            });

        } else if (mIndexType == 3) {
            // Mode 3 sends one card: the first external contact if there is any, otherwise the
            // first department contact. With both lists empty nothing happens.
            ContactItemBean contact = null;
            if (externalList != null && externalList.size() > 0) {
                contact = externalList.get(0);
            } else if (deptUserList != null && deptUserList.size() > 0) {
                contact = deptUserList.get(0);
            }
            if (contact != null) {
                forwardBizCard(contact);
            }
        } else if (mIndexType == 4) {
            // Mode 4 turns every selected contact into a conversation, external ones first; the
            // forward dialog opens only when at least one exists.
            ArrayList<IMConversation> imConversations = new ArrayList<>();
            if (externalList != null && externalList.size() > 0) {
                for (ContactItemBean contactItemBean : externalList) {
                    IMConversation conversation = convertToConversation(contactItemBean);
                    imConversations.add(conversation);
                }
            }
            if (deptUserList != null && deptUserList.size() > 0) {
                for (ContactItemBean contactItemBean : deptUserList) {
                    IMConversation conversation = convertToConversation(contactItemBean);
                    imConversations.add(conversation);
                }
            }
            if (imConversations.size() > 0) {
                forwardMessages(imConversations);
            }

        } else if (mIndexType == 5 || mIndexType == 6) {
            // Modes 5 and 6 return the local lists, not a backend refetch, to the static listener
            // with status "schedule". The cache clear is asynchronous and does not change these
            // local lists.
            clearSelectCache();
            List<ContactItemBean> externalFriendList = new ArrayList<>();
            if (externalList != null && externalList.size() > 0) {
                for (ContactItemBean contactItemBean : externalList) {
                    externalFriendList.add(contactItemBean);
                }
            }
            if (deptUserList != null && deptUserList.size() > 0) {
                for (ContactItemBean contactItemBean : deptUserList) {
                    externalFriendList.add(contactItemBean);
                }
            }
            if (sOnResultReturnListener != null) {
                sOnResultReturnListener.onReturn(externalFriendList, "schedule");
            }
            finish();

        } else if (mIndexType == 7) {
            // Mode 7 mirrors mode 2, except that the users go to DriverManager.
            getAllSelectUsers(new NetworkObserver<List<UserInfo>>() {
                @Override
                public void success(List<UserInfo> data) {
                    List<ContactItemBean> userInfoList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (UserInfo userInfo : data) {
                            ContactItemBean contactItemBean = new ContactItemBean();
                            contactItemBean.covertUserInfo(userInfo);
                            if (!contactItemBean.getId().equals(UserApi.instance().getUserId())) {
                                userInfoList.add(contactItemBean);
                            }
                        }
                    }
                    if (externalList != null && externalList.size() > 0) {
                        for (ContactItemBean contactItemBean : externalList) {
                            if (!contactItemBean.getId().equals(UserApi.instance().getUserId())) {
                                userInfoList.add(contactItemBean);
                            }
                        }
                    }
                    DriverManager.sendDriverUsers(userInfoList);
                    clearSelectCache();
                    finish();
                }

                @Override
                public void fail(Throwable throwable, boolean networkError) {
                    finish();
                }
            });
        }
    }

    /**
     * Builds a forwarding target from a contact by copying only its id, nickname (as title), icons
     * and group flag into a new ConversationInfo.
     */
    private IMConversation convertToConversation(ContactItemBean contactItemBean) {
        ConversationInfo conversationInfo = new ConversationInfo();
        IMConversation conversation = new IMConversation(conversationInfo);
        conversationInfo.setId(contactItemBean.getId());
        conversationInfo.setTitle(contactItemBean.getNickname());
        conversationInfo.setIconUrlList(contactItemBean.getIconUrlList());
        conversationInfo.setGroup(contactItemBean.isGroup());
        return conversation;
    }

    /**
     * Invites the list view's selected contacts, not deptUserList, into groupInfo; with an empty
     * selection it returns silently and the activity stays open.
     */
    public void inviteGroupMembers() {
        final List<ContactItemBean> list = mContactListView.getSelectContact();
        if (list == null || list.size() == 0) {
            return;
        }
        for (ContactItemBean contact : list) {
            mInviteMembers.add(contact.getId());
        }

        // The provider must be loaded with the group before inviteGroupMembers so the invite
        // targets that group.
        final GroupInfoProvider provider = new GroupInfoProvider();
        provider.loadGroupInfo(groupInfo);
        provider.inviteGroupMembers(mInviteMembers, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The static listener receives the same list that was invited, with status
                // "invite". A String result from the provider is shown as the toast text in place
                // of the default message.
                if (sOnResultReturnListener != null) {
                    sOnResultReturnListener.onReturn(list, "invite");
                }
                if (data instanceof String) {
                    ToastUtil.info(StartGroupChatHasDeptActivity.this, data.toString());
                } else {
                    ToastUtil.info(StartGroupChatHasDeptActivity.this, "邀请成员成功");
                }
                mInviteMembers.clear();
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only a toast is shown; the activity stays open so the user can try
                // again.
                ToastUtil.error(StartGroupChatHasDeptActivity.this, "邀请成员失败:" + errCode + "=" + errMsg);
            }
        });
    }

    /**
     * Creates a new private group. The name is built as the current user's nickname followed by
     * each selected name, separated by "、". Department beans with no nickname fall back to the
     * backend map, and names that are still empty are skipped.
     */
    public void createGroupChatForFirst(List<UserInfo> data) {
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            for (UserInfo userInfo : data) {
                map.put(userInfo.getUserId(), userInfo.getNickName());
            }
        }
        StringBuilder builder = new StringBuilder(UserApi.instance().getNickName());
        if (externalList != null && externalList.size() > 0) {
            for (int i = 0; i < externalList.size(); i++) {
                builder.append("、");
                builder.append(externalList.get(i).getNickname());
            }
        }
        if (deptUserList != null && deptUserList.size() > 0) {
            for (int i = 0; i < deptUserList.size(); i++) {
                String nickname;
                if (deptUserList.get(i).getNickname() == null) {
                    nickname = map.get(deptUserList.get(i).getId());
                } else {
                    nickname = deptUserList.get(i).getNickname();
                }
                if (!TextUtils.isEmpty(nickname)) {
                    builder.append("、");
                    builder.append(nickname);
                }
            }
        }
        // 群名过长时截断
        if (builder.length() > 9) {
            builder = new StringBuilder(builder.substring(0, 9) + "...");
        }
        CreateGroupRequest request = new CreateGroupRequest();
        request.setName(builder.toString());
        // Only externalList ids are put into the member list; the department selection contributes
        // only to the group name in this request.
        if (externalList != null && externalList.size() > 0) {
            List<String> memberList = new ArrayList<>();
            for (ContactItemBean contactItemBean : externalList) {
                memberList.add(contactItemBean.getId());
            }
            request.setMemberList(memberList);
        }
        request.setType("Private");
        ServiceManager.getInstance().getGroupService().createGroupForB(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NetworkObserver<CreateGroupResponse>() {
                    @Override
                    public void success(CreateGroupResponse data) {
                        SLog.e("success       " + data);
                        // After creation, a "group_create" custom tips message is sent into the
                        // group. The chat then opens under the generated name with no avatar, and
                        // this picker closes.
                        String groupId = data.getGroupId();
                        Gson g = new Gson();
                        MessageCustom messageCustom = new MessageCustom();
                        messageCustom.version = IMKitConstants.version;
                        messageCustom.businessID = "group_create";
                        messageCustom.opUser = UserApi.instance().getNickName();
                        messageCustom.content = "发起了群聊";
                        V2TIMMessage message = MessageInfoUtil.buildGroupCustomMessage(g.toJson(messageCustom));
                        GroupChatManagerKit.getInstance();
                        GroupChatManagerKit.sendTipsMessage(groupId, message);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                        chatInfo.setId(data.getGroupId());
                        chatInfo.setChatName(request.getName());
                        chatInfo.setAvatar(null);
                        YzIMUIKit.startChat(chatInfo);
                        finish();
                    }

                    @Override
                    public void fail(Throwable throwable, boolean networkError) {
                        SLog.e("fail       " + throwable.getMessage());
                    }
                });
    }

    /**
     * Tells the backend to drop the selection stored for mIndexType. The call is fire-and-forget,
     * its outcome is only logged, and callers usually finish the activity immediately after.
     */
    private void clearSelectCache() {
        ClearDeptSelectCacheRequest request = new ClearDeptSelectCacheRequest();
        request.setIndex(mIndexType);
        ServiceManager.getInstance().getDeptService().clearSelectCache(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        SLog.e("success       " + data);
                    }

                    @Override
                    public void fail(Throwable throwable, boolean networkError) {
                        SLog.e("fail       " + throwable.getMessage());
                    }
                });
    }

    /**
     * Null lists are replaced with empty ones, so the merged result is never null. The list view
     * receives external contacts first, then department contacts.
     */
    public void setSelectContact() {
        if (externalList == null) {
            externalList = new ArrayList<>();
        }
        if (deptUserList == null) {
            deptUserList = new ArrayList<>();
        }
        // 这两种选择需要剔除自己
        if (mIndexType == 2 || mIndexType == 7) {
            expectOwner(externalList);
            expectOwner(deptUserList);
        }
        List<ContactItemBean> result = new ArrayList<>(externalList);
        result.addAll(deptUserList);
        mContactListView.setSelectContact(result);
    }

    /**
     * Removes the first entry whose id equals the current user's id. The break is required because
     * removing through the list while its iterator is live would make the next iterator.next()
     * throw ConcurrentModificationException; later duplicates therefore stay.
     */
    private void expectOwner(List<ContactItemBean> itemBeanList) {
        if (itemBeanList == null || itemBeanList.size() == 0) {
            return;
        }
        Iterator<ContactItemBean> iterator = itemBeanList.iterator();
        while (iterator.hasNext()) {
            ContactItemBean user = iterator.next();
            if (user.getId().equals(UserApi.instance().getUserId())) {
                itemBeanList.remove(user);
                break;
            }
        }
    }

    /**
     * Looks up the conversation for mChatInfo and opens the forward dialog with a card text such
     * as "[个人名片] 张三", or "[个人名片] 张三（1001）" when the card (job number) is "1001". Confirming stores
     * the dialog's extra message on the contact and returns it.
     */
    private void forwardBizCard(final ContactItemBean contact) {
        ConversationManagerKit.getInstance().getConversation(mChatInfo.getId(), new IConversationCallback<IMConversation>() {
            @Override
            public void onError(int error, String message) {
                YzLogger.e("failed to get conversation, " + error + ", " + message);
                // The fully qualified utility is used here because the imported ToastUtil is a
                // different class with the same simple name.
                com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil.toastShortMessage("发送消息失败");
            }

            @Override
            public void onSuccess(IMConversation result) {
                ForwardedMessageBean messageBean = new ForwardedMessageBean();
                messageBean.setType(0);
                messageBean.setText(String.format("[个人名片] %s", contact.getNickname()));
                if (!TextUtils.isEmpty(contact.getCard())) {
                    messageBean.setText(String.format("[个人名片] %s", contact.getNickname() + "（" + contact.getCard() + "）"));
                }
                ArrayList<IMConversation> conversations = new ArrayList<>();
                conversations.add(result);

                ForwardMessageUtil.forwardMessages(conversations, messageBean, getSupportFragmentManager(), new ForwardMessageUtil.ForwardDialogListener() {
                    @Override
                    public void onConfirm(ForwardMessageDialog dialog, List<IMConversation> targetConversations) {
                        dialog.dismiss();
                        contact.setMessage(dialog.getNewMessage());
                        onItemSelectedForBiz(contact);
                    }
                });
            }
        });
    }

    /**
     * Returns the chosen card contact to the caller under "selected_contacts" with RESULT_OK, then
     * clears the backend selection and closes.
     */
    private void onItemSelectedForBiz(ContactItemBean selected) {
        final Intent intent = new Intent();
        intent.putExtra("selected_contacts", selected);
        setResult(RESULT_OK, intent);
        clearSelectCache();
        finish();
    }

    /**
     * On confirm, the backend selection is cleared first. With mPurpose "send_directly", the
     * message is sent according to its type code: 4 driver files, 5 schedule, 6 backlog, 3
     * meeting. Any other purpose returns the targets to the caller.
     */
    private void forwardMessages(final ArrayList<IMConversation> targets) {
        ForwardMessageUtil.forwardMessages(targets, mForwardedMessage, getSupportFragmentManager(), new ForwardMessageUtil.ForwardDialogListener() {
            @Override
            public void onConfirm(ForwardMessageDialog dialog, List<IMConversation> conversations) {
                clearSelectCache();
                switch (mPurpose) {
                    case "send_directly":
                        switch (mForwardedMessage.getType()) {
                            case 4:
                                List<DriverFile> driverFiles = mForwardedMessage.getDriverFiles();
                                UserApi api = UserApi.instance();
                                // Each shared file is stamped with the current user as sharer
                                // before sending, which changes the DriverFile objects held by
                                // mForwardedMessage.
                                for (DriverFile file : driverFiles) {
                                    file.setShareUserId(api.getUserId());
                                    file.setShareUserName(api.getNickName());
                                }

                                List<ConversationBean> driverTargets = new ArrayList<>();
                                for (IMConversation conv : conversations) {
                                    driverTargets.add(new ConversationBean(conv.getId(), conv.isGroup(), conv.getTitle()));
                                }
                                DriverManager.sendShareMessage(driverFiles, dialog.getNewMessage(), driverTargets);
                                break;
                            case 5:
                                ScheduleNotification scheduleNotification = mForwardedMessage.getScheduleNotification();

                                List<ConversationBean> scheduleTargets = new ArrayList<>();
                                for (IMConversation conv : conversations) {
                                    scheduleTargets.add(new ConversationBean(conv.getId(), conv.isGroup(), conv.getTitle()));
                                }
                                ScheduleManager.sendScheduleMessage(scheduleNotification, dialog.getNewMessage(), scheduleTargets);
                                break;
                            case 6:
                                BacklogNotification backlogNotification = mForwardedMessage.getBacklogNotification();

                                List<ConversationBean> backlogTargets = new ArrayList<>();
                                for (IMConversation conv : conversations) {
                                    backlogTargets.add(new ConversationBean(conv.getId(), conv.isGroup(), conv.getTitle()));
                                }
                                BacklogManager.sendBacklogMessage(backlogNotification, dialog.getNewMessage(), backlogTargets);
                                break;
                            case 3:
                                MeetingNotification meetingNotification = mForwardedMessage.getNotification();

                                List<ConversationBean> meetingTargets = new ArrayList<>();
                                for (IMConversation conv : conversations) {
                                    meetingTargets.add(new ConversationBean(conv.getId(), conv.isGroup(), conv.getTitle()));
                                }
                                MeetingManager.sendMeetingMessage(meetingNotification, dialog.getNewMessage(), meetingTargets);
                                break;
                            default:
                                // An unrecognised type is only logged, and the activity still
                                // finishes without sending anything.
                                YzLogger.w("unknown forwarded message type: %d", mForwardedMessage.getType());
                        }
                        finish();
                        break;
                    default:
                        List<String> targetIds = new ArrayList<>();
                        ArrayList<ConversationBean> conversationBeans = new ArrayList<>();
                        for (IMConversation conversation : conversations) {
                            targetIds.add(conversation.getId());
                            conversationBeans.add(new ConversationBean(conversation.getId(), conversation.isGroup(), conversation.getTitle()));
                        }
                        // The target ids are recorded with ForwardConversationManager before
                        // returning; the caller receives them as ConversationBean parcelables with
                        // result code 101, plus the extra message only when it is non-empty.
                        ForwardConversationManager.getInstance().addForwardedConversations(targetIds);

                        Intent returnData = new Intent();
                        returnData.putParcelableArrayListExtra("forward_select_conversation_key", conversationBeans);
                        String newMessage = dialog.getNewMessage();
                        if (!TextUtils.isEmpty(newMessage)) {
                            returnData.putExtra("forward_new_message_key", newMessage);
                        }
                        setResult(101, returnData);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    /**
     * Clears the backend selection and closes; if that throws, the stack trace is printed and the
     * default back handling runs instead.
     */
    public void onLeftClick() {
        try {
            clearSelectCache();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
        }
    }

    @Override
    public void onRightClickListener(View mRightIco) {
        super.onRightClickListener(mRightIco);
    }

    /**
     * The listener is stored in a static field, replacing any previous one; it is read later when
     * a "schedule" or "invite" result is delivered, not while the activity starts.
     */
    public static void startSelection(Context activity, Intent intent,
                                      OnResultReturnListener onResultReturnListener) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
        sOnResultReturnListener = onResultReturnListener;
    }


    public interface OnResultReturnListener {
        void onReturn(Object object, String status);
    }

    /**
     * Convenience overload that writes the mode and the existing ids into the intent before
     * delegating.
     */
    public static void startSelection(Context activity, int index, List<String> existList, Intent intent,
                                      OnResultReturnListener onResultReturnListener) {
        intent.putExtra(INDEX_TYPE, index);
        intent.putExtra(EXIST_USER_ID_LIST, (Serializable) existList);

        startSelection(activity, intent, onResultReturnListener);
    }

    /**
     * Opens the picker in mode 3 for a result, targeting chatInfo; the card comes back through
     * onItemSelectedForBiz with RESULT_OK.
     */
    public static void startSendBizCard(Fragment fragment, ChatInfo chatInfo, int resId) {
        Intent intent = new Intent(fragment.getContext(), StartGroupChatHasDeptActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_FORWARD_BIZ_CARD);
        intent.putExtra("forward_conversations", chatInfo);
        intent.putExtra(INDEX_TYPE, 3);
        intent.putExtra("allow_multiple_select", false);
        fragment.startActivityForResult(intent, resId);
    }

    /**
     * Mode 4 with purpose "send_directly": the picker sends the forwarded message itself, so no
     * result is expected and a new task flag is set for non-activity contexts.
     */
    public static void startForward(Context context, ForwardedMessageBean forwardedMessage, int mode) {
        Intent intent = new Intent(context, StartGroupChatHasDeptActivity.class);
        intent.putExtra("forward_mode", mode);
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra(KEY_PURPOSE, "send_directly");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INDEX_TYPE, 4);
        context.startActivity(intent);
    }

    /**
     * Mode 4 with purpose "return": the chosen conversations come back to the caller under result
     * code 101 instead of being sent here.
     */
    public static void startForward(Activity activity, ForwardedMessageBean forwardedMessage, int resId, int mode) {
        Intent intent = new Intent(activity, StartGroupChatHasDeptActivity.class);
        intent.putExtra("forward_mode", mode);
        intent.putExtra(KEY_PURPOSE, "return");
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra(INDEX_TYPE, 4);
        activity.startActivityForResult(intent, resId);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment.
     */
    public static void startForward(Fragment fragment, ForwardedMessageBean forwardedMessage, int resId, int mode) {
        Intent intent = new Intent(fragment.getContext(), StartGroupChatHasDeptActivity.class);
        intent.putExtra("forward_mode", mode);
        intent.putExtra(KEY_PURPOSE, "return");
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra(INDEX_TYPE, 4);
        fragment.startActivityForResult(intent, resId);
    }

    @Override
    public void textChanged(String string) {
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    /**
     * The right title view is returned unchanged, with no listener attached.
     */
    @Override
    public View onCustomTitleRight(TextView titleRight) {
        return titleRight;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Has no effect here; the list view's adapter supplies its own empty view, set in onInitView.
     */
    protected void setEmptyViewState(String text, boolean visibility) {

    }
}
