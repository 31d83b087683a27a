/*
 * Three download states, each carrying a fixed int code from 0 to 2.
 */
package com.talnelin.imkit.model;

public enum DownloadStatus {
    UnDownload(0),
    Downloading(1),
    Downloaded(2),
    ;
    private int status;

    DownloadStatus(int i) {
        status = i;
    }

    public int getStatus() {
        return status;
    }
}
