/*
 * A contact list view that shows rows from the IM SDK or the server. loadDataSource, loadDept and
 * searchUserInDept fetch the rows; every result passes through setLoaded or setDataSource, which
 * hide the spinner, reapply the existing, disabled and selected flags to the beans and hand the
 * list to ContactAdapter. mGroupData keeps the last full load, so an empty search can restore it
 * and RECENT_GROUPS can append to it. Selection stays off until setSingleSelectMode. After that,
 * clicks toggle beans, keep mSelected in step, refresh the bottom bar and tell the select
 * listener, and only some clicks go on to the item click listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.open.model.dept.UserDepartmentList;
import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.GetDeptRequest;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectResponse;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.DeptListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A list of contacts: the default contacts tab, friends, recent chats, recent groups or the
 * people of a department, with single or multiple selection and a bottom bar counting the
 * selected people.
 */
public class ContactListView extends LinearLayout {

    /** What loadDataSource loads. */
    public static class DataSource {
        /**
         * CONTACT_LIST puts the tab's fixed rows before the friends. FRIEND_LIST,
         * EXTERNAL_FRIEND_SELECT and any value without its own case take the default branch and
         * load plain friends.
         */
        public static final int CONTACT_LIST = 0;
        public static final int FRIEND_LIST = 1;
        public static final int EXTERNAL_FRIEND_LIST = 9;
        public static final int EXTERNAL_FRIEND_SELECT = 10;
        public static final int RECENT_CONTACTS = 11;
        public static final int RECENT_GROUPS = 12;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    /**
     * Called with every list setDataSource shows, whether it came from a load or a search.
     */
    public interface OnDataReadyCallback {
        void onReady(List<ContactItemBean> dataSource);
    }

