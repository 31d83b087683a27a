/*
 * Popup content listing reminder-time SetBean items in a RecyclerView through RemindTimeAdapter.
 * It shares one list with the adapter, so selection flags set here appear on the next refresh. In
 * single-selection mode a tap passes the item to the listener and makes it the only selected one;
 * otherwise a tap toggles that item's flag. Callers can read the selected items back with
 * getSelectSetBeanList or replace the click handling entirely.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talnelin.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时间选择弹框布局
 */
public class RemindTimePopupLayout extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private RemindTimeAdapter mAdapter;

    private List<SetBean> remindTimes;
    /**
     * True by default. The item click handler reads it to decide whether a tap moves a single
     * selection or toggles one item.
     */
    private boolean singleSelection = true;
    private boolean isSort = false;

    public RemindTimePopupLayout(Context context) {
        super(context);
        init();
    }

    public RemindTimePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemindTimePopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the list before init, so the adapter is built over the caller's list instead of an
     * empty one.
     */
    public RemindTimePopupLayout(Context context, List<SetBean> remindTimes) {
        super(context);
        setRemindTimes(remindTimes);
        init();
    }

    public void setSort(boolean sort) {
        isSort = sort;
        if (mAdapter != null) {
            mAdapter.setSort(sort);
        }
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    private RemindTimePopupViewInterface anInterface;
    public void setAnInterface(RemindTimePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Only swaps the field. After init the adapter still holds the list it was built with, so this
     * takes effect only when called before init.
     */
    public RemindTimePopupLayout setRemindTimes(List<SetBean> remindTimes) {
        this.remindTimes = remindTimes;
        return this;
    }

    public void init() {
        inflate(getContext(), R.layout.schedule_remind_time_popup_menu, this);
        if (remindTimes == null) {
            remindTimes = new ArrayList<>();
        }
        mRecyclerView = findViewById(R.id.rv_remind_time);
        mAdapter = new RemindTimeAdapter(R.layout.schedule_item_remind_time,remindTimes);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In single mode a tap does nothing unless a listener is set. When one is set, the
                // listener gets the item before selectSetBean clears the others and marks it.
                if (singleSelection) {
                    if (anInterface != null) {
                        anInterface.selectRemindTime(remindTimes.get(position));
                        selectSetBean(remindTimes.get(position));
                    }
                } else {
                    SetBean set = remindTimes.get(position);
                    // Multi mode flips only the tapped item and redraws the whole list. The
                    // listener is not called.
                    set.setSelect(!set.isSelect());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        });
    }

    /**
     * 适配器设置item的点击监听器
     */
    public void setAdapterItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces the handler installed in init, so the selection logic there no longer runs.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }


    /**
     * 提供选择好之后的接口
     */
    public interface RemindTimePopupViewInterface {
        void selectRemindTime(SetBean setBean);
    }

    /**
     * 获取选中了的设置列表
     */
    public List<SetBean> getSelectSetBeanList() {
        // Returns a new list of the same SetBean objects whose flag is set, in list order. It is
        // empty when none is selected.
        List<SetBean> sets = new ArrayList<>();
        for (SetBean set : remindTimes) {
            if (set.isSelect()) {
                sets.add(set);
            }
        }
        return sets;
    }

    /**
     * 代码设置选择某一个SetBean
     */
    private void selectSetBean(SetBean setBean) {
        // Clears every flag first so exactly one item ends up selected, then refreshes all rows.
        for (SetBean set : remindTimes) {
            set.setSelect(false);
        }
        setBean.setSelect(true);
        mAdapter.notifyDataSetChanged();
    }

    public RemindTimeAdapter getAdapter() {
        return mAdapter;
    }
}
