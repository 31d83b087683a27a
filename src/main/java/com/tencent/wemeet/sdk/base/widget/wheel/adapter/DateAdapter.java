/*
 * Maps wheel indexes to consecutive calendar days, starting at noon on 1 January of minYear in the
 * given time zone and ending on 31 December of maxYear. The constructor fixes the start time and
 * the day count. getIndexOfDay turns a date into an index by moving the shared Calendar, while
 * getItem and getDateTime go the other way by adding whole days to the start time. Labels use the
 * locale's best weekday, month and day pattern, and getIndexOfDayForDebug logs a trace of one
 * lookup.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.adapter;

import android.os.Build;
import android.os.LocaleList;
import android.text.format.DateFormat;

import com.tencent.wemeet.sdk.appcommon.WeMeetLog;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wheel adapter for dates
 */
@WemeetModule(name = "app")
public class DateAdapter implements WheelAdapter<String> {

    /**
     * Time of index 0; every index is this plus a whole number of days.
     */
    private long mStartTime;
    private int mTotalDays;
    /**
     * Reused by getItem so that formatting does not allocate a new Date.
     */
    private Date mTmpDate = new Date();
    private Calendar mCalendar;
    private SimpleDateFormat simpleDateFormat;
    private HashMap<String, String> mDebugInfos = new HashMap<>();

    /**
     * 86,400,000 ms, small enough to fit the int arithmetic it is computed in.
     */
    private static final long ONE_DAY_TIME = 1000 * 3600 * 24;

    /**
     * The locale is the first entry of the LocaleList from API 24 and the default Locale before
     * that.
     */
    public DateAdapter(int minYear, int maxYear, TimeZone timeZone) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        mCalendar = Calendar.getInstance(locale);
        mCalendar.setTimeZone(timeZone);
        // Noon keeps fixed 24-hour steps inside the same calendar day even when a daylight-saving
        // change moves the clock by an hour.
        mCalendar.set(minYear, Calendar.JANUARY, 1, 12, 0);
        mStartTime = mCalendar.getTimeInMillis();
        mDebugInfos.put("startTime", Long.toString(mStartTime));
        mDebugInfos.put("startDate", mCalendar.toString());
        // With minYear = maxYear = 2020, 31 December has index 365, so there are 366 days.
        mTotalDays = getIndexOfDay(maxYear, Calendar.DECEMBER, 31) + 1;
        String pattern = DateFormat.getBestDateTimePattern(locale, "EMMMd");
        simpleDateFormat = new SimpleDateFormat(pattern, locale);
        simpleDateFormat.setTimeZone(timeZone);
    }

    /**
     * Records the input date, the calendar time, the index and its label in mDebugInfos and logs
     * them with the start values.
     */
    public int getIndexOfDayForDebug(int year, int month, int day) {
        int index = getIndexOfDay(year, month, day);
        mDebugInfos.put("inputDate", year + "/" + month + "/" + day);
        mDebugInfos.put("currentTime", Long.toString(mCalendar.getTimeInMillis()));
        mDebugInfos.put("currentIndex", Integer.toString(index));
        mDebugInfos.put("outputDate", getItem(index));
        WeMeetLog.INSTANCE.logInfo("TimePicker init Date:" + mDebugInfos);
        return index;
    }

    /**
     * month is zero-based; the hour and minute stay as the constructor set them.
     */
    private int getIndexOfDay(int year, int month, int day) {
        mCalendar.set(year, month, day);
        long currentTime = mCalendar.getTimeInMillis();
        // Two days later, but one hour short because of a clock change, gives (169,200,000 +
        // 21,600,000) / 86,400,000 = 2, so truncation does not drop a day.
        return (int) ((currentTime - mStartTime + 21600000/*补偿6小时*/) / ONE_DAY_TIME);
    }

    public long getDateTime(int index) {
        return mStartTime + index * ONE_DAY_TIME;
    }

    @Override
    public int getItemsCount() {
        return mTotalDays;
    }

    @Override
    public String getItem(int index) {
        // The index is promoted to long before multiplying, so large indexes do not overflow.
        long currentTime = mStartTime + index * ONE_DAY_TIME;
        mTmpDate.setTime(currentTime);
        return simpleDateFormat.format(mTmpDate);
    }

    @Override
    public int indexOf(String o) {
        return 0;
    }

}
