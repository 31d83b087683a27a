/*
 * Picks the detail holder for a message type, always starting from the same shell layout so each
 * holder can inflate its own content into it.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailAudioHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailFileHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailImageHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailTextHolder;

public class FavoriteDetailHolderFactory {

    // type is the message type as returned by IMMessageHelper.getMessageType
    public static FavoriteDetailBaseHolder createHolder(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, int type) {
        // With attachToRoot true the inflater returns container, not the new layout, so the holder
        // wraps the container; with false it wraps the fresh shell.
        View itemView = inflater.inflate(R.layout.favorite_item_detail_content_holder, container, attachToRoot);
        // IMAGE and VIDEO share one holder; any type not listed, text included, falls back to the
        // text holder.
        switch (type) {
            case MessageType.IMAGE:
            case MessageType.VIDEO:
                return new FavoriteDetailImageHolder(itemView);
            case MessageType.FILE:
                return new FavoriteDetailFileHolder(itemView);
            case MessageType.AUDIO:
                return new FavoriteDetailAudioHolder(itemView);
            default:
                return new FavoriteDetailTextHolder(itemView);
        }
    }
}
