/*
 * Binds each SetBean of a reminder-time list to a row. Its select, hidden and icon fields become
 * the text color, the visibility and a trailing drawable, and the divider under the last row is
 * hidden.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;

import java.util.List;

public class RemindTimeAdapter extends BaseQuickAdapter<SetBean,BaseViewHolder> {

    private boolean isSort = false;

    public RemindTimeAdapter(int layoutResId, List<SetBean> data) {
        super(layoutResId, data);
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SetBean item) {
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title_remind_time);
        tvTitle.setText(item.getTitle());
        // Selected and unselected rows use two different fixed ARGB text colors. Both branches set
        // a color because recycled rows keep the one from their previous item.
        if (item.isSelect()) {
            //设置颜色
            tvTitle.setTextColor(0xFF2A87FF);
        } else {
            tvTitle.setTextColor(0xFF1F2329);
        }
        if (item.isHiden()) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        // A resId of -1 means no icon. Otherwise the drawable gets bounds from its minimum size,
        // which setCompoundDrawables needs, and is placed on the right.
        if (item.getResId() != -1) {
            //给标题的右边设置图标
            Drawable drawable = ContextCompat.getDrawable(getContext(), item.getResId());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, drawable, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        TextView tvDiv = baseViewHolder.getView(R.id.divider_remind_time);
        int position = baseViewHolder.getLayoutPosition();
        // Compares the holder's layout position with the data size, so only the final row drops
        // its divider.
        if (position == getData().size()-1) {
            tvDiv.setVisibility(View.GONE);
        } else {
            tvDiv.setVisibility(View.VISIBLE);
        }

    }
}
