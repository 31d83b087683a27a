package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;

/**
 * A picked contact's avatar in the forward picker's strip.
 */
class ContactViewHolder extends RecyclerView.ViewHolder {
    final ImageView userIconView;

    ContactViewHolder(View itemView) {
        super(itemView);
        userIconView = itemView.findViewById(R.id.forward_contact_icon);
    }
}
