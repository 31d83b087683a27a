/*
 * Streams a URL's body to a file on one of three pooled threads. It reports percent progress, the
 * absolute path on success, or a message on failure, all on that worker thread.
 */
package com.talnelin.api.open;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a file on a worker thread; the listener is called on that thread.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onSuccess(String path);

        void onProgress(int progress);

        void onFail(String msg);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three downloads run at once; further calls wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String savePath, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(savePath);
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        // An HTTP error such as 404 reports "HTTP 404" before any file is opened.
                        listener.onFail("HTTP " + response.code());
                        return;
                    }
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        // If mkdirs fails, the FileOutputStream below throws and the catch reports
                        // it.
                        dir.mkdirs();
                    }
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported.
                    long total = response.body().contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Reports only when the whole percent changes: with a total of 200000,
                            // reads of 8192 bytes give 4, 8, 12 and so on, never repeating a
                            // value.
                            if (total > 0 && (int) (done * 100 / total) != last) {
                                last = (int) (done * 100 / total);
                                listener.onProgress(last);
                            }
                        }
                    }
                    // Runs after both streams are closed, so the file is complete on disk.
                    listener.onSuccess(target.getAbsolutePath());
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener's onProgress or
                    // onSuccess, deletes the partial file and calls onFail.
                    target.delete();
                    listener.onFail(e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        });
    }
}