    private final RecyclerView mRecyclerView;
    private final ContactAdapter mAdapter;
    private final TextView mEmptyView;
    private final ProgressBar mLoading;
    private final View mBottomBar;
    private final TextView mSelectedCount;
    private final Button mStartGroup;
    private final View mWaterMark;
    private RecyclerView.ItemDecoration mDecoration;
    /**
     * The last full load, kept apart from the rows on screen. A search can narrow the adapter, and
     * an empty keyword or RECENT_GROUPS reads this list back.
     */
    private final List<ContactItemBean> mGroupData = new ArrayList<>();
    /**
     * Beans the user picked, matched by id. Because applyFlags re-marks them on every list shown,
     * picks survive reloads and searches.
     */
    private final List<ContactItemBean> mSelected = new ArrayList<>();
    /**
     * Ids shown selected and disabled. Clicks never add them to mSelected, since disabled rows
     * ignore clicks.
     */
    private final List<String> mExistingIds = new ArrayList<>();
    private final List<String> mDisabledIds = new ArrayList<>();
    /**
     * Single selection is the mode in force if setSingleSelectMode turns selection on without a
     * change.
     */
    private boolean mSingleSelect = true;
    private boolean mSelectable;
    private boolean mDeptList;
    /**
     * Remembered so the badge can be put back after each reload; setLoaded reapplies it.
     */
    private int mNewFriendCount;
    /**
     * The latest search keyword. Responses that arrive for an older keyword are dropped.
     */
    private String mSearchKeyword;
    private OnItemClickListener mOnItemClickListener;
    private OnSelectChangedListener mOnSelectChangedListener;
    private OnDataReadyCallback mOnDataReadyCallback;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.contact_list, this);
        mRecyclerView = findViewById(R.id.contact_member_list);
        mEmptyView = findViewById(R.id.contact_empty_view);
        mLoading = findViewById(R.id.contact_loading_bar);
        mBottomBar = findViewById(R.id.contact_bottom_bar);
        mSelectedCount = findViewById(R.id.contact_selected_count);
        mStartGroup = findViewById(R.id.contact_start_group);
        mWaterMark = findViewById(R.id.contact_water_mark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ContactAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Kept in a field so removeItemDecoration and notUseTag can take the divider off and put
        // it back.
        mDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDecoration);
        mBottomBar.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(position));
    }

    private void onItemClick(int position) {
        ContactItemBean bean = mAdapter.getItem(position);
        // Disabled rows (existing or disabled ids) and positions without a bean ignore clicks
        // entirely.
        if (bean == null || !bean.isEnable()) {
            return;
        }
        // the external friends row opens its screen, as a department row does; it is never picked
        if (mSelectable && !bean.isDept() && !TextUtils.equals(bean.getId(), getResources().getString(R.string.external_friend))) {
            boolean select = !bean.isSelected();
            // In single mode, picking first clears every other pick while keeping existing ids
            // selected, so at most one new bean is picked. Unpicking skips this step.
            if (mSingleSelect && select) {
                for (ContactItemBean b : mAdapter.getData()) {
                    b.setSelected(mExistingIds.contains(b.getId()));
                }
                mSelected.clear();
            }
            bean.setSelected(select);
            if (select) {
                // Checked by id so that a bean reloaded as a new instance is not counted twice.
                if (!containsId(mSelected, bean.getId())) {
                    mSelected.add(bean);
                }
            } else {
                // Removes by id, so a stored instance from an earlier load is removed too.
                removeId(mSelected, bean.getId());
            }
            // A full refresh, because single mode may have changed other rows as well.
            mAdapter.notifyDataSetChanged();
            updateBottomBar();
            if (mOnSelectChangedListener != null) {
                mOnSelectChangedListener.onSelectChanged(bean, select);
            }
            // screens that pick through the select listener get no item click; the others
            // (ContactListActivity) pick in their item click
            if (!mDeptList && mOnSelectChangedListener != null) {
                return;
            }
        }
        // Reached for department rows and the external friends row, for lists without selection,
        // and after a toggle in department lists or when no select listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, bean);
        }
    }

    private static boolean containsId(List<ContactItemBean> list, String id) {
        for (ContactItemBean b : list) {
            if (TextUtils.equals(b.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    private static void removeId(List<ContactItemBean> list, String id) {
        // Walks backwards so removing an entry does not skip the next one; every bean with the id
        // is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                list.remove(i);
            }
        }
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }

    public void setOnDataReadyCallback(OnDataReadyCallback callback) {
        mOnDataReadyCallback = callback;
    }

    /** Turns selection on; single or multiple. */
    public void setSingleSelectMode(boolean single) {
        mSingleSelect = single;
        // Either mode turns selection on; nothing here turns it off again.
        mSelectable = true;
        mAdapter.setSelectMode(true);
    }

    /** Ids already chosen elsewhere: shown selected and fixed. */
    public void setExistingUserIds(List<String> ids) {
        mExistingIds.clear();
        if (ids != null) {
            mExistingIds.addAll(ids);
        }
        // Applied to the rows already shown and again to every later list, so calling this before
        // or after a load gives the same result.
        applyFlags(mAdapter.getData());
        mAdapter.notifyDataSetChanged();
    }

    /** Ids that cannot be picked. */
    public void setDisableUserIds(List<String> ids) {
        mDisabledIds.clear();
        if (ids != null) {
            mDisabledIds.addAll(ids);
        }
        applyFlags(mAdapter.getData());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only ever sets flags, never clears them: a bean stays disabled or selected once marked,
     * until a reload brings new beans.
     */
    private void applyFlags(List<ContactItemBean> list) {
        for (ContactItemBean b : list) {
            // Existing ids are shown selected and locked.
            if (mExistingIds.contains(b.getId())) {
                b.setSelected(true);
                b.setEnable(false);
            }
            if (mDisabledIds.contains(b.getId())) {
                b.setEnable(false);
            }
            // Restores picks, by id, on freshly loaded beans.
            if (containsId(mSelected, b.getId())) {
                b.setSelected(true);
            }
        }
    }

    /** Marks these contacts as the current selection. */
    public void setSelectContact(List<ContactItemBean> contacts) {
        mSelected.clear();
        if (contacts != null) {
            mSelected.addAll(contacts);
        }
        for (ContactItemBean b : mAdapter.getData()) {
            // Recomputed for every shown bean, so rows left out of the new selection are
            // unchecked.
            b.setSelected(mExistingIds.contains(b.getId()) || containsId(mSelected, b.getId()));
        }
        mAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    public List<ContactItemBean> getSelectContact() {
        // Returns a copy, so callers cannot change the selection behind the view's back.
        return new ArrayList<>(mSelected);
    }

    public void setStartDeptGroup(View.OnClickListener listener) {
        mStartGroup.setOnClickListener(listener);
    }

    public void showBottomBar() {
        mBottomBar.setVisibility(VISIBLE);
        updateBottomBar();
    }

    private void updateBottomBar() {
        mSelectedCount.setText(getResources().getString(R.string.im_selected_count, mSelected.size()));
        // The start button is enabled only while at least one contact is picked.
        mStartGroup.setEnabled(!mSelected.isEmpty());
    }

    public void setDeptList(boolean deptList) {
        mDeptList = deptList;
    }

    /** The department list shows no letter index; kept for callers. */
    public void notUseTag() {
        // Takes the divider off and adds it again, so it ends up attached exactly once even if it
        // had been removed before.
        removeItemDecoration();
        mRecyclerView.addItemDecoration(mDecoration);
    }

    public void hideLoading() {
        mLoading.setVisibility(GONE);
    }

    public void hideWaterMarkBg() {
        mWaterMark.setVisibility(GONE);
    }

    public void removeItemDecoration() {
        if (mDecoration != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
        }
    }

    public void setSearchEmptyView(String keyword) {
        mEmptyView.setText(getResources().getString(R.string.im_search_empty, keyword));
        mEmptyView.setVisibility(VISIBLE);
    }

    public void removeSearchEmptyView() {
        mEmptyView.setVisibility(GONE);
    }

    /** Shows these rows (the loaded data stays available through getGroupData). */
    public void setDataSource(List<ContactItemBean> data) {
        // Flags are applied to the given beans in place before they are shown.
        hideLoading();
        applyFlags(data);
        // Callers pass a fresh list, so mGroupData is never the list on screen.
        mAdapter.setList(data);
        if (mOnDataReadyCallback != null) {
            mOnDataReadyCallback.onReady(data);
        }
    }

    /**
     * Every load ends here. It saves the full list for later restores, shows a copy, then puts the
     * friend request count back on row 0.
     */
    private void setLoaded(List<ContactItemBean> data) {
        mGroupData.clear();
        mGroupData.addAll(data);
        setDataSource(new ArrayList<>(data));
        // Runs after setDataSource so the count lands on the newly shown first row.
        newFriendCount(mNewFriendCount);
    }

    public List<ContactItemBean> getCurrentData() {
        return new ArrayList<>(mAdapter.getData());
    }

    /** Everything loaded last, before any search narrowed the rows. */
    public List<ContactItemBean> getGroupData() {
        return new ArrayList<>(mGroupData);
    }

    /** Shows the count of pending friend requests on the "new friend" row. */
    public void newFriendCount(int count) {
        mNewFriendCount = count;
        // Only row 0 is touched, and only when its id is the new friend string. Other lists just
        // store the count.
        if (!mAdapter.getData().isEmpty()) {
            ContactItemBean first = mAdapter.getData().get(0);
            String base = getResources().getString(R.string.new_friend);
            if (TextUtils.equals(first.getId(), base)) {
                // For example, 3 requests show as the label plus " (3)", and 0 restores the plain
                // label. Only the nickname changes; the id stays the label, so the check above
                // keeps matching.
                first.setNickname(count > 0 ? base + " (" + count + ")" : base);
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    public void loadDataSource(int dataSource) {
        // The spinner stays until the asynchronous load reaches setLoaded.
        mLoading.setVisibility(VISIBLE);
        switch (dataSource) {
            case DataSource.CONTACT_LIST:
                loadContactTab();
                break;
            case DataSource.RECENT_CONTACTS:
                loadRecent(false);
                break;
            case DataSource.RECENT_GROUPS:
                loadRecent(true);
                break;
            case DataSource.EXTERNAL_FRIEND_LIST:
                // row 0 is the "new friend" entry, as ExternalFriendActivity reads it
                loadFriends(new ArrayList<>(Collections.singletonList(entry(getResources().getString(R.string.new_friend), R.mipmap.im_new_friend))));
                // Runs before the friends arrive; setLoaded applies the count again once they do.
                newFriendCount(mNewFriendCount);
                break;
            default:
                loadFriends(new ArrayList<>());
                break;
        }
    }

    /**
     * A built-in row whose id and name are both the label and whose icon is a drawable id.
     */
    private static ContactItemBean entry(String id, int iconRes) {
        ContactItemBean bean = new ContactItemBean(id);
        bean.setNickname(id);
        bean.setIconUrlList(Collections.singletonList((Object) iconRes));
        return bean;
    }

    /**
     * The contacts tab: "new friend" (or "external friends" for users with departments), the
     * group list, the user's own department, then the friends.
     */
    private void loadContactTab() {
        List<ContactItemBean> head = new ArrayList<>();
        // Users with a department see the external friends row in place of new friend. They also
        // get their root department as a third row when its id is known.
        boolean hasDept = UserApi.instance().isHasDepart();
        head.add(entry(getResources().getString(hasDept ? R.string.external_friend : R.string.new_friend), R.mipmap.im_new_friend));
        head.add(entry(getResources().getString(R.string.im_group_list_title), R.mipmap.im_group_list));
        if (hasDept && UserApi.instance().getRootDeptId() != null) {
            head.add(rootDept());
        }
        loadFriends(head);
        newFriendCount(mNewFriendCount);
    }

    private static ContactItemBean rootDept() {
        // The department id as text becomes the row id. The dept flag makes the adapter show the
        // department icon and the click handler skip selecting the row.
        ContactItemBean dept = new ContactItemBean(String.valueOf(UserApi.instance().getRootDeptId()));
        dept.setNickname(UserApi.instance().getRootDeptName());
        dept.setDept(true);
        return dept;
    }

    private void loadFriends(final List<ContactItemBean> head) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                // A copy of head, so the fixed rows come first and the caller's list is left
                // unchanged.
                List<ContactItemBean> list = new ArrayList<>(head);
                for (V2TIMFriendInfo f : friends) {
                    // Users that SpecialUserManager hides from contact lists are skipped.
                    if (SpecialUserManager.getInstance().shouldHideInContactList(f.getUserID())) {
                        continue;
                    }
                    ContactItemBean bean = new ContactItemBean(f.getUserID());
                    bean.setRemark(f.getFriendRemark());
                    // Without a profile, the row keeps only its id and remark, and ContactAdapter
                    // falls back to the default avatar.
                    if (f.getUserProfile() != null) {
                        bean.setNickname(f.getUserProfile().getNickName());
                        bean.setAvatarurl(f.getUserProfile().getFaceUrl());
                        bean.setIconUrlList(Collections.singletonList((Object) f.getUserProfile().getFaceUrl()));
                    }
                    // Every friend loaded here is flagged external.
                    bean.setExternalFriendFlag(true);
                    list.add(bean);
                }
                setLoaded(list);
            }

            @Override
            public void onError(int code, String desc) {
                // On error, only the fixed rows are shown.
                setLoaded(head);
            }
        });
    }

    /**
     * The department picker's rows: external friends and the root department (rows 0 and 1, as its
     * clicks read them), then recent one-to-one chats; or recent group chats after the rows already
     * loaded.
     */
    private void loadRecent(final boolean groups) {
        // Asks for up to 100 conversations starting at 0; no further pages are fetched.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Groups are appended after mGroupData, the rows of the previous load, so group
                // rows land after whatever was loaded last.
                List<ContactItemBean> list = groups ? new ArrayList<>(mGroupData)
                        : new ArrayList<>(Arrays.asList(entry(getResources().getString(R.string.external_friend), R.mipmap.im_new_friend), rootDept()));
                for (V2TIMConversation c : result.getConversationList()) {
                    boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                    // Keeps only the wanted kind of conversation. Hidden users are dropped from
                    // one-to-one chats; group chats are not filtered.
                    if (group != groups || (!group && SpecialUserManager.getInstance().shouldHideInContactList(c.getUserID()))) {
                        continue;
                    }
                    // Group rows use the group id as their id, and person rows use the user id.
                    ContactItemBean bean = new ContactItemBean(group ? c.getGroupID() : c.getUserID());
                    bean.setNickname(c.getShowName());
                    bean.setGroup(group);
                    bean.setIconUrlList(Collections.singletonList((Object) c.getFaceUrl()));
                    list.add(bean);
                }
                setLoaded(list);
            }

            @Override
            public void onError(int code, String desc) {
                // On error the list is empty, without the fixed rows of the one-to-one case.
                setLoaded(new ArrayList<>());
            }
        });
    }

    /**
     * A null user list gives an empty list, so callers always have a list to set.
     */
    private static List<ContactItemBean> toBeans(List<UserInfo> users) {
        List<ContactItemBean> list = new ArrayList<>();
        if (users != null) {
            for (UserInfo u : users) {
                ContactItemBean bean = new ContactItemBean();
                bean.covertUserInfo(u);
                list.add(bean);
            }
        }
        return list;
    }

    /** The people of a department. */
    public void loadDept(long deptId, boolean refresh) {
        // The spinner shows until the server answers.
        mLoading.setVisibility(VISIBLE);
        ServiceManager.getInstance().getDeptService()
                .list(new GetDeptRequest(YzIMManager.getInstance().getAppId(), deptId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UserDepartmentList>() {
                    @Override
                    public void success(UserDepartmentList data) {
                        // A null body or a null user list shows an empty list.
                        setLoaded(toBeans(data == null ? null : data.getUsers()));
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        // A failure shows an empty list and also empties mGroupData.
                        setLoaded(new ArrayList<>());
                    }
                });
    }

    /**
     * The people of a department for a picker; the listener gets the server's selected users
     * (a List of UserInfo).
     */
    public void loadSelectDept(long deptId, GroupInfo groupInfo, int indexType, final DeptListActivity.OnResultReturnListener listener) {
        // Loading the rows and asking for the preselected users are two separate requests, and
        // their answers may arrive in either order.
        loadDept(deptId, false);
        UserDepartmentSelectRequest request = new UserDepartmentSelectRequest(indexType);
        request.setDepartmentId(deptId);
        if (groupInfo != null) {
            // The group id is sent only when a group is given.
            request.setGroupId(groupInfo.getId());
        }
        ServiceManager.getInstance().getDeptService().select(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UserDepartmentSelectResponse>() {
                    @Override
                    public void success(UserDepartmentSelectResponse data) {
                        if (listener != null) {
                            // The second argument labels the result as a selection. A null body
                            // passes an empty list.
                            listener.onReturn(data == null ? new ArrayList<UserInfo>() : data.getSelectedUsers(), "select");
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                    }
                });
    }

    /** Searches people in the whole contact list by name. */
    public void searchUserInDept(final String keyword, Integer indexType) {
        // Stored before the request is sent, so each response can tell whether it is out of date.
        mSearchKeyword = keyword;
        // An empty keyword restores the last full load without making a request.
        if (TextUtils.isEmpty(keyword)) {
            removeSearchEmptyView();
            setDataSource(new ArrayList<>(mGroupData));
            return;
        }
        GetSearchRequest request = new GetSearchRequest();
        request.setKeyword(keyword);
        if (indexType != null) {
            request.setIndex(indexType);
        }
        ServiceManager.getInstance().getUserService().searchInContactList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UserDepartmentList>() {
                    @Override
                    public void success(UserDepartmentList data) {
                        // For example, typing "a" then "ab": if the reply for "a" comes last, it
                        // is dropped because mSearchKeyword is already "ab".
                        if (!TextUtils.equals(keyword, mSearchKeyword)) {
                            return;
                        }
                        List<ContactItemBean> found = toBeans(data == null ? null : data.getUsers());
                        // Search results replace the shown rows but not mGroupData, so clearing
                        // the keyword brings the full list back.
                        setDataSource(found);
                        if (found.isEmpty()) {
                            setSearchEmptyView(keyword);
                        } else {
                            removeSearchEmptyView();
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        if (!TextUtils.equals(keyword, mSearchKeyword)) {
                            return;
                        }
                        // A failed search keeps the rows already shown and only shows the empty
                        // text for the keyword.
                        setSearchEmptyView(keyword);
                    }
                });
    }
}
