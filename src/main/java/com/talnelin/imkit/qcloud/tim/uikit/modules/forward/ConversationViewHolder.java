/*
 * Holds the avatar view and the "more" icon of one forward-target cell. Both are looked up once at
 * creation, so the selector adapter can show one and hide the other on each bind.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

class ConversationViewHolder extends RecyclerView.ViewHolder {

    public UserIconView conversationUserIconView;
    public ImageView moreView;

    public ConversationViewHolder(View itemView) {
        super(itemView);

        conversationUserIconView = itemView.findViewById(R.id.conversation_user_icon_view);
        moreView = itemView.findViewById(R.id.conversation_more);
    }
}
