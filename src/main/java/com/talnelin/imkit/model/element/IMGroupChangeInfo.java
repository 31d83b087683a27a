/*
 * One change to a group's information, held as an int type together with a key and a string value.
 */
package com.talnelin.imkit.model.element;

public class IMGroupChangeInfo {
    private int type;
    private String key;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
