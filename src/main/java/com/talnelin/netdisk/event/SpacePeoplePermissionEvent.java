/*
 * Carries an ArrayList of SpacePeopleBean as an event payload. The list is null until setPeoples
 * assigns it, so readers must check before use.
 */
package com.talnelin.netdisk.event;

import com.talnelin.netdisk.bean.SpacePeopleBean;

import java.util.ArrayList;

public class SpacePeoplePermissionEvent {

    private ArrayList<SpacePeopleBean> peoples;

    public ArrayList<SpacePeopleBean> getPeoples() {
        return peoples;
    }

    public void setPeoples(ArrayList<SpacePeopleBean> peoples) {
        this.peoples = peoples;
    }
}
