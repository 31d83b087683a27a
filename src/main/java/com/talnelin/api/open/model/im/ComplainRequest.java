/*
 * Complaint body made of a reason, a feedback text, and a user id and group id as targets. All
 * four are set-only strings, and either target id stays null when unset.
 */
package com.talnelin.api.open.model.im;

public class ComplainRequest {
    private String reason;
    private String feedbackDesc;
    private String complaintUserId;
    private String complaintGroupId;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public void setComplaintUserId(String complaintUserId) {
        this.complaintUserId = complaintUserId;
    }

    public void setComplaintGroupId(String complaintGroupId) {
        this.complaintGroupId = complaintGroupId;
    }
}
