/*
 * Same shape as RecordListResBean: BaseBean's code and msg plus a data list of strings.
 */
package com.talnelin.meeting.bean;

import java.util.List;

public class StringListData extends BaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

}
