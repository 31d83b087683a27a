/*
 * Signals a full-screen video change, naming a user and whether to exit. Three constructors let
 * callers set only the values they need.
 */
package com.talnelin.meeting.event;

public class FullScreenVideoEvent {
    private boolean fullScreen;
    private String userId;
    private boolean exit;

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    /**
     * Leaves exit false.
     */
    public FullScreenVideoEvent(boolean fullScreen, String userId) {
        this.fullScreen = fullScreen;
        this.userId = userId;
    }

    public FullScreenVideoEvent(boolean fullScreen, String userId, boolean exit) {
        this.fullScreen = fullScreen;
        this.userId = userId;
        this.exit = exit;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Leaves userId null and exit false, so getUserId returns null unless setUserId is called.
     */
    public FullScreenVideoEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
