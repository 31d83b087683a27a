/*
 * Shows favorites in one list, picking a holder class by each item's message type. Every type uses
 * the same favorite_item_content_holder layout, and the chosen holder fills it from the item in
 * layoutViews. Implementing LoadMoreModule gives the adapter the load-more footer that the
 * fragments drive.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteAudioHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteFileHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteImageHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteLocationHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder.FavoriteTextHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;

import java.util.List;

public class FavoriteListAdapter extends BaseQuickAdapter<FavoriteItem, FavoriteBaseHolder> implements LoadMoreModule {

    public FavoriteListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public FavoriteListAdapter(int layoutResId, @Nullable List<FavoriteItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item's message type is used directly as the view type, so onCreateDefViewHolder can
        // switch on it.
        return getItem(position).getMessageType();
    }

    @Override
    protected FavoriteBaseHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.favorite_item_content_holder, parent, false);
        // viewType 即消息类型
        switch (viewType) {
            // Images and videos share one holder; any type not listed falls to FavoriteTextHolder.
            case FavoriteItem.ITEM_TYPE_IMAGE:
            case FavoriteItem.ITEM_TYPE_VIDEO:
                return new FavoriteImageHolder(itemView);
            case FavoriteItem.ITEM_TYPE_AUDIO:
                return new FavoriteAudioHolder(itemView);
            case FavoriteItem.ITEM_TYPE_FILE:
                FavoriteFileHolder holder = new FavoriteFileHolder(itemView);
                // File rows are the only ones built with inside clicks disabled.
                holder.setEnableInsideClick(false);
                return holder;
            case FavoriteItem.ITEM_TYPE_Location:
                return new FavoriteLocationHolder(itemView);
            default:
                return new FavoriteTextHolder(itemView);
        }
    }

    @Override
    protected void convert(@NonNull FavoriteBaseHolder holder, FavoriteItem item) {
        // Binding is left to the holder picked for the item's type.
        holder.layoutViews(item);
    }
}
