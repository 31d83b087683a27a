/*
 * Binds a selectable conversation row in the forward list. It fills in the title with an optional
 * card, a position line, an optional text size taken from the adapter, and an avatar from the
 * first icon URL. It then hands off to layoutVariableViews. The constructor looks up the views by
 * id, and mAdapter must be set before layoutViews runs.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

/**
 * 转发消息列表的基本Holder
 */
public class SimpleForwardHolder extends ForwardBaseHolder {

    public UserIconView mUserIconView;
    protected TextView mTitleText, mPosition;
    protected CheckBox mMultiSelectCheckBox;

    protected View mBottomLine;

    public SimpleForwardHolder(View itemView) {
        super(itemView);
        mUserIconView = rootView.findViewById(R.id.conversation_icon);
        mTitleText = rootView.findViewById(R.id.conversation_title);
        mPosition = rootView.findViewById(R.id.conversation_desc);
        mMultiSelectCheckBox = rootView.findViewById(R.id.select_checkbox);
        mBottomLine = rootView.findViewById(R.id.view_line);
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }

    public void hideBottomLine() {
        // INVISIBLE keeps the line's space in the layout, so the row height does not change when
        // the line is toggled.
        mBottomLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void layoutViews(IMConversation conversation, int position) {
        super.layoutViews(conversation, position);
        //设置当前会话的名字
        if (!TextUtils.isEmpty(conversation.getCard())) {
            // The card goes in full-width parentheses, e.g. title "Ops" with card "Lead" shows
            // "Ops（Lead）".
            mTitleText.setText(conversation.getTitle() + "（" + conversation.getCard() + "）");
        } else {
            mTitleText.setText(conversation.getTitle());
        }
        //设置当前职务
        if (!TextUtils.isEmpty(conversation.getPosition())) {
            mPosition.setText(conversation.getPosition());
            mPosition.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the position line completely when there is no position.
            mPosition.setVisibility(View.GONE);
        }

        // Zero means the adapter sets no override, and the layout's own text size is kept.
        if (mAdapter.getItemTopTextSize() != 0) {
            mTitleText.setTextSize(mAdapter.getItemTopTextSize());
        }
        //设置当前头像
        String url = null;
        if (conversation.getIconUrlList() != null && conversation.getIconUrlList().size() > 0) {
            Object obj = conversation.getIconUrlList().get(0);
            if (obj instanceof String) {
                url = (String) obj;
            }
        }
        mUserIconView.setRoundedIcon(url);
        // Runs after the shared fields are set, so subclasses can override anything set above.
        layoutVariableViews(conversation, position);
    }

    public CheckBox getMultiSelectCheckBox() {
        return mMultiSelectCheckBox;
    }

    /**
     * 子类重写此方法以布局各自的可变部分
     */
    public void layoutVariableViews(IMConversation conversationInfo, int position) {

    }

}
