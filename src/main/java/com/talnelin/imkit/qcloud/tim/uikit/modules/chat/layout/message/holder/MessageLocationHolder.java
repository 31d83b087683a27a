/*
 * Shows a location message inside the shared content row as one text: the description of an
 * IMLocationElement, or, for any other element, the message's extra as text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMLocationElement;

/**
 * A location message: the place's description.
 */
public class MessageLocationHolder extends MessageContentHolder {
    private TextView mDesc;

    public MessageLocationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_location;
    }

    @Override
    public void initVariableViews() {
        // Runs during construction, after the location layout was inflated into the content frame.
        mDesc = rootView.findViewById(R.id.location_desc_tv);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        if (msg.getElement() instanceof IMLocationElement) {
            mDesc.setText(((IMLocationElement) msg.getElement()).getDesc());
        } else {
            // A null extra gives an empty text, so a recycled row never keeps the previous
            // description.
            mDesc.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        }
    }
}
