/*
 * Row that shows only a label string. Its text is set through setText, and its empty layoutViews
 * ignores the conversation data.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder;

import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;

public class ForwardLableHolder extends ForwardBaseHolder {

    private TextView mTextView;

    public ForwardLableHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.forward_label);
    }

    /**
     * This is the only way the label text gets set. Binding the row through layoutViews leaves the
     * text unchanged.
     */
    public void setText(String txt){
        mTextView.setText(txt);
    }

    @Override
    public void layoutViews(IMConversation conversationInfo, int position) {
    }
}
