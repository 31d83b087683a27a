/*
 * Lists reminder time options, showing each title and a divider under every row except the last.
 */
package com.talnelin.meeting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.SetBean;
import com.talnelin.meeting.util.StringUtils;

import java.util.List;

public class RemindTimeAdapter extends BaseQuickAdapter<SetBean, BaseViewHolder> {

    public RemindTimeAdapter(int layoutResId, @Nullable List<SetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetBean item) {
        helper.setText(R.id.tv_title_remind_time, StringUtils.getString(item.getTitle()));
        TextView divider_remind_time = helper.getView(R.id.divider_remind_time);
        // With 3 options, position 2 equals size - 1, so only the last row hides its divider.
        divider_remind_time.setVisibility(helper.getLayoutPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }
}
