/*
 * Reads and writes the system calendar through the calendar content provider, and builds insert
 * intents for calendar apps. addCEvent writes an event into the first calendar account it finds,
 * then writes a reminder row keyed by the new event id. deleteEvent, checkEventIsExist and
 * updateEvent each scan all events and act on the first one whose title equals the given non-empty
 * title. The intent path lets a calendar app do the insert, and can target one component. A
 * separate pair of methods records the day of the last hot start in startUpTime, which
 * updateHotStartUpTime must set before hasDateChanged can report true.
 */
package com.tencent.wemeet.sdk.util

import android.content.ComponentName
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.text.SimpleDateFormat
import java.util.Date

@WemeetModule(name = "app")
object CalendarUtil {

    private const val CALENDER_URL = "content://com.android.calendar/calendars"
    private const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    private const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"
    private const val CALENDAR_TYPE = "vnd.android.cursor.item/event"

    private const val DATE_FOR_DAY = "yyyyMMdd"

    /**
     * Day stamp in numeric yyyyMMdd form; 0 means no start has been recorded yet.
     */
    private var startUpTime: Long = 0

    fun addCEvent(
        context: Context,
        title: String,
        description: String,
        startTime: Long,
        endTime: Long,
        previousMinutes: Long
    ): Boolean {
        //获取日历账户id
        val calId = checkAndAddCalendarAccount(context)
        // A negative id means no calendar account was found, and no event is written.
        if (calId < 0) {
            return false
        }
        val event = ContentValues()
        event.put("title", title)
        event.put("description", description)
        //插入账户
        event.put("calendar_id", calId)
        event.put("dtstart", startTime)
        event.put("dtend", endTime)
        event.put("hasAlarm", 1)
        // Start and end are stored as given, while the event's time zone is always set to
        // Asia/Shanghai whatever the device zone is.
        event.put("eventTimezone", "Asia/Shanghai")
        val newEvent =
            context.contentResolver.insert(Uri.parse(CALENDER_EVENT_URL), event) //插入到系统日历

        var result = true
        if (newEvent != null) {
            //添加提醒，预先时间
            val values = ContentValues()
            // The reminder must point to the inserted event, so the event's id is parsed from the
            // last path segment of the returned uri.
            val eId = ContentUris.parseId(newEvent)
            values.put("event_id", eId)
            // previousMinutes is how many minutes before dtstart the alert fires; for example, 15
            // with a 10:00 start alerts at 9:45.
            values.put("minutes", previousMinutes)
            values.put("method", CalendarContract.Reminders.METHOD_ALERT)
            //加到系统提醒中
            val reminder = context.contentResolver.insert(Uri.parse(CALENDER_REMINDER_URL), values)
            // The event stays inserted even when the reminder insert fails; only the returned
            // result becomes false.
            if (reminder == null) {
                result = false
            }
        } else {
            result = false
        }
        return result
    }

