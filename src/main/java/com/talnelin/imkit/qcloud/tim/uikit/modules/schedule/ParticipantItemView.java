/*
 * Holds the views of one participant row and fills them from a ScheduleParticipant. fillData sets
 * the avatar, shows the divider and sets the texts. The texts are a creator tag when the creator
 * flag is 1, the name with the job number in full-width parentheses when there is one, and a
 * status word chosen by the status code.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class ParticipantItemView extends BaseViewHolder {
    /**
     * Looked up once in the constructor and reused on every call to fillData.
     */
    protected final UserIconView mUserIcon;
    protected final TextView mTitleView;
    protected final View mLineView;
    protected final TextView mStatus;
    protected final TextView mSubtitleView;
    protected final TextView mExternalTip;

    public ParticipantItemView(View itemView) {
        super(itemView);
        mUserIcon = itemView.findViewById(R.id.avatar);
        mTitleView = itemView.findViewById(R.id.title);
        mSubtitleView = itemView.findViewById(R.id.sub_title);
        mLineView = itemView.findViewById(R.id.bottom_line);
        mExternalTip = itemView.findViewById(R.id.external_tip);
        mStatus =  itemView.findViewById(R.id.status);
    }

    public void fillData(final ScheduleParticipant item) {
        mUserIcon.setRoundedIcon(item.getUserIcon());
        mLineView.setVisibility(View.VISIBLE);
        setAllText(item);
    }

    private void setAllText(ScheduleParticipant item) {
        // Only a flag of 1 shows the tag. Every other value hides it, so a recycled row does not
        // keep the tag from an earlier participant.
        if (item.getCreatorFlag()==1){
            mExternalTip.setVisibility(View.VISIBLE);
            mExternalTip.setText("创建人");
        }else {
            mExternalTip.setVisibility(View.GONE);
        }

        // For example, the name A with job number 12 becomes A（12）. An empty or null job number
        // leaves the name alone.
        if(!TextUtils.isEmpty(item.getJobNo())){
            mTitleView.setText(item.getUserName()+"（"+item.getJobNo()+"）");
        }else {
            mTitleView.setText(item.getUserName());
        }

        // A null status returns here, and a value outside 0 to 3 matches no case. In both
        // situations mStatus stays empty.
        mStatus.setText("");
        // The status is an object type. This check must come before the switch, because unboxing
        // null there would throw.
        if (item.getStatus() == null) {
            return;
        }
        // 0 shows accept, 1 shows refuse, 2 shows undetermined and 3 keeps the text blank.
        switch (item.getStatus()) {
            case 0:
                mStatus.setText("接受");
                break;
            case 1 :
                mStatus.setText("拒绝");
                break;
            case 2:
                mStatus.setText("待定");
                break;
            case 3:
                mStatus.setText("");
                break;
        }
    }
}
