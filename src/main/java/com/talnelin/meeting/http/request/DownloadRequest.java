/*
 * Downloads a url to a file. execute calls onStart on the calling thread. On an io thread it then
 * runs the GET, creates the directory and streams the body to disk in 8 KB chunks, reporting each
 * chunk. On the main thread it hands the absolute path to onComplete, or the wrapped error to
 * onError. Disposing the returned Disposable stops those last callbacks.
 */
package com.talnelin.meeting.http.request;

import com.talnelin.meeting.http.callback.DownloadProgressCallBack;
import com.talnelin.meeting.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET that streams the body into savePath/saveName, reporting progress to the callback.
 * update runs on the download thread; onStart, onComplete and onError on the main thread.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    private String savePath = "";
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl url) {
        return new Request.Builder().url(url).get();
    }

    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        // Runs synchronously on the thread that calls execute, before any network work.
        callBack.onStart();
        return Observable.fromCallable(() -> {
            try (Response response = call()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new ApiException(response.code(), response.message());
                }
                // Without saveName the file takes the url's last path segment; for a path ending
                // in /files/report.pdf it is report.pdf.
                String name = saveName != null ? saveName : httpUrl().pathSegments().get(httpUrl().pathSize() - 1);
                File dir = new File(savePath);
                // An existing directory is left as it is. If the directory cannot be made, opening
                // the FileOutputStream throws and onError receives the error.
                dir.mkdirs();
                File file = new File(dir, name);
                // contentLength is -1 when the server sends no length. Total is then reported as
                // the bytes read so far: after 20000 bytes the call is update(20000, 20000,
                // false).
                long total = response.body().contentLength();
                long read = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        // Runs on the io thread once per chunk, with done false even for the last
                        // chunk, so UI work inside update must be posted to the main thread.
                        callBack.update(read, total > 0 ? total : read, false);
                    }
                }
                // The final update with done true comes only after both streams have closed, so
                // the file is complete on disk when it is reported.
                callBack.update(read, total > 0 ? total : read, true);
                return file.getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onComplete, e -> callBack.onError(ApiException.handleException(e)));
    }
}
