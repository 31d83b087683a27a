/*
 * Binds ScheduleParticipant rows into ParticipantItemView holders, each inflated from
 * schedule_part_list. It can cap the number of rows shown, but the cap starts unlimited and
 * nothing shown here changes it.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.util.List;

public class ScheduleParticipantListAdapter extends BaseQuickAdapter<ScheduleParticipant, ParticipantItemView> {

    private static final int NO_LIMIT = -1;

    private int mMaxShownCount = NO_LIMIT;

    public ScheduleParticipantListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ScheduleParticipantListAdapter(int layoutResId, List<ScheduleParticipant> data) {
        super(layoutResId, data);
    }

    @Override
    protected int getDefItemCount() {
        // With a cap set, the row count is the smaller of data size and cap. For example, 10
        // participants with a cap of 3 show 3 rows.
        if (mMaxShownCount != NO_LIMIT) {
            return Math.min(super.getDefItemCount(), mMaxShownCount);
        } else {
            return super.getDefItemCount();
        }
    }

    @Override
    protected ParticipantItemView onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Always inflates schedule_part_list, whatever layout id was given to the constructor.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.schedule_part_list, parent, false);
        return new ParticipantItemView(view);
    }

    @Override
    protected void convert(ParticipantItemView helper, ScheduleParticipant item) {
        // A row that fails to fill only prints the exception and does not stop the list from
        // binding.
        try {
            helper.fillData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
