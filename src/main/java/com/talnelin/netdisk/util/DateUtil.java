/*
 * Converts the disk's UTC ISO strings into local "yyyy-MM-dd HH:mm:ss" text and shortens local
 * times for lists. Each call builds its own SimpleDateFormat, since that class is not thread-safe
 * when shared, and utcToGst and getFileTime hand their input back when parsing fails.
 */
package com.talnelin.netdisk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates: local times "yyyy-MM-dd HH:mm:ss", disk times in UTC ISO form.
 */
public class DateUtil {

    private static final String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat utcFormat(String s) {
        // A dot in the input selects the millisecond pattern, otherwise whole seconds; the Z is
        // only a literal, so setting the zone to UTC is what reads the time as UTC.
        SimpleDateFormat format = new SimpleDateFormat(s.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getNewFormatDateString(Date date) {
        // Formats in the device's default zone, which is what makes utcToGst's output local.
        return new SimpleDateFormat(NEW_FORMAT, Locale.ROOT).format(date);
    }

    public static Date parseDateNewFormat(String s) throws ParseException {
        return new SimpleDateFormat(NEW_FORMAT, Locale.ROOT).parse(s);
    }

    public static Date parseDateUTCNewFormat(String s) throws ParseException {
        return utcFormat(s).parse(s);
    }

    public static long getMillisecondsByDate(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * A disk (UTC) time as local "yyyy-MM-dd HH:mm:ss"; the input when it doesn't parse.
     */
    public static String utcToGst(String utc) {
        try {
            // A value read as 08:00 UTC prints as 16:00 on a device at UTC+8; a null input throws
            // inside and comes back as null.
            return getNewFormatDateString(parseDateUTCNewFormat(utc));
        } catch (Exception e) {
            return utc;
        }
    }

    /**
     * A local time for the file lists: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getFileTime(String time) {
        try {
            Date date = parseDateNewFormat(time);
            Calendar now = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The year is checked first, then the day of the year: another year gives
            // "yyyy-MM-dd", today gives "HH:mm", and any other day this year gives "MM-dd HH:mm".
            String pattern = c.get(Calendar.YEAR) != now.get(Calendar.YEAR) ? "yyyy-MM-dd"
                    : c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
            return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
        } catch (Exception e) {
            return StringUtils.getString(time);
        }
    }
}
