/*
 * Shows a bottom sheet that lists reminder-time options from a SetBean list and hands the tapped
 * item back through RemindTimePopupViewInterface. The list is set before the popup content is
 * initialized. initView then binds it to a RemindTimeAdapter on the RecyclerView. A tap passes the
 * SetBean at the tapped position and closes the sheet.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.RemindTimeAdapter;
import com.talnelin.meeting.bean.SetBean;

import java.util.ArrayList;
import java.util.List;

public class RemindTimePopupView extends BottomPopupView {

    private RemindTimePopupViewInterface anInterface;

    public void setAnInterface(RemindTimePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public interface RemindTimePopupViewInterface {
        void selectRemindTime(SetBean setBean);
    }

    public RemindTimePopupView(Context context) {
        super(context);
    }

    /**
     * Read only in initView; a list set later is not shown.
     */
    private List<SetBean> remindTimes;

    public RemindTimePopupView setRemindTimes(List<SetBean> remindTimes) {
        this.remindTimes = remindTimes;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_remind_time;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Runs after the super call has inflated the layout, so the RecyclerView can be found.
        initView();
    }

    private RecyclerView mRecyclerView;
    private RemindTimeAdapter mAdapter;


    public void initView() {
        // A missing list becomes an empty one, so the adapter shows no rows instead of receiving
        // null.
        if (remindTimes == null) remindTimes = new ArrayList<>();
        mRecyclerView = findViewById(R.id.rv_remind_time);
        // The adapter gets this same list object, so adapter positions index directly into
        // remindTimes in the click handler.
        mAdapter = new RemindTimeAdapter(R.layout.item_remind_time, remindTimes);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Without an interface the tap is ignored and the sheet stays open.
                if (anInterface != null) {
                    anInterface.selectRemindTime(remindTimes.get(position));
                    dismiss();
                }
            }
        });
    }
}
