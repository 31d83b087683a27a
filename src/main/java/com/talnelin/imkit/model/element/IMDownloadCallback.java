/*
 * Receives download progress, success, and failure as a code and a description.
 */
package com.talnelin.imkit.model.element;

public interface IMDownloadCallback {
    void onProgress(int progress);
    void onSuccess();
    void onError(int code, String desc);
}
