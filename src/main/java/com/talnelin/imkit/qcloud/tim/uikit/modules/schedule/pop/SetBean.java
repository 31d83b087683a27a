/*
 * Holds one selectable settings item: a title, an int code and a float code, an icon resource id,
 * and flags for sort direction, selection and hiding. It only stores values and does no checking
 * of its own.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop;

import java.io.Serializable;

public class SetBean implements Serializable {

    public SetBean() {
    }

    public SetBean(String title, Integer code) {
        this.title = title;
        // A null code is stored as 0, so afterwards a missing code looks the same as a code of 0.
        this.code = code == null ? 0 : code;
    }

    private String title;
    private int code;
    /**
     * Kept apart from code and set by neither constructor, so it starts at 0.
     */
    private float fCode;
    /** -1 for none: RemindTimeAdapter draws an icon for any other value. */
    private int resId = -1;
    /**
     * All three flags start false.
     */
    private boolean sortUp;
    private boolean select;
    private boolean hiden;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public float getfCode() {
        return fCode;
    }

    public void setfCode(float fCode) {
        this.fCode = fCode;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSortUp() {
        return sortUp;
    }

    public void setSortUp(boolean sortUp) {
        this.sortUp = sortUp;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHiden() {
        return hiden;
    }

    public void setHiden(boolean hiden) {
        this.hiden = hiden;
    }
}
