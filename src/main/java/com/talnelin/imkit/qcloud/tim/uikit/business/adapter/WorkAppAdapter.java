/*
 * Binds each OpenData to a cell that shows its tool name beside an icon.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.adapter;

import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.imkit.R;
import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.yzcm.library.adapter.mm.BaseViewHolder;

import java.util.List;

/**
 * The tools of one workbench category: an icon and the tool's name each.
 */
public class WorkAppAdapter extends BaseQuickAdapter<OpenData, BaseViewHolder> {

    public WorkAppAdapter(List<OpenData> data) {
        super(R.layout.adapter_work_app_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenData item) {
        helper.setText(R.id.work_app_name, item.getToolName());
        // Every tool gets the same bundled icon; no per-tool image is loaded.
        helper.setImageResource(R.id.work_app_icon, R.mipmap.im_work_app_icon);
    }
}
