/*
 * Binds group member infos to ParticipantItemView rows. The rows are inflated from a fixed layout
 * whatever layout id the constructor receives. The visible count can be capped by mMaxShownCount;
 * at NO_LIMIT (-1) every item is shown. Binding goes through the holder's fillData.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.util.List;

public class UnreadListAdapter extends BaseQuickAdapter<V2TIMGroupMemberInfo, ParticipantItemView> {

    private int mMaxShownCount = NO_LIMIT;
    private static final int NO_LIMIT = -1;

    public UnreadListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UnreadListAdapter(int layoutResId, @Nullable List<V2TIMGroupMemberInfo> data) {
        super(layoutResId, data);
    }

    /**
     * With a cap, the row count is the smaller of the data size and the cap: 10 members with a cap
     * of 3 show 3 rows, while NO_LIMIT shows all 10.
     */
    @Override
    protected int getDefItemCount() {
        if (mMaxShownCount != NO_LIMIT)
            return Math.min(super.getDefItemCount(), mMaxShownCount);
        return super.getDefItemCount();
    }

    @NonNull
    @Override
    protected ParticipantItemView onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row keeps its layout params, while
        // the RecyclerView itself attaches it.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_unread_part_list, parent, false);
        return new ParticipantItemView(view);

    }

    @Override
    protected void convert(ParticipantItemView helper, V2TIMGroupMemberInfo item) {
        // A row that throws while binding is logged and left unfilled, while the other rows still
        // bind.
        try {
            helper.fillData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
