/*
 * Wraps one SpaceInfoData under a data field, which stays null until set.
 */
package com.talnelin.netdisk.event;

public class SpaceInfoBean {
    private SpaceInfoData data;

    public SpaceInfoData getData() {
        return data;
    }

    public void setData(SpaceInfoData data) {
        this.data = data;
    }
}
