package com.talnelin.meeting.util;

import com.talnelin.meeting.bean.SetBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /** The number in s, or 0 when s is no int (an RTC uid that is empty or too long). */
    public static int stringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Reminder choices; MeetingLppointmentActivity maps each title to minutes. */
    public static List<SetBean> getRemindTimes() {
        return list("无提醒", "5分钟前", "15分钟前", "1小时前", "1天前");
    }

    /** Duration choices; the last one opens the end-time picker. */
    public static List<SetBean> getDurations() {
        return list("30分钟", "1小时", "2小时", "3小时", "自定义");
    }

    private static List<SetBean> list(String... titles) {
        List<SetBean> list = new ArrayList<>();
        for (String t : titles) {
            list.add(new SetBean(t));
        }
        return list;
    }
}
