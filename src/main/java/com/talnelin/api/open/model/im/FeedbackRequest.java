/*
 * Request body holding one feedback text, set through its setter.
 */
package com.talnelin.api.open.model.im;

public class FeedbackRequest {
    private String feedbackDesc;

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }
}
