/*
 * Holds the views of one member row and fills them from a group member's info. fillData sets the
 * avatar from the face URL, shows the divider and writes the name line; the subtitle, external tip
 * and status views are looked up but not written here.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class ParticipantItemView extends BaseViewHolder {

    protected final UserIconView mUserIcon;
    protected final TextView mTitleView;
    protected final TextView mSubtitleView;
    protected final View mLineView;
    protected final TextView mExternalTip;
    protected final TextView mStatus;

    public ParticipantItemView(View itemView) {
        super(itemView);
        mUserIcon = itemView.findViewById(R.id.avatar);
        mTitleView = itemView.findViewById(R.id.title);
        mSubtitleView = itemView.findViewById(R.id.sub_title);
        mLineView = itemView.findViewById(R.id.bottom_line);
        mExternalTip = itemView.findViewById(R.id.external_tip);
        mStatus = itemView.findViewById(R.id.status);
    }

    public void fillData(V2TIMGroupMemberInfo item) {
        mUserIcon.setRoundedIcon(item.getFaceUrl());
        // The divider is set visible on every bind because holders are reused across rows.
        mLineView.setVisibility(View.VISIBLE);
        setAllText(item);
    }

    private void setAllText(V2TIMGroupMemberInfo item) {
        // The nickname is written first. If there is a name card, the line is rewritten: nickname
        // "Ann" with card "Lead" shows "Ann（Lead）". A null or empty card leaves just the nickname.
        mTitleView.setText(item.getNickName());
        //设置群成员备注
        if (!TextUtils.isEmpty(item.getNameCard())) {
            mTitleView.setText(item.getNickName() + "（" + item.getNameCard() + "）");
        }
    }


}
