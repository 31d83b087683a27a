/*
 * Backs the avatar grid of the group talk banners. Each cell shows one member's avatar, loaded
 * from the member's icon or a default image, with the name label hidden. setDataSource replaces
 * the data wholesale and triggers a refresh.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.api.open.model.client.OpenMember;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.talnelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAVPopAdapter extends BaseAdapter {
    private List<OpenMember> mGroupMembers = new ArrayList<>();
    private IGroupMemberRouter mTailListener;

 
    public void setManagerCallBack(IGroupMemberRouter l) {
        this.mTailListener = l;
    }

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public OpenMember getItem(int position) {
        return mGroupMembers.get(position);
    }

    /**
     * Every item reports id 0, so items are told apart only by position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyViewHolder holder;
        // Cells are inflated once and then reused through the holder kept in the tag. The name
        // label is hidden only at inflation, and nothing here shows it again.
        if (convertView == null) {
            convertView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_member_adpater, parent, false);
            holder = new MyViewHolder();
            holder.memberIcon = convertView.findViewById(R.id.group_member_icon);
            holder.memberName = convertView.findViewById(R.id.group_member_name);
            holder.memberName.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The icon is a 36dp square with a 1dp margin on each side, so each avatar takes 38dp. The
        // sizes are set again on every bind.
        int mSize = SizeUtils.dp2px(convertView.getContext(), 36);
        int mMargin = SizeUtils.dp2px(convertView.getContext(),1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mSize, mSize);
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        holder.memberIcon.setLayoutParams(layoutParams);

        OpenMember data = getItem(position);
        // The else branch matters for reused cells: it loads the default image over whatever
        // avatar a recycled view last showed.
        if (!TextUtils.isEmpty(data.getIcon())) {
            GlideEngine.loadRoundSquareAvatar(holder.memberIcon, data.getIcon());
        } else { //设置默认头像
            GlideEngine.loadImage(holder.memberIcon, R.drawable.default_head);
        }

        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, so it must be non-null, and later changes to it
     * appear on the next refresh.
     */
    public void setDataSource(List<OpenMember> userModelList) {
        mGroupMembers = userModelList;
        notifyDataSetChanged();
    }

    private static class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName;
    }
}
