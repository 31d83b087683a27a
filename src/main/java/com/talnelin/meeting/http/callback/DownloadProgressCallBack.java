/*
 * Callback contract for DownloadRequest.execute: onStart first, then update for each chunk and
 * once more with done true, then onComplete with the file path, or onError on any failure.
 */
package com.talnelin.meeting.http.callback;

import com.talnelin.meeting.http.exception.ApiException;

/** Progress and result of EasyHttp.downLoad. */
public abstract class DownloadProgressCallBack<T> {

    public abstract void onStart();

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
