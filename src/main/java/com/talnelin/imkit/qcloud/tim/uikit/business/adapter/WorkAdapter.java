/*
 * Binds each category of work tools into a section that shows its title above a nested four-column
 * grid of that category's tools. When a recycled row's RecyclerView already has an inner adapter,
 * the adapter is reused and only its data is replaced. Clicks in every grid share the
 * lastClickTime field, so the 3-second throttle applies across all sections, and accepted clicks
 * go to the registered listener. During binding, a tool with code "code003" has its URL saved to
 * mTaxiUrl and to SharedUtils, so getTaxiUrl returns null until such a category is bound.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.yzcm.library.adapter.mm.BaseViewHolder;
import com.yzcm.library.adapter.mm.divider.HorizontalDividerItemDecoration;
import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.api.open.model.client.OpenWork;
import com.talnelin.imkit.R;
import com.talnelin.util.SharedUtils;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<OpenWork, BaseViewHolder> {
    private WorkItemClickListener mWorkItemClickListener;
    private String mTaxiUrl;

    /**
     * A click within FAST_CLICK_DELAY_TIME ms of the last accepted one is dropped: accepted at
     * 10000, a click at 12500 is ignored and one at 13000 passes.
     */
    private long lastClickTime=0;
    private final static int FAST_CLICK_DELAY_TIME=3000;   //防止快速点击

    public WorkAdapter(List<OpenWork> datas) {
        super(R.layout.adapter_work_item, datas);
    }

    public WorkItemClickListener getWorkItemClickListener() {
        return mWorkItemClickListener;
    }

    public void setWorkItemClickListener(WorkItemClickListener workItemClickListener) {
        mWorkItemClickListener = workItemClickListener;
    }


    public String getTaxiUrl() {
        return mTaxiUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenWork item) {
        helper.setText(R.id.title, item.getToolCategory());
        RecyclerView rv = helper.getView(R.id.recycler_view);
        WorkAppAdapter mAdapter = (WorkAppAdapter) rv.getAdapter();
        // Setup happens only once per recycled view, because adding the decoration again on every
        // bind would stack the spacing.
        if(mAdapter == null) {
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_30).build());
            mAdapter = new WorkAppAdapter(item.getToolDataList());
            rv.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //防止快速点击
                    if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                        return ;
                    }
                    OpenData openData = (OpenData) adapter.getItem(position);
                    if(mWorkItemClickListener != null) {
                        mWorkItemClickListener.onClick(openData);
                    }

                    // The timestamp is set after the callback returns, even with no listener.
                    lastClickTime = System.currentTimeMillis();



                }
            });
        } else {
            mAdapter.setNewData(item.getToolDataList());
        }


        //保存快车地址
        for (int i = 0; i < item.getToolDataList().size(); i++) {
            OpenData openData = item.getToolDataList().get(i);
            // If several tools match, the last one's URL is kept.
            if ("code003".equals(openData.getToolCode())){
                mTaxiUrl = openData.getToolUrl();
                SharedUtils.putData("authLocationUrl", mTaxiUrl);
            }

        }

    }

    public interface WorkItemClickListener {
        void onClick(OpenData openData);
    }
}
