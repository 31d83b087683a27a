/*
 * Abstract RecyclerView holder base for custom message rows, created and bound through
 * YzCustomMessageListener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 自定义消息
public abstract class YzBaseMessageViewHolder extends RecyclerView.ViewHolder {

    public YzBaseMessageViewHolder(View itemView) {
        super(itemView);
    }

}
