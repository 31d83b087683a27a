/*
 * Holds the views of one participant row and fills them from a BacklogParticipant: avatar,
 * separator, creator tip, name with optional card, and a status text whose color follows the
 * status code. The views are looked up once in the constructor, and fillData rebinds all of them
 * each time the holder is reused.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.api.open.model.BacklogParticipant;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

/**
 * 参与人自定义
 */
public class ParticipantItemView extends BaseViewHolder {


    protected final UserIconView mUserIcon;
    protected final TextView mTitleView;
    protected final TextView mSubtitleView;
    protected final View mLineView;
    protected final TextView mExternalTip;
    protected final TextView mStatus;

    public ParticipantItemView(View view) {
        super(view);
        mUserIcon = view.findViewById(R.id.avatar);
        mTitleView = view.findViewById(R.id.title);
        mSubtitleView = view.findViewById(R.id.sub_title);
        mLineView = view.findViewById(R.id.bottom_line);
        mExternalTip = view.findViewById(R.id.external_tip);
        mStatus = view.findViewById(R.id.status);
    }


    public void fillData(BacklogParticipant item) {
        mUserIcon.setRoundedIcon(item.getUserIcon());
        mLineView.setVisibility(View.VISIBLE);

        setAllText(item);
    }

    private void setAllText(BacklogParticipant item) {
        // initFlag 0 marks the creator; every other value hides the tip so a reused row does not
        // keep it.
        if(item.getInitFlag()==0){//发起人 特殊处理
            mExternalTip.setVisibility(View.VISIBLE);
            mExternalTip.setText("创建人");
        } else {
            mExternalTip.setVisibility(View.GONE);
        }
        mTitleView.setText(item.getUsername());
        // A non-empty card is appended in full-width brackets, so username "name" with card "dept"
        // shows "name（dept）".
        if (!TextUtils.isEmpty(item.getCard())) {
            mTitleView.setText(item.getUsername() + "（" + item.getCard() + "）");
        }
        // A null status clears the status text and color, then returns early.
        if (item.getStatus() == null){
            mStatus.setText("");
            mStatus.setTextColor(0xFF8F959E);
            return;
        }
        // Grey is reset before the switch, so only status 1 turns green and a reused green row
        // goes back to grey.
        mStatus.setTextColor(0xFF8F959E);
        // Statuses 0 and 3 show blank text and 2 shows grey "已拒绝"; values outside 0 to 3 leave the
        // text as it was.
        switch (item.getStatus()) {
            case 0:
                mStatus.setText("");
                break;
            case 1:
                mStatus.setText("已完成");
                mStatus.setTextColor(0xFF34C724);
                break;
            case 2:
                mStatus.setText("已拒绝");
                break;
            case 3:
                mStatus.setText("");
                break;
        }
    }
}
