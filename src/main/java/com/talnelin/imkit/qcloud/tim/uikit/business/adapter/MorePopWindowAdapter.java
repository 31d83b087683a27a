/*
 * Binds each string of the list to the text view of one popup menu row in the row layout given to
 * the base adapter.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.adapter;

import com.talnelin.imkit.R;
import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.yzcm.library.adapter.mm.BaseViewHolder;

import java.util.List;

/**
 * The rows of a "more" popup menu: one text each.
 */
public class MorePopWindowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MorePopWindowAdapter(List<String> data) {
        super(R.layout.item_more_pop_window, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.more_pop_text, item);
    }
}
