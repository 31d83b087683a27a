/*
 * Binds the parts shared by every message row that has a sender, after MessageEmptyHolder has set
 * the time label. It picks which side's avatar is shown, shows the sender name in group chats,
 * shows the state views and the read line of own messages, and wires the avatar click and the long
 * press. layoutViews runs the superclass binding first, then these shared views, and last
 * layoutVariableViews, which each subclass fills with its own content. Both handlers call
 * onItemLongClickListener, read at the moment of the click.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread.GroupUnreadListActivity;

/**
 * A message row with a sender: avatar on the sender's side, name (group chats), the content frame,
 * the sending state and the read receipt of own messages.
 */
public abstract class MessageContentHolder extends MessageEmptyHolder {
    protected UserIconView leftUserIcon;
    protected UserIconView rightUserIcon;
    protected TextView usernameText;
    protected LinearLayout msgContentLinear;
    protected ProgressBar sendingProgress;
    protected View statusImage;
    protected TextView isReadText;
    protected android.widget.ImageView isReadImageView;

    public MessageContentHolder(View itemView) {
        // super runs first: it inflates the subclass's layout into the content frame and calls
        // initVariableViews before the fields below are looked up.
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        statusImage = itemView.findViewById(R.id.message_status_iv);
        isReadText = itemView.findViewById(R.id.is_read_tv);
        isReadImageView = itemView.findViewById(R.id.is_read_iv);
    }

    @Override
    public void layoutViews(final IMMessage msg, final int position) {
        // Sets or hides the time label above the row.
        super.layoutViews(msg, position);
        // Own messages use the right avatar and end-aligned content; everyone else's use the left
        // avatar and start alignment.
        boolean self = msg.isSelf();
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        (self ? rightUserIcon : leftUserIcon).setRoundedIcon(msg.getFaceUrl());
        msgContentLinear.setGravity(self ? android.view.Gravity.END : android.view.Gravity.START);
        // The name appears only on other people's messages in group chats. One-to-one rows and own
        // rows hide it.
        if (msg.isGroup() && !self) {
            usernameText.setVisibility(View.VISIBLE);
            usernameText.setText(msg.getShowName(true));
        } else {
            usernameText.setVisibility(View.GONE);
        }
        // Status 1 shows the progress bar and status 3 shows the status image; any other value
        // hides both.
        sendingProgress.setVisibility(msg.getStatus() == 1 ? View.VISIBLE : View.GONE);
        statusImage.setVisibility(msg.getStatus() == 3 ? View.VISIBLE : View.GONE);
        // a group message's counts are below 0 until its receipts arrive
        if (self && msg.getStatus() == 2 && !(msg.isGroup() && msg.getUnReadCount() < 0)) {
            // Reached only for own messages with status 2. Group messages whose unread count is
            // still negative take the else branch and hide the read line.
            isReadText.setVisibility(View.VISIBLE);
            if (msg.isGroup()) {
                // "All read" needs both zero unread and at least one reader. For example, unread 0
                // with read 0 still shows the unread-count text with 0.
                isReadText.setText(msg.getUnReadCount() == 0 && msg.getReadCount() > 0
                        ? itemView.getContext().getString(R.string.im_all_read)
                        : itemView.getContext().getString(R.string.im_unread_count, msg.getUnReadCount()));
                // who read it, and who not
                isReadText.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), GroupUnreadListActivity.class)
                        .putExtra("content", msg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            } else {
                // One-to-one rows use only the peer-read flag; the counts are not consulted.
                isReadText.setText(msg.isPeerRead() ? R.string.im_read : R.string.im_unread);
            }
        } else {
            isReadText.setVisibility(View.GONE);
        }
        // Both avatars share this handler. It reads the listener at click time and does nothing
        // while the listener is null.
        View.OnClickListener userClick = v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onUserIconClick(v, position, msg);
            }
        };
        leftUserIcon.setOnClickListener(userClick);
        rightUserIcon.setOnClickListener(userClick);
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onMessageLongClick(v, position, msg);
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        });
        // With an empty face URL, the avatar on the shown side is set again with null.
        if (TextUtils.isEmpty(msg.getFaceUrl())) {
            (self ? rightUserIcon : leftUserIcon).setRoundedIcon(null);
        }
        // Fills the type-specific content last, after all shared views are set.
        layoutVariableViews(msg, position);
    }

    /**
     * Fills the views a subclass inflated through getVariableLayout and found in
     * initVariableViews.
     */
    public abstract void layoutVariableViews(final IMMessage msg, final int position);
}
