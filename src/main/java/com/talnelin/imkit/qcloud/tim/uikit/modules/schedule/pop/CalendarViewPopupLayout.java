/*
 * Popup content that lets the user pick a day from a month calendar and a time of day, then
 * reports both as one formatted string. init inflates the layout, limits the calendar so it starts
 * at today, seeds hour and minute from the device clock, and wires the controls. The calendar's
 * month and year listeners keep currentYear in step, so the next-year arrow jumps from the year
 * being shown. The time label opens a full-screen hour/minute dialog whose callback rewrites hour
 * and minute. onDismiss, which the host must call, reads the selected day plus those fields and
 * hands the result to the callback.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.Calendar;

/**
 * CalendarViewPopupLayout
 * 展示和选择日期和时间
 */
public class CalendarViewPopupLayout extends RelativeLayout {

    private CalendarView calendarView;
    private TextView mCurrentMonthTv;
    private TextView mTimeTv;
    private ImageView mNextYearImgV;
    private ImageView mNextMonthImgV;
    private ImageView mLastMonthImgV;
    private AlertDialog mHourMinuteDialog;
    private CalendarViewPopupViewCallBack callBack;
    public void setCallBack(CalendarViewPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Year the calendar is showing, used as the base for the next-year jump. init sets it from
     * today and every month or year change updates it.
     */
    private int currentYear;

    /**
     * Chosen time in 24-hour form, taken first from Calendar.HOUR_OF_DAY and later from the picker
     * dialog. setTime and onDismiss both read it.
     */
    private int hour;
    private int minute;
    private boolean isAm;

    private TextView mAMTv;
    private TextView mPMTv;

    public CalendarViewPopupLayout(Context context) {
        super(context);
        init();
    }

    public CalendarViewPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarViewPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.schedule_calendar_popup_menu, this);
        calendarView = findViewById(R.id.calendarView);
        mTimeTv = findViewById(R.id.tv_time);
        mCurrentMonthTv = findViewById(R.id.tv_current_month);
        mNextYearImgV = findViewById(R.id.iv_next_year);
        mNextMonthImgV = findViewById(R.id.iv_next_month);
        mLastMonthImgV = findViewById(R.id.iv_last_month);
        currentYear = calendarView.getCurYear();
        mCurrentMonthTv.setText(calendarView.getCurMonth()+" "+currentYear);
        // The selectable range runs from today up to the fixed end date given by the last three
        // arguments, so past days cannot be picked.
        calendarView.setRange(currentYear,calendarView.getCurMonth(),calendarView.getCurDay(),2100,10,1);
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Must run after mTimeTv is found, because setTime writes into it.
        setTime();
        initClick();
    }

    private void initClick(){
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                currentYear = year;
                // The label shows the month unpadded, then the year, so month 3 gives "3 "
                // followed by the year.
                mCurrentMonthTv.setText(month+" "+year);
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
                // Advances from the shown year, not today's, and lands on January 1. currentYear
                // is bumped here before the scroll, and the change listeners then set it again.
                currentYear = currentYear+1;
                calendarView.scrollToCalendar(currentYear,1,1);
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
     * Pads both fields to two digits, so hour 9 and minute 5 show as 09:05.
     */
    private void setTime(){
        String strHour = hour<10 ?"0"+hour : hour+"";
        String strMin = minute<10 ?"0"+minute : minute+"";
        mTimeTv.setText(strHour + ":"+strMin);
    }

    private void showHourMinutePopupView(){
        // The dialog and its picker are built once and kept. Later taps only call show on the kept
        // instance.
        if(mHourMinuteDialog == null){
            mHourMinuteDialog = PopWindowUtil.buildFullScreenDialog((Activity) getContext());
            HourMinutePopupLayout hourMinuteLayout = new HourMinutePopupLayout((Activity) getContext());
            // Tapping the picker's root view closes the dialog.
            hourMinuteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHourMinuteDialog.dismiss();
                }
            });
            hourMinuteLayout.setCallBack(new HourMinutePopupLayout.HourMinutePopupViewCallBack() {
                @Override
                public void select(int h, int m) {
                    hour = h;
                    minute = m;
                    setTime();
                }
            });
            mHourMinuteDialog.setContentView(hourMinuteLayout);
        }else{
            mHourMinuteDialog.show();
        }
    }

    /**
     * Builds year-MM-dd HH:mm:00 from the calendar's selected day and the chosen time. With month
     * 3, day 7, hour 9 and minute 5 it yields the year followed by -03-07 09:05:00. Does nothing
     * when no callback is set.
     */
    public void onDismiss(){
        if(callBack != null){
            com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
            int year = calendar.getYear();
            int month = calendar.getMonth();
            int day = calendar.getDay();
            String strMonth = month<10 ?"0"+month : month+"";
            String strDay = day<10 ?"0"+day : day+"";

            String strHour = hour<10 ?"0"+hour : hour+"";
            String strMin = minute<10 ?"0"+minute : minute+"";
            String result = year+"-"+strMonth+"-"+strDay + " " + strHour + ":" + strMin + ":00";
            callBack.selectTime(result);
        }
    }

    public interface CalendarViewPopupViewCallBack{
        void selectTime(String time);
    }
}
