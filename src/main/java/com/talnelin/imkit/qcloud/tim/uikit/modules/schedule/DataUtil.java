/*
 * Builds the option lists for the schedule pickers and action sheets. Each method turns a fixed
 * array of titles into a new list of SetBean, and each bean's code is its index in that array. The
 * only exception is getMeetingType, which adds one to the index. Each call returns a fresh
 * ArrayList, so a caller may change the list without affecting later calls.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataUtil {
    /**
     * Repeat options with codes 0 to 4. Code 0 is the no-repeat entry.
     */
    public static List<SetBean> getRepeat() {
        String[] arr = {"不重复", "每个工作日重复", "每天重复", "每周重复", "每月重复"};
        // Arrays.asList gives a fixed-size view that is only read here. The beans are collected
        // into a separate growable list.
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            setBean.setCode(i);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }

    /**
     * Reminder options with codes 0 to 4. Code 0 means no reminder, and codes 1 to 4 are offsets
     * before the deadline of increasing length.
     */
    public static List<SetBean> getRemind() {
        String[] arr = {"无提醒", "截止5分钟前", "截止15分钟前", "截止1小时前", "截止1天前"};
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            setBean.setCode(i);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }

    /**
     * Duration options with codes 0 to 4. The last entry, code 4, is the custom choice, so a
     * caller can tell it apart from the fixed lengths by its code.
     */
    public static List<SetBean> getDurations() {
        String[] arr = {"30分钟", "1小时", "2小时", "3小时", "自定义"};
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            setBean.setCode(i);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }

    /**
     * Codes start at 1 here, not 0. The voice meeting is 1, the video meeting is 2 and the cancel
     * entry is 3.
     */
    public static List<SetBean> getMeetingType() {
        String[] arr = {"语音会议", "视频会议", "取消"};
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            // The i + 1 offset is what makes these codes differ from every other list in this
            // class.
            setBean.setCode(i + 1);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }

    /**
     * Code 0 deletes only this schedule, code 1 deletes all repeated schedules, and code 2 is
     * cancel.
     */
    public static List<SetBean> getDeleteType() {
        String[] arr = {"仅删除此日程", "删除所有重复的日程", "取消"};
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            setBean.setCode(i);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }

    /**
     * Uses the same layout as the delete list: 0 edits only this schedule, 1 edits all repeats,
     * and 2 is cancel.
     */
    public static List<SetBean> getEditType() {
        String[] arr = {"仅编辑此日程", "编辑所有重复的日程", "取消"};
        List<String> list = Arrays.asList(arr);
        List<SetBean> setBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i);
            SetBean setBean = new SetBean();
            setBean.setCode(i);
            setBean.setTitle(title);
            setBeanList.add(setBean);
        }
        return setBeanList;
    }
}
