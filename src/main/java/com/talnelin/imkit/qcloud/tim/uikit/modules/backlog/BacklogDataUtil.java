/*
 * Builds fixed option lists and sample records for the backlog screens: reminder choices, sort
 * choices, and placeholder Backlog and BacklogDetail objects filled with hard-coded text. Every
 * call creates new objects and no state is shared, so callers can change what they get back
 * without affecting later calls.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import com.talnelin.api.open.model.Backlog;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BacklogDataUtil {

    //获取提醒时间
    public static List<SetBean> getRemind(){
        List<String> sorts = Arrays.asList("截止时提醒", "截止10分钟前", "截止15分钟前", "截止1小时前", "截止1天前");
        List<SetBean> data = new ArrayList<>();
        for (int i = 0; i < sorts.size(); i++) {
            String s = sorts.get(i);
            SetBean setBean = new SetBean();
            // Codes start at 1, so the first reminder option gets 1 and the fifth gets 5. No
            // reminder uses code 0.
            setBean.setCode(i + 1);
            setBean.setTitle(s);
            data.add(setBean);
        }
        return data;
    }

    //获取排序方式
    public static List<SetBean> getSortType(){
        List<String> sorts = Arrays.asList("排序", "按截止时间排序", "按创建时间排序");
        List<SetBean> data = new ArrayList<>();

        // Code 0 is the plain heading entry and gets no icon or sort direction.
        SetBean setBean0 = new SetBean();
        setBean0.setCode(0);
        setBean0.setTitle(sorts.get(0));
        data.add(setBean0);

        SetBean setBean1 = new SetBean();
        setBean1.setCode(+1);
        setBean1.setTitle(sorts.get(1));
        data.add(setBean1);
        // Only code 1 starts with the selected icon, so it is the option shown as chosen. Setting
        // it after add still works because the list holds the same object.
        setBean1.setResId(R.mipmap.icon_sort_up_select);
        setBean1.setSortUp(true);
        SetBean setBean2 = new SetBean();
        setBean2.setCode(2);
        setBean2.setTitle(sorts.get(2));
        setBean2.setResId(R.mipmap.icon_sort_up);
        data.add(setBean2);
        // Both sort options start ascending. Code 2 differs from code 1 only by its unselected
        // icon.
        setBean2.setSortUp(true);

        return data;
    }

    //获取待办列表数据
    public static List<Backlog> getBacklogTestData(){

        List<Backlog> backlogs = new ArrayList<>();

        // Produces five records with ids 0 to 4. Only the id and the title suffix change with the
        // index.
        for (int i = 0; i < 5; i++) {
            Backlog backlog = new Backlog();
            backlog.setId(i);
            backlog.setTitle("待办标题-" + i);
            backlog.setUsername("李四");
            backlog.setEndTime("今天");
            backlog.setRemindTimeDesc("15分钟前");
            backlog.setParticipants("李四，张三");
            backlogs.add(backlog);
        }

        return backlogs;
    }

    //获取待办详情数据
    public static BacklogDetail getBacklogDetailTestData(){

        // The detail uses id 1, matching the suffix in its title.
        BacklogDetail backlogDetail = new BacklogDetail();
        backlogDetail.setId(1);
        backlogDetail.setTitle("待办标题-1");
        backlogDetail.setUsername("李四");
        backlogDetail.setEndTime("今天");
        backlogDetail.setParticipants("赵六，博士");
        backlogDetail.setRemindTimeDesc("15分钟前");
        backlogDetail.setDescription("说是士大夫");

        return backlogDetail;
    }
}
