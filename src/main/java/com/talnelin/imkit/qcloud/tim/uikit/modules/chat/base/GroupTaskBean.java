/*
 * A Serializable pair of an integer task flag and an admin flag. They default to 0 and false and
 * are only stored and returned.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class GroupTaskBean implements Serializable {
    private int taskFlag;
    private boolean admin;

    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
