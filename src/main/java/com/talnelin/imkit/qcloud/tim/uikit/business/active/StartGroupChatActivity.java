/*
 * Builds a work group from a friend picker and opens its chat. onInitView loads the friend list in
 * multi-select mode and, when a ChatInfo came with the intent, marks that user as already present.
 * The title bar's confirm button calls createGroup. createGroup merges that user with the selected
 * friends without duplicates, names the group after the current user and the members, and on
 * success starts the group's chat and closes this screen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends for a new group chat; the person of the chat given under this class's simple name
 * (a ChatInfo) is added too. Confirm creates the group and opens its chat.
 */
public class StartGroupChatActivity extends BaseActivity {
    private ContactListView mContactListView;
    private ChatInfo mChatInfo;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_start_group_chat;
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        rightTextView.setText(R.string.im_confirm);
        return rightTextView;
    }

    @Override
    public void onRightClickListener(View rightTextView) {
        createGroup();
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.create_group);
        // The extra's key is this class's simple name, so a caller must put the ChatInfo under the
        // same key.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra(StartGroupChatActivity.class.getSimpleName());
        mContactListView = findViewById(R.id.start_group_contact_list);
        mContactListView.setSingleSelectMode(false);
        if (mChatInfo != null) {
            List<String> existing = new ArrayList<>();
            existing.add(mChatInfo.getId());
            // The chat partner goes to the picker as an existing member; createGroup adds that id
            // on its own, so it counts without being selected.
            mContactListView.setExistingUserIds(existing);
        }
        mContactListView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
    }

    private void createGroup() {
        List<String> members = new ArrayList<>();
        // The name starts with the current user's nickname, or is empty when none is cached. With
        // nickname Ann, partner Bo and selected Cy it becomes "Ann、Bo、Cy".
        StringBuilder name = new StringBuilder(TextUtils.isEmpty(UserApi.instance().getNickName()) ? "" : UserApi.instance().getNickName());
        if (mChatInfo != null) {
            members.add(mChatInfo.getId());
            name.append("、").append(mChatInfo.getChatName());
        }
        for (ContactItemBean bean : mContactListView.getSelectContact()) {
            // A selected contact whose id is already listed, such as the chat partner, is skipped,
            // so no id or name appears twice.
            if (!members.contains(bean.getId())) {
                members.add(bean.getId());
                name.append("、").append(TextUtils.isEmpty(bean.getNickname()) ? bean.getId() : bean.getNickname());
            }
        }
        // members holds only other people's ids, never the current user's, so a pick that leaves
        // fewer than two of them stops here with a warning.
        if (members.size() < 2) {
            ToastUtil.warning(this, R.string.im_pick_more_members);
            return;
        }
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(V2TIMManager.GROUP_TYPE_WORK);
        // Names longer than 30 characters keep their first 30, e.g. a 42-character list is cut to
        // 30; substring counts UTF-16 units.
        info.setGroupName(name.length() > 30 ? name.substring(0, 30) : name.toString());
        List<V2TIMCreateGroupMemberInfo> memberInfos = new ArrayList<>();
        for (String id : members) {
            V2TIMCreateGroupMemberInfo m = new V2TIMCreateGroupMemberInfo();
            m.setUserID(id);
            memberInfos.add(m);
        }
        V2TIMManager.getGroupManager().createGroup(info, memberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                // The chat opens from the returned group id and the name set above, without
                // fetching the group again.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(groupId);
                groupInfo.setChatName(info.getGroupName());
                YzIMUIKit.startChat(StartGroupChatActivity.this, groupInfo);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(StartGroupChatActivity.this, desc);
            }
        });
    }
}
