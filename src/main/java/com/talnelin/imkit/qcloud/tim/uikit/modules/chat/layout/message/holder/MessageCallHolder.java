/*
 * Binds a call-record chat message to a text view and a call-type icon, and hides the read marker.
 * initVariableViews looks up both views once, and each later layoutVariableViews call reuses them,
 * so it must run after that lookup. A tap on the text is reported to the holder's listener as a
 * message click.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.model.IMMessage;

public class MessageCallHolder extends MessageContentHolder {
    private TextView msgBodyText;
    private ImageView mCallTypeIconView;

    public MessageCallHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_call;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
        mCallTypeIconView = rootView.findViewById(R.id.call_type_iv);
    }

    @Override
    public void layoutVariableViews(final IMMessage msg, final int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        // Call messages never show the read indicator, so it is hidden on every bind, whatever the
        // message's state.
        isReadImageView.setVisibility(View.GONE);
        // Text and icon are set from the message's extra and cleared when it has none; the body
        // text is its toString().
        if (msg.getExtra() != null) {
            msgBodyText.setText(msg.getExtra().toString());
            // Only the audio and video call types get an icon. Any other value hides the icon but
            // keeps the text.
            switch (msg.getCallType()) {
                case ITRTCAVCall.TYPE_AUDIO_CALL:
                    mCallTypeIconView.setVisibility(View.VISIBLE);
                    mCallTypeIconView.setImageResource(R.mipmap.icon_audio_meeting);
                    break;
                case ITRTCAVCall.TYPE_VIDEO_CALL:
                    mCallTypeIconView.setVisibility(View.VISIBLE);
                    mCallTypeIconView.setImageResource(R.mipmap.icon_video_meeting);
                    break ;
                default:
                    mCallTypeIconView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Clearing both views matters because the holder is rebound to other messages.
            // Otherwise a call without an extra would show the text and icon of an earlier one.
            msgBodyText.setText("");
            mCallTypeIconView.setVisibility(View.GONE);
        }
        // The listener is checked for null on each tap, not at bind time. A tap on the text then
        // goes to onMessageClick with the text view, the bound position and the message.
        msgBodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MessageCallHolder.this.onItemLongClickListener != null) {
                    MessageCallHolder.this.onItemLongClickListener.onMessageClick(msgBodyText, position, msg);
                }
            }
        });
    }
}
