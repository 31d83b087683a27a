/*
 * Serializable bean for one shared drive file: name, numeric type, url, size and an extra param
 * string, all stored without validation.
 */
package com.talnelin.imkit.shared.model.driver;

import java.io.Serializable;

public class SharedDriverFile implements Serializable {
    private String name;
    private int type;
    private String url;
    private long size;
    /**
     * The param string is stored as given; nothing here parses it.
     */
    private String param;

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
}
