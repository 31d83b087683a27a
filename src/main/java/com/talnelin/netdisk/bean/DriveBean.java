/*
 * Holds a drive's id with its total and used capacity in bytes as plain longs; nothing here keeps
 * used_size within total_size.
 */
package com.talnelin.netdisk.bean;

/**
 * A drive's capacity in bytes.
 */
public class DriveBean {
    private String drive_id;
    private long total_size;
    /**
     * Free space is total_size minus used_size, so 10240 total and 4096 used leave 6144 bytes.
     */
    private long used_size;

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public long getTotal_size() {
        return total_size;
    }

    public void setTotal_size(long total_size) {
        this.total_size = total_size;
    }

    public long getUsed_size() {
        return used_size;
    }

    public void setUsed_size(long used_size) {
        this.used_size = used_size;
    }
}
