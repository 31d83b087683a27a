/*
 * Shows a forwarded merged-message bundle as a title plus up to four abstract lines. The four line
 * views are collected into a list once at init. Each bind fills them in order from the element's
 * abstract list and hides the unused ones. Tapping the layout starts ForwardChatActivity with the
 * whole message passed as a Serializable extra.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMMergerElement;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ForwardChatActivity;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageMergerHolder extends ForwardMessageBaseHolder {
    private LinearLayout mForwardMsgLayout;
    private TextView msgForwardTitle;
    private View msgForwardContent;
    private TextView msgContent1;
    private TextView msgContent2;
    private TextView msgContent3;
    private TextView msgContent4;
    private List<TextView> textViewList;

    public ForwardMessageMergerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.forward_message_content_merger;
    }

    @Override
    public void initVariableViews() {
        mForwardMsgLayout = rootView.findViewById(R.id.forward_msg_layout);
        msgForwardTitle = rootView.findViewById(R.id.msg_forward_title);
        msgForwardContent = rootView.findViewById(R.id.msg_forward_content);
        msgContent1 = rootView.findViewById(R.id.msg_content_1);
        msgContent2 = rootView.findViewById(R.id.msg_content_2);
        msgContent3 = rootView.findViewById(R.id.msg_content_3);
        msgContent4 = rootView.findViewById(R.id.msg_content_4);
        mForwardMsgLayout.setClickable(true);

        // The list order decides which abstract goes to which line, and its size of four caps how
        // many lines are shown.
        textViewList = new ArrayList<>();
        textViewList.add(msgContent1);
        textViewList.add(msgContent2);
        textViewList.add(msgContent3);
        textViewList.add(msgContent4);
    }

    @Override
    public void layoutVariableViews(IMMessage msg) {

        // The listener is set before the element type check, so a tap opens the chat even when the
        // element is not a merger element.
        mForwardMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TUIKit.getAppContext(), ForwardChatActivity.class);
                Bundle bundle = new Bundle();
                // ForwardChatActivity has to read the message back under this same key.
                bundle.putSerializable("forward_merge_message_key", msg);
                intent.putExtras(bundle);
                // This flag is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TUIKit.getAppContext().startActivity(intent);

            }
        });
        IMMessageElement element = msg.getElement();
        if (element instanceof IMMergerElement) {
            IMMergerElement mergerElement = (IMMergerElement) element;
            String title = mergerElement.getTitle();
            msgForwardTitle.setText(title);

            List<String> abstractList = mergerElement.getAbstractList();
            // length counts the filled lines so the second loop hides the rest. With six
            // abstracts, four are shown and none are hidden. With two, the first two are shown and
            // the last two are set to GONE. An empty list hides all four. A non-merger element
            // leaves the title and lines from the previous bind.
            int length = 0;
            for (int i = 0; i < abstractList.size(); i++) {
                if (i >= textViewList.size()) {
                    break;
                }
                TextView textView = textViewList.get(i);
                textView.setVisibility(View.VISIBLE);
                textView.setText(abstractList.get(i));
                length++;
            }
            for (int i = length; i < textViewList.size(); i++) {
                TextView textView = textViewList.get(i);
                textView.setVisibility(View.GONE);
            }
        }

    }
}
