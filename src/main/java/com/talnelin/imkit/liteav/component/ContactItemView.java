/*
 * View holder for one contact row in a BaseViewHolder-based adapter. The constructor caches the
 * row's child views once, and fillData rewrites them from a ContactItemBean each time the row is
 * bound.
 */
package com.talnelin.imkit.liteav.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

public class ContactItemView extends BaseViewHolder {

    private View                    mBottomLine;
    private TextView                mNameView;
    private TextView                mPositionView;
    private UserIconView            mUserIconView;
    private CheckBox                mCheckBox;
    /**
     * When true, the check box is hidden but still receives the checked state.
     */
    private boolean                 mSingleSelectMode;

    public ContactItemView(View itemView) {
        super(itemView);
        mNameView = itemView.findViewById(R.id.name_tv);
        mPositionView = itemView.findViewById(R.id.postion);
        mUserIconView = itemView.findViewById(R.id.user_icon);
        mCheckBox = itemView.findViewById(R.id.contact_check_box);
        mBottomLine = itemView.findViewById(R.id.bottom_line);
    }

    /**
     * The displayed name falls back from remark to nickname to id, taking the first non-empty one.
     */
    public void fillData(ContactItemBean contactBean) {
        mBottomLine.setVisibility(contactBean.isBottomLineVisible() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(contactBean.getRemark())) {
            mNameView.setText(contactBean.getRemark());
        } else if (!TextUtils.isEmpty(contactBean.getNickname())) {
            mNameView.setText(contactBean.getNickname());
        }else if (!TextUtils.isEmpty(contactBean.getNickname())) {
            mNameView.setText(contactBean.getNickname());
        }else {
            mNameView.setText(contactBean.getId());
        }
        // 设置专属名片
        if (!TextUtils.isEmpty(contactBean.getCard())) {
            mNameView.setText(mNameView.getText() + "（" + contactBean.getCard() + "）");
        }
        // The position line collapses with GONE when empty, so it leaves no gap.
        if (!TextUtils.isEmpty(contactBean.getPosition())) {
            mPositionView.setText(contactBean.getPosition());
            mPositionView.setVisibility(View.VISIBLE);
        } else {
            mPositionView.setVisibility(View.GONE);
        }
        if (mSingleSelectMode) {
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setChecked(contactBean.isSelected());
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(contactBean.isSelected());
        }
        // The enabled state is applied regardless of mode, so a disabled box still shows its
        // checked state.
        mCheckBox.setEnabled(contactBean.isEnable());

        // Only the first URL is used, and it must be a String or the cast throws. With a null or
        // empty list, the icon view is left untouched and keeps whatever it showed before.
        List<Object> list = contactBean.getIconUrlList();
        if (list != null && list.size() > 0) {
            mUserIconView.setRoundedIcon((String) list.get(0));
        }
    }

}
