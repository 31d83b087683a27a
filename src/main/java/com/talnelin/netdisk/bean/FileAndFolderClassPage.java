/*
 * Holds one shared space from a page of FileAndFolderPageData records: ids, name, creator id and
 * name, a pin flag and times, all as strings except topFlag. Unlike FileAndFolderClass it carries
 * the creator's name and has no size, tags or app-side selection flags.
 */
package com.talnelin.netdisk.bean;

/**
 * One space record of getShareSpaceList.
 */
public class FileAndFolderClassPage {
    private String created_at;
    private String creator_id;
    /**
     * Display name of the creator, so a list can show it without a further lookup of creator_id.
     */
    private String creator_name;
    private String drive_id;
    private String file_id;
    private String name;
    /**
     * Left at 0 until set.
     */
    private int topFlag;
    /**
     * Same kind field as in FileAndFolderClass, so getFileImageRes can take it with name.
     */
    private String type;
    private String update_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }
}
