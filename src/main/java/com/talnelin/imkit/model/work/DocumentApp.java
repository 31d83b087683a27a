/*
 * Work-app model whose type is fixed to WorkAppType.Document by its constructor. It also carries
 * the current user id and an opaque param string, both set by callers.
 */
package com.talnelin.imkit.model.work;

public class DocumentApp extends BaseWorkApp {

    private String currentUserId;
    private String param;

    public DocumentApp() {
        super(WorkAppType.Document);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
