/*
 * Carries one flag for multi-select mode.
 */
package com.talnelin.netdisk.event;

/**
 * Turns multi-select mode on or off.
 */
public class MultipleSelectEvent {
    private boolean select;

    /**
     * True turns multi-select on, false turns it off.
     */
    public MultipleSelectEvent(boolean select) {
        this.select = select;
    }


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
