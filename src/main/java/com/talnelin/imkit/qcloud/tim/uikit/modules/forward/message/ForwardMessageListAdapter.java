/*
 * Binds ForwardedMessage items to forward holders through BaseQuickAdapter. The view type for each
 * position comes from IMMessageHelper.getMessageType applied to the wrapped message.
 * ForwardFactory builds the holder for that type, and convert delegates to the holder's
 * layoutViews. The type values returned by getMessageType must therefore match the ones the
 * factory recognises.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.message;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;

import java.util.List;

public class ForwardMessageListAdapter extends BaseQuickAdapter<ForwardedMessage, ForwardMessageBaseHolder> {


    public ForwardMessageListAdapter(int layoutResId, List<ForwardedMessage> data) {
        super(layoutResId, data);
    }

    public ForwardMessageListAdapter(List<ForwardedMessage> data) {
        // Layout id 0 is passed because onCreateDefViewHolder below builds holders through the
        // factory and does not read it.
        super(0, data);
    }

    public ForwardMessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ForwardMessageBaseHolder helper, ForwardedMessage  item) {
        helper.layoutViews(item);
    }

    @Override
    protected ForwardMessageBaseHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return ForwardMessageBaseHolder.ForwardFactory.getInstance(parent, viewType);
    }


    @Override
    protected int getDefItemViewType(int position) {
        return IMMessageHelper.getMessageType(getItem(position).getMessage());
    }


}
