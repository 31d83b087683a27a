/*
 * Holds one list entry of the disk: ids, name, kind, size, times, tags and allowed actions, next
 * to flags and strings the app sets for its own lists, such as selection, pinning and the name's
 * initial. Fields keep Java defaults (null, 0, false) until set, and the getters hand back the
 * stored map and list themselves, so changes made through them reach this object.
 */
package com.talnelin.netdisk.bean;

/**
 * One file or folder of the disk (type "file" or "folder") with the app's own list fields.
 */
public class FileAndFolderClass {
    private String file_id;
    private String name;
    /**
     * DataUtils.getFileImageRes compares this with "folder" and then shows the folder icon
     * whatever the name is.
     */
    private String type;
    /**
     * Byte count; DataUtils.byte2FitSize turns, for example, 1536 into "1.50KB".
     */
    private long size;
    private String drive_id;
    /**
     * Id of the folder that holds this entry.
     */
    private String parent_file_id;
    /**
     * Disk times stay strings here; DateUtil.utcToGst can turn the UTC form into local "yyyy-MM-dd
     * HH:mm:ss".
     */
    private String created_at;
    private String update_at;
    private String creator_id;
    private String download_url;
    private java.util.Map<String, String> user_tags;
    private java.util.List<String> action_list;
    /**
     * An int rather than a boolean, so an entry that was never set reads 0.
     */
    private int topFlag;
    private String userName;
    private String browseTime;
    private String createTime;
    private String quickTime;
    /**
     * Starts false; the list can set it while entries are being picked.
     */
    private boolean select;
    private boolean received;
    private boolean space;
    /**
     * Meant for letter grouping; DataUtils.getPYFirstLetter yields one letter or "#", and
     * upperFirstLetter an uppercase letter or "#".
     */
    private String pinyinFirst;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getParent_file_id() {
        return parent_file_id;
    }

    public void setParent_file_id(String parent_file_id) {
        this.parent_file_id = parent_file_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public java.util.Map<String, String> getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(java.util.Map<String, String> user_tags) {
        this.user_tags = user_tags;
    }

    public java.util.List<String> getAction_list() {
        return action_list;
    }

    public void setAction_list(java.util.List<String> action_list) {
        this.action_list = action_list;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(String browseTime) {
        this.browseTime = browseTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQuickTime() {
        return quickTime;
    }

    public void setQuickTime(String quickTime) {
        this.quickTime = quickTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isSpace() {
        return space;
    }

    public void setSpace(boolean space) {
        this.space = space;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }
}
