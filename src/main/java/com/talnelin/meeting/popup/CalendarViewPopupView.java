/*
 * Shows a bottom popup for picking a meeting date and time. The date comes from a calendar limited
 * to the span from today to 2100-10-01. The time comes from a HourMinutePopupView opened by
 * tapping the time text. The hour and minute fields start at the device clock and are replaced by
 * the nested picker's result. currentYear follows the calendar's paging so the next-year button
 * knows where to jump. There is no confirm button. Whenever the popup dismisses, onDismiss formats
 * the selected day and the stored time as "yyyy-MM-dd HH:mm:00" and hands the string to the
 * callback.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

import java.util.Calendar;

public class CalendarViewPopupView extends BottomPopupView {

    private CalendarViewPopupViewCallBack callBack;

    private CalendarView calendarView;

    private TextView mAMTv;
    private TextView mPMTv;

    private boolean am;
    private TextView mTimeTv;
    private TextView mCurrentMonthTv;
    private ImageView mNextYearImgV;
    private ImageView mNextMonthImgV;
    private ImageView mLastMonthImgV;

    /**
     * Year currently paged to. The month and year change listeners keep it in sync, and the
     * next-year button steps it forward.
     */
    private int currentYear;

    /**
     * Created on first use and reused afterwards, so its callback is attached only once.
     */
    private HourMinutePopupView hourMinutePopupView;
    private int hour;
    private int minute;

    public void setCallBack(CalendarViewPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public CalendarViewPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_calendar;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        calendarView = findViewById(R.id.calendarView);
        mAMTv = findViewById(R.id.tv_am);
        mPMTv = findViewById(R.id.tv_pm);
        mTimeTv = findViewById(R.id.tv_time);

        mCurrentMonthTv = findViewById(R.id.tv_current_month);
        mNextYearImgV = findViewById(R.id.iv_next_year);
        mNextMonthImgV = findViewById(R.id.iv_next_month);
        mLastMonthImgV = findViewById(R.id.iv_last_month);

        currentYear = calendarView.getCurYear();

        // The header shows year and month separated by a space without zero padding, so month 3
        // appears as "<year> 3".
        mCurrentMonthTv.setText(currentYear + " " + calendarView.getCurMonth());

        // Limits selection to the span from today through 2100-10-01.
        calendarView.setRange(currentYear,
                calendarView.getCurMonth(),
                calendarView.getCurDay(),
                2100, 10, 1);

        // The initial time is the device's current local hour (0 to 23) and minute.
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Must run after mTimeTv is looked up above.
        setTime();
        initClick();
    }

    private void initClick() {
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                currentYear = year;
                mCurrentMonthTv.setText(year + " " + month);
            }
        });

        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                currentYear = year;
            }
        });

        mNextMonthImgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });


        mLastMonthImgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre();
            }
        });

        mNextYearImgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to January 1 of the following year. The month change listener then sets
                // currentYear again from the calendar's own value.
                currentYear += 1;
                calendarView.scrollToCalendar(currentYear, 1, 1);
            }
        });
        mTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHourMinutePopupView();
            }
        });
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 display as "07:05".
     */
    private void setTime() {
        String hh;
        String mm;
        if (hour < 10) {
            hh = "0" + hour;
        } else {
            hh = "" + hour;
        }
        if (minute < 10) {
            mm = "0" + minute;
        } else {
            mm = "" + minute;
        }
        mTimeTv.setText(hh + ":" + mm);
    }


    /**
     * 展示选择时间view
     */
    private void showHourMinutePopupView() {
        if (hourMinutePopupView == null) {
            hourMinutePopupView = (HourMinutePopupView) new XPopup.Builder(getContext())
                    .asCustom(new HourMinutePopupView(getContext()));
            // 设置选时间结果回调
            hourMinutePopupView.setCallBack(new HourMinutePopupView.HourMinutePopupViewCallBack() {
                @Override
                public void select(int hour, int minute) {
                    // Qualified with the outer class because the callback parameters hide the
                    // fields of the same name.
                    CalendarViewPopupView.this.hour = hour;
                    CalendarViewPopupView.this.minute = minute;
                    // Refreshes the label; the new values are read again in onDismiss.
                    setTime();
                }
            });
        }
        hourMinutePopupView.show();
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, so the callback receives a time even when the user just closes
        // the popup.
        if (callBack != null) {
            String date;
            com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
            // 获取年月日
            int year = selectedCalendar.getYear();
            int month = selectedCalendar.getMonth();
            int day = selectedCalendar.getDay();
            // 设置年月
            String monthStr;
            String dayStr;
            String hh;
            String mm;
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = "" + month;
            }

            //设置日
            if (day < 10) {
                dayStr = "0" + day;
            } else {
                dayStr = "" + day;
            }
            if (hour < 10) {
                hh = "0" + hour;
            } else {
                hh = "" + hour;
            }
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = "" + minute;
            }
            // Month 4, day 9, hour 14 and minute 5 produce "<year>-04-09 14:05:00". Seconds are
            // always ":00".
            date = year + "-" + monthStr + "-" + dayStr + " " + hh + ":" + mm + ":00";
            callBack.selectTime(date);
        }
    }

    public interface CalendarViewPopupViewCallBack {
        void selectTime(String time);
    }
}
