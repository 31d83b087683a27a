/*
 * Holds what the disk answers when a file upload is opened: drive, file and upload ids, the name
 * and one PartInfoBean per part. The same object goes back as the body that completes the upload,
 * so its ids must stay unchanged between the two calls.
 */
package com.talnelin.netdisk.bean;

/**
 * Answer of file/create for a file; sent back as the body of file/complete.
 */
public class UploadUrlResBean {
    private String drive_id;
    private String file_id;
    private String upload_id;
    private String file_name;
    /**
     * Each entry's upload_url receives that part's bytes by PUT.
     */
    private java.util.List<PartInfoBean> part_info_list;

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public java.util.List<PartInfoBean> getPart_info_list() {
        return part_info_list;
    }

    public void setPart_info_list(java.util.List<PartInfoBean> part_info_list) {
        this.part_info_list = part_info_list;
    }
}
