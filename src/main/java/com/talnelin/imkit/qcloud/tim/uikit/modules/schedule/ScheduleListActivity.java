/*
 * Shows a month or week calendar that marks days having schedules, with the chosen day's schedules
 * listed below it. A month change requests that month's dates and turns each into a red scheme
 * mark. Selecting a day builds a zero-padded yyyy-MM-dd string, updates the header labels and
 * loads that day's list. The string is kept in mLastDate, so returning from the detail or creation
 * screen, or finishing a delete, reloads the same day. Long-pressing a schedule the user created
 * leads to a delete confirmation, then a cancel request. Requests run on the io scheduler and
 * deliver on the main thread, where they refill the list the adapter shares.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.talnelin.api.open.model.Schedule;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.model.ScheduleList;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.ScheduleModifyPopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ScreenUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleListActivity extends IMBaseActivity implements View.OnClickListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarSelectListener {
    private View mBaseView;
    private CalendarLayout mCalendarLayout;
    private RecyclerView mRv;
    private CalendarView mCalendarView;
    private ScheduleListAdapter mAdapter;

    private TextView mCurrentDay;
    private TextView mSelectDay;
    private ImageView mExpandImageView;
    /**
     * The same list instance is handed to the adapter in onInitView, so loads clear and refill it
     * in place rather than replacing it; notifyDataSetChanged then redraws the rows.
     */
    private List<Schedule> scheduleList = new ArrayList<>();
    /**
     * Holds the item menu shown most recently, so a click on a menu entry can dismiss it.
     */
    private PopupWindow mPopWindow;
    //上次加载日程列表的日期
    private String mLastDate = null;


    //删除相关
    private AlertDialog mScheduleDeleteDialog;
    //删除弹窗当前针对的日程
    private Schedule mDeleteSchedule;

    /**
     * Entries of the long-press menu, filled by initPopMenuAction; showItemPopMenu shows nothing
     * while this is empty.
     */
    private final List<PopMenuAction> mActions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mBaseView = findViewById(R.id.schedule_list_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        mExpandImageView = findViewById(R.id.calendar_expand);
        mExpandImageView.setOnClickListener(this);
        mCalendarLayout = findViewById(R.id.calendar_layout);
        mCalendarView = findViewById(R.id.calendar_view);
        mCurrentDay = findViewById(R.id.month_year_text_view);
        mSelectDay = findViewById(R.id.select_day);
        mCalendarView.setOnCalendarSelectListener(this);
        // A month change fetches the marked dates for that month and rewrites the header with a
        // zero-padded month: month 3 becomes "03", month 11 stays "11".
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                getALlScheduleSettingList(year, month);
                String monthStr = "";
                if(month < 10){
                    monthStr = "0" + month;
                }else{
                    monthStr = month + "";
                }
                mCurrentDay.setText(year + "年" + monthStr + "月");
            }
        });
        mCalendarView.setOnCalendarInterceptListener(this);
        mRv = findViewById(R.id.rv_calander);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(linearLayoutManager);
        mAdapter = new ScheduleListAdapter(R.layout.schedule_list, scheduleList);
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.schedule_empty_view);
        mAdapter.setCallBack(new ScheduleListAdapter.CallBack() {
            @Override
            public void detail(int position) {
                // The adapter reports a layout position, which indexes scheduleList directly
                // because the adapter is backed by this same list.
                Schedule schedule = scheduleList.get(position);
                Intent intent = new Intent(ScheduleListActivity.this, ScheduleDetailsActivity.class);
                intent.putExtra("scheduleId", schedule.getId());
                ScheduleDetailsActivity.startSelection(ScheduleListActivity.this, intent, new ScheduleDetailsActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String type) {
                        // mLastDate stays null until getScheduleList first runs, so nothing is
                        // reloaded if no day was ever loaded.
                        if (mLastDate != null) {
                            getScheduleList(mLastDate);
                        }
                    }
                });
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    Schedule schedule = scheduleList.get(position);
                    // Only schedules the user created react; repeating ones open the dialog that
                    // asks how widely to delete, the rest open the popup menu. Returning false
                    // leaves the long click unconsumed.
                    if (schedule.getCreatorFlag()) {
                        if (schedule.getRepeatFlag()) {
                            createScheduleDeleteDialog(schedule);
                        } else {
                            showItemPopMenu(position, scheduleList.get(position), view);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        findViewById(R.id.iv_add_calander).setOnClickListener(this);
        // Marks the current month's dates at start, then moves the calendar to today's date.
        getALlScheduleSettingList(mCalendarView.getCurYear(), mCalendarView.getCurMonth());


        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());

        // Must run before any long press, or showItemPopMenu finds no actions and returns without
        // showing a menu.
        initPopMenuAction();
    }

    /**
     * Fetches the full schedule and opens the item menu only when its initFlag is 0; on failure it
     * only logs.
     */
    private void getScheduleDetail(View view, int position, Schedule schedule) {
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().detail(schedule.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ScheduleDetail>() {
                    @Override
                    public void success(ScheduleDetail data) {
                        SLog.e("success       " + data);
                        if (data.getInitFlag() == 0) {
                            startPopShow(view, position, schedule);
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        SLog.e("fail       " + e.getMessage());
                    }
                });
    }


    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false intercepts no date, so every date stays selectable.
        return false;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // isClick is ignored, so a selection made without a tap loads the day just as a tap does.
        setCalendarValue(calendar.getYear(), calendar.getMonth(), calendar.getDay());

    }

    /**
     * Zero-pads month and day into yyyy-MM-dd, e.g. month 7 and day 5 give "-07-05". A parse
     * failure only skips the header update; the list is still requested with the same string.
     */
    public void setCalendarValue(int year, int parstMonth, int day) {
        int currentMonth = parstMonth;
        String monthStr = "";
        if(currentMonth < 10){
            monthStr = "0" + currentMonth;
        }else{
            monthStr = currentMonth + "";
        }
        String dayStr = "";
        if(day < 10){
            dayStr = "0" + day;
        }else{
            dayStr = day + "";
        }
        String dateStr = year+"-" + monthStr+"-" + dayStr;
        try {
            Date dateNoTime = DateTimeUtil.parseDateNoTime(dateStr, "yyyy-MM-dd");
            selectDay(dateNoTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getScheduleList(dateStr);
    }

    private void selectDay(Date date) {
        // The year-month label goes to the header, and the long date plus weekday go to the day
        // label. For today, the second setText replaces the first with a "今天·" prefix.
        String formatDate = DateTimeUtil.getDateString(date, DateTimeUtil.getNewDateFormat("yyyy年MM月"));
        mCurrentDay.setText(formatDate);

        String dateStr = DateTimeUtil.getChineseDateString2(date);
        String currentDate = DateTimeUtil.formaTime(date);
        String week = DateTimeUtil.getWeek(currentDate);


        mSelectDay.setText(dateStr + "  " + week);
        if (DateTimeUtil.isToday(currentDate)) {
            mSelectDay.setText("今天·" + dateStr + "  " + week);
        }

    }

    /**
     * Callback shape carrying a result object and a type string.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String type);
    }

    /**
     * Builds a library calendar day carrying a scheme colour and text; callers pass null text, so
     * only the colour marks the day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.calendar_expand) {
            // Toggles between the full month grid and a single-week row. The arrow is rotated to
            // 360 when collapsed to a week and to 180 when the month is shown.
            if (mCalendarView.getWeekViewPager().getVisibility() == View.GONE) {
                mCalendarView.getMonthViewPager().setVisibility(View.GONE);
                mCalendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                mExpandImageView.setRotation(360);
            } else {
                mExpandImageView.setRotation(180);
                mCalendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                mCalendarView.getWeekViewPager().setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.search) {
            Intent intent = new Intent(ScheduleListActivity.this, SearchScheduleListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.month_year_text_view) {
            mCalendarView.scrollToPre(false);
        } else if (v.getId() == R.id.iv_add_calander) {
            Intent intent = new Intent(ScheduleListActivity.this, ScheduleSettingActivity.class);
            ScheduleSettingActivity.startSelection(ScheduleListActivity.this, intent, new ScheduleSettingActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String type) {
                    if (mLastDate != null) {
                        getScheduleList(mLastDate);
                    }
                }
            });
        }
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        SLog.d("InterceptClick:" + isClick);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_calander_list;
    }

    /**
     * mLastDate is set before the request is sent, so it is the last day asked for, not the last
     * one loaded. Success replaces the whole list. Failure is only logged and the previous rows
     * stay. Overlapping requests end with whichever response arrives last.
     */
    private void getScheduleList(String searchDate) {
        mLastDate = searchDate;
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().list(searchDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<Schedule>>() {
                    @Override
                    public void success(List<Schedule> data) {
                        scheduleList.clear();
                        scheduleList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e(e.toString());
                    }
                });
    }

    /**
     * A null or empty date list returns before setSchemeDate, so marks already set on the calendar
     * are left in place. Entries that fail to parse are skipped. Marks are keyed by the library
     * calendar's toString, so duplicate dates collapse to one entry.
     */
    private void getALlScheduleSettingList(Integer year, Integer month) {
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().calendar(year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ScheduleList>() {
                    @Override
                    public void success(ScheduleList data) {
                        List<String> dates = data.getDates();
                        if (dates == null || dates.size() == 0) {
                            return;
                        }
                        Map<String, Calendar> map = new HashMap<>();
                        for (String dateStr : dates) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = sdf.parse(dateStr);
                                java.util.Calendar calendar = java.util.Calendar.getInstance();
                                calendar.setTime(date);
                                int year = calendar.get(java.util.Calendar.YEAR);
                                // java.util.Calendar months start at 0, so "2024-03-15" reads
                                // MONTH 2 and is stored as 3, matching the calendar view's 1-based
                                // months.
                                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                                map.put(getSchemeCalendar(year, month, day, 0xFFFF0000, null).toString(),
                                        getSchemeCalendar(year, month, day, 0xFFFF0000, null));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        mCalendarView.setSchemeDate(map);


                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e(e.toString());
                    }
                });
    }

    private void startPopShow(View view, int position, Schedule schedualAllInfo) {
        showItemPopMenu(position, schedualAllInfo, view);
    }

    /**
     * Builds a single delete action; its listener receives the Schedule passed to showItemPopMenu
     * and deletes it with onlyFlag 0.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener((index, data) -> {
            Schedule schedualAllInfo = (Schedule) data;
            deleteSchedule(schedualAllInfo, 0);
        });
        delete.setActionName(getResources().getString(R.string.delete_action));
        actions.add(delete);
        mActions.clear();
        mActions.addAll(actions);
    }

    /**
     * 生成日程条目长按菜单
     */
    private void showItemPopMenu(final int index, final Schedule info, View view) {
        if (mActions.size() == 0) {
            return;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_menu_schedule, null);
        ListView popList = popView.findViewById(R.id.pop_menu_list);
        //设置菜单响应事件
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击菜单后消失
                PopMenuAction action = mActions.get(i);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, info);
                }
                mPopWindow.dismiss();
            }
        });

        PopDialogAdapter popAdapter = new PopDialogAdapter();
        popList.setAdapter(popAdapter);
        popAdapter.setDataSource(mActions);
        // Shifts the popup 20 px left of the right-aligned position from calculatePopWindowPos.
        int[] xyLocation = calculatePopWindowPos(view, popView);
        xyLocation[0] -= 20;
        final PopupWindow popWindow = PopWindowUtil.popupWindow(popView, mBaseView, xyLocation[0], xyLocation[1], false);
        mPopWindow = popWindow;

        // The runnable holds this popup, not mPopWindow, so after 10000 ms it dismisses this menu
        // even if a later one has replaced mPopWindow.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        };
        mBaseView.postDelayed(runnable, 10000);
    }

    /**
     * 判断弹窗显示在日程条目的上方还是下方
     *
     * @param anchorView  被长按的日程条目布局
     * @param contentView Pop布局
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size. If the
        // space below the anchor is smaller than the content height, the popup goes above the
        // anchor. Example: screen height 2000, anchor top 1800, anchor height 150 leaves 50 below;
        // content height 200 puts y at 1600. x is always screen width minus content width.
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        // 测量contentView
        contentView.measure(0, 0);
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        // 计算contentView的坐标
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight) < contentHeight;
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] - contentHeight;

        } else {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * The target is stored on every call so a reused dialog deletes the latest schedule. The first
     * call builds the dialog and sets its content; later calls show the existing one. Choice 0 or
     * 1 becomes the onlyFlag passed to deleteSchedule, any other choice only dismisses the dialog,
     * and a tap on the layout dismisses it.
     */
    private void createScheduleDeleteDialog(final Schedule schedualAllInfo) {
        mDeleteSchedule = schedualAllInfo;
        if (mScheduleDeleteDialog == null) {
            List<SetBean> settype = DataUtil.getDeleteType();
            mScheduleDeleteDialog = PopWindowUtil.buildFullScreenDialog(this);
            ScheduleModifyPopupLayout popupLayout = new ScheduleModifyPopupLayout(this, settype);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScheduleDeleteDialog.dismiss();
                }
            });

            popupLayout.setAnInterface(new ScheduleModifyPopupLayout.ScheduleModifyPopupViewInterface() {
                @Override
                public void scheduleModify(int type) {
                    if (type == 0) {
                        deleteSchedule(mDeleteSchedule, 0);
                    } else if (type == 1) {
                        deleteSchedule(mDeleteSchedule, 1);
                    }
                    mScheduleDeleteDialog.dismiss();
                }
            });
            mScheduleDeleteDialog.setContentView(popupLayout);
        } else {
            mScheduleDeleteDialog.show();
        }
    }

    /**
     * Sends the cancel request only after the user confirms. onlyFlag is passed through unchanged.
     * Success reloads the last requested day. Failure shows the error message as a toast.
     */
    private void deleteSchedule(Schedule schedualAllInfo, int onlyFlag) {
        new ConfirmDialog()
                .setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceManager.getInstance();
                        ServiceManager.getCalanderService().cancel(schedualAllInfo.getId(), onlyFlag)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new NetworkObserver<Boolean>() {
                                    @Override
                                    public void success(Boolean data) {
                                        SLog.e("success       " + data);
                                        if (mLastDate != null) {
                                            getScheduleList(mLastDate);
                                        }
                                    }

                                    @Override
                                    public void fail(Throwable e, boolean isNetworkError) {
                                        e.printStackTrace();
                                        SLog.e("fail       " + e.getMessage());
                                        ToastUtil.error(ScheduleListActivity.this, e.getMessage());
                                    }
                                });
                    }
                }).show(getSupportFragmentManager(), "deleteSchedule");

    }
}
