/*
 * Backs a vertically scrolling month calendar for chat history, with one item per Month and each
 * item drawing its weeks as rows of day cells. The constructor seeds the current month plus two
 * earlier batches, and getPreviousMonth and getNextMonths then grow the list at either end,
 * wrapping across year boundaries. setDateList marks the days that have chats inside each loaded
 * Month's set, and onBindViewHolder uses those sets to colour cells and make them clickable. A
 * second keyed map, filled by addEvent and deleteEvent, controls the event dot and the hasEvent
 * flag passed to the click listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data.Day;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data.Month;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.data.WeekManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.holders.MonthHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.view.CalendarView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<MonthHolder> {
    private final Context mContext;
    /**
     * Ordered oldest to newest, so index 0 is the earliest loaded month and the last index is the
     * latest.
     */
    private final ArrayList<Month> mMonths;
    /**
     * Keys have the form day-month-year without padding, for example "5-8-2020"; only key presence
     * matters.
     */
    private HashMap<String, Boolean> mEvents;
    private int startMonth;
    private int startYear;
    /**
     * Every bind appends the holder, so a recycled holder can appear more than once.
     */
    private List<MonthHolder> holderList =new ArrayList<>();
    private CalendarView.OnDayClickListener onDayClickListener;
    private CalendarView.Attributes attrs;
    private final List<String> mMonthLabels;
    /**
     * Month and year of the earliest and latest loaded months, moved by PAYLOAD each time a batch
     * is added at that end.
     */
    private int earlyMonthLoaded;
    private int laterMonthLoaded;
    private int earlyYearLoaded;
    private int laterYearLoaded;

    // 上拉、下拉每次加载的月份跨度
    private int PAYLOAD = 2;
    private int today;

    private boolean isFirstLoad = true;
    private RecyclerView recyclerView;
    private List<String> dateList;
    private WeekManager weekManager;

    public CalendarAdapter(Context context, CalendarView.Attributes attr, RecyclerView rv) {
        this.recyclerView = rv;
        mContext = context;
        attrs = attr;
        mMonthLabels = Arrays.asList("1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
                "10月", "11月", "12月");
        Calendar calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        // startMonth is 1-based, so it lines up with Month.value and the index
        // mMonthLabels.get(value - 1).
        startMonth = calendar.get(Calendar.MONTH) + 1;  //Calendar.MONTH 从0开始
        today = calendar.get(Calendar.DATE);

        mMonths = new ArrayList<>();
        mEvents = new HashMap<>();

        earlyMonthLoaded = startMonth;
        earlyYearLoaded = startYear;

        laterMonthLoaded = startMonth;
        laterYearLoaded = startYear;

        // Example with May as the current month: the list starts as [5], the first call below
        // makes it [3,4,5], and the second makes it [1..5] with earlyMonthLoaded at 1.
        mMonths.add(new Month(startMonth, startYear)); //这里是初始默认值
        getPreviousMonth();
        getPreviousMonth();
    }

    public void setDateList(List<String> dateList){
        this.dateList = dateList;
        setDataListState();
    }

    /**
     * Dates that fall in months not yet loaded are skipped, and months added later by
     * getPreviousMonth or getNextMonths start with empty sets. A malformed or short string throws
     * inside the try, so dates handled before it keep their marks and notifyDataSetChanged is not
     * reached.
     */
    private void setDataListState(){
        try{
            for(String date: dateList){
                //date格式为yyyy-MM-dd
                String year = date.substring(0,4);
                String month = date.substring(5,7);
                // The day keeps its two-digit form, for example "05", which setWeeks matches by
                // zero-padding single-digit days.
                String day = date.substring(8);
                for(int i = 0; i<mMonths.size(); i++){
                    Month loadedMonth = mMonths.get(i);
                    if(year.equals("" + loadedMonth.year)){
                        if(month.equals(String.format("%02d", loadedMonth.value))){
                            if(!loadedMonth.set.contains(day)){
                                loadedMonth.set.add(day);
                            }
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the number of week rows, so each holder is built with exactly as many
        // rows as the months it is bound to.
        return mMonths.get(position).weeks.length;
    }


    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.month_view, parent, false);
        // Wraps the holder's click so the outer listener receives the hasEvent flag looked up in
        // mEvents, not the value the holder passes in.
        MonthHolder holder = new MonthHolder(view, viewType, attrs, new CalendarView.OnDayClickListener() {
            @Override
            public void onClick(int day, int month, int year, boolean hasEvent) {
                if(onDayClickListener != null){
                    onDayClickListener.onClick(day, month, year, hasEvent(day, month, year));
                }
            }
        });
        holder.generateWeekRows();

        return holder;
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        Month month = mMonths.get(position);
        setLabel(holder, month);   //设置月份，例如2020年8月
        setWeeks(holder, month);   //设置月份里的日期数据等

        holder.mYear = month.year;
        holder.mMonth = month.value;

        holderList.add(holder);
    }

    private void setLabel(MonthHolder holder, Month month) {
        String labelText = month.year + "年";
        if(month.value >= 8) {
            System.out.println(month);
        }
        labelText += mMonthLabels.get(month.value - 1);
        holder.label_month.setText(labelText);

        // Both branches apply the same size.
        if (month.value == startMonth && month.year == startYear) {
            mContext.getResources().getDisplayMetrics();
            holder.label_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.monthLabelSize);
        } else {
            holder.label_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.monthLabelSize);
        }
    }

    private void setSelectWeek(MonthHolder holder, String value){
        for (int i = 0; i < holder.weekRowsCount; i++) {
            MonthHolder.WeekDayView[] weekRow = holder.weeksColumns.get(i);
            for (int j = 0; j < 7; j++) {
                View container = weekRow[j].container;
                TextView tv_value = weekRow[j].tv_value;
                if (tv_value.getText().toString().equals(value)) {
                    tv_value.setTextColor(Color.BLACK);
                    container.setClickable(true);
                    return;
                }
            }
        }
    }

    //设置月份里的日期数据等
    private void setWeeks(MonthHolder holder, Month month) {
        for (int i = 0; i < holder.weekRowsCount; i++) {
            MonthHolder.WeekDayView[] weekRow = holder.weeksColumns.get(i);
            // Relies on the holder having weekRowsCount rows equal to month.weeks.length, which
            // the view type guarantees.
            Day[] days = month.weeks[i].days;
            for (int j = 0; j < 7; j++) {
                View v_event_circle = weekRow[j].v_event_circle;
                View container = weekRow[j].container;
                TextView tv_value = weekRow[j].tv_value;
                tv_value.setText("" + days[j].value);
                container.setTag(days[j].value);
                // Cells start unclickable and only the today and has-chat branches below can
                // enable them.
                container.setClickable(false);
                v_event_circle.setVisibility(hasEvent(days[j].value, month.value, month.year) ?
                        View.VISIBLE : View.INVISIBLE);

                String dayStr = "" + days[j].value;
                if(days[j].value < 10){
                    dayStr = "0" + days[j].value;
                }

                // 若当前天为今天
                if (month.year == startYear && month.value == startMonth && days[j].value == today) {
                    tv_value.setTextColor(Color.WHITE);
                    weekRow[j].v_today_circle.setVisibility(View.VISIBLE);
                    container.setClickable(month.set.contains(dayStr));
                }
                // 当前有聊天
                else if(month.set.contains(dayStr)){
                    tv_value.setTextColor(Color.BLACK);
                    container.setClickable(true);
                    weekRow[j].v_today_circle.setVisibility(View.GONE);
                }
                else {
                    // A value of 0 marks a padding cell outside the month, which is made invisible
                    // with a transparent colour.
                    tv_value.setTextColor(days[j].value == 0 ? Color.TRANSPARENT : Color.GRAY);
                    weekRow[j].v_today_circle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The key joins day, month and year with '-' separators; addEvent and deleteEvent must build it
     * the same way.
     */
    private boolean hasEvent(int day, int month, int year) {
        String key = String.format("%d-%d-%d", day, month, year);
        return mEvents.containsKey(key);
    }

    @Override
    public int getItemCount() {
        return mMonths.size();
    }

    public List<Month> getItems() {
        return mMonths;
    }

    /**
     * Prepends PAYLOAD earlier months. With earlyMonthLoaded at 2 the else branch adds January,
     * then sets earlyMonthLoaded to 12 - (2 - 2) = 12 and earlyYearLoaded back one year, and adds
     * December.
     */
    public void getPreviousMonth() {
        int i;
        if (earlyMonthLoaded > PAYLOAD) {
            for (i = earlyMonthLoaded - 1; i >= earlyMonthLoaded - PAYLOAD; i--) {
                mMonths.add(0, new Month(i, earlyYearLoaded));
            }
            earlyMonthLoaded-=PAYLOAD;
        } else {
            for (i = earlyMonthLoaded - 1; i > 0; i--) {
                mMonths.add(0, new Month(i, earlyYearLoaded));
            }
            i = PAYLOAD - earlyMonthLoaded;
            earlyMonthLoaded = 12 - i;
            earlyYearLoaded -= 1;

            for (i = 12; i >= earlyMonthLoaded; i--) {
                mMonths.add(0, new Month(i, earlyYearLoaded));
            }
        }
        notifyItemRangeInserted(0, PAYLOAD);

        // Only the first call, made in the constructor, schedules a scroll to the last item, the
        // current month, after 100 ms; getItemCount is read when the task runs, after both
        // constructor calls.
        if(isFirstLoad){
            isFirstLoad = !isFirstLoad;
            BackgroundTasks.getInstance().postDelayed(() -> {
                recyclerView.scrollToPosition(getItemCount() - 1);
            }, 100);
        }
    }

    /**
     * Appends PAYLOAD later months. With laterMonthLoaded at 11 the else branch adds December,
     * then sets laterMonthLoaded to 2 - (12 - 11) = 1, moves to the next year and adds January.
     */
    public void getNextMonths() {
        int i;
        int insertPosition = mMonths.size();
        if (laterMonthLoaded <= 12 - PAYLOAD) {
            for (i = laterMonthLoaded + 1; i <= laterMonthLoaded + PAYLOAD; i++) {
                mMonths.add(new Month(i, laterYearLoaded));
            }
            laterMonthLoaded+=PAYLOAD;
        } else {
            for (i = laterMonthLoaded + 1; i <= 12; i++) {
                mMonths.add(new Month(i, laterYearLoaded));
            }
            laterMonthLoaded = PAYLOAD - (12 - laterMonthLoaded);
            laterYearLoaded += 1;

            for (i = 1; i <= laterMonthLoaded; i++) {
                mMonths.add(new Month(i, laterYearLoaded));
            }
        }
        notifyItemRangeInserted(insertPosition, PAYLOAD);
    }

    public void setOnDayClickListener(CalendarView.OnDayClickListener listener) {
        this.onDayClickListener =listener;
    }

    /**
     * Stores the key with the same format hasEvent uses, then rebinds everything so the event dot
     * is redrawn.
     */
    public void addEvent(int day, int month, int year) {
        String key = String.format("%d-%d-%d", day, month, year);
        mEvents.put(key, true);
        notifyDataSetChanged();
    }

    public void deleteEvent(int day, int month, int year) {
        String key = String.format("%d-%d-%d", day, month, year);
        mEvents.remove(key);
        notifyDataSetChanged();
    }
}
