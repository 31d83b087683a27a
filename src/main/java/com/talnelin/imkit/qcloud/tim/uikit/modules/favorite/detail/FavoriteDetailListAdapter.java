/*
 * Binds a list of messages to favorite detail holders through BaseQuickAdapter, using each
 * message's type as the view type so the factory can pick a matching holder.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder.FavoriteDetailBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;

import java.util.List;

public class FavoriteDetailListAdapter extends BaseQuickAdapter<IMMessage, FavoriteDetailBaseHolder> {


    public FavoriteDetailListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public FavoriteDetailListAdapter(@LayoutRes int layoutResId, @Nullable List<IMMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Returning the message type means onCreateDefViewHolder receives it as viewType; an image
        // message yields MessageType.IMAGE and so an image holder.
        return IMMessageHelper.getMessageType(getItem(position));
    }

    @Override
    protected FavoriteDetailBaseHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return FavoriteDetailHolderFactory.createHolder(LayoutInflater.from(TUIKit.getAppContext()), parent, false, viewType);
    }

    @Override
    protected void convert(FavoriteDetailBaseHolder favoriteBaseHolder, IMMessage im) {
        // Binding is left to the holder; inside clicks keep their default of false because the
        // adapter never enables them.
        favoriteBaseHolder.layoutViews(im);
    }
}
