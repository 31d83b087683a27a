/*
 * Contract for custom message rows. getMessageType maps a message's data string to a view type, or
 * to VIEW_TYPE_UNKNOWN (-1) when it is not recognised. createCustomViewHolder builds the holder
 * for that type, and bindCommonViewHolder fills it with the message at a position.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talnelin.imkit.model.IMMessage;

// 自定义消息
public interface YzCustomMessageListener {

    int VIEW_TYPE_UNKNOWN = -1;

    int getMessageType(String data);

    YzBaseMessageViewHolder createCustomViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    boolean bindCommonViewHolder(YzBaseMessageViewHolder holder, IMMessage data, int position);

}
