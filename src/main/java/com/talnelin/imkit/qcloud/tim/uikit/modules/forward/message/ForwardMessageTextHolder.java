/*
 * Shows a forwarded message as a single text line. Plain text is rendered through FaceManager for
 * emoji. Calls, voice and business cards get fixed bracketed labels, and every other type gets a
 * generic unsupported label. The type comes from IMMessageHelper.getMessageType, the same function
 * the list adapter uses to pick view types.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.face.FaceManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;

public class ForwardMessageTextHolder extends ForwardMessageBaseHolder {
    protected TextView msgBodyText;

    public ForwardMessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.forward_message_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(final IMMessage msg) {
        // The frame background and body visibility are reset on every bind, before the text is
        // chosen.
        msgContentFrame.setBackgroundColor(Color.TRANSPARENT);
        msgBodyText.setVisibility(View.VISIBLE);

        int messageType = IMMessageHelper.getMessageType(msg);
        switch (messageType) {
            // text
            case MessageType.TEXT:
                String textMessage = "";
                // The text comes from the message's extra via toString. A null extra gives an
                // empty string to FaceManager.
                if (msg.getExtra() != null) {
                    textMessage = msg.getExtra().toString();
                }
                FaceManager.handlerEmojiText(msgBodyText, textMessage, false);
                break;
            // audio/video call
            case MessageType.CALL:
                msgBodyText.setText("[音视频通话]");
                break;
            // voice
            case MessageType.AUDIO:
                msgBodyText.setText("[语音]");
                break;
            // business card
            case MessageType.BIZ_CARD:
                msgBodyText.setText("[名片]");
                break;
            // Any type not listed above gets the generic unsupported-type label.
            default:
                msgBodyText.setText("[该消息类型暂不支持展示]");
                break;
        }
    }
}
