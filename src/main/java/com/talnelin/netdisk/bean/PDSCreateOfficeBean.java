package com.talnelin.netdisk.bean;

/**
 * Answer of createFile: data is the new file's id.
 */
public class PDSCreateOfficeBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
