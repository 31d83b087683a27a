/*
 * Converts between Date and text for the meeting screens. The parse methods return null on empty
 * or unmatched text, and format returns empty for a null date. The diff and add helpers do plain
 * millisecond arithmetic. Each call makes its own SimpleDateFormat with the default locale and
 * time zone, so no formatter is shared between calls.
 */
package com.talnelin.meeting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the meeting server writes them ("yyyy-MM-dd HH:mm:ss"). getDiffX(a, b) is a - b.
 */
public class DateUtil {

    public static final String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1; Sunday is 1 there, so it maps to index 0.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Parses text with the pattern; null when it does not match. */
    public static Date parseDateNoTime(String text, String pattern) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            // parse reads a matching prefix and ignores anything after it; text that does not
            // match from the start throws ParseException, which becomes null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDateNewFormat(String text) {
        return parseDateNoTime(text, NEW_FORMAT);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getNewFormatDateString(Date date) {
        return format(date, NEW_FORMAT);
    }

    /** The date cut to what the pattern keeps (e.g. "yyyy-MM-dd": midnight). */
    public static Date formatDate(Date date, String pattern) {
        // Formats, then parses again, so the fields the pattern leaves out take SimpleDateFormat's
        // defaults; a null date gives null.
        return parseDateNoTime(format(date, pattern), pattern);
    }

    public static String getChineseDateString2(Date date) {
        return format(date, "MM月dd日");
    }

    public static String getTime3String(Date date) {
        return format(date, "HH:mm");
    }

    public static long getMillisecondsByDate(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static long getDiffMilliseconds(Date a, Date b) {
        // Neither date may be null; a null throws NullPointerException.
        return a.getTime() - b.getTime();
    }

    public static long getDiffSeconds(Date a, Date b) {
        return getDiffMilliseconds(a, b) / 1000;
    }

    public static long getDiffMinutes(Date a, Date b) {
        // Integer division truncates toward zero: a 90-second difference gives 1 minute, and -90
        // seconds gives -1.
        return getDiffMilliseconds(a, b) / 60000;
    }

    public static long getDiffDays(Date a, Date b) {
        // Counts whole 86,400,000 ms spans, not calendar days, so two times 23 hours apart across
        // midnight give 0.
        return getDiffMilliseconds(a, b) / 86400000L;
    }

    public static Date addMinutes(Date date, int minutes) {
        // The product is computed as a long, so a large minute count does not overflow int;
        // negative minutes move back in time.
        return new Date(date.getTime() + minutes * 60000L);
    }

    /** Day of the week of a "yyyy-MM-dd HH:mm:ss" text. */
    public static String getWeek(String time) {
        Date date = parseDateNewFormat(time);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isToday(String time) {
        Date date = parseDateNewFormat(time);
        // Compares the yyyy-MM-dd text of the date with that of now, both in the default time
        // zone; text that cannot be parsed is never today.
        return date != null && format(date, "yyyy-MM-dd").equals(format(new Date(), "yyyy-MM-dd"));
    }
}
