/*
 * Pairs one SDK group join application with an int status and marks the pair Serializable.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import java.io.Serializable;

public class GroupApplyInfo implements Serializable {
    /**
     * Neither constructor sets this, so it stays 0 until setStatus is called.
     */
    private int status;
    private V2TIMGroupApplication timGroupApplication;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public V2TIMGroupApplication getTimGroupApplication() {
        return timGroupApplication;
    }

    public void setTimGroupApplication(V2TIMGroupApplication timGroupApplication) {
        this.timGroupApplication = timGroupApplication;
    }

    /**
     * Stores the application and leaves status at 0.
     */
    public GroupApplyInfo(V2TIMGroupApplication application) {

        this.timGroupApplication = application;

    }



    public GroupApplyInfo() {

    }
}
