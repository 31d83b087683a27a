/*
 * A process-wide holder of one app status integer. It starts at STATUS_KILLED until setStatus
 * changes it, and all access goes through a lazily created singleton.
 */
package com.talnelin.imkit.data;

/**
 * App状态管理
 */
public class AppStatusManager {

    public static final int STATUS_KILLED = -1;
    public static final int STATUS_NORMAL = 2;

    private int status = STATUS_KILLED;

    private static volatile AppStatusManager singleton = null;

    private AppStatusManager() {
    }

    /**
     * Double-checked locking. The volatile field lets the first read skip the lock once the
     * instance exists, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static AppStatusManager getInstance() {
        if (singleton == null) {
            synchronized (AppStatusManager.class) {
                if (singleton == null) {
                    singleton = new AppStatusManager();
                }
            }
        }
        return singleton;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
