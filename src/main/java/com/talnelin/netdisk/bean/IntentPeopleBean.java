/*
 * Holds an ArrayList of SpacePeopleBean on top of whatever BaseBean defines; the list is null
 * until set.
 */
package com.talnelin.netdisk.bean;

import java.util.ArrayList;

public class IntentPeopleBean extends BaseBean {
    private ArrayList<SpacePeopleBean> peoples;

    public ArrayList<SpacePeopleBean> getPeoples() {
        return peoples;
    }

    public void setPeoples(ArrayList<SpacePeopleBean> peoples) {
        this.peoples = peoples;
    }
}
