package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.talnelin.imkit.model.IMMessage;

/**
 * The loading row at the top of the message list.
 */
public class MessageHeaderHolder extends MessageBaseHolder {

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(IMMessage msg, int position) {
    }
}
