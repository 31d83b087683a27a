/*
 * Binds each date group of schedule search results to a row with a formatted day heading above a
 * nested list of that day's schedules. The owning activity must call setParentActivity before rows
 * are bound, because every bind builds a layout manager from it. Each bind creates a fresh inner
 * ScheduleListAdapter over the group's list and passes the search text down. A tap on an inner row
 * is passed outward as select with the tapped Schedule.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.api.open.model.Schedule;
import com.talnelin.api.open.model.ScheduleSearchList;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.text.ParseException;
import java.util.List;

public class ScheduleSearchListAdapter extends BaseQuickAdapter<ScheduleSearchList, BaseViewHolder> {
    private SearchScheduleListActivity parentActivity;
    private CallBack callBack;
    /**
     * Copied into the inner adapter at bind time, so a change only reaches rows bound after it.
     */
    private String searchedText;


    public ScheduleSearchListAdapter(int layoutResId, List<ScheduleSearchList> data) {
        super(layoutResId, data);
    }

    public void setParentActivity(SearchScheduleListActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public void setCallBack(CallBack callBack) {
            this.callBack = callBack;
    }

    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScheduleSearchList scheduleSearchList) {
        LinearLayout rootView = baseViewHolder.getView(R.id.rootView_search_list);
        TextView selectDay = baseViewHolder.getView(R.id.select_day);
        selectDay.setText(selectDay(scheduleSearchList.getDate()));
        RecyclerView rv_recycler = baseViewHolder.getView(R.id.rv_calander_list);
        // parentActivity must already be set here, since it is the context for the layout manager
        // built on every bind.
        rv_recycler.setLayoutManager(new CustomLinearLayoutManager(parentActivity));
        ScheduleListAdapter mAdapter = new ScheduleListAdapter(R.layout.schedule_list, scheduleSearchList.getList());
        rv_recycler.setAdapter(mAdapter);
        mAdapter.setSearchedText(searchedText);
        mAdapter.setEmptyView(R.layout.schedule_empty_search);
        // The inner position indexes the list of the group bound here, so a tap on the third row
        // under a day yields that day's third Schedule; without a callback the tap does nothing.
        mAdapter.setCallBack(new ScheduleListAdapter.CallBack() {
            @Override
            public void detail(int position) {
                if (callBack!=null){
                    Schedule schedule = scheduleSearchList.getList().get(position);
                    callBack.select(schedule);
                }
            }
        });
    }

    public interface CallBack {
        void select(Schedule schedule);
        void detail(int position);
    }


    /**
     * The date parsed as yyyy-MM-dd is formatted, followed by two spaces and the weekday, with a
     * fixed prefix when isToday holds; if parsing throws ParseException the raw string is shown
     * unchanged.
     */
    private String selectDay(String dateTime) {
        try {
            String dateString = DateTimeUtil.getChineseDateString2(DateTimeUtil.parseDateNoTime(dateTime, "yyyy-MM-dd"));
            String week = DateTimeUtil.getWeek(dateTime);
            if (DateTimeUtil.isToday(dateTime)) {
                return "今天·" + dateString + "  " + week;
            } else {
                return dateString + "  " + week;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }

}
