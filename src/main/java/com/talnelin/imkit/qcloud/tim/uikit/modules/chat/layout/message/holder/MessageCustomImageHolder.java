/*
 * Binds an image or video chat message to an ImageMessageView, without the usual bubble
 * background. A tap on an image opens a multi-image viewer, and a tap on a video plays it. A long
 * press goes to the holder's listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.ImageMessageView;

public class MessageCustomImageHolder extends MessageContentHolder {
    private ImageMessageView mImageMessageView;

    public MessageCustomImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        // The background is removed so the media fills the content frame without a bubble.
        msgContentFrame.setBackground(null);
        mImageMessageView.layoutViews(msg, false);
        // A click listener is set only for Image and Video elements. Other element types get no
        // new click handler on this bind.
        if (msg.getElementType() == IMElementType.Image) {
            mImageMessageView.setOnClickListener(v -> mImageMessageView.showMultiImage(msg));
        } else if (msg.getElementType() == IMElementType.Video) {
            mImageMessageView.setOnClickListener(v -> mImageMessageView.playVideo(msg));
        }

        // The long press is always consumed by returning true, even when no listener is set.
        mImageMessageView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
    }

    @Override
    public void recycle() {
        // No extra cleanup happens here; recycling is left to the parent holder.
        super.recycle();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_image;
    }

    @Override
    public void initVariableViews() {
        mImageMessageView = rootView.findViewById(R.id.image_view);
    }
}
