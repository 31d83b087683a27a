/*
 * An adapter that turns a GroupInfo into a short list of member avatars plus optional action
 * tiles. setDataSource moves the owner to the front and keeps only the first few members, with a
 * cap that depends on group type and on whether the current user owns the group. It then appends
 * an add tile for Private and Work groups and a delete tile for owners and role holders. getView
 * draws each entry and routes clicks through the IGroupMemberRouter set by setManagerCallBack. Add
 * and delete tiles pass the whole GroupInfo, while ordinary members pass their own
 * GroupMemberInfo.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;
import com.talnelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAdapter extends BaseAdapter {
    /**
     * Sentinel member types that mark the synthetic add and delete tiles; getView compares
     * getMemberType against them to choose the icon and the click action.
     */
    private static final int ADD_TYPE = -100;
    private static final int DEL_TYPE = -101;
    /**
     * Caps on how many real members are shown. Each owner cap is one lower than the matching
     * normal cap, and owners always also get the delete tile.
     */
    private static final int OWNER_PUBLIC_MAX_LIMIT = 7;
    private static final int NORMAL_PUBLIC_MAX_LIMIT = 8;
    private static final int OWNER_PRIVATE_MAX_LIMIT = 6;//IM  情况下6人限制
    private static final int NORMAL_PRIVATE_MAX_LIMIT = 7;//IM  情况下7人限制
    //普通聊天室
    private static final int OWNER_CHATROOM_MAX_LIMIT = 7;
    private static final int NORMAL_CHATROOM_MAX_LIMIT = 8;
    private final List<GroupMemberInfo> mGroupMembers = new ArrayList<>();
    private IGroupMemberRouter mTailListener;
    private GroupInfo mGroupInfo;

    public void setManagerCallBack(IGroupMemberRouter listener) {
        mTailListener = listener;
    }

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public GroupMemberInfo getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used; every position reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final MyViewHolder myHolder;
        if (convertView == null) {
            // attachToRoot is false because the adapter's parent attaches the returned view
            // itself.
            convertView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_member_adpater, parent, false);
            myHolder = new MyViewHolder();
            myHolder.memberIcon = convertView.findViewById(R.id.group_member_icon);
            myHolder.memberName = convertView.findViewById(R.id.group_member_name);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyViewHolder) convertView.getTag();
        }

        // Icon size and margins are reset on every bind to a 34dp square with 1dp margins, so
        // recycled rows get the same layout params.
        int memberSize = SizeUtils.dp2px(convertView.getContext(), 34);
        int margin = SizeUtils.dp2px(convertView.getContext(), 1);
        LinearLayout.LayoutParams memberSizeParams = new LinearLayout.LayoutParams(memberSize, memberSize);
        memberSizeParams.setMargins(margin, margin, margin, margin);
        myHolder.memberIcon.setLayoutParams(memberSizeParams);

        final GroupMemberInfo info = getItem(position);
        // Falls back to the default head drawable when there is no icon URL. The add and delete
        // branches below replace this image anyway.
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            GlideEngine.loadRoundSquareAvatar(myHolder.memberIcon, info.getIconUrl());
        } else {
            GlideEngine.loadImage(myHolder.memberIcon, R.drawable.default_head);
        }

        // Display name priority is the group name card, then the friend remark, then the nickname,
        // then the raw account id.
        if (!TextUtils.isEmpty(info.getNameCard())) {
            myHolder.memberName.setText(info.getNameCard());
        } else if (!TextUtils.isEmpty(info.getFriendRemark())) {
            myHolder.memberName.setText(info.getFriendRemark());
        } else if (!TextUtils.isEmpty(info.getNickName())) {
            myHolder.memberName.setText(info.getNickName());
        } else {
            myHolder.memberName.setText(info.getAccount());
        }
        // The listener and background are cleared first because a recycled convertView may have
        // held a different kind of tile. Each branch below then installs its own listener.
        convertView.setOnClickListener(null);
        myHolder.memberIcon.setBackground(null);
        if (info.getMemberType() == ADD_TYPE) {
            GlideEngine.loadImage(myHolder.memberIcon, R.mipmap.add_group_member);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setManagerCallBack has supplied a router.
                    if (mTailListener != null) {
                        mTailListener.forwardAddMember(mGroupInfo);
                    }
                }
            });
        } else if (info.getMemberType() == DEL_TYPE) {
            GlideEngine.loadImage(myHolder.memberIcon, R.mipmap.del_group_member_);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTailListener != null) {
                        mTailListener.forwardDeleteMember(mGroupInfo);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTailListener != null) {
                        // Captures this position's member, so the click reports the member that
                        // was shown at bind time.
                        mTailListener.forwardItemMember(info);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Rebuilds mGroupMembers from scratch. A null member list leaves it empty and returns without
     * notifying the adapter.
     */
    public void setDataSource(GroupInfo info) {
        mGroupInfo = info;
        mGroupMembers.clear();
        List<GroupMemberInfo> memberInfoList = info.getMemberDetails();
        if (memberInfoList == null) {
            return;
        }
        //将群主 置于 list的 第一个 .
        GroupMemberInfo ownerInfo = null;
        // Only matches the owner at index 1 or later. If the owner is already first, ownerInfo
        // stays null and nothing moves. getOwner() must be non-null here.
        for (int i = 0; i < memberInfoList.size(); i++) {
            GroupMemberInfo memberInfo = memberInfoList.get(i);
            if (info.getOwner().equals(memberInfo.getAccount()) && i != 0) {
                ownerInfo = memberInfo;
                break;
            }
        }
        if (ownerInfo != null) {
            // Remove then insert at 0 moves the owner to the front; for example, [A, B, Owner]
            // becomes [Owner, A, B].
            memberInfoList.remove(ownerInfo);
            memberInfoList.add(0, ownerInfo);
        }

        // Group types other than the listed ones keep 0, so no real members are shown. Example: a
        // non-owner in a Public group of 20 sees min(20, 8) = 8 members.
        int maxGroupMemberCount = 0;
        if (TextUtils.equals(info.getGroupType(), "Private") || TextUtils.equals(info.getGroupType(), "Work")) {
            maxGroupMemberCount = info.isOwner() ? Math.min(memberInfoList.size(), OWNER_PRIVATE_MAX_LIMIT) : Math.min(memberInfoList.size(), NORMAL_PRIVATE_MAX_LIMIT);
        } else if (TextUtils.equals(info.getGroupType(), "Public")) {
            maxGroupMemberCount = info.isOwner() ? Math.min(memberInfoList.size(), OWNER_PUBLIC_MAX_LIMIT) : Math.min(memberInfoList.size(), NORMAL_PUBLIC_MAX_LIMIT);
        } else if (TextUtils.equals(info.getGroupType(), "ChatRoom") || TextUtils.equals(info.getGroupType(), "Meeting")) {
            maxGroupMemberCount = info.isOwner() ? Math.min(memberInfoList.size(), OWNER_CHATROOM_MAX_LIMIT) : Math.min(memberInfoList.size(), NORMAL_CHATROOM_MAX_LIMIT);
        }

        for (int i = 0; i < maxGroupMemberCount; i++) {
            mGroupMembers.add(memberInfoList.get(i));
        }

        // The add tile appears only for Private and Work groups, after the real members and before
        // any delete tile.
        if (TextUtils.equals(info.getGroupType(), "Private") || TextUtils.equals(info.getGroupType(), "Work")) {
            //添加成员
            GroupMemberInfo add = new GroupMemberInfo();
            add.setMemberType(ADD_TYPE);
            mGroupMembers.add(add);
        }

        //自己选中
        int index = 0;
        for (; index < mGroupMembers.size(); index++) {
            if (TextUtils.equals(mGroupMembers.get(index).getAccount(), V2TIMManager.getInstance().getLoginUser())) {
                break;
            }
        }

        //群管理具有删除功能
        if (info.isOwner() || info.isRole()) {
            //删除成员
            GroupMemberInfo delData = new GroupMemberInfo();
            delData.setMemberType(DEL_TYPE);
            mGroupMembers.add(delData);
        }

        // The refresh is posted to the UI thread, so the list redraws there even when
        // setDataSource runs on another thread.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the row's child views as its tag, so recycled rows skip findViewById.
     */
    private static class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName;
    }
}
