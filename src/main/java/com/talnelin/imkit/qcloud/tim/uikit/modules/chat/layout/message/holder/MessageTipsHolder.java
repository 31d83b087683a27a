/*
 * Renders tip-style rows: recalled messages, group tips with message types 257 to 264, and group
 * task messages. For a recalled message it first writes the notice into the message's extra. A
 * self recall also shows a re-edit link, and a group recall puts a clickable sender name before
 * the text. The extra is then displayed. A spannable extra has its HyperTextSpans routed to this
 * holder's onClick, which forwards a clicked user id to the item listener. Any other extra is
 * rendered as HTML.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.HyperTextSpan;

public class MessageTipsHolder extends MessageEmptyHolder implements HyperTextSpan.HyperTextSpanListener {

    private TextView mChatTipsTv;
    private TextView mReeditTipsTv;
    private IMMessage mImMessage = null;

    public MessageTipsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_tips;
    }

    @Override
    public void initVariableViews() {
        mChatTipsTv = rootView.findViewById(R.id.chat_tips_tv);
        mReeditTipsTv = rootView.findViewById(R.id.reedit);
    }

    @Override
    public void layoutViews(final IMMessage msg, final int position) {
        super.layoutViews(msg, position);
        mImMessage = msg;

        // Reset on each bind so a recycled holder does not keep the link from a self-recalled
        // message.
        mReeditTipsTv.setVisibility(View.GONE);
        // 275: revoked message status
        if (msg.getStatus() == 275) {
            // 显示消息被撤回
            if (msg.isSelf()) {
                // The notice is stored on the message itself; the display block below reads it
                // back from getExtra.
                msg.setExtra("您撤回了一条消息");
                // 显示重新编辑
                mReeditTipsTv.setVisibility(View.VISIBLE);
                mReeditTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemLongClickListener != null) {
                            // Re-edit goes through the same listener object as long clicks,
                            // passing the content frame as the anchor view.
                            onItemLongClickListener.onMessageReeditClick(msgContentFrame, position, msg);
                        }
                    }
                });
            } else {
                if (msg.isGroup()) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    // The span carries the sender's user id, which onClick later receives as its
                    // object argument.
                    spannableString.append(msg.getShowName(false),
                        new HyperTextSpan(msg.getFromUser(), null), 0);
                    spannableString.append("撤回了一条消息");
                    msg.setExtra(spannableString);
                } else {
                    msg.setExtra("对方撤回了一条消息");
                }
            }
        }

        // revoked messages, group tip types 257..264 and group task messages show their extra text
        if (msg.getStatus() == 275
            || (msg.getMsgType() >= 257
                && msg.getMsgType() <= 264)
            || TextUtils.equals(msg.getCustomElementType(), "custom_grouptask_message")) {
            if (msg.getExtra() != null) {
                if (msg.getExtra() instanceof SpannableStringBuilder) {
                    SpannableStringBuilder spannableStringBuilder = ((SpannableStringBuilder) msg.getExtra());
                    HyperTextSpan[] hyperTextSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(),
                        HyperTextSpan.class);
                    if (hyperTextSpans != null) {
                        for (HyperTextSpan hyperTextSpan : hyperTextSpans) {
                            // Listeners are set again on every bind because the spans live in the
                            // message's extra, not in this holder.
                            hyperTextSpan.setOnClickListener(this);
                        }
                    }
                    mChatTipsTv.setText(spannableStringBuilder);
                    // Without LinkMovementMethod, taps on the spans would not reach onClick.
                    mChatTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // A non-spannable extra is turned into a string and parsed as HTML markup.
                    mChatTipsTv.setText(Html.fromHtml(msg.getExtra().toString()));
                }
            }
        }
    }

    @Override
    public void onClick(View widget, Object object) {
        // Only String payloads, the user ids set on the sender spans, are forwarded; anything else
        // is ignored.
        if (onItemLongClickListener != null && object instanceof String) {
            onItemLongClickListener.onUserClick(widget, (String) object);
        }
    }

}
