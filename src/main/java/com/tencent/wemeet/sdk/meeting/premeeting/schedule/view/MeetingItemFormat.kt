/*
 * Turns a timestamp string with a fixed layout into a localized date, weekday and time label, and
 * turns such a label back into epoch milliseconds. formatBeginTime and formatEndTime both go
 * through formatTime, which calls convertTimeToFormat and wraps the text in spans. Any failure
 * gives an empty spannable. getLongTimeFromFormatTime reverses the conversion using the same year,
 * month, day and blank resource strings, so both directions must keep using the same strings.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.CustomTypefaceSpan

import java.text.SimpleDateFormat
import java.util.TimeZone

@WemeetModule(name = "app")
object MeetingItemFormat {
    fun formatBeginTime(value: String): Spannable {
        return formatTime(value, "")
    }

    fun formatEndTime(value: String): Spannable {
        return formatTime(value, "")
    }

    /**
     * The date text gets the default typeface, and any suffix after it is sized to 24 pixels. Both
     * public callers pass an empty suffix, so the size span covers an empty range.
     */
    private fun formatTime(time: String, msgDesc: String): Spannable {
        // Empty input returns an empty spannable without attempting to parse.
        if (time.isEmpty()) {
            return SpannableString("")
        }
        try {
            val ans = convertTimeToFormat(time)
            // An empty result from convertTimeToFormat, which signals a failed parse, falls
            // through to the empty spannable at the end.
            if (ans.isNotEmpty()) {
                val finalAns = "$ans$msgDesc"
                var builder = SpannableStringBuilder(finalAns)
                builder.setSpan(CustomTypefaceSpan("", Typeface.DEFAULT), 0, ans.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(AbsoluteSizeSpan(24), ans.length, finalAns.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return builder
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return SpannableString("")
    }

    /**
     * Reads fixed character positions: year from 0 to 4, month from 5 to 7, day from 8 to 10, hour
     * from 11 to 13 and minute from 14 to 16. The characters at 4, 7, 10 and 13 are skipped, so
     * any separator works. Input shorter than 16 characters throws in substring and yields an
     * empty string.
     */
    private fun convertTimeToFormat(time: String): String {
        try {
            val year = time.substring(0, 4)
            val month = time.substring(5, 7)
            val day = time.substring(8, 10)
            val hour = time.substring(11, 13)
            val minute = time.substring(14, 16)
            val yearChar = AppGlobals.application.getString(R.string.wm_date_year)
            val monthChar = AppGlobals.application.getString(R.string.wm_date_month)
            val dayChar = AppGlobals.application.getString(R.string.wm_date_day)
            // The parts are rejoined and parsed in the device's default time zone, then formatted
            // again with the localized pattern.
            val format = SimpleDateFormat("yyyyMMddHHmm")
            val date = format.parse("${year}${month}${day}${hour}${minute}")
            val blank = AppGlobals.application.resources.getString(R.string.wm_date_one_blank)
            // The blank string is placed on both sides of the weekday E; getLongTimeFromFormatTime
            // depends on this to cut the weekday out.
            val dateText = SimpleDateFormat("yyyy${yearChar}MM${monthChar}dd${dayChar}${blank}E${blank}HH:mm")
            return if (date != null) {
                dateText.format(date)
            } else {
                ""
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            WeMeetLog.e("Log", "", exception)
        }
        return ""
    }

    /**
     * Interprets the label in the given zone ID; TimeZone.getTimeZone falls back to GMT for an
     * unknown ID. The parse pattern has no blank between the day and the hour, so removing
     * everything from the first blank through the last one inclusive joins them directly. A parse
     * mismatch throws, because this method does not catch it.
     */
    fun getLongTimeFromFormatTime(time: String, timeZone: String): Long? {
        val app = AppGlobals.application
        val dayChar = app.getString(R.string.wm_date_day)
        val yearChar = app.getString(R.string.wm_date_year)
        val monthChar = app.getString(R.string.wm_date_month)
        val format = SimpleDateFormat("yyyy${yearChar}MM${monthChar}dd${dayChar}HH:mm")
        // If only one blank occurs, the start and end indices are the same, and only that single
        // blank is removed.
        val weekStartIndex = time.indexOf(
            app.resources.getString(R.string.wm_date_one_blank),
            0
        )
        val weekEndIndex = time.lastIndexOf(
            app.resources.getString(R.string.wm_date_one_blank)
        )
        format.timeZone = TimeZone.getTimeZone(timeZone)
        // Strip the weekday that sits between the two blanks before parsing
        val formatTimeWithoutWeekDay = if(weekStartIndex != -1 && weekEndIndex != -1) {
            time.removeRange(weekStartIndex, weekEndIndex + 1)
        } else {
            time
        }
        return format.parse(formatTimeWithoutWeekDay)?.time
    }
}
