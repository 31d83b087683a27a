/*
 * Serializable bean for a group task: who founded it and who operated on it, each given as an id
 * and a name, plus an int status. It only stores and returns values; the names are not looked up
 * from the ids.
 */
package com.talnelin.imkit.model.element.impl;

import java.io.Serializable;

public class IMGroupTaskElement implements Serializable {
    private String founderId;
    private String founderName;
    private String operatorId;
    private String operatorName;
    /**
     * Defaults to 0 until set; the class attaches no meaning to any value.
     */
    private int status;

    public String getFounderId() {
        return founderId;
    }

    public void setFounderId(String founderId) {
        this.founderId = founderId;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
