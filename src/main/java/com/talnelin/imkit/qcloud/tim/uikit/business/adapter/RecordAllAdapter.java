/*
 * Binds Record objects to list rows and forwards taps to a callback. convert sets each row's title
 * and attaches two listeners, one on the whole row and one on its more view. Both read mCallBack
 * only when tapped.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.api.open.model.Record;
import com.talnelin.imkit.R;

import java.util.List;

/**
 * The recordings of a meeting: title, a tap plays it, "more" opens its actions.
 */
public class RecordAllAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {
    private MeetingAllAdapterCallBack mCallBack;

    public interface MeetingAllAdapterCallBack {
        void onclick(Record recordBean);

        void more(Record recordBean);
    }

    public RecordAllAdapter(int layoutResId, List<Record> data) {
        super(layoutResId, data);
    }

    /**
     * May be set after rows are bound, since the listeners look the callback up at tap time; while
     * it is null, taps do nothing.
     */
    public void setCallBack(MeetingAllAdapterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Record item) {
        holder.setText(R.id.record_title, item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onclick(item);
            }
        });
        holder.getView(R.id.record_more).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.more(item);
            }
        });
    }
}
