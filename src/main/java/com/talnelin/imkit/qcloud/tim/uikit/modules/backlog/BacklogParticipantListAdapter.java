/*
 * Supplies BacklogParticipant rows to a RecyclerView through BaseQuickAdapter, creating each row
 * as a ParticipantItemView and letting it bind the item. The row count can be capped by
 * mMaxShownCount, which defaults to no cap.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.api.open.model.BacklogParticipant;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.util.List;

public class BacklogParticipantListAdapter extends BaseQuickAdapter<BacklogParticipant, ParticipantItemView> {

    private static final int NO_LIMIT = -1;

    /**
     * BacklogParticipantListAdapter中最多展示几条数据
     * <p>
     * MaxShowCount 默认值是 {@link #NO_LIMIT}, 在这种情况下，BacklogParticipantListAdapter 会正常展示返回的数据有多少
     */
    private int mMaxShownCount = NO_LIMIT;

    public BacklogParticipantListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BacklogParticipantListAdapter(int layoutResId, List<BacklogParticipant> data) {
        super(layoutResId, data);
    }

    @Override
    protected int getDefItemCount() {
        // With a cap set, the count is the smaller of the data size and the cap: ten participants
        // with a cap of 3 show 3 rows.
        if (mMaxShownCount != NO_LIMIT) {
            return Math.min(super.getDefItemCount(), mMaxShownCount);
        }
        return super.getDefItemCount();
    }

    @Override
    protected ParticipantItemView onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from backlog_part_list here, whatever layout id the constructor
        // received.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.backlog_part_list, parent, false);
        return new ParticipantItemView(view);
    }

    @Override
    protected void convert(ParticipantItemView helper, BacklogParticipant item) {
        // An exception while binding is printed, leaving the row with whatever was set before it
        // was thrown.
        try {
            helper.fillData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
