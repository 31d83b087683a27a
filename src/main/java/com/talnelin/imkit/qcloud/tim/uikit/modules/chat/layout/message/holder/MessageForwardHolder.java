/*
 * Shows a merged-forward message inside the shared content row: the title of an IMMergerElement
 * and its summary lines, one per line. When the message carries some other element, the title
 * falls back to the message's extra as text and the summary is cleared.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMMergerElement;

import java.util.List;

/**
 * A merged-forward message: its title and the first lines of the forwarded messages.
 */
public class MessageForwardHolder extends MessageContentHolder {
    private TextView mTitle;
    private TextView mAbstract;

    public MessageForwardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_forward;
    }

    @Override
    public void initVariableViews() {
        // Runs inside the superclass constructor after the forward layout was inflated into the
        // content frame, so these lookups find its views.
        mTitle = rootView.findViewById(R.id.forward_title_tv);
        mAbstract = rootView.findViewById(R.id.forward_abstract_tv);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, int position) {
        if (msg.getElement() instanceof IMMergerElement) {
            IMMergerElement element = (IMMergerElement) msg.getElement();
            mTitle.setText(element.getTitle());
            List<String> lines = element.getAbstractList();
            // A null list shows nothing. For example, ["a", "b"] shows a on the first line and b
            // on the second.
            mAbstract.setText(lines == null ? "" : TextUtils.join("\n", lines));
        } else {
            mTitle.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
            // Cleared so that a recycled row keeps no summary from the message it showed before.
            mAbstract.setText("");
        }
    }
}
