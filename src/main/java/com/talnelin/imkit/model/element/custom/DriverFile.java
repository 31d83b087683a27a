/*
 * A shared net-disk entry, either a file or a folder, with its URL, size, an extra param string
 * and the user who shared it. DriverFile4ParamMap produces one when the JSON carries param as an
 * object.
 */
package com.talnelin.imkit.model.element.custom;

import java.io.Serializable;

public class DriverFile implements Serializable {
    private String name;
    private int type;
    private String url;
    private long size;
    /**
     * Holds param as a JSON string; DriverFile4ParamMap writes an object back into this form.
     */
    private String param;
    private String shareUserId;
    private String shareUserName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    /** Type 0 is a file, 1 a folder. */

    public boolean isFile() {

        // Any type other than 0 counts as not a file.
        return type == 0;

    }



    /**
     * getFileName and getFileSize return the same fields as getName and getSize.
     */
    public String getFileName() {

        return name;

    }



    public long getFileSize() {

        return size;

    }
}