    /**
     * 删除日历事件
     * @param context Context
     * @param title String 日历事件标题
     * @return Boolean
     */
    fun deleteEvent(context: Context, title: String): Boolean {
        // Every event is queried with no selection and titles are compared in code; only the first
        // match is deleted, so other events with the same title remain.
        context.contentResolver.query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null)
            .use {
                it?.apply {
                    if (count > 0) {
                        moveToFirst()
                        while (!isAfterLast) {
                            val name =
                                getString(getColumnIndex("title"))
                            // An empty title never matches, so untitled events are never deleted.
                            if (!TextUtils.isEmpty(title) && (title == name)) {
                                //事件ID
                                val eventId =
                                    getInt(getColumnIndex("_id"))
                                //或得事件账户
                                val uri = ContentUris.withAppendedId(
                                    Uri.parse(CALENDER_EVENT_URL),
                                    eventId.toLong()
                                )
                                return context.contentResolver.delete(uri, null, null) > 0
                            }
                            moveToNext()
                        }
                    }
                } }              ?: return false
        return false
    }

    /**
     * 判断是否存在日历事件
     * @param context Context
     * @param title String 日历标题
     * @return Boolean
     */
    fun checkEventIsExist(context: Context, title: String): Boolean {
        context.contentResolver.query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null)
            .use {
                it?.apply {
                    if (count > 0) {
                        moveToFirst()
                        while (!isAfterLast) {
                            val name =
                                getString(getColumnIndex("title"))
                            // The match uses exact, case-sensitive equality with the stored title.
                            if (!TextUtils.isEmpty(title) && title == name) {
                                return true
                            }
                            moveToNext()
                        }
                    }
                } }               ?: return false
       return false
    }

    /**
     * 修改操作
     * @param context Context
     * @param title String 标题
     * @param description String 日历描述
     * @param startTime Long 日历开始时间
     * @param endTime Long 日历结束时间
     * @return Boolean true 修改成功
     */
    fun updateEvent(
        context: Context,
        title: String,
        description: String,
        startTime: Long,
        endTime: Long
    ): Boolean {
        context.contentResolver.query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null)
            .use {
            it?.apply {
                if (count > 0) {
                    moveToFirst()
                    while (!isAfterLast) {
                        val name =
                            getString(getColumnIndex("title"))
                        // Only the description and times change; the title, calendar and reminders
                        // keep their stored values.
                        if (!TextUtils.isEmpty(title) && title == name) {
                            //创建URI
                            val eventId = getInt(getColumnIndex("_id"))
                            val uri = ContentUris.withAppendedId(
                                Uri.parse(CALENDER_EVENT_URL),
                                eventId.toLong()
                            )
                            //更新事件
                            val event = ContentValues()
                            event.put("description", description)
                            event.put("dtstart", startTime)
                            event.put("dtend", endTime)
                            return context.contentResolver.update(uri, event, null, null) > 0
                        }
                        moveToNext()
                    }
                }
            } }            ?: return false
        return false
    }

    /**
     * 添加到系统日历
     */
    fun addEventByIntent(
        context: Context, subject: String, location: String, begin: Long,
        end: Long, des: String?, packageName: String?, name: String?,
        addresses: Array<String>?, rrule: String?
    ): Boolean {
        // Returns false without starting anything when no installed activity handles the built
        // intent.
        val intent = composeIntent(
            title = subject, location = location, begin = begin, end = end, des = des,
            packageName = packageName, name = name, addresses = addresses, rrule = rrule
        )
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    fun getAllCalendars(context: Context): List<ResolveInfo> {
        // check the calendar
        val calendarIntent = Intent(Intent.ACTION_INSERT)
        calendarIntent.setData(CalendarContract.Events.CONTENT_URI)
        calendarIntent.addCategory(Intent.CATEGORY_DEFAULT)
        calendarIntent.setType(CALENDAR_TYPE);
        // Lists the activities that can handle inserting a calendar event; canAddEvent only checks
        // that this list is not empty.
        return context.packageManager.queryIntentActivities(calendarIntent, 0)
    }

    fun canAddEvent(context: Context): Boolean {
        return getAllCalendars(context).isNotEmpty()
    }


    private fun composeIntent(
        title: String,
        location: String,
        begin: Long,
        end: Long,
        des: String?,
        packageName: String?,
        name: String?,
        addresses: Array<String>?,
        rrule: String?
    ): Intent {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.type = CALENDAR_TYPE
        // An explicit component is set only when both the package and the class name are
        // non-empty; otherwise any matching calendar app may take the intent.
        if (!packageName.isNullOrEmpty()) {
            if (!name.isNullOrEmpty()) {
                intent.component = ComponentName(packageName, name)
            }
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        intent.putExtra(CalendarContract.Events.DESCRIPTION, des)
        intent.putExtra(CalendarContract.Events.TITLE, title)
        // Attendee emails and the recurrence rule are added only when present, so null or empty
        // values leave those extras out.
        if (!addresses.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        }
        if (!rrule.isNullOrEmpty()) {
            intent.putExtra(CalendarContract.Events.RRULE, rrule);
        }

        return intent
    }


    /**
     * 检查是否有现有账户，存在则直接返回账户id，否则返回-1
     * @param context
     * @return
     */
    private fun checkAndAddCalendarAccount(context: Context): Int {
        // Passes through the id of the first existing account, or -1 when there is none.
        val oldId = checkCalendarAccount(context)
        return if (oldId >= 0) {
            oldId
        } else {
            -1
        }
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private fun checkCalendarAccount(context: Context): Int {
        val cursor = context.contentResolver.query(Uri.parse(CALENDER_URL), null, null, null, null)
        return cursor.use {
            // A null cursor is treated as no account.
            if (it == null) {
                return -1
            }
            var count = it.count
            if (count > 0) {
                //存在现有账户，取第一个账户的id返回
                it.moveToFirst()
                // The count variable is reused to hold the first account's _id, and that id is
                // what gets returned.
                count = it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                count = -1
            }
            return count
        }
    }

    /**
     * 是否发生过日期变化，需收到startUp时先更新startUp时间再调用
     * @return Boolean
     */
    fun hasDateChanged(): Boolean {
        if (startUpTime != 0L) {
            // Days are compared as yyyyMMdd numbers, which grow with each later day because the
            // year, month and day digits run from most to least significant. A later day gives a
            // positive difference and the same day gives zero.
            return getDateForDayToLong() - startUpTime > 0
        }
        // Without an earlier updateHotStartUpTime call, the answer is always false.
        return false
    }

    /**
     * 更新退后台切回后台startup时间
     */
    fun updateHotStartUpTime() {
        startUpTime = getDateForDayToLong()
    }

    private fun getDateForDayToLong(): Long {
        val date = Date()
        // A new formatter is built on each call using the default time zone, so the day boundary
        // follows local time.
        val sdf = SimpleDateFormat(DATE_FOR_DAY)//设置日期格式yyyyMMdd
        return sdf.format(date).toLong()
    }

}
