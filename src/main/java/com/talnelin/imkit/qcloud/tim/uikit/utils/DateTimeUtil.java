/*
 * Formats and parses dates and durations for chat display, mostly with Chinese labels. The
 * relative labels in getTimeFormatText and getTimeFormatText1 compare a date's year and day of
 * year with the current Calendar. Some of their text comes from resources of the TUIKit
 * application context, so that context must be set before they run. Parsing goes through
 * parseDateNewFormat, which tries fixed patterns in turn. getTimeShowValue chains it with
 * formaTime, getWeek and isToday by turning the parsed date back into text and parsing it again.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtil {
    /**
     * The parse patterns tried by parseDateNewFormat and used by the T-time converters. newFormat1
     * quotes T, so the T is read as a literal separator.
     */
    public static final String timeFormat = "HHmmss";
    public static final String timeFormat2 = "HH:mm:ss";
    public static final String timeFormat3 = "HH:mm";
    public static final String newFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String newFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String newFormat2 = "yyyy-MM-dd HH:mm";
    public static final String newFormat3 = "yyyy-MM-dd HH";
    public static final String webFormat = "yyyy-MM-dd";

    /**
     * Millisecond units, with a month fixed at 31 days and a year at 12 such months. getDiff
     * divides by day.
     */
    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    /**
     * Built with the default locale, so formatting follows the device's default time zone.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
    private static final SimpleDateFormat nowFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat FORWARD_MESSAGE_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat FORWARD_MESSAGE_TIME_FORMATTER = new SimpleDateFormat("HH:mm");

    public static String getForwardMessageDate(long timestamp) {
        return FORWARD_MESSAGE_DATE_FORMATTER.format(new Date(timestamp));
    }

    public static String getForwardMessageTime(long timestamp) {
        return FORWARD_MESSAGE_TIME_FORMATTER.format(new Date(timestamp));
    }

    /**
     * Compares calendar days in the default time zone, not a 24-hour span. Thus 23:59 and 00:01 of
     * the next day give false, while 00:00 and 23:59 of one day give true. One Calendar is reused
     * for both timestamps.
     */
    public static boolean areInSameDay(long firstTimestamp, long secondTimestamp) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(firstTimestamp);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int y1 = c1.get(Calendar.YEAR);
        c1.setTimeInMillis(secondTimestamp);
        int d2 = c1.get(Calendar.DAY_OF_YEAR);
        int y2 = c1.get(Calendar.YEAR);
        return d1 == d2 && y1 == y2;
    }

    /**
     * Picks a label from how far the date's day of year lies behind today's. An equal day gives
     * "H:mm", such as 9:05, with the minute padded and the hour not. One day back in the same year
     * gives date_yesterday. Two to six days back in the same year gives a weekday name plus a
     * trailing space. Older dates give "M月d日" within this year and "yyyy/M/d" for other years.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        Calendar currentCalendar = Calendar.getInstance();
        int nowDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = currentCalendar.get(Calendar.YEAR);

        // From here on, currentCalendar holds the given date; the values for now were read just
        // before.
        currentCalendar.setTime(date);
        int thenYear = currentCalendar.get(Calendar.YEAR);
        int thenDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int thenMinute = currentCalendar.get(Calendar.MINUTE);
        String thenTimeText = currentCalendar.get(Calendar.HOUR_OF_DAY) + ":";
        if (thenMinute < 10) {
            thenTimeText += ("0" + thenMinute);
        } else {
            thenTimeText += thenMinute;
        }
        int week = currentCalendar.get(Calendar.DAY_OF_WEEK);
        if (nowDay == thenDay) {
            return thenTimeText;
        }
        Context context = TUIKit.getAppContext();
        // For example, with today at day 100 and the date at day 97 of the same year, the
        // difference of 3 takes the weekday branch.
        if ((nowDay - thenDay) == 1 && nowYear == thenYear) {
            return context.getString(R.string.date_yesterday);
        } else if ((nowDay - thenDay) > 1 && (nowDay - thenDay) < 7 && nowYear == thenYear) {
            String weekText = "";
            if (week == Calendar.FRIDAY) {
                weekText = "星期五";
            } else if (week == Calendar.THURSDAY) {
                weekText = "星期四";
            } else if (week == Calendar.WEDNESDAY) {
                weekText = "星期三";
            } else if (week == Calendar.TUESDAY) {
                weekText = "星期二";
            } else if (week == Calendar.MONDAY) {
                weekText = "星期一";
            } else if (week == Calendar.SUNDAY) {
                weekText = "星期天";
            } else if (week == 0 || week == Calendar.SATURDAY) {
                weekText = "星期六";
            }
            weekText += " ";
            return weekText;
        } else {
            if (nowYear == thenYear) {
                return (currentCalendar.get(Calendar.MONTH) + 1) + "月" + currentCalendar.get(Calendar.DATE) + "日";
            } else {
                return thenYear + "/" + (currentCalendar.get(Calendar.MONTH) + 1) + "/" + currentCalendar.get(Calendar.DATE);
            }
        }
    }

    /**
     * Builds a duration from the short unit strings. Up to 60 seconds stays as seconds alone, so
     * 60 gives 60 plus the second unit. 125 gives 2 min 5 s, and 3600 stays 60 min 0 s because
     * minutes must exceed 60 before hours appear. 3725 gives 1 h 2 min 5 s, and 90061 gives 1 d 1
     * h 1 min 1 s.
     */
    public static String formatSeconds(long seconds) {
        Context context = TUIKit.getAppContext();
        String text = seconds + context.getString(R.string.date_second_short);
        if (seconds > 60) {
            long second = seconds % 60;
            long min = seconds / 60;
            text = min + context.getString(R.string.date_minute_short) + second + context.getString(R.string.date_second_short);
            if (min > 60) {
                long hour = min / 60;
                text = hour + context.getString(R.string.date_hour_short)
                    + min % 60 + context.getString(R.string.date_minute_short)
                    + second + context.getString(R.string.date_second_short);
                // When the hours are a whole number of days, the hour part is left out: 86400
                // gives 1 day 0 min 0 s.
                if (hour % 24 == 0) {
                    text = hour / 24 + context.getString(R.string.date_day_short)
                        + min % 60 + context.getString(R.string.date_minute_short)
                        + second + context.getString(R.string.date_second_short);
                } else if (hour > 24) {
                    text = hour / 24 +  context.getString(R.string.date_day_short)
                        + hour % 24 + context.getString(R.string.date_hour_short)
                        + min % 60 + context.getString(R.string.date_minute_short)
                        + second + context.getString(R.string.date_second_short);
                }
            }

        }
        return text;
    }

    /**
     * Clock text with at least two fields. Under a minute gives "00:ss" (45 becomes 00:45). Under
     * an hour gives "mm:ss" (125 becomes 02:05). Otherwise it gives "hh:mm:ss" with unbounded
     * hours (3725 becomes 01:02:05).
     */
    public static String formatSecondsTo00(long timeSeconds) {
        int second = (int) (timeSeconds % 60);
        int minite = (int) (timeSeconds / 60);
        if (0 < minite) {
            minite = minite % 60;
            int hour = (int) ((timeSeconds / 60) / 60);
            if (0 < hour) {
                return formatUnit(hour) + ":" + formatUnit(minite) + ":" + formatUnit(second);
            } else {
                return formatUnit(minite) + ":" + formatUnit(second);
            }
        } else {
            return "00:" + formatUnit(second);
        }
    }

    /**
     * Always three fields: 59 gives 00:00:59, and hours above 99 print with more digits.
     */
    public static String formatSecondsToFullHours(long timeSeconds) {
        int second = (int) (timeSeconds % 60);
        int minite = (int) (timeSeconds / 60);
        minite = minite % 60;
        int hour = (int) ((timeSeconds / 60) / 60);
        return String.format("%02d:%02d:%02d", hour, minite, second);
    }

    /**
     * Pads single digits only: 5 gives "05", while 123 stays "123".
     */
    private static String formatUnit(int number) {
        return number >= 10 ? number + "" : "0" + number;
    }

    /**
     * 将字符串按指定格式转换成日期
     *
     * @param strDate 字符串日期("2010-01-03")
     * @param format  格式("yyyy-MM-dd")
     * @return 返回转换好的日期
     */
    public static long getStringToDate(String strDate, String format) {
        // On ParseException the initial new Date() remains, so the result is the current time.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatMonthDay(Date date) {
        // Unpadded month and day, so the third month's fifth day gives 3月5日. getChineseDateString2
        // would give 03月05日.
        return simpleDateFormat.format(date);
    }

    public static String formaTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatNow() {
        // Fourteen digits with no separators, from the year down to the seconds.
        return nowFormat.format(new Date());
    }

    /**
     * 按指定格式将字符串转换成日期
     */
    public static Date parseDateNoTime(String sDate, String format)
            throws ParseException {
        // Rejects an empty format, and any input shorter than the pattern text, before parsing.
        // Extra trailing characters are accepted, because DateFormat.parse reads from the start
        // and need not consume everything.
        if (TextUtils.isEmpty(format)) {
            throw new ParseException("Null format. ", 0);
        }

        DateFormat dTemp = new SimpleDateFormat(format);
        if (sDate == null || sDate.length() < format.length()) {
            throw new ParseException("length too little", 0);
        }

        return dTemp.parse(sDate);
    }

    /**
     * 依次按多种格式尝试解析日期字符串
     */
    public static Date parseDateNewFormat(String datetime) {
        // The quoted T makes newFormat1 21 characters long, while its inputs have 19. For this
        // reason parseDateHelp tries any pattern containing T whatever the length, and the others
        // only on an exact length match. A 16-character input therefore skips newFormat, fails
        // newFormat1 at the space, and matches newFormat2.
        Date date = parseDateHelp(datetime, newFormat);
        if (date != null) {// 按第一种格式进行转换
            return date;
        }

        date = parseDateHelp(datetime, newFormat1);
        if (date != null) {// 按第二种格式进行转换
            return date;
        }

        date = parseDateHelp(datetime, newFormat2);
        if (date != null) {// 按第三种格式进行转换
            return date;
        }

        date = parseDateHelp(datetime, newFormat3);
        if (date != null) {// 按第四种格式进行转换
            return date;
        }

        date = parseDateHelp(datetime, webFormat);
        if (date != null) {// 按第五种格式进行转换
            return date;
        }

        // This last attempt ignores length, so inputs of other lengths that still fit the pattern
        // can parse. If even this fails, the result is null.
        try {
            //如果上述五种都没有解析成功 则直接用yyyy-MM-dd HH:mm:ss格式转换
            SimpleDateFormat sdf = new SimpleDateFormat(newFormat);
            return sdf.parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseDateHelp(String sDate, String format) {
        // A null input gives null rather than an exception.
        if (sDate != null && (sDate.length() == format.length() || format.contains("T"))) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                return sdf.parse(sDate);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获得星期几
     *
     * @param time 2018-01-09
     */
    public static String getWeek(String time) {
        // Maps Calendar's Sunday-first 1..7 onto a Monday-first 1..7, with Sunday becoming 7, and
        // returns 周一 through 周日. Only the leading yyyy-MM-dd part is read, so getTimeShowValue can
        // pass a full date-time string.
        Calendar c = Calendar.getInstance();//获得一个日历
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式

        Date datet = null;
        try {
            datet = sdf.parse(time);//java.util.Date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(datet);
        int number = c.get(Calendar.DAY_OF_WEEK) - 1;  //注意Calendar一周天数计数的起始点
        if (number == 0) {
            number = 7;
        }
        String weekNumber = null;
        switch (number) {
            case 1: {
                weekNumber = "周一";
                break;
            }
            case 2: {
                weekNumber = "周二";
                break;
            }
            case 3: {
                weekNumber = "周三";
                break;
            }
            case 4: {
                weekNumber = "周四";
                break;
            }
            case 5: {
                weekNumber = "周五";
                break;
            }
            case 6: {
                weekNumber = "周六";
                break;
            }
            case 7: {
                weekNumber = "周日";
                break;
            }
            default: {
                weekNumber = "";
                break;
            }
        }
        return weekNumber;//周几(String)
    }

    /**
     * 判断日期是不是今天
     *
     * @param str
     * @return true 是今天
     * false 不是今天
     */
    public static boolean isToday(String str) {
        // Like getWeek, parses only the leading yyyy-MM-dd part, then compares year, month and day
        // of month with now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            dt = sdf.parse(str);
        } catch (ParseException e) {
            Log.d("解析日期错误", "isToday");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        int thenYear = c.get(Calendar.YEAR);//传入时间
        int thenMonth = c.get(Calendar.MONTH) + 1;
        int thenDay = c.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        int nowYear = c2.get(Calendar.YEAR);//当前时间
        int nowMonth = c2.get(Calendar.MONTH) + 1;
        int nowDay = c2.get(Calendar.DAY_OF_MONTH);

        if (thenYear == nowYear && thenMonth == nowMonth && thenDay == nowDay) {
            return true;
        }

        return false;
    }

    public static Date addMinutes(Date date, long minute) {
        // Negative amounts move the date back.
        return addSeconds(date, minute * 60);
    }

    public static Date addSeconds(Date date, long second) {
        return new Date(date.getTime() + second * (1000));
    }

    /**
     * The result is first minus second, so it is positive when first is later.
     */
    public static long getDiffMilliseconds(Date first, Date second) {
        GregorianCalendar firstCalendar = new GregorianCalendar();
        firstCalendar.setTime(first);
        GregorianCalendar secondCalendar = new GregorianCalendar();
        secondCalendar.setTime(second);
        return firstCalendar.getTimeInMillis() - secondCalendar.getTimeInMillis();
    }

    public static String getTime3String(Date date) {
        return getDateString(date, getNewDateFormat(timeFormat3));
    }

    /**
     * Returns a fresh non-lenient formatter on each call, so parsing with it rejects out-of-range
     * fields such as month 13 instead of rolling them over.
     */
    public static DateFormat getNewDateFormat(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setLenient(false);
        return dateFormat;
    }

    public static String getDateString(Date date, DateFormat format) {
        // A null date or null format gives null instead of throwing.
        if (date == null || format == null) {
            return null;
        } else {
            return format.format(date);
        }
    }

    public static String getChineseDateString2(Date date) {
        return getDateString(date, getNewDateFormat("MM月dd日"));
    }

    /**
     * Converts space-separated text to the T-separated form. On a parse failure the input comes
     * back unchanged, and tTimeToTime does the reverse the same way.
     */
    public static String timeToTTime(String s) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat(newFormat1);
            Date date = dateFormat.parse(s);
            s = dateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }

    public static String tTimeToTime(String s) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat1);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat(newFormat);
            Date date = dateFormat.parse(s);
            s = dateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Gives "今天  周X  HH:mm" for dates that fall today and "MM月dd日  周X  HH:mm" for other dates,
     * with two spaces between the parts. Empty or unparsable input comes back as given.
     */
    public static String getTimeShowValue(String time) {
        String afterString = "";
        if (!TextUtils.isEmpty(time)) {
            Date date = parseDateNewFormat(time);
            if (date == null) {
                return time;
            }
            String day = getChineseDateString2(date);
            // The date is turned back into text because getWeek and isToday take strings.
            String day2 = formaTime(date);
            String week = getWeek(day2);
            String time1 = getTime3String(date);
            boolean isToday = isToday(day2);
            if (isToday) {
                afterString = "今天" + "  " + week + "  " + time1;
            } else {
                afterString = day + "  " + week + "  " + time1;
            }

        }
        // afterString is still the initial "" literal only when time was empty, so this identity
        // test returns the input in that case.
        return afterString == "" ? time : afterString;
    }

    /**
     * Groups dates for section headers. Zero to six days back in the current year gives 本周, and
     * otherwise an equal month number gives 本月. Anything else gives "yyyy-M". Days are counted
     * back rather than by calendar week, so a date 6 days back is 本周 even across a week boundary.
     */
    public static String getTimeFormatText1(Date date) {
        if (date == null) {
            return null;
        }
        Calendar currentCalendar = Calendar.getInstance();
        int nowDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = currentCalendar.get(Calendar.YEAR);
        int nowMonth = currentCalendar.get(Calendar.MONTH);

        currentCalendar.setTime(date);
        int thenYear = currentCalendar.get(Calendar.YEAR);
        int thenMonth = currentCalendar.get(Calendar.MONTH);
        int thenDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int thenHour = currentCalendar.get(Calendar.HOUR_OF_DAY);

        Context context = TUIKit.getAppContext();
        if ((nowDay - thenDay) >= 0 && (nowDay - thenDay) < 7 && nowYear == thenYear) {
            return "本周";
        } else {
            if (nowMonth == thenMonth) {
                return "本月";
            }
            return thenYear + "-" + (currentCalendar.get(Calendar.MONTH) + 1);
        }
    }

    /**
     * Returns the whole days elapsed since timestamp, truncated toward zero, so 2.5 days gives 2.
     * A future timestamp gives zero or a negative count. The date and the intermediate values are
     * printed to standard output.
     */
    public static int getDiff(long timestamp) {

        String dayString = DateTimeUtil.getForwardMessageDate(timestamp);

        System.out.println("getDiff 日期 :" + dayString);

        long uc = new Date().getTime() - timestamp;
        System.out.println("相差毫秒数:" + uc);

        int ucDay = (int) (uc / day);

        System.out.println("相差天数:" + ucDay);

        return ucDay;
    }

}
