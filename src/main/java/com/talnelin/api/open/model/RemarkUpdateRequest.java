/*
 * Request body with fromUserId, toUserId and remark text; all three are write-only and are left
 * out of the JSON while null.
 */
package com.talnelin.api.open.model;

public class RemarkUpdateRequest extends BaseReq {
    private String fromUserId;
    private String toUserId;
    private String remark;

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
