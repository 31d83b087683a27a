package com.talnelin.imkit.model.element.custom;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * A shared net-disk file whose JSON carries param as an object instead of a string.
 */
public class DriverFile4ParamMap implements Serializable {
    private String name;
    private int type;
    private String url;
    private long size;
    private Map<String, Object> param;
    private String shareUserId;
    private String shareUserName;

    /** The same file with param written back as a JSON string. */
    public DriverFile getDriverFile() {
        DriverFile file = new DriverFile();
        file.setName(name);
        file.setType(type);
        file.setUrl(url);
        file.setSize(size);
        file.setParam(param == null ? null : new Gson().toJson(param));
        file.setShareUserId(shareUserId);
        file.setShareUserName(shareUserName);
        return file;
    }
}
